/*
 * Shows one video's title and preview image as a tappable thumbnail, and reports a tap to a
 * registered callback along with the video it currently shows. A subclass fills in the view fields
 * after layout inflation and only then calls init. init must run before anything else because it
 * styles the title view and obtains the image loader that updateViewContent relies on.
 */
package com.evrerel.mediaplayer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrerel.mediaplayer.R;
import com.evrerel.mediaplayer.image.WapoImageLoader;
import com.evrerel.mediaplayer.image.WapoImageLoaderImpl;
import com.evrerel.mediaplayer.model.Video;
import com.evrerel.mediaplayer.util.TypefaceUtil;

/**
*
* This provides an interface for a user to interact with a link to another video at the end of a video.
 * A click on the thumbnail or the title is reported to the registered {@link OnViewClickCallback}.
 *
 */
public class EndScreenThumbnailView extends LinearLayout {

    /**
     * Holds the video last passed to updateViewContent. It is null until that call, so a tap
     * before then reports null to the callback.
     */
    private Video video;

    private OnViewClickCallback onViewClickCallback;

    public EndScreenThumbnailView(Context context) {
        this(context, null);
    }

    public EndScreenThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected ImageView videoThumbnail;

    protected TextView videoTitle;

    private WapoImageLoader wapoImageLoader;

    /**
     * videoTitle must already be bound or setTypeface throws. The loader obtained here replaces
     * any loader set earlier through setWapoImageLoader.
     */
    protected void init() {
        videoTitle.setTypeface(TypefaceUtil.get(getContext(), "FranklinITCStd-Light.otf"));
        wapoImageLoader = WapoImageLoaderImpl.getInstance(getContext());
        setOrientation(VERTICAL);
    }

    public void updateViewContent(Video video) {
        this.video = video;
        videoTitle.setText(video.getTitle());
        // The image is sized from the two dimension resources, so changing the thumbnail size
        // means changing those resources.
        wapoImageLoader.loadCenteredImageWithResourceDimens(video.getPreviewImageUrl(),
                videoThumbnail, R.dimen.endScreenThumbnailWidth, R.dimen.endScreenThumbnailHeight);
    }

    public void onVideoPlayAction() {
        // With no callback set, a tap is silently ignored.
        if (onViewClickCallback != null) {
            onViewClickCallback.onEndScreenThumbnailViewClick(video);
        }
    }

    public void setOnViewClickCallback(OnViewClickCallback onViewClickCallback) {
        this.onViewClickCallback = onViewClickCallback;
    }

    public interface OnViewClickCallback {

        public void onEndScreenThumbnailViewClick(Video video);
    }

    protected void setVideoTitleView(TextView videoTitleView) {
        this.videoTitle = videoTitleView;
    }

    /**
     * Lets a caller substitute the image loader, but a later init call overwrites whatever is set
     * here.
     */
    protected void setWapoImageLoader(WapoImageLoader wapoImageLoader) {
        this.wapoImageLoader = wapoImageLoader;
    }
}
