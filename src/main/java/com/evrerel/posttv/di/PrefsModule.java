/*
 * Declares how the app's default SharedPreferences is obtained and how each typed preference
 * wrapper over it is built. Every wrapper takes that same SharedPreferences plus a key string, and
 * some also take an explicit third value. None of these methods carries a scope annotation; single
 * instances come from the ScopedProvider wrappers in DaggerAppComponent.
 */
package com.evrerel.posttv.di;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.evrerel.posttv.prefs.BooleanPreference;
import com.evrerel.posttv.prefs.IntPreference;
import com.evrerel.posttv.prefs.LongPreference;
import com.evrerel.posttv.prefs.StringPreference;

import dagger.Module;
import dagger.Provides;

@Module
public class PrefsModule {
  @Provides
  SharedPreferences provideSharedPreferences(Application app) {
    return PreferenceManager.getDefaultSharedPreferences(app);
  }

  @Provides
  BooleanPreference provideSplashScreenShown(SharedPreferences preferences) {
    return new BooleanPreference(preferences, "splash_screen_shown");
  }

  @Provides
  BooleanPreference provideAppIsVisible(SharedPreferences preferences) {
    return new BooleanPreference(preferences, "app_visibility");
  }

  @Provides
  BooleanPreference provideAllowsVideoDownloads(SharedPreferences preferences) {
    // Unlike splash_screen_shown and app_visibility, this toggle and the two below pass true
    // explicitly as the third argument.
    return new BooleanPreference(preferences, "downloads_enabled", true);
  }

  @Provides
  BooleanPreference provideDownloadOverWiFiOnly(SharedPreferences preferences) {
    return new BooleanPreference(preferences, "wifi_download_only", true);
  }

  @Provides
  BooleanPreference provideNotificationsEnabled(SharedPreferences preferences) {
    return new BooleanPreference(preferences, "notifications_enabled", true);
  }

  @Provides
  StringPreference provideCurrentStorageUsage(SharedPreferences preferences) {
    return new StringPreference(preferences, "current_storage_usage");
  }

  @Provides
  BooleanPreference provideCancelledDownload(SharedPreferences preferences) {
    return new BooleanPreference(preferences, "cancelled_download", false);
  }

  @Provides
  IntPreference provideLastVersionCode(SharedPreferences preferences) {
    // Passes -1 as the third argument; the date below passes 0. These are the only non-boolean
    // third values in the module.
    return new IntPreference(preferences, "last_version", -1);
  }

  @Provides
  LongPreference provideAppLastOpenedDate(SharedPreferences preferences) {
    return new LongPreference(preferences, "app_last_opened", 0);
  }

}
