/*
 * Stand-in for the IMA ads SDK (com.google.ads.interactivemedia.v3.api, the old API with the
 * String-based VideoAdPlayer; the served 3.22.0 has another API): a plain ad service that fetches
 * nothing. Why a request or an ad failed.
 */
package com.google.ads.interactivemedia.v3.api;

public class AdError extends Exception {
    public AdError(String message) {
        super(message);
    }
}
