/*
 * Serializable description of one playable stream: URL, type, bitrate and file size, all read
 * through getters. toString shows only the URL and type.
 */
package com.evrerel.posttv.vo;

import java.io.Serializable;

public class StreamVO implements Serializable {
    private String url;
    private String type;
    private int bitrate;
    /**
     * The size stays 0 when it is not supplied.
     */
    private long fileSize = 0;

    public int getBitrate() {
        return bitrate;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getType() {
        return type;
    }
    
    public String getUrl() {
        return url;
    }
    
    @Override
    public String toString() {
        return "StreamVO{" +
                "url='" + url + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
