/*
 * Supplies the BooleanPreference from PrefsModule.provideCancelledDownload, built on the
 * SharedPreferences that preferencesProvider returns.
 */
package com.evrerel.posttv.di;

import android.content.SharedPreferences;

import com.evrerel.posttv.prefs.BooleanPreference;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() calls provideCancelledDownload again. A single shared instance comes from the scoping wrapper.
 */
public final class PrefsModule_ProvideCancelledDownloadFactory implements Factory<BooleanPreference> {
  private final PrefsModule module;

  /**
   * Queried on every get(), so whether this preference shares a SharedPreferences with others
   * depends on how that provider is scoped.
   */
  private final Provider<SharedPreferences> preferencesProvider;

  public PrefsModule_ProvideCancelledDownloadFactory(PrefsModule module, Provider<SharedPreferences> preferencesProvider) {
    assert module != null;
    this.module = module;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public BooleanPreference get() {
    BooleanPreference provided = module.provideCancelledDownload(preferencesProvider.get());
    // A null from the module surfaces as a NullPointerException at injection time rather than as a
    // null field later.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<BooleanPreference> create(PrefsModule module, Provider<SharedPreferences> preferencesProvider) {
    return new PrefsModule_ProvideCancelledDownloadFactory(module, preferencesProvider);
  }
}
