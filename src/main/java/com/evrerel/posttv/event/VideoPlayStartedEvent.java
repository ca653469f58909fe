package com.evrerel.posttv.event;

import com.evrerel.posttv.model.Video;

/**
 * The {@code VideoPlayStartedEvent} class represents the event thrown when a video has
 * started playing.
 */
public class VideoPlayStartedEvent {

    private final Video video;

    /**
     * Keeps the video by reference, without a null check.
     */
    public VideoPlayStartedEvent(Video video) {
        this.video = video;
    }

    public Video getVideo() {
        return video;
    }
}
