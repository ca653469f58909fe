/*
 * Stand-in for the IMA ads SDK (com.google.ads.interactivemedia.v3.api, the old API with the
 * String-based VideoAdPlayer; the served 3.22.0 has another API): a plain ad service that fetches
 * nothing. The loader answers each request on the main thread, after requestAds returns, as a
 * served answer would arrive: an ads manager for the request's ad tag, or an error when the request
 * has no ad tag, player or ad container.
 */
package com.google.ads.interactivemedia.v3.api;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class AdsLoader {
    private final Handler handler;
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new ArrayList<>();
    private final List<AdsLoadedListener> loadedListeners = new ArrayList<>();

    AdsLoader(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    public void addAdsLoadedListener(AdsLoadedListener listener) {
        loadedListeners.add(listener);
    }

    public void requestAds(final AdsRequest request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                answer(request);
            }
        });
    }

    private void answer(AdsRequest request) {
        AdDisplayContainer container = request.getAdDisplayContainer();
        if (TextUtils.isEmpty(request.getAdTagUrl()) || container == null
                || container.getPlayer() == null || container.getAdContainer() == null) {
            AdErrorEvent event = new AdErrorEvent(new AdError("the request needs an ad tag, a player and an ad container"));
            for (AdErrorEvent.AdErrorListener listener : new ArrayList<>(errorListeners)) {
                listener.onAdError(event);
            }
            return;
        }
        AdsManagerLoadedEvent event = new AdsManagerLoadedEvent(
                new AdsManager(request.getAdTagUrl(), container.getPlayer(), handler));
        for (AdsLoadedListener listener : new ArrayList<>(loadedListeners)) {
            listener.onAdsManagerLoaded(event);
        }
    }

    public interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent event);
    }
}
