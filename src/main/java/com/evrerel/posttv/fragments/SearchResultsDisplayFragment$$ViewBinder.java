/*
 * Fills the fragment's three view fields from a view tree and clears them again. bind looks up
 * each id with findRequiredView, which fails with the quoted field name if the view is absent, and
 * castView then casts the view to the field's type. unbind sets every field back to null, and the
 * fragment's null checks rely on that once its views are destroyed.
 */
package com.evrerel.posttv.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrerel.posttv.R;

public class SearchResultsDisplayFragment$$ViewBinder<T extends com.evrerel.posttv.fragments.SearchResultsDisplayFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.a_progressbar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.a_progressbar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.searchTips, "field 'searchTips'");
    target.searchTips = finder.castView(view, R.id.searchTips, "field 'searchTips'");
  }

  @Override public void unbind(T target) {
    target.progressBar = null;
    target.recyclerView = null;
    target.searchTips = null;
  }
}
