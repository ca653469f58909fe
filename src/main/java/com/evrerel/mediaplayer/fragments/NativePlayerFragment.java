package com.evrerel.mediaplayer.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrerel.mediaplayer.R;
import com.evrerel.mediaplayer.model.Video;
import com.evrerel.mediaplayer.model.VideoViewConfig;
import com.evrerel.mediaplayer.util.Logger;
import com.evrerel.mediaplayer.views.WapoVideoView;

/**
 * Hosts a WapoVideoView and forwards its player callbacks to a NativePlayerFragmentListener. Each
 * forward is skipped while no listener is set.
 */
public class NativePlayerFragment extends Fragment implements WapoVideoView.WapoPlayerListener {

    // the parent fragment or the container Activity may implement this interface,
    // otherwise it can be set with setNativePlayerFragmentListener()
    public interface NativePlayerFragmentListener {
        void playerFragmentClicked();
        void playerErrorOccurred();
        boolean hasNetwork();
        void onNetworkUnavailable();
        void videoPlayStarted();
        void videoPlayCompleted();
        void onPlayPauseCalled(boolean isPlaying);
        void videoPercentageWatched(float percentWatched);
        void adPlayStarted();
        void adPlayCompleted();
        void onClosedCaptionsButtonClicked();
        void onShareButtonClicked();
        void onRotateButtonClicked();

    }

    private NativePlayerFragmentListener mCallback;

    VideoViewConfig videoViewConfig;
    WapoVideoView wapoVideoView;

    String adTagUrl;
    String configAdUrl;
    /**
     * Because this defaults to true, no ad plays until setPlayAd(true) is called.
     */
    boolean skipAd = true; // this setting overrides the ad url param passed in
    //set to false if you don't want the special progress bar for downloading
    boolean useProgressBarForDwnloaded = true;
    boolean showRotateButton = false;
    boolean showShareButton = false;


    Video currentVideo;

    String currentPreviewImageUrl;

    private boolean visibleInActivity = true;

