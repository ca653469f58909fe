/*
 * Stand-in for the IMA ads SDK (com.google.ads.interactivemedia.v3.api, the old API with the
 * String-based VideoAdPlayer; the served 3.22.0 has another API): a plain ad service that fetches
 * nothing. The SDK settings: the stand-in has none to set.
 */
package com.google.ads.interactivemedia.v3.api;

public class ImaSdkSettings {
}
