/*
 * A demo activity that hosts a WapoVideoView from the fragment_player layout and registers itself
 * as the player's listener in onCreate. On each resume it loads the test primary video with the
 * first end-screen video and starts playback. Most listener callbacks are empty. Rotate clicks
 * switch the rotate icon, and closed-caption clicks open the system captioning settings.
 */
package com.evrerel.mediaplayer.views;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.ImageView;

import com.evrerel.mediaplayer.R;
import com.evrerel.mediaplayer.model.Video;
import com.evrerel.mediaplayer.util.TestData;

/**
 * Simple example activity that plays test videos in the player view.
 */
public class WapoVideoViewActivity extends Activity implements WapoVideoView.WapoPlayerListener {

    private WapoVideoView wapoVideoView;
    /**
     * Tracks only which rotate icon is showing. It starts false and flips on each rotate click.
     */
    private boolean isExpanded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_player);

        wapoVideoView = (WapoVideoView) findViewById(R.id.wapo_player_view);
        wapoVideoView.setWapoPlayerListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        Video primaryVideo = TestData.getPrimaryVideo();

        Video[] endScreenVideos = TestData.getEndScreenVideos();

        // Keep only the first end screen video.
        endScreenVideos = new Video[] {endScreenVideos[0]};

        wapoVideoView.setCurrentVideo(primaryVideo, endScreenVideos);

        // Start position 0 means each return to this activity plays the clip again from the
        // beginning.
        wapoVideoView.playVideo(0L);
    }

    @Override
    public void playerClicked() {

    }

    @Override
    public void playerErrorOccurred() {

    }

    @Override
    public boolean hasNetwork() {
        // Always reports that the network is available, with no connectivity check.
        return true;
    }

    @Override
    public void onNetworkUnavailable() {

    }

    @Override
    public void videoPlayStarted() {

    }

    @Override
    public void videoPlayCompleted(boolean isEndScreenPlaying) {

    }

    @Override
    public void onRotateButtonClicked() {
        ImageView rotateImage = wapoVideoView.getRotateImage();
        // The rotate image can be null when no rotate view was set up, and then the click changes
        // nothing.
        if (rotateImage != null) {
            if (isExpanded) {
                rotateImage.setImageResource(R.drawable.ic_full_screen_collapse);
                isExpanded = false;
            } else {
                rotateImage.setImageResource(R.drawable.ic_full_screen_expand);
                isExpanded = true;
            }
        }
    }

    @Override
    public void onShareButtonClicked() {

    }

    @Override
    public void onPlayPauseCalled(boolean isPlaying) {

    }

    @Override
    public void videoPercentageWatched(float percentWatched) {

    }

    @Override
    public void adPlayStarted() {

    }

    @Override
    public void adPlayCompleted() {

    }

    /**
     * ACTION_CAPTIONING_SETTINGS needs API 19, which matches the controls showing the caption
     * button only on KitKat and newer.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onClosedCaptionsButtonClicked() {
        Intent captioningIntent = new Intent(Settings.ACTION_CAPTIONING_SETTINGS);
        startActivity(captioningIntent);
    }
}
