/*
 * Connects the six view fields of a video row holder to the views in its row layout, and detaches
 * them again. ButterKnife.bind in the holder's constructor runs bind, and unbind clears the same
 * fields.
 */
package com.evrerel.posttv.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrerel.posttv.R;

public class RecyclerViewVideoAdapter$ItemViewHolder$$ViewBinder<T extends RecyclerViewVideoAdapter.ItemViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each pair first looks up the view by id under source and then checks its class. A
        // missing id or a view of the wrong class makes ButterKnife raise an error that names the
        // field given in the quoted text, so the row layout must keep all six ids.
        view = (View) finder.findRequiredView(source, R.id.thumbnail, "field 'thumbNail'");
        target.thumbNail = (ImageView) finder.castView(view, R.id.thumbnail, "field 'thumbNail'");
        view = (View) finder.findRequiredView(source, R.id.nowPlayingText, "field 'nowPlayingText'");
        target.nowPlayingText = (TextView) finder.castView(view, R.id.nowPlayingText, "field 'nowPlayingText'");
        view = (View) finder.findRequiredView(source, R.id.titleText, "field 'titleText'");
        target.titleText = (TextView) finder.castView(view, R.id.titleText, "field 'titleText'");
        view = (View) finder.findRequiredView(source, R.id.displayDateAndTimeText, "field 'dateDurationText'");
        target.dateDurationText = (TextView) finder.castView(view, R.id.displayDateAndTimeText, "field 'dateDurationText'");
        view = (View) finder.findRequiredView(source, R.id.downloadIcon, "field 'downloadIcon'");
        target.downloadIcon = (ImageView) finder.castView(view, R.id.downloadIcon, "field 'downloadIcon'");
        view = (View) finder.findRequiredView(source, R.id.tvLiveBadge, "field 'tvLiveBadge'");
        target.tvLiveBadge = (TextView) finder.castView(view, R.id.tvLiveBadge, "field 'tvLiveBadge'");
    }

    @Override
    public void unbind(T target) {
        // After these fields are nulled, the holder no longer refers to the row's views, and any
        // later use of them through this holder meets null.
        target.thumbNail = null;
        target.nowPlayingText = null;
        target.titleText = null;
        target.dateDurationText = null;
        target.downloadIcon = null;
        target.tvLiveBadge = null;
    }
}
