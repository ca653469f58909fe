/*
 * Binds the channel name text and the recycler view of VideoListFragment from its layout. A
 * missing id fails at bind time with the field named in the message. unbind nulls both fields so
 * later callbacks can detect a destroyed view.
 */
package com.evrerel.posttv.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrerel.posttv.R;

public class VideoListFragment$$ViewBinder<T extends com.evrerel.posttv.fragments.VideoListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.channel_name_text, "field 'channelName'");
    target.channelName = finder.castView(view, R.id.channel_name_text, "field 'channelName'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.channelName = null;
    target.recyclerView = null;
  }
}
