/*
 * Receives ad playback, error and content-resume notifications raised by AdsControllerImpl.
 */
package com.evrerel.mediaplayer.ads;

/**
 * The listener for ad events.
 */
public interface WapoAdsListener {

    void onAllAdsCompleted();

    void onContentResumed();

    void onAdError();

    void onPlaybackCompleted();

    void onPlaybackResumed();

    void onPlaybackStarted();
}
