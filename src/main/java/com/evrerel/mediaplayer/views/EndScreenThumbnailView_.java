/*
 * Inflates the thumbnail layout into itself, binds the image and title views by id, wires both to
 * the play action and then runs the parent's init. Construction registers this view with its own
 * notifier. The first onFinishInflate inflates the layout and fires that notifier, which calls
 * onViewChanged, so the child views exist only after onFinishInflate has run.
 */
package com.evrerel.mediaplayer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrerel.mediaplayer.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EndScreenThumbnailView_ extends EndScreenThumbnailView implements HasViews, OnViewChangedListener {

  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public EndScreenThumbnailView_(Context context) {
    super(context);
    init_();
  }

  public EndScreenThumbnailView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  @Override
  public void onFinishInflate() {
    // The flag makes inflation and binding happen at most once, even if onFinishInflate is called
    // again.
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.end_screen_thumbnail_view, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // Installs this view's notifier as the current one just long enough for the registration to
    // land on it. It then restores the previous notifier so other views keep theirs.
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
    videoThumbnail = (ImageView) hasViews.internalFindViewById(R.id.videoThumbnail);
    videoTitle = (TextView) hasViews.internalFindViewById(R.id.videoTitle);
    {
      // A view missing from the layout simply gets no click handler.
      if (videoThumbnail != null) {
        videoThumbnail.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            onVideoPlayAction();
          }
        });
      }
    }
    {
      if (videoTitle != null) {
        videoTitle.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            onVideoPlayAction();
          }
        });
      }
    }
    // init runs last because it depends on videoTitle already being bound.
    init();
  }

}
