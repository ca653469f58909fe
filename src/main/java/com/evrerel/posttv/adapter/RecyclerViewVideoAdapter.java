/*
 * Feeds a list of Video objects to a RecyclerView, one inflated video_row per item. The
 * constructor loads a placeholder drawable and a typeface once, and onCreateViewHolder passes that
 * typeface to each new holder. onBindViewHolder then fills a recycled holder from the video at its
 * position. One selected position decides which row shows the now-playing label; setSelectedItem
 * or setSelectedItemPosition sets it, and refreshData clears it.
 */
package com.evrerel.posttv.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.evrerel.mediaplayer.util.TypefaceUtil;
import com.evrerel.posttv.PostTvApplication;
import com.evrerel.posttv.R;
import com.evrerel.posttv.model.Video;
import com.evrerel.posttv.util.CommonUtil;
import com.evrerel.posttv.util.FileCache;

import java.lang.ref.WeakReference;
import java.util.List;

public class RecyclerViewVideoAdapter extends RecyclerView.Adapter<RecyclerViewVideoAdapter.ItemViewHolder> {

    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.thumbnail)
        public ImageView thumbNail;

        @Bind(R.id.nowPlayingText)
        public TextView nowPlayingText;

        @Bind(R.id.titleText)
        public TextView titleText;

        @Bind(R.id.displayDateAndTimeText)
        public TextView dateDurationText;

        @Bind(R.id.downloadIcon)
        public ImageView downloadIcon;

        @Bind(R.id.tvLiveBadge)
        public TextView tvLiveBadge;

        public Video video;

        public ItemViewHolder(View convertView, Typeface tf) {
            super(convertView);
            // Binding must run before the setTypeface calls, because the view fields stay null
            // until ButterKnife fills them.
            ButterKnife.bind(this, convertView);
            nowPlayingText.setTypeface(tf);
            titleText.setTypeface(tf);
            dateDurationText.setTypeface(tf);
        }
    }

    /**
     * The context is held weakly, and every bind checks that it is still present before touching
     * it.
     */
    private WeakReference<Context> context;
    private List<Video> videoList;
    private FileCache fileCache;
    private Drawable placeholder;
    private Typeface tf;

    /**
     * Position of the row marked as now playing. Because -1 matches no position, no row shows the
     * label.
     */
    private int itemSelected = -1;

    public RecyclerViewVideoAdapter(List<Video> videoList, WeakReference<Context> context, FileCache fileCache) {

        // Rejects a null list or a context that is already cleared, since the drawable and the
        // font below need a live context.
        if (videoList == null || context.get() == null) {
            throw new IllegalArgumentException("videoList | context must not be null");
        }

        this.context = context;
        this.fileCache = fileCache;
        placeholder = context.get().getResources().getDrawable(
            R.drawable.placeholder_image);

        tf = TypefaceUtil.get(this.context.get(), "fonts/Roboto-Light.ttf");

        this.videoList = videoList;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(
            parent.getContext()).inflate(R.layout.video_row, parent, false);

        return new ItemViewHolder(itemView, tf);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {

        // When the context is gone, nothing is set, and the holder keeps whatever an earlier bind
        // put in it.
        if (context.get() != null) {

            final Video video = videoList.get(position);
            holder.video = video;
            holder.titleText.setText(video.getTitle());

            // Both branches set visibility because holders are recycled and may still show the
            // state of another video.
            if (video.isAvailableOffline(fileCache)) {
                holder.downloadIcon.setVisibility(View.VISIBLE);
            } else {
                holder.downloadIcon.setVisibility(View.GONE);
            }

            if (video.isLiveEvent()) {
                holder.tvLiveBadge.setVisibility(View.VISIBLE);
            } else {
                holder.tvLiveBadge.setVisibility(View.GONE);
            }

            // Example: with itemSelected at 3, row 3 shows the label unless a cast manager exists
            // and is connected. INVISIBLE rather than GONE keeps the row's layout the same either
            // way.
            if (itemSelected == position) {
                if (PostTvApplication.getCastManager(context.get().getApplicationContext(),
                        getClass()) != null && PostTvApplication
                    .getCastManager(context.get().getApplicationContext(), getClass()).isConnected()) {
                    holder.nowPlayingText.setVisibility(View.INVISIBLE);
                } else {
                    holder.nowPlayingText.setVisibility(View.VISIBLE);
                }
            } else {
                holder.nowPlayingText.setVisibility(View.INVISIBLE);
            }

            String dateAndDurationAsString;
            // A duration of 0 or less gives the display date alone. A positive duration is
            // formatted by stringForTime and joined with the date through the
            // video_date_duration_text format string.
            final int durationMs = (int) video.getDuration();

            if (durationMs > 0) {
                final String duration = CommonUtil.stringForTime(durationMs);
                if (context.get() != null) {
                    dateAndDurationAsString = String.format(
                        context.get().getString(R.string.video_date_duration_text),
                        video.getDisplayDate(), duration);
                } else {
                    dateAndDurationAsString = "";
                }
            } else {
                dateAndDurationAsString = video.getDisplayDate();
            }

            holder.dateDurationText.setText(dateAndDurationAsString);

            // The shared placeholder is given only as the error image, shown when the preview URL
            // fails to load.
            Picasso.with(context.get()).load(video.getPreviewImageUrl()).error(placeholder)
                .into(holder.thumbNail);
        }
    }

    @Override
    public int getItemCount() {
        // A null list, which refreshData accepts, counts as zero rows.
        return videoList == null ? 0 : videoList.size();
    }

    /**
     * Clears the selection and swaps the list without notifying the RecyclerView, so the caller
     * must call a notify method for rows to redraw.
     */
    public void refreshData(List<Video> updatedVideoList) {
        itemSelected = -1;
        this.videoList = updatedVideoList;
    }

    /**
     * indexOf compares with Video.equals, and a video not in the list gives -1, which clears the
     * mark. notifyDataSetChanged then rebinds every row, so both the old and the new row update.
     */
    public void setSelectedItem(Video video) {
        final int position = videoList.indexOf(video);
        setSelectedItemPosition(position);
        notifyDataSetChanged();
    }

    public void setSelectedItemPosition(int position) {
        itemSelected = position;
    }
}
