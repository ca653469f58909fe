/*
 * Holds the mutable settings that ConfigurationLoader fills from the downloaded config and that
 * other code reads through the getters. Each field starts with the value processConfig uses as its
 * fallback, so these values apply until a load succeeds.
 */
package com.evrerel.posttv.config;

/**
 * These are the customizable parameters.
 */
public class CustomizableConfiguration {
    /**
     * processConfig updates adsUrl, adsDelay, adsFrequency and minSDKForAds only when the selected
     * adConfig block is present, so they otherwise keep their current values.
     */
    private String adsUrl = "<![CDATA[http://pubads.g.doubleclick.net/gampad/ads?sz=640x480&iu=AD_UNIT_ID_PLACEHOLDER&ciu_szs=300x250&impl=s&gdfp_req=1&env=vp&output=xml_vast2&unviewed_position_start=1&url=[referrer_url]&correlator=[timestamp]&scp=vid=15,30]]>";
    private int adsDelay = 0;
    /**
     * GetSectionsCallback reads this as the cap on how many videos of the first section are sent
     * for download.
     */
    private int maxTopNewsVideos = 10;
    private int maxDownloadFileSize = -1;
    private int maxFileStorage = -1;
    private int adsFrequency = -1;
    private int minSDKForAds = 18;
    private int numDaysForceCancelDownloads = 5;
    private int minSupportedVersionCode = 460;
    /**
     * apiBaseUrl and relatedVideosUrl are overwritten on every successful parse, falling back to
     * these defaults when their keys are absent.
     */
    private String apiBaseUrl = "http://api.newsvideo.example";
    private String relatedVideosUrl = "https://www.newsvideo.example/video/endscreen?permaLinkUrl=";

    /**
     * Getters and setters do no checks, so any value, negatives included, is stored as given.
     */
    public String getAdsUrl() {
        return adsUrl;
    }

    public void setAdsUrl(String adsUrl) {
        this.adsUrl = adsUrl;
    }

    public void setAdsDelay(int adsDelay) {
        this.adsDelay = adsDelay;
    }

    public int getAdsFrequency() {
        return adsFrequency;
    }

    public void setAdsFrequency(int adsFrequency) {
        this.adsFrequency = adsFrequency;
    }

    public String getApiBaseUrl() {
        return apiBaseUrl;
    }

    public void setApiBaseUrl(String apiBaseUrl) {
        this.apiBaseUrl = apiBaseUrl;
    }

    public int getMaxTopNewsVideos() {
        return maxTopNewsVideos;
    }

    public void setMaxTopNewsVideos(int maxTopNewsVideos) {
        this.maxTopNewsVideos = maxTopNewsVideos;
    }

    public void setMaxDownloadFileSize(int maxDownloadFileSize) {
        this.maxDownloadFileSize = maxDownloadFileSize;
    }

    public int getMaxFileStorage() {
        return maxFileStorage;
    }

    public void setMaxFileStorage(int maxFileStorage) {
        this.maxFileStorage = maxFileStorage;
    }

    public int getMinSDKForAds() {
        return minSDKForAds;
    }

    public void setMinSDKForAds(int minSDKForAds) {
        this.minSDKForAds = minSDKForAds;
    }

    public int getNumDaysForceCancelDownloads() {
        return numDaysForceCancelDownloads;
    }

    public void setNumDaysForceCancelDownloads(int numDaysForceCancelDownloads) {
        this.numDaysForceCancelDownloads = numDaysForceCancelDownloads;
    }

    public int getMinSupportedVersionCode() {
        return minSupportedVersionCode;
    }

    public void setMinSupportedVersionCode(int minSupportedVersionCode) {
        this.minSupportedVersionCode = minSupportedVersionCode;
    }

    public void setRelatedVideosUrl(String relatedVideosUrl) {
        this.relatedVideosUrl = relatedVideosUrl;
    }
}
