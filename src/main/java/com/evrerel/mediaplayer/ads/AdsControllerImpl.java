/*
 * Connects the IMA SDK to a WapoPlayer. The constructor creates one ads loader with this object as
 * its error and loaded listener. requestAds builds a request from the ad tag URL stored at that
 * moment and the player's UI container. When the ads manager arrives it is initialised, and its
 * events either pause the player or are passed on to WapoAdsListener.
 */
package com.evrerel.mediaplayer.ads;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.evrerel.mediaplayer.util.Logger;
import com.evrerel.mediaplayer.views.WapoPlayer;

public class AdsControllerImpl extends AdsController implements AdEvent.AdEventListener {

    private WapoPlayer wapoPlayer;

    private ImaSdkFactory sdkFactory;
    private AdsLoader adsLoader;
    private AdsManager adsManager;
    private WapoAdsListener adsListener;

    private String adTagUrl;

    private ImaSdkSettings sdkSettings;


    public AdsControllerImpl(WapoPlayer wapoPlayer, WapoAdsListener adsListener) {
        this.wapoPlayer = wapoPlayer;
        this.adsListener = adsListener;
        sdkFactory = ImaSdkFactory.getInstance();
        // getImaSdkSettings reads sdkFactory, so the factory must be assigned on the line above
        // first.
        adsLoader = sdkFactory.createAdsLoader(wapoPlayer.getContext(), getImaSdkSettings());
        // With this object registered for both, load results arrive in onAdError and
        // onAdsManagerLoaded.
        adsLoader.addAdErrorListener(this);
        adsLoader.addAdsLoadedListener(this);
    }

    @Override
    public void requestAds() {
        adsLoader.requestAds(buildAdsRequest());
    }

    @Override
    public void setAdTagUrl(String adTagUrl) {
        this.adTagUrl = adTagUrl;
    }

    @Override
    public String getAdTagUrl() {
        return adTagUrl;
    }

    @Override
    public boolean isAvailable() {
        Logger.i("isAvailable: " + (sdkFactory != null));
        // Availability only means the factory was obtained in the constructor.
        return sdkFactory != null;
    }

    @Override
    public void onAdError(AdErrorEvent event) {
        Logger.i("AdErrorEvent: " + ((event.getError() != null) ? event.getError().getMessage() : ""));
        // got an error, bail from the ads
        if (wapoPlayer != null) {
            // On error the ad container is hidden before the listener hears of it.
            wapoPlayer.hideAdContainer();
        }
        adsListener.onAdError();
    }

    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent event) {
        Logger.i("Ads loaded!");
        adsManager = event.getAdsManager();
        // Listeners are attached before init(), so the LOADED event it leads to reaches onAdEvent,
        // which then starts playback.
        adsManager.addAdErrorListener(this);
        adsManager.addAdEventListener(this);
        adsManager.init();
    }

    @Override
    public void onAdEvent(AdEvent event) {
        Logger.i("Ad Event:" + event.getType());
        // Events are ignored until a manager has loaded, or while the player or listener is
        // missing.
        if (wapoPlayer == null || adsListener == null || adsManager == null)  return;
        switch (event.getType()) {
            case LOADED:
                adsManager.start();
                break;
            case CONTENT_PAUSE_REQUESTED:
                // Pausing content goes straight to the player, while resuming is left to the
                // listener.
                wapoPlayer.pauseContent();
                break;
            case CONTENT_RESUME_REQUESTED:
                adsListener.onContentResumed();
                break;
            case STARTED:
                adsListener.onPlaybackStarted();
                break;
            case COMPLETED:
                adsListener.onPlaybackCompleted();
                break;
            case ALL_ADS_COMPLETED:
                // The manager is destroyed once every ad has played, and only then is the listener
                // told.
                adsManager.destroy();
                adsListener.onAllAdsCompleted();
                break;
            case RESUMED:
                adsListener.onPlaybackResumed();
                break;
            default:
                break;
        }
    }

    /**
     *
    * @return AdsRequest the ad request.
     */
    private AdsRequest buildAdsRequest() {
        // Each request gets a new display container that ties ad rendering to the player and its
        // UI container.
        AdDisplayContainer adDisplayContainer = sdkFactory.createAdDisplayContainer();
        adDisplayContainer.setPlayer(wapoPlayer);
        adDisplayContainer.setAdContainer(wapoPlayer.getUiContainer());
        Logger.i("Requesting ads with this ad tag url: %s", adTagUrl);
        // pass in the ad url.
        AdsRequest request = sdkFactory.createAdsRequest();
        request.setAdTagUrl(adTagUrl);
        request.setAdDisplayContainer(adDisplayContainer);
        return request;
    }

    private ImaSdkSettings getImaSdkSettings() {
        // Created on first use and cached, with the constructor as the first caller.
        if (sdkSettings == null){
            sdkSettings = sdkFactory.createImaSdkSettings();
        }
        return sdkSettings;
    }

}
