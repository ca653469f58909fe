package com.evrerel.mediaplayer.views;

/**
 * Monitors playback of a video view, e.g. to report how much of it was watched.
 */
public interface VideoMonitor {

    /**
     * This method helps to start the monitoring of media.
     * @param videoCallback callback.
     * @param videoView view to log tracking events.
     */
 void monitor(WapoPlayer.WapoPlayerCallback videoCallback, TrackingVideoView videoView);

    /**
     * Prepares monitoring of the given view; make sure you call {@link #stop()}
     * when you are destroying the view.
     */
    void setUp(WapoPlayer.WapoPlayerCallback videoCallback, TrackingVideoView videoView);

    /**
     * Whenever you stop your video or destroy your media container you need
     * to call this method.
     * It can help to stop your monitoring thread if hasn't
     * already terminated
     */
    void stop();
}
