/*
 * Overlays the playback controls and decides their visibility from a PlayerControlConfig. A
 * subclass binds the child views and routes their clicks to the on...Clicked methods, which
 * forward to a ControlsCallback. The title text doubles as the mute control through its right-hand
 * drawable. setControlConfig must come before configurePlayerControls or any method that reads the
 * config. The player feeds duration and position to setTimeViews, which updates the time label and
 * scales position onto a 0 to 1000 timeline.
 */
package com.evrerel.mediaplayer.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evrerel.mediaplayer.R;
import com.evrerel.mediaplayer.model.PlayerControlConfig;
import com.evrerel.mediaplayer.util.CommonUtil;
import com.evrerel.mediaplayer.util.Logger;

/**
 *
 * This public view is used to render the external controls for a video. Which controls are
 * displayed within this view is tuned via the PlayerControlConfig set on it. for more
 * information see {@link PlayerControlConfig}
 *
 */
public class PlayerControlsView extends FrameLayout implements WapoPlayerControls {

    /**
     * Tracks which mute drawable is shown. It changes only through showMuteOnImage and
     * showMuteOffImage, never through a click.
     */
    private boolean muted;

    /**
     * Records whether the rotate button shows the collapse icon. It flips on each rotate click
     * that has a callback.
     */
    private boolean expanded;

    protected ImageView pauseButton;

    protected SeekBar timeline;

    protected ImageView shareButton;

    protected ImageView rotateButton;

    protected ImageView closedCaptionsButton;

    protected TextView currentTimeText;

    protected TextView titleText;

    private ControlsCallback controlsCallback;

    private PlayerControlConfig controlConfig;

