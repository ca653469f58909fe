package com.evrerel.mediaplayer.ads;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;

/**
 * The controller that handles the ads functions. Subclasses also receive ad loading errors and
 * loaded ads managers, because this class implements both loader listeners.
 */
public abstract class AdsController implements AdErrorEvent.AdErrorListener, AdsLoader.AdsLoadedListener {

    public abstract void requestAds();

    public abstract void setAdTagUrl(String adTagUrl);

    public abstract String getAdTagUrl();

    public abstract boolean isAvailable();

}
