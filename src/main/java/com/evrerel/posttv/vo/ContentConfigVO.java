/*
 * Serializable holder of a content item's configuration. It has only getters, so its values are
 * set from outside them. LookUpResultVO reads its title, uuid, streams, date and links from here.
 */
package com.evrerel.posttv.vo;

import java.io.Serializable;
import java.util.List;

public class ContentConfigVO implements Serializable {

    private String blurb;
    private DateConfigVO dateConfig;
    private String permaLinkURL;
    private String title;
    private String uuid;
    /**
     * A primitive, so it is 0 when never set.
     */
    private long videoDuration;
    private String shortUrl;
    private List<StreamVO> streams;

    public String getBlurb() {
        return blurb;
    }

    public DateConfigVO getDateConfig() {
        return dateConfig;
    }

    public String getPermaLinkURL() {
        return permaLinkURL;
    }

    public String getTitle() {
        return title;
    }

    public String getUuid() {
        return uuid;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public List<StreamVO> getStreams() {
        return streams;
    }

    public long getVideoDuration() {
        return videoDuration;
    }
}
