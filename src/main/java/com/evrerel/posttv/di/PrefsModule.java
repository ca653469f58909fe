package com.evrerel.posttv.di;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.evrerel.posttv.prefs.BooleanPreference;
import com.evrerel.posttv.prefs.IntPreference;
import com.evrerel.posttv.prefs.LongPreference;
import com.evrerel.posttv.prefs.StringPreference;

/**
 * The string keys are the names stored in the preferences file. Renaming one leaves the value
 * saved under the old key unread.
 */
public class PrefsModule {
  /**
   * Uses the app's default shared preferences file.
   */
  SharedPreferences provideSharedPreferences(Application app) {
    return PreferenceManager.getDefaultSharedPreferences(app);
  }

  BooleanPreference provideSplashScreenShown(SharedPreferences preferences) {
    return new BooleanPreference(preferences, "splash_screen_shown");
  }

  BooleanPreference provideAppIsVisible(SharedPreferences preferences) {
    return new BooleanPreference(preferences, "app_visibility");
  }

  BooleanPreference provideAllowsVideoDownloads(SharedPreferences preferences) {
    // Reads true until the user stores a value.
    return new BooleanPreference(preferences, "downloads_enabled", true);
  }

  BooleanPreference provideDownloadOverWiFiOnly(SharedPreferences preferences) {
    return new BooleanPreference(preferences, "wifi_download_only", true);
  }

  BooleanPreference provideNotificationsEnabled(SharedPreferences preferences) {
    return new BooleanPreference(preferences, "notifications_enabled", true);
  }

  StringPreference provideCurrentStorageUsage(SharedPreferences preferences) {
    // No default is given here, unlike the other wrappers.
    return new StringPreference(preferences, "current_storage_usage");
  }

  BooleanPreference provideCancelledDownload(SharedPreferences preferences) {
    return new BooleanPreference(preferences, "cancelled_download", false);
  }

  IntPreference provideLastVersionCode(SharedPreferences preferences) {
    // -1 is returned when no version has been stored yet.
    return new IntPreference(preferences, "last_version", -1);
  }

  LongPreference provideAppLastOpenedDate(SharedPreferences preferences) {
    // 0 is returned when no open date has been stored.
    return new LongPreference(preferences, "app_last_opened", 0);
  }

}
