package com.evrerel.mediaplayer.views;

import android.net.Uri;

/**
 * This interface defines all the public operations for a video player.
 */
public interface WapoVideoViewContract {
    /**
     * The two entry points take the video as a path string or a Uri.
     */
    public void playContent(String url, String ccUrl);
    public void playContentUri(Uri uri, String ccUrl);
    public boolean hasNetwork();
    public boolean hasAdsAvailable();
}
