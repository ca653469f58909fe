/*
 * Row showing a channel name, a horizontal gallery of its videos, and the title and duration of
 * the selected video. The constructor inflates the layout and hides the container.
 * configureGallery must then be called to fill the gallery, wire its listeners and reveal the row.
 * The visibility of the title and duration also serves as the row's focus state.
 */
package com.evrerel.posttv.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrerel.posttv.PostTvApplication;
import com.evrerel.posttv.R;
import com.evrerel.posttv.adapter.VideoGalleryAdapter;
import com.evrerel.posttv.model.Video;
import com.evrerel.posttv.util.CommonUtil;
import com.evrerel.posttv.util.IntentUtils;

import java.util.List;

public class SegmentsView extends LinearLayout {

  @Bind(R.id.channel_name)
  protected TextView channelName;
  @Bind(R.id.video_title)
  protected TextView videoTitle;
  @Bind(R.id.video_duration)
  protected TextView videoDuration;
  @Bind(R.id.channel_videos)
  protected Gallery gallery;
  @Bind(R.id.container) protected LinearLayout container;

  private List<Video> videos;
  private String sectionCode;

  public SegmentsView(Context context, AttributeSet attrs) {
    super(context, attrs);

    LayoutInflater inflater = LayoutInflater.from(context);
    // With attachToRoot set to true, the inflated children go straight into this layout, so
    // rootView is this view.
    View rootView = inflater.inflate(R.layout.channel_segment_view, this, true);
    ButterKnife.bind(this, rootView);

    // The row stays hidden until configureGallery has videos to show.
    container.setVisibility(View.INVISIBLE);
  }

  public void setChannelName(final String channelName) {
    this.channelName.setText(channelName);
  }

  public void configureGallery(final List<Video> videos, final String sectionCode) {
    this.videos = videos;
    this.sectionCode = sectionCode;
    alignGalleryToLeft(gallery);

    gallery.setAdapter(new VideoGalleryAdapter(getContext(), videos));
    // Unselected items are drawn at 30% opacity so the selected one stands out.
    gallery.setUnselectedAlpha(0.3f);

    gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // On the streaming box build a click always starts playback. On other builds, the first
        // click on an unfocused row only shows focus, and the next click plays from that position.
        if (!PostTvApplication.isStreamingBoxBuild() && !isShowingFocus()) {
          showFocus();
        } else {
          IntentUtils.startVideosFromChannel(getContext(), sectionCode, videos,
                  position);
        }
      }
    });

    gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }

      @Override
      public void onItemSelected(AdapterView<?> parent, View view,
              int position, long id) {

        // position indexes the same list given to the adapter.
        Video video = videos.get(position);
        videoTitle.setText(" |  " + video.getTitle());
        // The duration is cast to int before formatting and shown in brackets after the title's "
        // |  " prefix.
        videoDuration.setText("[" + CommonUtil.stringForTime(
                (int) video.getDuration()) + "]");

      }
    });

    container.setVisibility(View.VISIBLE);
  }

  private boolean isShowingFocus() {
    // Focus is tracked only through the title's visibility, and the duration is toggled alongside
    // it.
    return videoTitle.getVisibility() == View.VISIBLE;
  }

  /**
   * This override does not call super; it only hides the title and duration.
   */
  @Override
  public void clearFocus() {
    if (isShowingFocus()) {
      videoTitle.setVisibility(View.INVISIBLE);
      videoDuration.setVisibility(View.INVISIBLE);
    }
  }

  public void showFocus() {
    if (!isShowingFocus()) {
      videoTitle.setVisibility(View.VISIBLE);
      videoDuration.setVisibility(View.VISIBLE);
    }
  }


  @SuppressLint("NewApi")
  private void alignGalleryToLeft(Gallery galleryView) {

    // The context must be an Activity; any other context type throws ClassCastException.
    Display display = ((Activity) getContext()).getWindowManager().getDefaultDisplay();

    Point size = new Point();
    int screenWidth;
    // getSize exists from API 13, and older releases use getWidth.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
      display.getSize(size);
      screenWidth = size.x;
    } else {
      screenWidth = display.getWidth();  // deprecated
    }

    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) galleryView.getLayoutParams();
    // Gallery centers its selected item, so shifting the gallery left by half the screen width
    // moves that item toward the left edge. On a 1920-pixel-wide screen the left margin is -960.
    mlp.setMargins(-(screenWidth / 2), mlp.topMargin,
            mlp.rightMargin, mlp.bottomMargin);
  }

}
