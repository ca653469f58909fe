/*
 * Downloads a subtitle file off the main thread and hands the open stream to a TrackingVideoView
 * as an English WebVTT subtitle track. getSubtitles stores the URL and the view, then starts the
 * task. As an AsyncTask, each instance can be executed only once, so every request needs a new
 * instance.
 */
package com.evrerel.mediaplayer.views;

import android.annotation.TargetApi;
import android.media.MediaFormat;
import android.os.AsyncTask;
import android.os.Build;

import com.evrerel.mediaplayer.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Locale;

/**
 *
 * internal task used to get the subtitles for a video view
 *
 */
public class GetSubtitlesTask extends AsyncTask<Void, Void, InputStream> implements SubtitlesService{

    private String closedCaptionUrl;

    private TrackingVideoView videoView;

    @Override
    public void getSubtitles(String closedCaptionUrl, TrackingVideoView videoView) {
        this.closedCaptionUrl = closedCaptionUrl;
        this.videoView = videoView;
        super.execute();
    }

    @Override
    protected InputStream doInBackground(Void... params) {
        Logger.d("adding the closed caption url: %s", closedCaptionUrl);
        // Runs on a background thread. Returns the open stream, or null if the URL is malformed or
        // cannot be opened.
        return getSubtitleSource(closedCaptionUrl);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onPostExecute(InputStream is) {
        Logger.d("received a response for the closed captions");
        // Runs on the main thread. A failed download leaves the view without subtitles.
        if (is != null) {
            videoView.addSubtitleSource(is, MediaFormat.createSubtitleFormat("text/vtt", Locale.ENGLISH.getLanguage()));
        }
    }

    private InputStream getSubtitleSource(String subtitleUrl) {
        InputStream is;
        try{
            URL url = new URL(subtitleUrl);
            is = url.openStream();
        } catch (IOException e) {
            Logger.e("error occurred retrieving the closed captions" + e.getMessage());
            is = null;
        }
        return is;
    }
}
