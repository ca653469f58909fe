/*
 * Describes the callbacks an activity provides for casting: access to its VideoCastManager,
 * playback control with a start position, loading items for playback, UI removal, connection
 * suspend and recover, and completion.
 */
package com.evrerel.posttv.activity;

import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.evrerel.posttv.model.Video;

/**
 * Cast related callbacks for usage in activities.
 */
public interface CastActivity {
    public VideoCastManager getCastManager();

    public void playVideo(Video video, long currentPosition);

    public void pausePlayingVideo();

    public void loadCastItemsForPlayback();

    public void removeCastUI();

    public void castConnectionSuspended();

    public void castConnectionRecovered();

    public void castVideoPlayCompleted();

    public void setCastPlayerMode(int playerMode);
}
