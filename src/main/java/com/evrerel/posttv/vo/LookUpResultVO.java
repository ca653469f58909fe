/*
 * An item whose getters read through the nested content configuration and promo image instead of
 * the base class fields. PlaylistItemVO.fromLookUpResult relies on these getters to copy it into a
 * plain item.
 */
package com.evrerel.posttv.vo;

import java.io.Serializable;
import java.util.List;

public class LookUpResultVO extends PlaylistItemBaseVO implements Serializable {
    
    private PromoImageVO promoImage;

    @Override
    public List<StreamVO> getStreams() {
        return contentConfig.getStreams();
    }

    @Override
    public String getUuid() {
        return contentConfig.getUuid();
    }

    @Override
    public String getTitle() {
        return contentConfig.getTitle();
    }

    @Override
    public String getBlurb() {
        return contentConfig.getBlurb();
    }

    @Override
    public Long getDuration() {
        // The primitive duration is boxed, so the result is never null.
        return contentConfig.getVideoDuration();
    }

    @Override
    public String getPermaLinkUrl() {
        return contentConfig.getPermaLinkURL();
    }

    @Override
    public String getShortUrl() {
        return contentConfig.getShortUrl();
    }

    @Override
    public Long getDisplayDate() {
        // Requires both contentConfig and its date config to be present.
        return contentConfig.getDateConfig().getDisplayDate();
    }

    @Override
    public String getUrlImage() {
        return promoImage.getImage().getUrl();
    }
}
