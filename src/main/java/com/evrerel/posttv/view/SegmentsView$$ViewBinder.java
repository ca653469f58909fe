/*
 * Binds the five views of a SegmentsView to its fields by id, and clears those fields on unbind.
 * Each lookup passes the field name as the description ButterKnife reports when a view is missing.
 * castView converts the found View to the field's declared type.
 */
package com.evrerel.posttv.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrerel.posttv.R;

public class SegmentsView$$ViewBinder<T extends SegmentsView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, so the layout and these fields
    // must stay in step.
    view = finder.findRequiredView(source, R.id.channel_name, "field 'channelName'");
    target.channelName = finder.castView(view, R.id.channel_name, "field 'channelName'");
    view = finder.findRequiredView(source, R.id.video_title, "field 'videoTitle'");
    target.videoTitle = finder.castView(view, R.id.video_title, "field 'videoTitle'");
    view = finder.findRequiredView(source, R.id.video_duration, "field 'videoDuration'");
    target.videoDuration = finder.castView(view, R.id.video_duration, "field 'videoDuration'");
    view = finder.findRequiredView(source, R.id.channel_videos, "field 'gallery'");
    target.gallery = finder.castView(view, R.id.channel_videos, "field 'gallery'");
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
  }

  /**
   * Nulling the fields drops the view references once the target is unbound.
   */
  @Override public void unbind(final T target) {
    target.channelName = null;
    target.videoTitle = null;
    target.videoDuration = null;
    target.gallery = null;
    target.container = null;
  }
}
