/*
 * Stand-in for the IMA ads SDK (com.google.ads.interactivemedia.v3.api, the old API with the
 * String-based VideoAdPlayer; the served 3.22.0 has another API): a plain ad service that fetches
 * nothing. A request for the ad at an ad tag URL, shown in a display container.
 */
package com.google.ads.interactivemedia.v3.api;

public class AdsRequest {
    private String adTagUrl;
    private AdDisplayContainer adDisplayContainer;

    public void setAdTagUrl(String adTagUrl) {
        this.adTagUrl = adTagUrl;
    }

    public String getAdTagUrl() {
        return adTagUrl;
    }

    public void setAdDisplayContainer(AdDisplayContainer adDisplayContainer) {
        this.adDisplayContainer = adDisplayContainer;
    }

    public AdDisplayContainer getAdDisplayContainer() {
        return adDisplayContainer;
    }
}
