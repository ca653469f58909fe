/*
 * Binds the player's control overlay views inside a FrameLayout and gives calls to show, hide and
 * update them. The constructor only stores the context, the PlayerControlConfig and the listener,
 * and every view field stays null until configurePlayerControls runs. Most methods check for null
 * and do nothing before that. The rotate, share and closed-caption buttons and the total-time view
 * are looked up by resource name at run time, and only when the config enables them. Their clicks
 * go to WapoPlayerListener. Playback time comes in through setTimeViews, which writes the time
 * text and scales the position onto a 0–1000 timeline.
 */
package com.evrerel.mediaplayer.views;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evrerel.mediaplayer.R;
import com.evrerel.mediaplayer.model.PlayerControlConfig;
import com.evrerel.mediaplayer.util.CommonUtil;
import com.evrerel.mediaplayer.util.Logger;

public class WapoPlayerControlsImpl implements WapoPlayerControls {

    private FrameLayout controls;
    private SeekBar timeline;
    private TextView playerTitleText;
    private TextView videoCurrentTimeText;
    private TextView videoDurationText;
    private ImageView rotateImageButton;
    private ImageView pauseButton;
    private ImageView closedCaptionsButton;

    private Context context;
    private PlayerControlConfig controlConfig;
    /**
     * May be null. Each click handler reads this field when the click happens, so a listener set
     * later through setWapoPlayerListener also reaches buttons that were wired earlier.
     */
    private WapoVideoView.WapoPlayerListener wapoPlayerListener;

    public WapoPlayerControlsImpl(Context context, PlayerControlConfig controlConfig, WapoVideoView.WapoPlayerListener wapoPlayerListener) {
        this.context = context;
        this.controlConfig = controlConfig;
        this.wapoPlayerListener = wapoPlayerListener;
    }

    public void configurePlayerControls(FrameLayout controls) {
        Logger.d("configuring the player controls");
        this.controls= controls;
        timeline = (SeekBar) controls.findViewById(R.id.time_line);
        pauseButton = (ImageView)controls.findViewById(R.id.controls_pause_btn);

        videoCurrentTimeText = (TextView) controls.findViewById(R.id.video_current_time);
        playerTitleText = (TextView)controls.findViewById(R.id.playerTitleText);

        // These helpers call controls.findViewById, so they must run after controls is assigned
        // above. The duration text view is found only by configureCustomTimeViews, never by a
        // fixed id here.
        configureRotateButton();
        configureShareButton();
        configureClosedCaptionsButton();
        configureCustomTimeViews();

    }

    public void setWapoPlayerListener(WapoVideoView.WapoPlayerListener wapoPlayerListener) {
        this.wapoPlayerListener = wapoPlayerListener;
    }

    public TextView getPlayerTitleText() {
        return playerTitleText;
    }

    public ImageView getRotateImage() {
        return rotateImageButton;
    }

    public void showPrimaryControls() {
        if (controls != null) {
            controls.setVisibility(View.VISIBLE);
            // bringToFront raises the overlay above its sibling views in the parent, and
            // requestFocus asks for input focus so it can take key events.
            controls.bringToFront();
            controls.requestFocus();
        }

    }

    public void hidePrimaryControls() {
        if (controls != null) {
            // INVISIBLE, not GONE, keeps the overlay's layout space, so showing it again does not
            // change the layout around it.
            controls.setVisibility(View.INVISIBLE);
        }
    }

    public boolean isShowingPrimaryControls() {
        return controls != null && controls.getVisibility() == View.VISIBLE;
    }

    public void setPauseButtonImage(int resId) {
        if (pauseButton != null) {
            pauseButton.setImageResource(resId);
        }
    }

    /**
     * The fixed max of 1000 matches the scaling in setTimelineProgress. A listener therefore gets
     * progress in 0..1000 and must turn it back into a position with progress * duration / 1000.
     */
    public void configureTimeline(SeekBar.OnSeekBarChangeListener listener) {
        if (timeline != null) {
            timeline.setMax(1000);
            timeline.setOnSeekBarChangeListener(listener);
        }
    }

    public void setPauseButtonClickListener(View.OnClickListener listener) {
        if (pauseButton != null) {
            pauseButton.setOnClickListener(listener);
        }
    }

    public void showTitleText() {
        // Visibility is changed only when the config enables the title. Otherwise the view keeps
        // whatever visibility the layout gave it.
        if (controlConfig.isShowTitle() && playerTitleText != null) {
            playerTitleText.setVisibility(View.VISIBLE);
        }
    }

