/*
 * Binds the eight views of the main layout to the matching fields of a MainActivity and clears
 * them again. bind looks each id up through the finder in the given source. Fields typed as plain
 * View take the found view as is, and the others go through castView to reach their field type.
 * Each description string names the field and is what the finder reports if an id is missing or of
 * the wrong type. unbind sets every field that bind filled back to null, so the activity holds no
 * views after it.
 */
package com.evrerel.posttv.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evrerel.posttv.R;

public class MainActivity$$ViewBinder<T extends com.evrerel.posttv.activity.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description rather than returning null, so every field
    // below is non-null once bind returns.
    view = finder.findRequiredView(source, R.id.baseLayout, "field 'baseLayout'");
    target.baseLayout = view;
    view = finder.findRequiredView(source, R.id.miniController, "field 'mMini'");
    // castView converts the found view to the type of mMini, using the same id and description for
    // any error.
    target.mMini = finder.castView(view, R.id.miniController, "field 'mMini'");
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.drawer_layout, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.navigation, "field 'navigation'");
    target.navigation = finder.castView(view, R.id.navigation, "field 'navigation'");
    view = finder.findRequiredView(source, R.id.sliding_layout, "field 'slidingPanelLayout'");
    target.slidingPanelLayout = finder.castView(view, R.id.sliding_layout, "field 'slidingPanelLayout'");
    view = finder.findRequiredView(source, R.id.miniControllerWrapper, "field 'miniControllerWrapper'");
    target.miniControllerWrapper = finder.castView(view, R.id.miniControllerWrapper, "field 'miniControllerWrapper'");
    view = finder.findRequiredView(source, R.id.listFragmentContainer, "field 'listFragmentContainer'");
    // Both containers are declared as plain View, so no cast is needed.
    target.listFragmentContainer = view;
    view = finder.findRequiredView(source, R.id.videoFragment, "field 'videoFragmentContainer'");
    target.videoFragmentContainer = view;
  }

  @Override public void unbind(T target) {
    // Clears each field in the same set bind assigned; a field added to bind needs a matching line
    // here.
    target.baseLayout = null;
    target.mMini = null;
    target.mDrawerLayout = null;
    target.navigation = null;
    target.slidingPanelLayout = null;
    target.miniControllerWrapper = null;
    target.listFragmentContainer = null;
    target.videoFragmentContainer = null;
  }
}
