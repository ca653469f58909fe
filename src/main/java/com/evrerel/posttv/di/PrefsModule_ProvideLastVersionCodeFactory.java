/*
 * Supplies the IntPreference from PrefsModule.provideLastVersionCode, built on the
 * SharedPreferences that preferencesProvider returns.
 */
package com.evrerel.posttv.di;

import android.content.SharedPreferences;

import com.evrerel.posttv.prefs.IntPreference;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() calls provideLastVersionCode again. A single shared instance comes from the scoping wrapper.
 */
public final class PrefsModule_ProvideLastVersionCodeFactory implements Factory<IntPreference> {
  private final PrefsModule module;

  /**
   * Asked again on every get(), so whether the SharedPreferences instance is shared depends on
   * that provider's scope.
   */
  private final Provider<SharedPreferences> preferencesProvider;

  public PrefsModule_ProvideLastVersionCodeFactory(PrefsModule module, Provider<SharedPreferences> preferencesProvider) {
    assert module != null;
    this.module = module;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public IntPreference get() {
    IntPreference provided = module.provideLastVersionCode(preferencesProvider.get());
    // A null from the module surfaces as a NullPointerException at injection time rather than as a
    // null field later.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<IntPreference> create(PrefsModule module, Provider<SharedPreferences> preferencesProvider) {
    return new PrefsModule_ProvideLastVersionCodeFactory(module, preferencesProvider);
  }
}
