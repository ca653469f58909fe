/*
 * Sends one analytics event as an HTTP GET on a background thread. The event is stamped with the
 * current network name, and its fields are appended as query parameters to a copy of the tracker's
 * base URL. The response code is only logged. Failures are logged rather than rethrown, and the
 * connection is disconnected whenever one was opened.
 */
package com.evrerel.mediaplayer.services;

import android.net.Uri;
import android.os.Process;

import com.evrerel.mediaplayer.model.VideoEvent;
import com.evrerel.mediaplayer.tracker.WapoTracker;
import com.evrerel.mediaplayer.util.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;

public class SplunkLoggingRunnable implements Runnable {

    private VideoEvent videoEvent;
    private final WapoTracker wapoTracker;

    public SplunkLoggingRunnable(VideoEvent videoEvent, WapoTracker wapoTracker) {
        this.videoEvent = videoEvent;
        this.wapoTracker = wapoTracker;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        // The network name is read at send time on the worker thread, not when the event was
        // built.
        videoEvent.setUserNetworkType(wapoTracker.getCurrentNetworkName());
        HttpURLConnection conn = null;
        try {
            // Parsing the builder's string gives a fresh builder, so appending this event's
            // parameters leaves the tracker's shared base builder unchanged.
            Uri.Builder uriBuilder = Uri.parse(wapoTracker.getSplunkUriBuilder().toString()).buildUpon();
            URL customUrl = new URL(videoEvent.toQueryString(uriBuilder));
            Logger.d("the event url: %s", customUrl.toURI().toString());
            conn = (HttpURLConnection) customUrl.openConnection();
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("GET");
            conn.setUseCaches(false);
            conn.setDoInput(true);
            conn.connect();
            // Reading the response code waits for the server's reply; the body is never read.
            int response = conn.getResponseCode();
            Logger.d("The response is: %s", response);
        } catch (URISyntaxException e) {
            Logger.e("URISyntaxException has occurred");
        } catch (IOException e) {
            Logger.e("IOException has occurred");
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
