package com.evrerel.posttv.event;

/**
 * The {@code DeepLinkEvent} class represent events attempted to be opened from an intent
 * with a deep link as the data.
 */
public class DeepLinkEvent {
    /**
     * Both values are stored as given; neither is checked for null or emptiness.
     */
    private final String channelName;
    private final String uuid;

    public DeepLinkEvent(String channelName, String uuid) {
        this.channelName = channelName;
        this.uuid = uuid;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getUuid() {
        return uuid;
    }
}
