/*
 * Adapts a list of videos into gallery rows that show each video's preview image and a "now
 * playing" label. The rows come either from a snapshot of the queue or from a list passed in by
 * the caller. Rows are recycled through a ViewHolder kept in the view's tag. The label shows only
 * outside the topics list screen, and only on the row whose position equals the queue's current
 * index.
 */
package com.evrerel.posttv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrerel.posttv.PostTvApplication;
import com.evrerel.posttv.R;
import com.evrerel.posttv.activity.TopicsListActivity;
import com.evrerel.posttv.model.QueueManager;
import com.evrerel.posttv.model.Video;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter class used to show a gallery of videos.
 */
public class VideoGalleryAdapter extends BaseAdapter {

  private final Context context;
  private final LayoutInflater inflater;
  private final List<Video> items;

  /**
   * Iterates the queue once into a new list, so later queue changes are not reflected until a new
   * adapter is built.
   */
  public VideoGalleryAdapter(Context context, QueueManager queue) {
    this.context = context;
    items = new ArrayList<>();
    for (Video video : queue) {
      items.add(video);
    }
    inflater = LayoutInflater.from(context);
  }

  /**
   * Keeps the caller's list itself, so later changes to it appear on the next refresh; a null list
   * gives a count of 0.
   */
  public VideoGalleryAdapter(Context context, List<Video> videos) {
    this.context = context;
    items = videos;
    inflater = LayoutInflater.from(context);
  }

  @Override
  public int getCount() {
    return items != null ? items.size() : 0;
  }

  @Override
  public Video getItem(int position) {
    // No bounds check: a position outside 0 to getCount() - 1 makes the list's get throw.
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The position doubles as the id, so ids are not stable when the list is reordered.
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    final ViewHolder viewHolder;

    // A new row is inflated and its child views are looked up once; recycled rows reuse the holder
    // stored in their tag.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.settings_video_gallery_item_topics_list, parent, false);
      viewHolder = new ViewHolder();
      viewHolder.thumbNail = ButterKnife.findById(convertView, R.id.gallery_item_image);
      viewHolder.nowPlayingText = ButterKnife.findById(convertView, R.id.gallery_item_image_now_playing);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }

    // Checks the hosting screen, so the same adapter behaves differently depending on the context
    // it was built with.
    if (context instanceof TopicsListActivity) {
      viewHolder.nowPlayingText.setVisibility(View.INVISIBLE);
    } else {
      QueueManager queueManager = PostTvApplication.app.getAppComponent().getQueueManager();
      // For example, with current index 2, only the third row shows the label.
      if (queueManager.getCurrIndex() == position) {
        viewHolder.nowPlayingText.setVisibility(View.VISIBLE);
      } else {
        viewHolder.nowPlayingText.setVisibility(View.INVISIBLE);
      }
    }

    viewHolder.video = items.get(position);
    // Replaces any image the recycled row was showing. The same placeholder is shown while loading
    // and on error.
    Picasso.with(context).load(viewHolder.video.getPreviewImageUrl()).placeholder(R.drawable.placeholder_image)
        .error(R.drawable.placeholder_image).into(viewHolder.thumbNail);

    return convertView;
  }

  public static class ViewHolder {
    ImageView thumbNail;
    TextView nowPlayingText;
    public Video video;
  }
}
