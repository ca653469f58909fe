package com.evrerel.posttv.event;

import com.evrerel.posttv.vo.AndroidSectionVO;

/**
 * The {@code QueueManagerUpdatedEvent} class represents a event thrown when the QueueManager
 * is updated with a new channel.
 *
 */
public class QueueManagerUpdatedEvent {

    private final String newChannelName;
    private final AndroidSectionVO newVideos;
    private final int newCurrIndex;


    /**
     * Arguments are stored as given, with no null check and no range check on the index.
     */
    public QueueManagerUpdatedEvent(String newChannelName, AndroidSectionVO newVideos, int newCurrIndex) {
        this.newChannelName = newChannelName;
        this.newVideos = newVideos;
        this.newCurrIndex = newCurrIndex;
    }

    public AndroidSectionVO getNewVideos() {
        return newVideos;
    }

    public String getNewChannelName() {
        return newChannelName;
    }

}
