package com.evrerel.mediaplayer.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Contains a list of properties to configure the {@link com.evrerel.mediaplayer.views.WapoVideoView}.
 * It is recommended that the {@link VideoViewConfig} be created with the builder approach
 * with the initial default settings.
 */
public class VideoViewConfig implements Parcelable, Serializable {

    /**
     * Immutable; built through Builder or restored from a Parcel.
     */
    private final boolean autoPlayAndPause;
    private final boolean autoPlay;
    private final boolean playOnResume;
    private final boolean showLargePlayButton;
    private final boolean showPreviewImage;
    private final boolean showAds;
    private final String youtubeApiKey;
    private final int backgroundResourceId;

    @Override
    public int describeContents() {
        // No file descriptors are written, so this is 0.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Write order must match the read order in the Parcel constructor, so a new field must be
        // added to both at the same position. Booleans travel as 1 or 0.
        dest.writeInt(autoPlayAndPause ? 1 : 0);
        dest.writeInt(autoPlay ? 1 : 0);
        dest.writeInt(playOnResume ? 1 : 0);
        dest.writeInt(showLargePlayButton ? 1 : 0);
        dest.writeInt(showPreviewImage ? 1 : 0);
        dest.writeInt(showAds ? 1 : 0);
        dest.writeInt(backgroundResourceId);
        dest.writeString(youtubeApiKey);
    }

    /**
     * Parcelable requires this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<VideoViewConfig> CREATOR = new Parcelable.Creator<VideoViewConfig>() {
        @Override
        public VideoViewConfig createFromParcel(Parcel source) {
            return new VideoViewConfig(source);
        }

        @Override
        public VideoViewConfig[] newArray(int size) {
            return new VideoViewConfig[size];
        }
    };

    public VideoViewConfig(final Builder builder) {
        autoPlayAndPause = builder.autoPlayAndPause;
        autoPlay = builder.autoPlay;
        playOnResume = builder.playOnResume;
        showLargePlayButton = builder.showLargePlayButton;
        showPreviewImage = builder.showPreviewImage;
        showAds = builder.showAds;
        backgroundResourceId = builder.backgroundResourceId;
        // Values are copied, so later changes to the builder do not affect this config.
        youtubeApiKey = builder.youtubeApiKey;
    }

    private VideoViewConfig(final Parcel in) {
        // Reads in exactly the order writeToParcel writes. Any non-zero int reads as true.
        autoPlayAndPause = in.readInt() != 0;
        autoPlay = in.readInt() != 0;
        playOnResume = in.readInt() != 0;
        showLargePlayButton = in.readInt() != 0;
        showPreviewImage = in.readInt() != 0;
        showAds = in.readInt() != 0;
        backgroundResourceId = in.readInt();
        // A null key is written as a null string and comes back as null.
        youtubeApiKey = in.readString();
    }

    /**
     * Checks if the {@link com.evrerel.mediaplayer.views.WapoVideoView} is set to both auto play and pause
     *
     * @return True to enable auto play and auto pause
     */
    public boolean isAutoPlayAndPause() {
        return autoPlayAndPause;
    }

    /**
     * Check if the {@link com.evrerel.mediaplayer.views.WapoVideoView} is set to auto play
     *
     * @return True to autoplay the video item
     */
    public boolean isAutoPlay() {
        return autoPlay;
    }

    /**
     * Checks whether the {@link com.evrerel.mediaplayer.views.WapoVideoView} resumes playback
     * after the player is resumed
     *
     * @return True to have the video resume playback on resume
     */
    public boolean isPlayOnResume() {
        return playOnResume;
    }

    /**
     * Check if the large play button on the {@link com.evrerel.mediaplayer.views.WapoVideoView}
     * will be shown
     *
     * @return True to show large play button to launch video, false to hide initially
     */
    public boolean isShowLargePlayButton() {
        return showLargePlayButton;
    }

    /**
     * Check if show preview image for the {@link com.evrerel.mediaplayer.views.WapoVideoView}
     *
     * @return True to show the preview image for video, false otherwise
     */
    public boolean isShowPreviewImage() {
        return showPreviewImage;
    }

    /**
     * Check if show play ads for the {@link com.evrerel.mediaplayer.views.WapoVideoView}
     *
     * @return True to show ads with the video, false otherwise
     */
    public boolean isShowAds() {
        return showAds;
    }

    /**
     * Access the resource identifier for the background video view
     *
     * @return Resource Identifier for background view surrounding VideoView
     */
    public int getBackgroundResourceId() {
        return backgroundResourceId;
    }

    /**
     * Access the YouTube developer key if required for playing videos embedded from the YouTube site
     *
     * @return String containing YouTube API developer key
     */
    public String getYoutubeApiKey() {
        return youtubeApiKey;
    }

    /**
     * Flags without a setter keep the defaults below in every built config.
     */
    public static class Builder {

        private boolean autoPlayAndPause = false;
        private boolean autoPlay = false;
        /**
         * Resume playback and the large play button are on by default; every other flag is off.
         */
        private boolean playOnResume = true;
        private boolean showLargePlayButton = true;
        private boolean showPreviewImage = false;
        private boolean showAds = false;
        private String youtubeApiKey;
        /**
         * 0 is never a valid Android resource id, so the default names no background.
         */
        private int backgroundResourceId = 0;

        /**
         * Sets the visibility of the center play button on the {@link com.evrerel.mediaplayer.views.WapoVideoView}
         *
         * @param showLargePlayButton boolean to show or hide the large play video button
         * @return This {@link Builder} with the new large play button setting
         */
        public Builder showLargePlayButton(boolean showLargePlayButton) {
            this.showLargePlayButton = showLargePlayButton;
            return this;
        }

        /**
         * Sets the visibility of the preview image for the {@link com.evrerel.mediaplayer.views.WapoVideoView} on or off
         *
         * @param showPreviewImage boolean to decide when video preview image is visible or not
         * @return This {@link Builder} with the new preview image setting
         */
        public Builder showPreviewImage(boolean showPreviewImage) {
            this.showPreviewImage = showPreviewImage;
            return this;
        }

        /**
         * Sets the playback of the ads on the {@link com.evrerel.mediaplayer.views.WapoVideoView} on or off
         *
         * @param showAds boolean to decide if video ads are to be shown or not
         * @return This {@link Builder} with the new ads setting
         */
        public Builder showAds(boolean showAds) {
            this.showAds = showAds;
            return this;
        }

        /**
         * Set the YouTube developer key if available to play video embedded from YouTube directly
         * through the {@link com.evrerel.mediaplayer.views.WapoVideoView}
         *
         * @param key String containing YouTube developer key
         * @return Updated {@link Builder} with YouTube API Key
         */
        public Builder youtubeApiKey(final String key) {
            // Stored as given; null is allowed and survives parcelling.
            this.youtubeApiKey = key;
            return this;
        }

        public VideoViewConfig build(){
            return new VideoViewConfig(this);
        }

    }
}
