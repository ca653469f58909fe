/*
 * Wraps one String key of a SharedPreferences file. get returns null while the key is unset.
 */
package com.evrerel.posttv.prefs;

import android.content.SharedPreferences;

/**
 * One String value stored in SharedPreferences under its key.
 */
public class StringPreference {
    private final SharedPreferences preferences;
    private final String key;

    public StringPreference(SharedPreferences preferences, String key) {
        this.preferences = preferences;
        this.key = key;
    }

    public String get() {
        return preferences.getString(key, null);
    }

    public void set(String value) {
        preferences.edit().putString(key, value).apply();
    }
}
