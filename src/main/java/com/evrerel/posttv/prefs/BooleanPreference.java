/*
 * Wraps one boolean key of a SharedPreferences file. get reads the key, falling back to the
 * default when it was never written, and set writes it with apply.
 */
package com.evrerel.posttv.prefs;

import android.content.SharedPreferences;

/**
 * One boolean value stored in SharedPreferences under its key.
 */
public class BooleanPreference {
    private final SharedPreferences preferences;
    private final String key;
    private final boolean defaultValue;

    /**
     * Uses false as the default for a key that has never been written.
     */
    public BooleanPreference(SharedPreferences preferences, String key) {
        this(preferences, key, false);
    }

    public BooleanPreference(SharedPreferences preferences, String key, boolean defaultValue) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public boolean get() {
        return preferences.getBoolean(key, defaultValue);
    }

    public void set(boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
