package com.evrerel.posttv.event;

import com.evrerel.posttv.model.Video;

/**
 * The {@code VideoSelectedEvent} class represents the event thrown when a video is selected, and
 * provides the video and section information
 * */
public class VideoSelectedEvent {

    private final Video video;
    private final String sectionName;
    private final String sectionCode;


    /**
     * Section name and code are passed separately and stored as given. Nothing checks them against
     * the video.
     */
    public VideoSelectedEvent(Video video, String sectionName, String sectionCode) {
        this.video = video;
        this.sectionName = sectionName;
        this.sectionCode = sectionCode;
    }

    public Video getVideo() {
        return video;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getSectionCode() {
        return sectionCode;
    }
}
