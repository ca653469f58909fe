package com.evrerel.mediaplayer.handlers;

import com.evrerel.mediaplayer.model.Video;

/**
 * Schedules play time tracking, progress bar updates and the end screen of a video view
 */
public interface PlaybackEndScreenHandler {

    /**
     * Each start call posts a message that keeps rescheduling itself; removePlaybackMessages stops
     * both loops.
     */
    void startTrackingPlayTime();
    void showEndScreen();
    void downloadEndScreenThumbs();
    void startProgressBarUpdates();
    void stopProgressBarUpdates();
    void removePlaybackMessages();
    void removeEndScreenWithAnimation();
    void removeEndScreenView();
    void setEndScreenVideoItems(final Video[] endScreenVideoItems);

}
