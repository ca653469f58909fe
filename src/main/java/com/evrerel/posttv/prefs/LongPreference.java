/*
 * Wraps one long key of a SharedPreferences file. get returns the stored value, or the
 * constructor's default while the key is unset, and set stores a new value with apply.
 */
package com.evrerel.posttv.prefs;

import android.content.SharedPreferences;

/**
 * One long value stored in SharedPreferences under its key.
 */
public class LongPreference {
    private final SharedPreferences preferences;
    private final String key;
    private final long defaultValue;

    public LongPreference(SharedPreferences preferences, String key, long defaultValue) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public long get() {
        return preferences.getLong(key, defaultValue);
    }

    public void set(long value) {
        preferences.edit().putLong(key, value).apply();
    }
}
