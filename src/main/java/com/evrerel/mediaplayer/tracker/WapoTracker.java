/*
 * Contract the event logger needs from a tracker: base URL, network name, enable flag and
 * background submission.
 */
package com.evrerel.mediaplayer.tracker;

import android.net.Uri;

public interface WapoTracker {

    public Uri.Builder getSplunkUriBuilder();

    public String getCurrentNetworkName();

    public boolean isSplunkLoggingEnabled();

    public void submitRunnable(Runnable runnable);
}
