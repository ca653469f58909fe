/*
 * Stand-in for the IMA ads SDK (com.google.ads.interactivemedia.v3.api, the old API with the
 * String-based VideoAdPlayer; the served 3.22.0 has another API): a plain ad service that fetches
 * nothing. The ads manager plays one ad, the ad tag's media, through the app's VideoAdPlayer
 * and reports it in the usual order: LOADED (after init), CONTENT_PAUSE_REQUESTED (on start),
 * STARTED when the player starts it, PAUSED / RESUMED, then COMPLETED when the player reports its
 * end (an error when it reports a failure), CONTENT_RESUME_REQUESTED and ALL_ADS_COMPLETED.
 */
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

import java.util.ArrayList;
import java.util.List;

public class AdsManager {
    private final String adUrl;
    private final VideoAdPlayer player;
    private final Handler handler;
    private final List<AdEvent.AdEventListener> eventListeners = new ArrayList<>();
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new ArrayList<>();
    private final PlayerCallback playerCallback = new PlayerCallback();
    /** the ad is in the player, from start until its end */
    private boolean adInPlayer = false;
    private boolean adStarted = false;

    AdsManager(String adUrl, VideoAdPlayer player, Handler handler) {
        this.adUrl = adUrl;
        this.player = player;
        this.handler = handler;
    }

    public void addAdEventListener(AdEvent.AdEventListener listener) {
        eventListeners.add(listener);
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    public void init() {
        player.addCallback(playerCallback);
        handler.post(new Runnable() {
            @Override
            public void run() {
                fire(AdEvent.AdEventType.LOADED);
            }
        });
    }

    public void start() {
        fire(AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED);
        adInPlayer = true;
        player.loadAd(adUrl);
        player.playAd();
    }

    public void destroy() {
        adInPlayer = false;
        player.removeCallback(playerCallback);
        eventListeners.clear();
        errorListeners.clear();
    }

    private void adEnded(AdError error) {
        if (!adInPlayer) {
            return;
        }
        adInPlayer = false;
        player.stopAd();
        if (error == null) {
            fire(AdEvent.AdEventType.COMPLETED);
        } else {
            AdErrorEvent event = new AdErrorEvent(error);
            for (AdErrorEvent.AdErrorListener listener : new ArrayList<>(errorListeners)) {
                listener.onAdError(event);
            }
        }
        fire(AdEvent.AdEventType.CONTENT_RESUME_REQUESTED);
        fire(AdEvent.AdEventType.ALL_ADS_COMPLETED);
    }

    private void fire(AdEvent.AdEventType type) {
        AdEvent event = new AdEvent(type);
        for (AdEvent.AdEventListener listener : new ArrayList<>(eventListeners)) {
            listener.onAdEvent(event);
        }
    }

    private class PlayerCallback implements VideoAdPlayer.VideoAdPlayerCallback {
        @Override
        public void onPlay() {
            onResume();
        }

        @Override
        public void onResume() {
            if (adInPlayer) {
                fire(adStarted ? AdEvent.AdEventType.RESUMED : AdEvent.AdEventType.STARTED);
                adStarted = true;
            }
        }

        @Override
        public void onPause() {
            if (adInPlayer && adStarted) {
                fire(AdEvent.AdEventType.PAUSED);
            }
        }

        @Override
        public void onEnded() {
            adEnded(null);
        }

        @Override
        public void onError() {
            adEnded(new AdError("the player could not play the ad " + adUrl));
        }
    }
}
