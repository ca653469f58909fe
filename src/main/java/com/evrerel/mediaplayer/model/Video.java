package com.evrerel.mediaplayer.model;

import android.net.Uri;

import com.evrerel.mediaplayer.ads.WapoAdConfig;
import com.evrerel.mediaplayer.tracker.WapoPlayerMode;

import java.io.Serializable;

/**
 * Immutable value built through Builder. Equality and hash use only uuid, so two videos with the
 * same uuid are interchangeable in sets and maps even if their other fields differ.
 */
public class Video implements Serializable {

    private final String title;
    private final String previewImageUrl;
    private final String closedCaptionUrl;
    private final String hlsUrl;
    private final String uuid;
    private final String streamUrl;
    private final String streamUri; // Uri is not serializable
    private final String articleUrl;
    private final WapoPlayerMode wapoPlayerMode;
    private final WapoAdConfig adConfig;
    private final long fileSize;
    private final long actualFileSize;
    private final boolean isOffline;
    private final boolean isAutoMute;
    private final String youtubeId;
    private final String displayDate;
    private final String shortUrl;
    private final String externalUrl;
    private final String description;
    private final double duration ;
    private final String source;
    private final String author;

    /**
     * Copies every field from the builder. Fields with no builder setter keep Java defaults (null,
     * 0, false).
     */
    public Video(final Builder videoBuilder) {
        title = videoBuilder.title;
        displayDate = videoBuilder.displayDate;
        previewImageUrl = videoBuilder.previewImageUrl;
        description = videoBuilder.description;
        shortUrl = videoBuilder.shortUrl;
        externalUrl  = videoBuilder.externalUrl;
        duration  =videoBuilder.duration;
        source  =videoBuilder.source;
        author  = videoBuilder.author;
        uuid = videoBuilder.uuid;
        streamUrl = videoBuilder.streamUrl;
        streamUri = videoBuilder.streamUri != null ? videoBuilder.streamUri.toString() : null;
        articleUrl = videoBuilder.articleUrl;
        wapoPlayerMode = videoBuilder.wapoPlayerMode;
        closedCaptionUrl = videoBuilder.closedCaptionUrl;
        hlsUrl = videoBuilder.hlsUrl;
        fileSize = videoBuilder.fileSize;
        actualFileSize = videoBuilder.actualFileSize;
        isOffline = videoBuilder.isOffline;
        adConfig = videoBuilder.adConfig;
        isAutoMute = videoBuilder.isAutoMute;
        youtubeId = videoBuilder.youtubeId;
    }

    @Override
    public boolean equals(final Object o) {

        if (this == o) {
            return true;
        }

        if (o == null) {
            return false;
        }

        if (getClass() != o.getClass()) {
            return false;
        }

        final Video other =(Video) o;
        // Equal when both uuids are equal or both are null, so two videos without a uuid compare
        // equal regardless of their other fields.
        return !(uuid != null ? !uuid.equals(other.uuid) : other.uuid != null);
    }

    @Override
    public int hashCode() {
        // Must stay consistent with equals: uuid only, and 0 when uuid is null.
        return uuid != null ? uuid.hashCode() : 0;
    }

    /**
     * Title of the video
     */
    public String getTitle() {
        return title;
    }

    /**
     * Destination URL for the video preview image
     */
    public String getPreviewImageUrl() {
        return previewImageUrl;
    }

    /**
     * URL to the Closed Captions file if available
     */
    public String getClosedCaptionUrl() {
        return closedCaptionUrl;
    }

    /**
     * HTTP Live Stream URL if HLS protocol is supported
     */
    public String getHlsUrl() {
        return hlsUrl;
    }

    /**
     * Size of the video file
     */
    public long getFileSize() {
        return fileSize;
    }

    /**
     * Actual size of the video file
     */
    public long getActualFileSize() {
        return actualFileSize;
    }

    /**
     * Unique id for the video
     */
    public String getUuid() {
        return uuid;
    }

    /**
     * URL to hosted video location online
     */
    public String getStreamUrl() {
        return streamUrl;
    }

