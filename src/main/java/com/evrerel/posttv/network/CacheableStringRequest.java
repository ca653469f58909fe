/*
 * String request that is always stored in Volley's cache. Its body is decoded by
 * Utils.readResponse, and its cache entry is built by Utils.parseIgnoreCacheHeaders.
 */
package com.evrerel.posttv.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.evrerel.posttv.util.Utils;

/**
 * Caching is switched on explicitly for every instance.
 */
public class CacheableStringRequest extends StringRequest {

  public CacheableStringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
    super(url, listener, errorListener);
    setShouldCache(true);
  }

  @Override
  protected Response<String> parseNetworkResponse(final NetworkResponse response) {
    String parsed = Utils.readResponse(response);

    return Response.success(parsed, Utils.parseIgnoreCacheHeaders(response));
  }
}
