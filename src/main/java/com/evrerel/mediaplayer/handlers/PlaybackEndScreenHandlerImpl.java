/*
 * Drives a video view's timed work on an Android message queue: a repeating progress-bar refresh,
 * a once-per-second play-time update, prefetching of end-screen thumbnails, and showing and
 * sliding away an end-screen view. The public methods only post or remove messages, so all of this
 * work runs later in handleMessage on the handler's looper thread. The video view is held weakly.
 * Once it is collected, every message is dropped and the repeating chains stop because nothing
 * reposts them.
 */
package com.evrerel.mediaplayer.handlers;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.evrerel.mediaplayer.R;
import com.evrerel.mediaplayer.image.WapoImageLoader;
import com.evrerel.mediaplayer.image.WapoImageLoaderImpl;
import com.evrerel.mediaplayer.model.Video;
import com.evrerel.mediaplayer.util.CommonUtil;
import com.evrerel.mediaplayer.views.EndScreenView;
import com.evrerel.mediaplayer.views.EndScreenView_;
import com.evrerel.mediaplayer.views.WapoVideoView;

import java.lang.ref.WeakReference;

public class PlaybackEndScreenHandlerImpl extends Handler implements PlaybackEndScreenHandler {

    private static final int UPDATE_PROGRESS_BAR = 1;
    private static final int DISPLAY_END_SCREEN = 2;
    private static final int PRELOAD_END_SCREEN_THUMBS = 3;
    private static final int HIDE_END_SCREEN = 4;
    private static final int TRACK_PLAY_TIME = 5;

    private WapoImageLoader wapoImageLoader;
    /**
     * Last end-screen view built by DISPLAY_END_SCREEN; the removal paths act on this reference,
     * so a second display replaces it.
     */
    private EndScreenView endScreenView;
    private Video[] endScreenVideoItems;
    /**
     * Weak so that pending delayed messages do not keep the view alive.
     */
    private final WeakReference<WapoVideoView> mTarget;

    public PlaybackEndScreenHandlerImpl(WapoVideoView videoView) {
        mTarget = new WeakReference<>(videoView);
        wapoImageLoader = WapoImageLoaderImpl.getInstance(videoView.getContext());
    }

    /**
     * Handles each posted code. A repeating code reposts itself at the end of its case, so a chain
     * lasts only while its case keeps reaching receiveAndSendUpdate.
     */
    @Override
    public void handleMessage(Message msg) {
        final WapoVideoView videoView = mTarget.get();

        if (videoView != null) {
            switch (msg.what) {
                case UPDATE_PROGRESS_BAR: {
                    final long pos = videoView.getPlayTime();

                    // For the first second of play time the bar is polled every 500 ms, whatever
                    // the seek-bar checks would say.
                    if (pos <= 1000) {
                        // Video is just starting playback; shorten delay
                        receiveAndSendUpdate(UPDATE_PROGRESS_BAR, 500);
                    } else {

                        // If the view is seeking, hiding its controls or not playing, nothing is
                        // reposted and the loop ends until startProgressBarUpdates is called
                        // again.
                        if (shouldUpdateSeekBar(videoView)) {
                            int currentPosition = videoView.setProgressAndGetPlayTime();
                            // Aligns the next tick to the next whole second: at 2350 ms the delay
                            // is 1000 - 350 = 650, so the next update lands at 3000.
                            receiveAndSendUpdate(UPDATE_PROGRESS_BAR, 1000 - (currentPosition % 1000));
                        }

                    }

                    break;
                }

                case DISPLAY_END_SCREEN: {
                    configureEndScreenViews(videoView);
                    break;
                }

                case PRELOAD_END_SCREEN_THUMBS: {

                    if (noEndScreenVideoItemsAvailable()) {
                        break;
                    }

                    for (final Video video : endScreenVideoItems) {
                        loadEndScreenPreviewImage(video);
                    }

                    break;
                }

                case HIDE_END_SCREEN: {
                    // Posted when the slide-out animation ends, so the view is removed only after
                    // it has moved off screen.
                    videoView.removeView(endScreenView);
                    break;
                }

                case TRACK_PLAY_TIME: {
                    videoView.updateCurrentPlayTime();
                    // Fixed 1000 ms period; unlike the progress loop, this one does not check
                    // playback state.
                    receiveAndSendUpdate(TRACK_PLAY_TIME, 1000);
                    break;
                }

            }
        }
    }

