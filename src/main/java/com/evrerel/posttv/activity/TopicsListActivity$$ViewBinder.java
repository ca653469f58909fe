/*
 * Looks up the activity's base layout and progress bar in the source by resource id and assigns
 * them to the target's fields, casting the progress bar to its field type; unbind clears both
 * fields.
 */
package com.evrerel.posttv.activity;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.evrerel.posttv.R;

public class TopicsListActivity$$ViewBinder<T extends com.evrerel.posttv.activity.TopicsListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field description is what ButterKnife puts in its error when a required view is
    // absent.
    view = finder.findRequiredView(source, R.id.home_base, "field 'baseLayout'");
    target.baseLayout = view;
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
  }

  @Override public void unbind(T target) {
    target.baseLayout = null;
    target.progressBar = null;
  }
}
