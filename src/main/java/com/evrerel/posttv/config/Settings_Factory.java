/*
 * Builds a Settings object from nine preference providers. The constructor only stores the
 * providers. Each get() call reads every provider once and passes the nine values to a new
 * Settings, so this factory does not cache and two calls give two distinct Settings objects. The
 * static create method is the way to build the factory. Its parameter order is the same as the
 * constructor's.
 */
package com.evrerel.posttv.config;

import com.evrerel.posttv.prefs.BooleanPreference;
import com.evrerel.posttv.prefs.IntPreference;
import com.evrerel.posttv.prefs.LongPreference;
import com.evrerel.posttv.prefs.StringPreference;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Settings_Factory implements Factory<Settings> {
  /**
   * Each provider is kept unresolved, and none of them is read until get() runs.
   */
  private final Provider<BooleanPreference> splashScreenShownProvider;

  private final Provider<BooleanPreference> appIsVisibleProvider;

  private final Provider<BooleanPreference> allowsVideoDownloadsProvider;

  private final Provider<BooleanPreference> downloadOverWiFiOnlyProvider;

  private final Provider<BooleanPreference> notificationsEnabledProvider;

  private final Provider<StringPreference> currentStorageUsageProvider;

  private final Provider<IntPreference> lastVersionCodeProvider;

  private final Provider<BooleanPreference> cancelledDownloadProvider;

  private final Provider<LongPreference> appLastOpenedDateProvider;

  public Settings_Factory(Provider<BooleanPreference> splashScreenShownProvider,
      Provider<BooleanPreference> appIsVisibleProvider,
      Provider<BooleanPreference> allowsVideoDownloadsProvider,
      Provider<BooleanPreference> downloadOverWiFiOnlyProvider,
      Provider<BooleanPreference> notificationsEnabledProvider,
      Provider<StringPreference> currentStorageUsageProvider,
      Provider<IntPreference> lastVersionCodeProvider,
      Provider<BooleanPreference> cancelledDownloadProvider,
      Provider<LongPreference> appLastOpenedDateProvider) {
    // These asserts only run when Java assertions are enabled. Without them, a null provider is
    // stored as it is and only fails with a NullPointerException on the first get().
    assert splashScreenShownProvider != null;
    this.splashScreenShownProvider = splashScreenShownProvider;
    assert appIsVisibleProvider != null;
    this.appIsVisibleProvider = appIsVisibleProvider;
    assert allowsVideoDownloadsProvider != null;
    this.allowsVideoDownloadsProvider = allowsVideoDownloadsProvider;
    assert downloadOverWiFiOnlyProvider != null;
    this.downloadOverWiFiOnlyProvider = downloadOverWiFiOnlyProvider;
    assert notificationsEnabledProvider != null;
    this.notificationsEnabledProvider = notificationsEnabledProvider;
    assert currentStorageUsageProvider != null;
    this.currentStorageUsageProvider = currentStorageUsageProvider;
    assert lastVersionCodeProvider != null;
    this.lastVersionCodeProvider = lastVersionCodeProvider;
    assert cancelledDownloadProvider != null;
    this.cancelledDownloadProvider = cancelledDownloadProvider;
    assert appLastOpenedDateProvider != null;
    this.appLastOpenedDateProvider = appLastOpenedDateProvider;
  }

  @Override
  public Settings get() {
    // The arguments must keep the Settings constructor's parameter order. Five of them are
    // BooleanPreference, so swapping two of those would still compile but would wire the wrong
    // preference, for example passing appIsVisible where splashScreenShown belongs.
    return new Settings(splashScreenShownProvider.get(), appIsVisibleProvider.get(), allowsVideoDownloadsProvider.get(), downloadOverWiFiOnlyProvider.get(), notificationsEnabledProvider.get(), currentStorageUsageProvider.get(), lastVersionCodeProvider.get(), cancelledDownloadProvider.get(), appLastOpenedDateProvider.get());
  }

  /**
   * Passes the same nine providers to the constructor in the same order, and the result is typed
   * only as Factory<Settings>.
   */
  public static Factory<Settings> create(Provider<BooleanPreference> splashScreenShownProvider, Provider<BooleanPreference> appIsVisibleProvider, Provider<BooleanPreference> allowsVideoDownloadsProvider, Provider<BooleanPreference> downloadOverWiFiOnlyProvider, Provider<BooleanPreference> notificationsEnabledProvider, Provider<StringPreference> currentStorageUsageProvider, Provider<IntPreference> lastVersionCodeProvider, Provider<BooleanPreference> cancelledDownloadProvider, Provider<LongPreference> appLastOpenedDateProvider) {  
    return new Settings_Factory(splashScreenShownProvider, appIsVisibleProvider, allowsVideoDownloadsProvider, downloadOverWiFiOnlyProvider, notificationsEnabledProvider, currentStorageUsageProvider, lastVersionCodeProvider, cancelledDownloadProvider, appLastOpenedDateProvider);
  }
}
