package com.evrerel.mediaplayer.views;

/**
 *
 * used to get the subtitles for a video view. there is a default implementation for this using AsyncTask
 *
 */
public interface SubtitlesService {

    /**
     * GetSubtitlesTask returns at once and adds the subtitle track later, only if fetching
     * succeeds.
     */
    void getSubtitles(String closedCaptionUrl, TrackingVideoView videoView);
}
