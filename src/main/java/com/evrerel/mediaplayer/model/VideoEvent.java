/*
 * Holds one analytics event: a required type and time, plus optional download-reporting and
 * player-reporting fields, built through the nested Builder. toQueryString writes the event into a
 * caller's Uri.Builder as query parameters, adding each optional field only when it is non-null.
 * userNetworkType is the one field that can change after construction.
 */
package com.evrerel.mediaplayer.model;

import android.net.Uri;

import com.evrerel.mediaplayer.tracker.WapoPlayerMode;

public class VideoEvent {

    /**
     * Not final, unlike the other fields, so it can be filled in after the event is built.
     */
    private String userNetworkType;

    private final String evtType;
    private final Long evtTime;

    // Video Download Reporting Start
    private final Boolean downloadWifiOnly;
    /**
     * Boxed types, so that null means absent; toQueryString skips null values rather than writing
     * a default.
     */
    private final Integer videoDownloadCount;
    private final Long videoDownloadSize;
    private final Long currentStorage;
    // Video Download Reporting End

    // Video Player Reporting start
    private final String uuid;
    private final String videoUrl;
    private final String articleUrl;
    private final WapoPlayerMode wapoPlayerMode;
    // Video Player Reporting end

    public VideoEvent(final Builder builder) {
        evtType = builder.evtType;
        evtTime = builder.evtTime;
        userNetworkType = builder.userNetworkType;
        downloadWifiOnly = builder.downloadWifiOnly;
        videoDownloadCount = builder.videoDownloadCount;
        videoDownloadSize = builder.videoDownloadSize;
        currentStorage = builder.currentStorage;
        uuid = builder.uuid;
        videoUrl = builder.videoUrl;
        articleUrl = builder.articleUrl;
        wapoPlayerMode = builder.wapoPlayerMode;
    }

    /**
     * The only setter; a value set here is appended by later toQueryString calls, and null leaves
     * the parameter out.
     */
    public void setUserNetworkType(final String userNetworkType) {
        this.userNetworkType = userNetworkType;
    }

    public String getEvtType() {
        return evtType;
    }

    @Override
    public String toString() {
        // Only type and time are printed; the optional fields are left out.
        return "VideoEvent{" +
                ", evtType='" + evtType + '\'' +
                ", evtTime='" + evtTime  + '\'' +
                '}';
    }

    /**
     * Appends to the given builder and returns its full string, so calling this twice on the same
     * builder repeats every parameter.
     */
    public String toQueryString(final Uri.Builder uriBuilder) {

        uriBuilder.appendQueryParameter("evtType", evtType);
        // Always written; a null evtTime becomes the text "null" because String.valueOf takes its
        // Object overload for a Long.
        uriBuilder.appendQueryParameter("evtTime", String.valueOf(evtTime));

        if (downloadWifiOnly != null) {
            uriBuilder.appendQueryParameter("downloadWifiOnly", String.valueOf(downloadWifiOnly));
        }

        if (userNetworkType != null) {
            uriBuilder.appendQueryParameter("userNetworkType", userNetworkType);
        }

        if (videoDownloadCount != null) {
            uriBuilder.appendQueryParameter("videoDownloadCount", String.valueOf(videoDownloadCount));
        }

        if (videoDownloadSize != null) {
            uriBuilder.appendQueryParameter("videoDownloadSize", String.valueOf(videoDownloadSize));
        }

        if (currentStorage != null) {
            // Sent under the key usedStorage, not currentStorage.
            uriBuilder.appendQueryParameter("usedStorage", String.valueOf(currentStorage));
        }

        if (uuid != null) {
            uriBuilder.appendQueryParameter("uuid", uuid);
        }

        if (videoUrl != null) {
            uriBuilder.appendQueryParameter("videoUrl", videoUrl);
        }

        if (articleUrl != null) {
            uriBuilder.appendQueryParameter("articleUrl", articleUrl);
        }

        if (wapoPlayerMode != null) {
            // The value is the mode's toString().
            uriBuilder.appendQueryParameter("mode", wapoPlayerMode.toString());
        }

        // The result includes whatever scheme, path and parameters the builder already held.
        return uriBuilder.toString();
    }

    /**
     * Type and time are fixed in the constructor; every other field starts as null and is set by
     * chained calls that return this builder.
     */
    public static class Builder {

        private final String evtType;
        private final Long evtTime;
        private Boolean downloadWifiOnly;
        private Integer videoDownloadCount;
        private Long videoDownloadSize;
        private Long currentStorage;
        private String uuid;
        private String videoUrl;
        private String articleUrl;
        private WapoPlayerMode wapoPlayerMode;
        private String userNetworkType;

        public Builder(final String evtType, Long evtTime) {
            this.evtType = evtType;
            this.evtTime = evtTime;
        }

        public Builder downloadWifiOnly(final Boolean downloadWifiOnly) {
            this.downloadWifiOnly = downloadWifiOnly;
            return this;
        }

        public Builder videoDownloadCount(final Integer videoDownloadCount) {
            this.videoDownloadCount = videoDownloadCount;
            return this;
        }

        public Builder videoDownloadSize(final Long videoDownloadSize) {
            this.videoDownloadSize = videoDownloadSize;
            return this;
        }

        public Builder currentStorage(final Long currentStorage) {
            this.currentStorage = currentStorage;
            return this;
        }

        public Builder uuid(final String uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder videoUrl(final String videoUrl) {
            this.videoUrl = videoUrl;
            return this;
        }

        public Builder articleUrl(final String articleUrl) {
            this.articleUrl = articleUrl;
            return this;
        }

        public Builder wapoPlayerMode(final WapoPlayerMode wapoPlayerMode) {
            this.wapoPlayerMode = wapoPlayerMode;
            return this;
        }

        public VideoEvent build() {
           return new VideoEvent(this);
        }
    }
}