    /**
     * Local URI where the video asset is located on the user's device
     */
    public Uri getStreamUri() {
        return streamUri != null ? Uri.parse(streamUri) : null;
    }

    /**
     * URL of the article for the video
     */
    public String getArticleUrl() {
        return articleUrl;
    }

    /**
     * Indicates embedded mode or non-embedded mode (full-screen) for use by tracker
     */
    public WapoPlayerMode getWapoPlayerMode() {
        return wapoPlayerMode;
    }

    /**
     * Ad configuration for video
     */
    public WapoAdConfig getAdConfig() {
        return adConfig;
    }

    /**
     * Access whether preference is set to mute volume for this video
     */
    public boolean isAutoMute() {
        return isAutoMute;
    }

    public String getYoutubeId() {
        return youtubeId;
    }

    @Override
    public String toString() {
        // Only the title is printed.
        return "Video{" +
                "title='" + title + '\'' +
                '}';
    }

    /**
     * The six constructor arguments are fixed once given; the rest have setters or defaults.
     */
    public static class Builder {

        private final String title;
        private final String previewImageUrl;
        private final String displayDate;
        private final String uuid;
        private final String shortUrl;
        private final String streamUrl;
        private String closedCaptionUrl;
        private String hlsUrl;
        private long fileSize;
        private String articleUrl;
        private Uri streamUri;
        /**
         * Embedded mode unless wapoPlayerMode is called.
         */
        private WapoPlayerMode wapoPlayerMode = WapoPlayerMode.EMBED;
        /**
         * Each builder creates its own ad config. Videos built from the same builder share that
         * one object, because build copies the reference.
         */
        private WapoAdConfig adConfig = new WapoAdConfig();
        private long actualFileSize;
        private boolean isOffline = false;
        private boolean isAutoMute;
        private String youtubeId;
        private String externalUrl;
        private String description;
        private double duration;
        private String source;
        private String author;

        /**
         * No argument is checked; null is stored as given.
         */
        public Builder(final String title, final String previewImageUrl, final String displayDate, String uuid, String shortUrl, String streamUrl) {
            this.title = title;
            this.previewImageUrl = previewImageUrl;
            this.displayDate = displayDate;
            this.uuid = uuid;
            this.shortUrl = shortUrl;
            this.streamUrl = streamUrl;
        }

        public Builder externalUrl(final String externalUrl) {
            this.externalUrl = externalUrl;
            return this;
        }

        public Builder description(final String description) {
            this.description = description;
            return this;
        }

        /**
         * Add local stream URI if there is an local asset that can be referenced
         *
         * @param streamUri Local URI to access video through the local device storage
         * @return The {@link Builder} for the video object
         */
        public Builder streamUri(Uri streamUri) {
            this.streamUri = streamUri;
            return this;
        }

        /**
         * Indicate what player mode the video is being launched in; embedded or fullscreen
         *
         * @param wapoPlayerMode Indicator for whether the video is being used in embedded or fullscreen mode
         * @return The {@link Builder} for the video object
         */
        public Builder wapoPlayerMode(WapoPlayerMode wapoPlayerMode) {
            // Passing null replaces the EMBED default with null.
            this.wapoPlayerMode = wapoPlayerMode;
            return this;
        }

        public Builder closedCaptionUrl(String closedCaptionUrl) {
            this.closedCaptionUrl = closedCaptionUrl;
            return this;
        }

        public Builder hlsUrl(String hlsUrl) {
            this.hlsUrl = hlsUrl;
            return this;
        }

        /**
         * Defaults to 0 when not called; kept separate from actualFileSize.
         */
        public Builder fileSize(long fileSize) {
            this.fileSize = fileSize;
            return this;
        }

        /**
         * Actual size of the video file, defaults to 0
         *
         * @param actualFileSize File Size of the video, defaults to 0.
         * @return The {@link Builder}
         */
        public Builder actualFileSize(final long actualFileSize) {
            this.actualFileSize = actualFileSize;
            return this;
        }



        /**
         * The builder can be reused. Each call copies its current values into a new Video.
         */
        public Video build(){
            return new Video(this);
        }



    }
}