    public void hideTitleText() {
        if (controlConfig.isShowTitle() && playerTitleText != null) {
            playerTitleText.setVisibility(View.INVISIBLE);
        }
    }

    public void displayClosedCaptionsButton() {
        if (closedCaptionsButton != null) {
            if (controlConfig.isShowClosedCaptionsButton()) {
                closedCaptionsButton.setVisibility(View.VISIBLE);
            } else {
                // GONE removes the button from layout, so it takes no space when captions are
                // disabled.
                closedCaptionsButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps the position onto 0..1000. For example, duration 120000 and progress 30000 gives 1000 *
     * 30000 / 120000 = 250. The 1000L makes the multiply a long, so progress above 2,147,483 does
     * not overflow int. When duration is zero or negative, the bar is left unchanged.
     */
    public void setTimelineProgress(int duration, int progress) {
        if (timeline != null && duration > 0) {
            long pos = 1000L * progress / duration;
            timeline.setProgress((int) pos);
        }
    }

    public void setTitleText(String titleText) {
        if (playerTitleText != null) {
            playerTitleText.setText(titleText);
        }
    }

    public void resetTimeline() {
        if (timeline != null) {
            timeline.setProgress(0);
        }
    }

    /**
     * Arguments come as (duration, position). Standard mode writes only the current time, and only
     * when duration is positive. Custom mode writes both texts even when duration is 0. If custom
     * times are on but no total-time view was found, neither branch runs and only the timeline
     * moves.
     */
    public void setTimeViews(int duration, int position) {
        if (shouldShowStandardTime(duration)) {
            videoCurrentTimeText.setText(CommonUtil.stringForTime(position));
        }else if (shouldShowCustomTimes()) {
            videoCurrentTimeText.setText(CommonUtil.stringForTime(position));
            videoDurationText.setText(CommonUtil.stringForTime(duration));
        }
        setTimelineProgress(duration, position);
    }

    public void configureCustomTimeViews() {
        if (controlConfig.isShowCustomTimes()) {

            // getIdentifier resolves the id by name, so a layout may leave out this view. It
            // returns 0 when the app package has no such id, and then videoDurationText stays
            // null.
            int viewId = context.getResources().getIdentifier("video_total_time", "id", context.getPackageName());

            if (viewId != 0) {
                videoDurationText = (TextView) controls.findViewById(viewId);
                videoDurationText.setVisibility(View.VISIBLE);
            }
        }
    }

    public void configureClosedCaptionsButton() {
        // The closed-caption button is wired only on API 19 (KitKat) and newer. On older versions
        // the field stays null, so displayClosedCaptionsButton does nothing.
        if (controlConfig.isShowClosedCaptionsButton() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int viewId = context.getResources().getIdentifier("controls_cc_btn", "id", context.getPackageName());
            if (viewId != 0) {
                closedCaptionsButton = (ImageView)controls.findViewById(viewId);
                closedCaptionsButton.setVisibility(View.VISIBLE);
                closedCaptionsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (wapoPlayerListener != null) {
                            wapoPlayerListener.onClosedCaptionsButtonClicked();
                        }
                    }
                });
            }
        }
    }

    public void configureShareButton() {
        if (controlConfig.isShowShareButton()) {
            int viewId = context.getResources().getIdentifier("controls_share_btn", "id", context.getPackageName());
            if (viewId != 0) {
                // The share view is not kept in a field. It is looked up once to show it and again
                // to attach the click listener.
                controls.findViewById(viewId).setVisibility(View.VISIBLE);
                controls.findViewById(viewId).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (wapoPlayerListener != null) {
                            wapoPlayerListener.onShareButtonClicked();
                        }
                    }
                });
            }
        }
    }

    public void configureRotateButton() {
        if ( controlConfig.isShowRotateButton()) {
            int viewId = context.getResources().getIdentifier("controls_rotate_btn", "id", context.getPackageName());
            if (viewId != 0) {
                rotateImageButton = (ImageView)controls.findViewById(viewId);
                rotateImageButton.setVisibility(View.VISIBLE);
                rotateImageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (wapoPlayerListener != null) {
                            wapoPlayerListener.onRotateButtonClicked();
                        }
                    }
                });
            }
        }
    }

    /**
     * The two time modes exclude each other through isShowCustomTimes. Custom mode also needs both
     * text views to be present.
     */
    private boolean shouldShowCustomTimes() {
        return controlConfig.isShowCustomTimes() && videoCurrentTimeText != null && videoDurationText != null;
    }

    private boolean shouldShowStandardTime(int duration) {
        return videoCurrentTimeText != null && duration > 0 && !controlConfig.isShowCustomTimes();
    }
}
