/*
 * Enumerates the analytics events the player can report, each mapped to the code sent on the wire.
 * toString returns that code rather than the constant name. The event logger therefore passes
 * eventName.toString() straight in as the event type, and any comparison against it must use the
 * code.
 */
package com.evrerel.mediaplayer.tracker;

public enum MetricsTrackingEvent {

    // set your tracking events
    PAGE_VIEW("event1"),
    APP_STARTED("event2"),
    SOCIAL_SHARE("event4"),
    VIDEO_PLAY_CLICKED("event6_5"),
    AD_ERROR("event9996"),

    //Splunk logging events
    AD_STARTED("event7"),
    AD_COMPLETED("event8"),
    VIDEO_STARTED("event9"),
    VIDEO_PLAYED_25("event10"),
    VIDEO_PLAYED_50("event11"),
    VIDEO_PLAYED_75("event12"),
    VIDEO_COMPLETED("event13"),
    INSTALL("event14"),
    SECOND_SCREEN_LAUNCH("event23"),
    DESIRED_DOWNLOAD("ptvapp_event1"),
    ACTUAL_DOWNLOAD("ptvapp_event2"),
    DENY_DOWNLOADS("ptvapp_event3"),
    ALLOW_DOWNLOADS("ptvapp_event4"),

    //Error logging
    LOGGING_ERROR("event9999");

    private final String event;

    MetricsTrackingEvent(String event) {
        this.event = event;
    }

    @Override
    public String toString() {
        return event;
    }


}
