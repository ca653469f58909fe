/*
 * Links a NavigationItemAdapter.ViewHolder to its row layout through ButterKnife. bind looks up
 * the thumbnail and text views in the source view and stores them in the holder's fields. unbind
 * clears those fields again.
 */
package com.evrerel.posttv.actionbar;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrerel.posttv.R;

public class NavigationItemAdapter$ViewHolder$$ViewBinder<T extends com.evrerel.posttv.actionbar.NavigationItemAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when the id is absent from the layout, and the quoted field name goes
   * into that error. castView then turns each view into the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.thumbnail, "field 'thumbNail'");
    target.thumbNail = finder.castView(view, R.id.thumbnail, "field 'thumbNail'");
    view = finder.findRequiredView(source, R.id.text1, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.text1, "field 'titleText'");
  }

  /**
   * Drops both references so the holder no longer keeps the row's views alive.
   */
  @Override public void unbind(T target) {
    target.thumbNail = null;
    target.titleText = null;
  }
}
