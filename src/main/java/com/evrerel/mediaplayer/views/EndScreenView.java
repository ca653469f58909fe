/*
 * Builds an end-of-playback screen offering up to two suggested video thumbnails and a replay
 * control. The view registers itself as the click callback of both thumbnails. It routes a
 * thumbnail tap or a replay tap to an EndScreenViewCallback, which holds the player view weakly
 * and either switches it to the chosen video or replays. animateEndScreen slides the thumbnails
 * in, then fades the replay controls in.
 */
package com.evrerel.mediaplayer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrerel.mediaplayer.R;
import com.evrerel.mediaplayer.model.Video;
import com.evrerel.mediaplayer.util.CommonUtil;
import com.evrerel.mediaplayer.util.TypefaceUtil;

import java.lang.ref.WeakReference;

public class EndScreenView extends LinearLayout implements EndScreenThumbnailView.OnViewClickCallback {

    protected ImageButton replayVideoBtn;

    protected TextView replayVideoTextBtn;

    protected TextView title;

    protected LinearLayout replayViewContainer;

    protected EndScreenThumbnailView primaryThumbnailView;

    protected LinearLayout thumbnailContainer;

    protected EndScreenThumbnailView secondaryThumbnailView;

    private EndScreenViewCallback endScreenViewListener;



    public EndScreenView(Context context) {
        this(context, null);
    }

    public EndScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Requires both thumbnail views and the title to be bound before it runs.
     */
    protected void init() {

        primaryThumbnailView.setOnViewClickCallback(this);
        secondaryThumbnailView.setOnViewClickCallback(this);
        setBackgroundColor(getResources().getColor(R.color.endScreenBackground));
        title.setTypeface(TypefaceUtil.get(getContext(), "FranklinITCStd-Bold.otf"));
        setOrientation(VERTICAL);
    }

    /**
     * Fills thumbnails in array order. With one video only the primary is updated and shown;
     * entries past the second are ignored. An empty array changes nothing.
     */
    public void setEndScreenData(Video endScreenVideoList[]) {
        if (endScreenVideoList.length > 0) {
            primaryThumbnailView.updateViewContent(endScreenVideoList[0]);
            primaryThumbnailView.setVisibility(VISIBLE);
        }
        if (endScreenVideoList.length > 1) {
            secondaryThumbnailView.updateViewContent(endScreenVideoList[1]);
            secondaryThumbnailView.setVisibility(VISIBLE);
        }
    }

    public void setEndScreenViewCallback(EndScreenViewCallback endScreenViewListener) {
        this.endScreenViewListener = endScreenViewListener;
    }

    public static class EndScreenViewCallback {

        /**
         * Held weakly so the callback does not keep the player view alive. Once the player view is
         * collected, both actions do nothing.
         */
        WeakReference<WapoVideoView> viewWeakReference;

        public EndScreenViewCallback(WapoVideoView wapoVideoView) {
            viewWeakReference = new WeakReference<WapoVideoView>(wapoVideoView);
        }

        void playEndScreenVideo(Video video) {
            WapoVideoView wapoVideoView = viewWeakReference.get();
            if (wapoVideoView != null) {
                // Switches the current video while keeping the player's existing related-video
                // list, then uses rePlay to start it.
                wapoVideoView.setCurrentVideo(video, wapoVideoView.getRelatedVideos());
                rePlay();
            }
        }

        /**
         * Serves both the replay control and the start of a newly chosen end-screen video.
         */
        void rePlay() {
            WapoVideoView wapoVideoView = viewWeakReference.get();
            if (wapoVideoView != null) {
                wapoVideoView.playVideo(0);
            }
        }
    }

    public void animateEndScreen() {
        CommonUtil.slideInFromRight(getContext(), thumbnailContainer, new CommonUtil.AnimationCallback() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // The replay controls fade in only after the thumbnail slide-in ends, so the two
                // animations run one after the other.
                CommonUtil.fadeIn(replayViewContainer, null, 300, 0);
            }
        }, 0);

    }

    @Override
    public void onEndScreenThumbnailViewClick(Video video) {
        // call the callback for the custom code
        if (endScreenViewListener != null) {
            endScreenViewListener.playEndScreenVideo(video);
        }
    }

    public void onReplayAction() {
        // Without a registered callback, replay taps are ignored.
        if (endScreenViewListener != null) {
            endScreenViewListener.rePlay();
        }
    }

}
