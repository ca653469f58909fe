/*
 * Bridges player fragment callbacks to the main activity, the OmniTracker and posts through
 * Events. Every tracking call reads the QueueManager's current video at the moment the callback
 * fires, so the queue must already point at the playing item. Network queries and full-screen
 * toggling are delegated to MainActivity, and several callbacks are left empty and do nothing.
 */
package com.evrerel.posttv.helper;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.evrerel.mediaplayer.fragments.NativePlayerFragment;
import com.evrerel.posttv.activity.MainActivity;
import com.evrerel.posttv.event.Events;
import com.evrerel.posttv.event.VideoPlayCompletedEvent;
import com.evrerel.posttv.event.VideoPlayStartedEvent;
import com.evrerel.posttv.model.QueueManager;
import com.evrerel.posttv.omniture.OmniTracker;

import timber.log.Timber;

public class NativePlayerFragmentListenerImpl implements NativePlayerFragment.NativePlayerFragmentListener {

    private final MainActivity mainActivity;
    private final QueueManager queueManager;
    private final Events events;
    private final NativePlayerFragment playerFragment;
    private final OmniTracker omniTracker;

    public NativePlayerFragmentListenerImpl(MainActivity mainActivity, NativePlayerFragment playerFragment, QueueManager queueManager, Events events, OmniTracker omniTracker) {

        this.mainActivity = mainActivity;
        this.playerFragment = playerFragment;
        this.queueManager = queueManager;
        this.events = events;
        this.omniTracker = omniTracker;
    }

    /**
     * Empty: a player error produces no action in this listener.
     */
    @Override
    public void playerErrorOccurred() {
    }

    @Override
    public boolean hasNetwork() {
        return mainActivity.hasNetwork();
    }

    @Override
    public void onNetworkUnavailable() {
        mainActivity.onNetworkUnavailable();
    }

    @Override
    public void playerFragmentClicked() {
    }

    @Override
    public void videoPlayStarted() {

        // The start is tracked only when shouldSkipAd returns true; the started event below is
        // posted either way.
        if (playerFragment.shouldSkipAd()) {
            omniTracker.trackVideoStarted(queueManager.getCurrentVideo());
        }

        // Sticky: VideoListPresenter.updateList marks it again when the list is shown anew.
        events.postSticky(new VideoPlayStartedEvent(queueManager.getCurrentVideo()));
    }

    @Override
    public void videoPlayCompleted() {
        // Completion is always tracked, unlike the start, and the VideoPlayCompletedEvent carries
        // no video.
        omniTracker.trackVideoCompleted(queueManager.getCurrentVideo());
        events.post(new VideoPlayCompletedEvent());
    }

    @Override
    public void adPlayStarted() {
        omniTracker.trackAdStarted(queueManager.getCurrentVideo());
    }

    @Override
    public void adPlayCompleted() {
        omniTracker.trackAdCompleted(queueManager.getCurrentVideo());
    }

    @Override
    public void videoPercentageWatched(float percentage) {

    }

    @Override
    public void onPlayPauseCalled(boolean play) {
    }

    @Override
    public void onRotateButtonClicked() {
        Timber.i("clicked the rotate button");
        // Toggles: a player that is not full screen goes full screen, and a full-screen one is
        // minimized.
        if (!mainActivity.isFullScreen()) {
            mainActivity.goFullScreen();
        } else {
            mainActivity.minimizeVideoPlayer();
        }

    }

    @Override
    public void onShareButtonClicked() {

    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void onClosedCaptionsButtonClicked() {
        // Opens the system captioning settings screen; that action constant exists from API 19,
        // which the annotation declares to lint.
        mainActivity.startActivity(new Intent(Settings.ACTION_CAPTIONING_SETTINGS));
    }
}
