/*
 * Stand-in for play-services-appindexing's AndroidAppUri (not served): an
 * android-app://{package}[/{scheme}/{host}/{path}] URI, as a referrer names the app that sent
 * an intent.
 */
package com.google.android.gms.appindexing;

import android.net.Uri;

public final class AndroidAppUri {
    private final Uri uri;

    private AndroidAppUri(Uri uri) {
        this.uri = uri;
    }

    /**
     * @throws IllegalArgumentException if the URI is not android-app:// or names no package
     */
    public static AndroidAppUri newAndroidAppUri(Uri uri) {
        if (!"android-app".equals(uri.getScheme()) || uri.getHost() == null || uri.getHost().isEmpty()) {
            throw new IllegalArgumentException("Not an android-app URI: " + uri);
        }
        return new AndroidAppUri(uri);
    }

    public String getPackageName() {
        return uri.getHost();
    }
}