    /**
     * Null or an empty array means there is nothing to prefetch.
     */
    protected boolean noEndScreenVideoItemsAvailable() {
        return endScreenVideoItems ==null || endScreenVideoItems.length ==0;
    }

    @Override
    public void removePlaybackMessages() {
        removeMessages(UPDATE_PROGRESS_BAR);
        removeMessages(TRACK_PLAY_TIME);
    }

    @Override
    public void removeEndScreenWithAnimation() {
        final WapoVideoView videoView = mTarget.get();

        if (videoView == null || videoView.getContext() == null || endScreenView == null) {
            return;
        }

        slideOutToLeft(videoView.getContext(), endScreenView);
    }

    @Override
    public void removeEndScreenView() {
        final WapoVideoView videoView = mTarget.get();

        if (videoView == null || endScreenView == null) return;

        videoView.removeView(endScreenView);
    }

    @Override
    public void setEndScreenVideoItems(final Video[] endScreenVideoItems) {
        this.endScreenVideoItems = endScreenVideoItems;
    }

    @Override
    public void stopProgressBarUpdates() {
        removeMessages(UPDATE_PROGRESS_BAR);
    }

    @Override
    public void showEndScreen() {
        sendEmptyMessage(DISPLAY_END_SCREEN);
    }

    @Override
    public void startTrackingPlayTime() {
        sendEmptyMessage(TRACK_PLAY_TIME);
    }

    @Override
    public void downloadEndScreenThumbs() {
        sendEmptyMessage(PRELOAD_END_SCREEN_THUMBS);
    }

    @Override
    public void startProgressBarUpdates() {
        // Each call starts its own chain, so calling it twice without stopProgressBarUpdates
        // leaves two chains reposting.
        sendEmptyMessage(UPDATE_PROGRESS_BAR);
    }

    private boolean shouldUpdateSeekBar(final WapoVideoView videoView) {
        return !videoView.isCurrentlySeeking() && videoView.isShowingMediaControls() && videoView.isPlaying();
    }

    private void configureEndScreenViews(final WapoVideoView videoView) {
        endScreenView = EndScreenView_.build(videoView.getContext());
        endScreenView.setEndScreenViewCallback(new EndScreenView.EndScreenViewCallback(videoView));
        endScreenView.setEndScreenData(endScreenVideoItems);
        videoView.addView(endScreenView);

        // When the fade-in finishes, the end screen starts its own animation.
        CommonUtil.fadeIn(endScreenView, new CommonUtil.AnimationCallback() {
            @Override
            public void onAnimationEnd(Animation animation) {
                endScreenView.animateEndScreen();
            }
        }, 300, 0);
    }

    private void loadEndScreenPreviewImage(final Video video) {
        // Prefetches the preview image at the end-screen thumbnail size so it can be served from
        // the image cache later. The loader skips it if its context is gone.
        wapoImageLoader.fetchImageWithResourceDimens(
                video.getPreviewImageUrl(),
                R.dimen.endScreenThumbnailWidth,
                R.dimen.endScreenThumbnailHeight);
    }

    protected void receiveAndSendUpdate(int message, int delay) {
        sendMessageDelayed(obtainMessage(message), delay);
    }

    private void slideOutToLeft(final Context context, final View view) {

        if (view == null) {
            return;
        }

        final Animation slideOutAnim = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_left);

        if (slideOutAnim != null) {
            slideOutAnim.setAnimationListener(new CommonUtil.AnimationCallback() {

                @Override
                public void onAnimationEnd(Animation animation) {
                    sendEmptyMessage(HIDE_END_SCREEN);
                }
            });
            // Waits 150 ms before sliding and keeps the slid-out position, so the view does not
            // snap back before HIDE_END_SCREEN removes it.
            slideOutAnim.setStartOffset(150);
            slideOutAnim.setFillEnabled(true);
            slideOutAnim.setFillAfter(true);
            view.startAnimation(slideOutAnim);
        }

        // Runs even when the animation failed to load; in that case the view stays in place and no
        // HIDE_END_SCREEN is posted.
        view.setVisibility(View.VISIBLE);
    }

}
