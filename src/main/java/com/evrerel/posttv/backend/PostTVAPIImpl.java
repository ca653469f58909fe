/*
 * Sends the home-data request through a Volley queue. It builds the URL from a base API URL taken
 * from the configuration at construction, replaceable later with setBaseApiUrl. Each request gets
 * a 5-second timeout and no retries.
 */
package com.evrerel.posttv.backend;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.evrerel.posttv.config.CustomizableConfiguration;
import com.evrerel.posttv.network.HomeDataJsonRequest;
import com.evrerel.posttv.util.ErrorListener;
import com.evrerel.posttv.vo.AndroidSectionVO;

import java.util.List;

public class PostTVAPIImpl {

  private final RequestQueue requestQueue;
  private String baseApiUrl;

  public PostTVAPIImpl(RequestQueue requestQueue, CustomizableConfiguration configuration) {
    this.requestQueue = requestQueue;
    this.baseApiUrl = configuration.getApiBaseUrl();
  }

  /**
   * Returns the request that was added to the queue; the response or error reaches the handler or
   * ErrorListener asynchronously.
   */
  public Request home(Response.Listener<List<AndroidSectionVO>> handler) {
    String url = buildHomeUrl();
    Request<List<AndroidSectionVO>> request = new HomeDataJsonRequest(url, handler, new ErrorListener(url));
    increaseRequestTimeout(request);
    return requestQueue.add(request);
  }

  private void increaseRequestTimeout(Request request) {
    int socketTimeout = 5000;//give it 5 seconds
    // A retry count of 0 means one attempt only; the 1.0 backoff multiplier then has no effect.
    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1.0F);
    request.setRetryPolicy(policy);
  }

  private String buildHomeUrl() {
    // Plain concatenation: a base URL that already ends in a slash yields a double slash before
    // "api".
    return baseApiUrl + "/api/v1/android/home?provider=elastictranscoder";
  }

  /**
   * Affects only URLs built after this call; requests already queued keep their old URL.
   */
  public void setBaseApiUrl(String url) {
    baseApiUrl = url;
  }
}
