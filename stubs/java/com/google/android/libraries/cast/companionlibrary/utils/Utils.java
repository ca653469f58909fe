/*
 * Stand-in for the Cast Companion Library's utilities (not served): the two the app calls.
 */
package com.google.android.libraries.cast.companionlibrary.utils;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.android.gms.cast.MediaInfo;

public final class Utils {
    public static final String KEY_MEDIA_INFO = "media-info";

    private Utils() {
    }

    /**
     * @return a Bundle carrying the media, read back by {@link #bundleToMediaInfo(Bundle)}
     */
    public static Bundle mediaInfoToBundle(MediaInfo info) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_MEDIA_INFO, info);
        return bundle;
    }

    public static MediaInfo bundleToMediaInfo(Bundle bundle) {
        return bundle == null ? null : bundle.getParcelable(KEY_MEDIA_INFO);
    }

    /**
     * @return the float stored under the key in the default shared preferences, or
     * Float.MIN_VALUE when none is stored
     */
    public static float getFloatFromPreference(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat(key, Float.MIN_VALUE);
    }
}
