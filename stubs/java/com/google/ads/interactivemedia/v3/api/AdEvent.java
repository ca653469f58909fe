/*
 * Stand-in for the IMA ads SDK (com.google.ads.interactivemedia.v3.api, the old API with the
 * String-based VideoAdPlayer; the served 3.22.0 has another API): a plain ad service that fetches
 * nothing. An ad's progress as the ads manager reports it.
 */
package com.google.ads.interactivemedia.v3.api;

public class AdEvent {
    private final AdEventType type;

    public AdEvent(AdEventType type) {
        this.type = type;
    }

    public AdEventType getType() {
        return type;
    }

    public enum AdEventType {
        LOADED, CONTENT_PAUSE_REQUESTED, STARTED, PAUSED, RESUMED, COMPLETED, CONTENT_RESUME_REQUESTED, ALL_ADS_COMPLETED
    }

    public interface AdEventListener {
        void onAdEvent(AdEvent event);
    }
}
