/*
 * Base for playlist entries, storing title, description, links, date, duration, image, uuid,
 * credits and streams as plain fields with getters and setters. Subclasses either fill these
 * fields, as PlaylistItemVO does, or override the getters to read from contentConfig, which is why
 * that field is protected. subtitlesConfig and liveEventConfig have getters but no setters.
 */
package com.evrerel.posttv.vo;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public abstract class PlaylistItemBaseVO implements Serializable {

    private String blurb;
    private Long displayDate;
    /**
     * Defaults to 0 so an unset duration is not null, though setDuration can still store null.
     */
    private Long duration = 0l;
    private List<StreamVO> streams;
    private String title;
    private String permaLinkUrl;
    private String shortUrl;
    private String urlImage;
    private String uuid;
    private List<CreditsVO> credits;
    protected ContentConfigVO contentConfig;
    private SubtitlesConfigVO subtitlesConfig;
    protected LiveEventConfig liveEventConfig;

    
    public PlaylistItemBaseVO() {
    }
    
    public String getBlurb() {
        return blurb;
    }

    public void setBlurb(String blurb) {
        this.blurb = blurb;
    }

    public Long getDisplayDate() {
        return displayDate;
    }

    public void setDisplayDate(Long displayDate) {
        this.displayDate = displayDate;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public String getPermaLinkUrl() {
        return permaLinkUrl;
    }

    public void setPermaLinkUrl(String permaLinkUrl) {
        this.permaLinkUrl = permaLinkUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }
    

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public List<CreditsVO> getCredits() {
        return credits;
    }

    public void setCredits(List<CreditsVO> credits) {
        this.credits = credits;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }

    /**
     * Never returns null: a missing list becomes an empty immutable list.
     */
    public List<StreamVO> getStreams() {
        return streams == null ? Collections.<StreamVO>emptyList() : streams;
    }

    public void setStreams(List<StreamVO> streams) {
        this.streams = streams;
    }

    public SubtitlesConfigVO getSubtitlesConfig() {
        return subtitlesConfig;
    }

    public LiveEventConfig getLiveEventConfig() {
        return liveEventConfig;
    }

    @Override
    public String toString() {
        // The label is fixed, so every subclass prints as PlaylistItemVO.
        return "PlaylistItemVO{" +
                "title='" + title + '\'' +
                ", uuid='" + uuid + '\'' +
                '}';
    }

}
