/*
 * Wraps one int key of a SharedPreferences file. get returns the stored value, or the
 * constructor's default while the key is unset, and set stores a new value with apply.
 */
package com.evrerel.posttv.prefs;

import android.content.SharedPreferences;

/**
 * One int value stored in SharedPreferences under its key.
 */
public class IntPreference {
    private final SharedPreferences preferences;
    private final String key;
    private final int defaultValue;

    public IntPreference(SharedPreferences preferences, String key, int defaultValue) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public int get() {
        return preferences.getInt(key, defaultValue);
    }

    public void set(int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