    public NativePlayerFragment () {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A listener already given through setNativePlayerFragmentListener() takes priority over
        // the parent fragment or the activity.
        if (mCallback == null) { // not set yet
            try {
                // The parent fragment is preferred over the activity. If the chosen host doesn't
                // implement the interface, mCallback stays null and callbacks are dropped.
                if (getParentFragment() != null) {
                    mCallback = (NativePlayerFragmentListener) getParentFragment();
                } else {
                    mCallback = (NativePlayerFragmentListener) getActivity();
                }
            } catch (ClassCastException e) {
                // the callback can still be set later
                Logger.w("the callback is not currently available");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_player, container, false);
        Logger.i("in onCreateView() method");

        return v;
    }

    /**
     * A missing config is replaced by a default-built one. Only when wapoVideoView exists are the
     * view, the stored video and autoplay applied.
     */
    public void setUpPlayer() {
        Logger.d("setting up the player");
        if (videoViewConfig == null) {
            Logger.i("the config value is null");
            videoViewConfig = new VideoViewConfig.Builder().build();
        }
        if (wapoVideoView != null) {
            configureWapoVideoView();
            // Applied after configuration, so the view already has its config and listener.
            if (currentVideo != null) {
                setCurrentVideo(currentVideo);
            }
            if (videoViewConfig.isAutoPlay()) {
                // Autoplay always starts from position 0.
                playVideo(0);
            }
            Logger.d("player set up complete");

        }
    }

    /** the entry settings are: <br><ul>
     * <li> The ad tag will be used if the {@link #skipAd} is not set</li>
     * <li> If the Ad url isn't set then the {@link #configAdUrl} is used.</li>
     * <li> The {@link #useProgressBarForDwnloaded} determines whether to use the download animation progress bar.</li>
     * </ul>
     */
    void configureWapoVideoView() {
        wapoVideoView.setVideoViewConfig(videoViewConfig);
        // A null or empty adTagUrl falls back to configAdUrl. For example, adTagUrl "" sends
        // configAdUrl to the view.
        wapoVideoView.setAdTagUrl(!TextUtils.isEmpty(adTagUrl) ? adTagUrl : configAdUrl);
        wapoVideoView.setPlayAd(!skipAd);
        wapoVideoView.setUseProgressBarForDwnloaded(useProgressBarForDwnloaded);
        wapoVideoView.setWapoPlayerListener(this);
    }

    /** set a way for the player to broadcast and send messages.*/
    public void setNativePlayerFragmentListener(NativePlayerFragmentListener listener) {
        mCallback = listener;
    }

//******* PUBLIC METHODS -- the actual functions of the player

    public void setAdTagUrl(String adTagUrl) {
        // The URL is pushed to the view when it exists, and also kept so that
        // configureWapoVideoView() reapplies it.
        if (wapoVideoView != null) {
            wapoVideoView.setAdTagUrl(adTagUrl);
        }
        this.adTagUrl = adTagUrl;
    }

    /**
     * There is no null check here, so wapoVideoView must exist before this is called.
     */
    public void playVideo(long startPos) {
        wapoVideoView.playVideo(startPos);
    }

    public void hideControls() {
        if (wapoVideoView != null) {
            wapoVideoView.hideControls();
        }
    }

    public boolean isShowingMediaControls() {
        return wapoVideoView != null && wapoVideoView.isShowingMediaControls();
    }

    public boolean isPlaying() {
        return wapoVideoView != null && wapoVideoView.isPlaying();
    }

    public void pause() {
        if (wapoVideoView != null) {
            wapoVideoView.pause();
        }
    }

    public void stop() {
        if (wapoVideoView != null) {
            wapoVideoView.stop();
        }
    }

//************************* THE FRAGMENT LIFECYCLE *************************************************/

    @Override
    public void onPause() {
        super.onPause();
        Logger.i("CALLED ON PAUSE-----------------------");
        if (wapoVideoView != null) {
            wapoVideoView.pause();
            // Pending runnables are cleared together with the pause, so no scheduled view work
            // runs while the fragment is paused.
            wapoVideoView.clearRunnables();
        }
    }



    @Override
    public void onResume() {
        Logger.i("CALLED ON RESUME-----------");
        onFragmentResumed();
        super.onResume();
    }

    /** called when the fragment is resumed. <br>
     * Will check various states and resume. */
    void onFragmentResumed() {
        if (wapoVideoView != null) {
            // With playOnResume the view always resumes. Otherwise the background and the optional
            // large play button appear only when neither content nor an ad is playing.
            if (videoViewConfig.isPlayOnResume()) {
                wapoVideoView.resumePlay();
            } else if (!wapoVideoView.isPlaying() && !wapoVideoView.isShowingAd()) {
                wapoVideoView.showBackground();
                if (videoViewConfig.isShowLargePlayButton()) {
                    wapoVideoView.showLargePlayButton();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        Logger.i("CALLED ON DESTROY-----------------------");
        onFragmentDestroyed();
        super.onDestroy();
    }

    /** destroy the player and the fragment */
    void onFragmentDestroyed() {
        if (wapoVideoView != null) {
            // The view is stopped and cleared before the reference is dropped. mCallback is also
            // cleared so that no callbacks reach the host after destroy.
            wapoVideoView.stop();
            wapoVideoView.clear();
            wapoVideoView = null;
        }
        mCallback = null;
    }

    /** return the current play time of the video. */
    public int getPlayTime() {
        // Returns 0 when there is no view.
        return wapoVideoView != null ? wapoVideoView.getPlayTime() : 0;
    }

    /** set whether the player should play the ad. */
    public void setPlayAd(boolean playAd) {
        if (wapoVideoView != null) {
            wapoVideoView.setPlayAd(playAd);
        }
        // The choice is stored inverted in skipAd so that a later configureWapoVideoView() keeps
        // it.
        skipAd = !playAd;
    }

    public boolean shouldSkipAd() {
        return skipAd;
    }

    /** Set the current video to play. */
    public void setCurrentVideo(Video currentVideo) {
        // Kept so that setUpPlayer applies it to a view created later.
        this.currentVideo = currentVideo;
        if (wapoVideoView != null) {
            wapoVideoView.setCurrentVideo(currentVideo, null);
        }
    }

    /** the preview image to use. */
    public void setCurrentPreviewImageUrl(String imageUrl) {
        Logger.i("setting the preview image url to: %s", imageUrl);
        // The URL is dropped when there is no view.
        if (wapoVideoView != null) {
            wapoVideoView.setCurrentPreviewImageUrl(imageUrl);
        }
    }

    public void setVisibleInActivity(boolean isVisible) {
        // the layout can only be visible if the activity says so
        if (wapoVideoView != null) {
            wapoVideoView.setVisibleInActivity(isVisible);
        }
        visibleInActivity = isVisible;
    }

//******* CALLBACK / LISTENER EVENTS *****************************************************/

    @Override
    public void playerClicked() {
        if (mCallback != null) {
            mCallback.playerFragmentClicked();
        }
    }

    @Override
    public void playerErrorOccurred() {
        if (mCallback != null) {
            mCallback.playerErrorOccurred();
        }
    }

    @Override
    public boolean hasNetwork() {
        // Without a listener, this reports that no network is available.
        return mCallback != null && mCallback.hasNetwork();
    }

    @Override
    public void onNetworkUnavailable() {
        if (mCallback != null) {
            mCallback.onNetworkUnavailable();
        }
    }

    @Override
    public void videoPlayStarted() {
        if (mCallback != null) {
            mCallback.videoPlayStarted();
        }
    }

    @Override
    public void videoPlayCompleted(boolean showingEndScreen) {
        // The showingEndScreen flag is not passed on to the listener.
        if (mCallback != null) {
            mCallback.videoPlayCompleted();
        }
    }

    @Override
    public void onRotateButtonClicked() {
        if (mCallback != null) {
            mCallback.onRotateButtonClicked();
        }
    }

    @Override
    public void onClosedCaptionsButtonClicked() {
        if (mCallback != null) {
            mCallback.onClosedCaptionsButtonClicked();
        }
    }

    @Override
    public void onShareButtonClicked() {
        if (mCallback != null) {
            mCallback.onShareButtonClicked();
        }
    }

    @Override
    public void onPlayPauseCalled(boolean isPlaying) {
        if (mCallback != null) {
            mCallback.onPlayPauseCalled(isPlaying);
        }
    }

    @Override
    public void videoPercentageWatched(float percentWatched) {
        if (mCallback != null) {
            mCallback.videoPercentageWatched(percentWatched);
        }
    }

    @Override
    public void adPlayStarted() {
        if (mCallback != null) {
            mCallback.adPlayStarted();
        }
    }

    @Override
    public void adPlayCompleted() {
        if (mCallback != null) {
            mCallback.adPlayCompleted();
        }
    }
}
