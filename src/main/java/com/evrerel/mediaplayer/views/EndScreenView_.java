/*
 * Inflates the end-screen layout into itself and binds the replay controls, title, containers and
 * both thumbnail views by id. It attaches the replay action to both replay controls, then runs the
 * parent's init. build is the way to create it in code: it calls onFinishInflate directly, which
 * code-created views do not otherwise receive, so layout and bindings exist before the instance is
 * returned.
 */
package com.evrerel.mediaplayer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrerel.mediaplayer.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EndScreenView_ extends EndScreenView implements HasViews, OnViewChangedListener {

  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public EndScreenView_(Context context) {
    super(context);
    init_();
  }

  public EndScreenView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  public static EndScreenView build(Context context) {
    EndScreenView_ instance = new EndScreenView_(context);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    // Inflation and binding happen at most once per instance, even if onFinishInflate is reached
    // more than once.
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.end_screen_view, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // Swaps in this view's notifier only for the registration, then puts the previous one back.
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
    replayVideoBtn = (ImageButton) hasViews.internalFindViewById(R.id.replayVideoBtn);
    replayVideoTextBtn = (TextView) hasViews.internalFindViewById(R.id.replayVideoTextBtn);
    title = (TextView) hasViews.internalFindViewById(R.id.title);
    replayViewContainer = (LinearLayout) hasViews.internalFindViewById(R.id.replayViewContainer);
    // The thumbnail views must be bound here because init below registers this view as their click
    // callback.
    primaryThumbnailView = (EndScreenThumbnailView) hasViews.internalFindViewById(R.id.primaryThumbnailView);
    thumbnailContainer = (LinearLayout) hasViews.internalFindViewById(R.id.thumbnailContainer);
    secondaryThumbnailView = (EndScreenThumbnailView) hasViews.internalFindViewById(R.id.secondaryThumbnailView);
    {
      if (replayVideoBtn != null) {
        replayVideoBtn.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            onReplayAction();
          }
        });
      }
    }
    {
      // The image and text replay controls trigger the same action.
      if (replayVideoTextBtn != null) {
        replayVideoTextBtn.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            onReplayAction();
          }
        });
      }
    }
    // init runs after every field is bound, since it dereferences the thumbnails and the title.
    init();
  }

}
