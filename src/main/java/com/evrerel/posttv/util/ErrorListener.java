/*
 * Volley error callback bound to one request URL. Server errors and timeouts become app-wide
 * events, and every failure is logged with its status code and the URL.
 */
package com.evrerel.posttv.util;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.evrerel.posttv.PostTvApplication;
import com.evrerel.posttv.event.BackendServerErrorEvent;
import com.evrerel.posttv.event.NetworkUnavailableEvent;

import timber.log.Timber;

public class ErrorListener implements Response.ErrorListener {

  private final String requestUrl;

  public ErrorListener(final String requestUrl) {
    this.requestUrl = requestUrl;
  }

  @Override
  public void onErrorResponse(final VolleyError error) {
    if (error instanceof ServerError) {
      // Server errors on .jpg or .png URLs are only logged, so a failed image does not raise the
      // backend error event.
      if (!(requestUrl.endsWith(".jpg") || requestUrl.endsWith(".png"))) {
        PostTvApplication.app.getAppComponent().getEvents().post(new BackendServerErrorEvent());
      }
    } else if (error instanceof TimeoutError) {
      PostTvApplication.app.getAppComponent().getEvents().post(new NetworkUnavailableEvent());
    } else if (error instanceof AuthFailureError) {
      Timber.w("Unable to auth with API.");
    }
    // The status is logged as -1 when the error carries no network response.
    Timber.e(error.getCause(), "Network failure: %d: %s for the url: %s", error.networkResponse == null ?
            -1 : error.networkResponse.statusCode, error.getMessage(), requestUrl);
  }
}
