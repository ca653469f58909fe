package com.evrerel.mediaplayer.services;

import java.io.Serializable;

/**
 * One file to download: where it goes on the device and where it comes from.
 */
public class VideoDownloadFile implements Serializable {
    private final String localFilePath;
    private final String remoteFilePath;

    public VideoDownloadFile(String localFilePath, String remoteFilePath) {
        this.localFilePath = localFilePath;
        this.remoteFilePath = remoteFilePath;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public String getRemoteFilePath() {
        return remoteFilePath;
    }
}
