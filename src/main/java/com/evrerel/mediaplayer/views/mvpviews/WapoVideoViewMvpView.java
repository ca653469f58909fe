/*
 * Declares what a video view offers: playback from a URL or Uri, plus network and ad checks.
 */
package com.evrerel.mediaplayer.views.mvpviews;

import android.net.Uri;

public interface WapoVideoViewMvpView {

  void playContent(String url, String title);

  void playContentUri(Uri uriFile, String title);

  boolean hasNetwork();

  boolean hasAdsAvailable();

}
