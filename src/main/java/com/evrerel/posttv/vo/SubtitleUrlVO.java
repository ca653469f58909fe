package com.evrerel.posttv.vo;

import java.io.Serializable;

/**
 * One subtitle file of an item: its format (e.g. WEB_VTT) and its URL.
 */
public class SubtitleUrlVO implements Serializable {
    private String format;
    private String url;

    public String getFormat() {
        return format;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "SubtitleUrlVO{" +
                "format='" + format + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