    public PlayerControlsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        muted = false;
        expanded = false;
    }

    public PlayerControlsView(Context context) {
        this(context, null);
    }

    /**
     * Only turns buttons visible where the config allows. It never hides one the layout already
     * shows, except that the mute drawable is cleared when mute is off.
     */
    public void configurePlayerControls() {
        Logger.d("configuring the player controls");
        configureRotateButton();
        configureShareButton();
        configureClosedCaptionsButton();
        configureMuteButton();
    }


    public void setControlConfig(PlayerControlConfig controlConfig) {
        this.controlConfig = controlConfig;
    }

    public void setControlsCallback(ControlsCallback controlsCallback) {
        this.controlsCallback = controlsCallback;
    }


    /**
     * Does nothing when the config disables controls, so hidden controls stay hidden.
     */
    public void showPrimaryControls() {
        if (controlConfig.isShowControls()) {
            setVisibility(VISIBLE);
        }
    }

    public void hidePrimaryControls() {
        setVisibility(INVISIBLE);
    }

    public boolean isShowingPrimaryControls() {
        return getVisibility() == VISIBLE;
    }


    public void setPauseButtonImage(int resId) {
        if (pauseButton != null) {
            pauseButton.setImageResource(resId);
        }
    }

    public void configureTimeline(SeekBar.OnSeekBarChangeListener listener) {
        if (timeline != null) {
            // Fixes a range of 1000 steps, onto which setTimelineProgress maps the playback
            // position.
            timeline.setMax(1000);
            timeline.setOnSeekBarChangeListener(listener);
        }
    }

    public void showTitleText() {
        if (controlConfig.isShowTitle() && titleText != null) {
            titleText.setVisibility(VISIBLE);
        }
    }

    public void hideTitleText() {
        if (titleText != null) {
            titleText.setVisibility(INVISIBLE);
        }
    }

    public void displayClosedCaptionsButton() {
        if (closedCaptionsButton != null) {
            // Requires KitKat or later, the same level the subtitle task's onPostExecute targets.
            if (controlConfig.isShowClosedCaptionsButton() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                closedCaptionsButton.setVisibility(VISIBLE);
            } else {
                closedCaptionsButton.setVisibility(GONE);
            }
        }
    }

    public void setTimelineProgress(int duration, int position) {
        // update timeline
        if (timeline != null && duration > 0) {
            // Multiplies as long before dividing so a large position cannot overflow int. For
            // example, position 3000000 of duration 6000000 gives 3000000000 / 6000000 = 500. A
            // zero or negative duration skips the update.
            long pos = 1000L * position / duration;
            timeline.setProgress((int) pos);
        }
    }

    public void setTitleText(String title) {
        if (titleText != null) {
            titleText.setText(title);
        }
    }


    public void resetTimeline() {
        if (timeline != null) {
            timeline.setProgress(0);
        }
    }

    /**
     * In standard mode the label updates only while duration is positive; in custom-times mode it
     * updates regardless of duration. The timeline is updated either way.
     */
    public void setTimeViews(int duration, int position) {

        // if the views is visible by the configs proceed to update the views
        if (shouldShowStandardTime(duration)) {
            currentTimeText.setText(CommonUtil.stringForTime(position));
        } else if (shouldShowCustomTimes()) {
            // the config requires a custom time to be shown
            currentTimeText.setText(CommonUtil.stringForTime(position));
        }

        setTimelineProgress(duration, position);
    }

    /**
     * Unlike displayClosedCaptionsButton, this only ever makes the button visible.
     */
    public void configureClosedCaptionsButton() {
        if (controlConfig.isShowClosedCaptionsButton() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            closedCaptionsButton.setVisibility(VISIBLE);
        }
    }

    public void configureShareButton() {
        if (controlConfig.isShowShareButton() && shareButton != null) {
            shareButton.setVisibility(VISIBLE);
        }
    }

    public void configureRotateButton() {
        if (controlConfig.isShowRotateButton() && rotateButton != null) {
            rotateButton.setVisibility(VISIBLE);
        }
    }

    /**
     * With mute enabled, the title starts with the mute-off icon and muted resets to false.
     * Otherwise all compound drawables are removed from the title.
     */
    public void configureMuteButton() {
        if (titleText != null) {
            if (controlConfig.isShowMute()) {
                showMuteOffImage();
            } else {
                titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }

    }

    public void showMuteOnImage() {
        titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.mute, 0);
        muted = true;
    }

    public void showMuteOffImage() {
        titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.mute_off, 0);
        muted = false;
    }

    public void onShareButtonClicked() {
        if (controlsCallback != null) {
            controlsCallback.onShareButtonClicked();
        }
    }

    public void onClosedCaptionsButtonClicked() {
        if (controlsCallback != null) {
            controlsCallback.onClosedCaptionsButtonClicked();
        }
    }

    public void onRotateButtonClicked() {
        if (controlsCallback != null) {
            // Picks the icon from the state before the flip: when not yet expanded, the collapse
            // icon is shown and expanded becomes true. Without a callback, neither the icon nor
            // the state changes.
            rotateButton.setImageResource(expanded ? R.drawable.ic_full_screen_expand : R.drawable.ic_full_screen_collapse);
            expanded = !expanded;
            controlsCallback.onRotateButtonClicked();
        }
    }

    public void onMuteButtonClicked() {
        if (controlsCallback != null) {
            controlsCallback.onMuteButtonClicked();
        }
    }

    public void onPauseButtonClicked() {
        if (controlsCallback != null) {
            controlsCallback.onPauseButtonClicked();
        }
    }

    /**
     * Returns the drawable matching the last showMute call, so a caller can restore it.
     */
    public int getMuteResource() {
        return muted ? R.drawable.mute : R.drawable.mute_off;
    }


    /**
     * This check and shouldShowStandardTime split on isShowCustomTimes, so at most one branch of
     * setTimeViews applies.
     */
    private boolean shouldShowCustomTimes() {
        return controlConfig.isShowCustomTimes() && currentTimeText != null;
    }

    private boolean shouldShowStandardTime(int duration) {
        return currentTimeText != null && duration > 0 && !controlConfig.isShowCustomTimes();
    }


    /**
     * Receives the user's taps. The view itself only toggles the rotate icon and leaves every
     * action to the implementer.
     */
    public static interface ControlsCallback {
        void onShareButtonClicked();
        void onClosedCaptionsButtonClicked();
        void onRotateButtonClicked();
        void onMuteButtonClicked();
        void onPauseButtonClicked();
    }
}
