/*
 * Inflates the player-controls layout into itself and binds the timeline, the time and title text
 * and the five buttons by id. It attaches click handlers that call the parent's on...Clicked
 * methods, and a tap on the title text counts as a mute tap. No further setup runs after binding,
 * so the caller must still apply setControlConfig and configurePlayerControls. build creates an
 * instance in code and calls onFinishInflate itself, so its views exist on return.
 */
package com.evrerel.mediaplayer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evrerel.mediaplayer.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PlayerControlsView_ extends PlayerControlsView implements HasViews, OnViewChangedListener {

  /**
   * Set on first inflation so that later onFinishInflate calls do not add a second copy of the
   * layout.
   */
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public PlayerControlsView_(Context context) {
    super(context);
    init_();
  }

  public PlayerControlsView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  /**
   * Views created in code get no onFinishInflate from the framework, so build calls it to inflate
   * and bind before returning.
   */
  public static PlayerControlsView build(Context context) {
    PlayerControlsView_ instance = new PlayerControlsView_(context);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.media_player_controls, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // Makes this view's notifier current only while registering the listener, then restores the
    // previous one.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // An id missing from the layout leaves its field null, which most of the parent's methods
    // check for.
    timeline = (SeekBar) hasViews.internalFindViewById(R.id.time_line);
    rotateButton = (ImageView) hasViews.internalFindViewById(R.id.controls_rotate_btn);
    currentTimeText = (TextView) hasViews.internalFindViewById(R.id.video_current_time);
    titleText = (TextView) hasViews.internalFindViewById(R.id.playerTitleText);
    shareButton = (ImageView) hasViews.internalFindViewById(R.id.controls_share_btn);
    pauseButton = (ImageView) hasViews.internalFindViewById(R.id.controls_pause_btn);
    closedCaptionsButton = (ImageView) hasViews.internalFindViewById(R.id.controls_cc_btn);
    {
      if (closedCaptionsButton != null) {
        closedCaptionsButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            onClosedCaptionsButtonClicked();
          }
        });
      }
    }
    {
      // The title text acts as the mute control, matching the mute drawable the parent places on
      // its right side.
      if (titleText != null) {
        titleText.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            onMuteButtonClicked();
          }
        });
      }
    }
    {
      if (rotateButton != null) {
        rotateButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            onRotateButtonClicked();
          }
        });
      }
    }
    {
      // A pause tap only reports to the callback; the icon changes through setPauseButtonImage.
      if (pauseButton != null) {
        pauseButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            onPauseButtonClicked();
          }
        });
      }
    }
    {
      if (shareButton != null) {
        shareButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            onShareButtonClicked();
          }
        });
      }
    }
  }

}
