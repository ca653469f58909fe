/*
 * Supplies the LongPreference from PrefsModule.provideAppLastOpenedDate, built on the
 * SharedPreferences that preferencesProvider returns.
 */
package com.evrerel.posttv.di;

import android.content.SharedPreferences;

import com.evrerel.posttv.prefs.LongPreference;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() calls provideAppLastOpenedDate again. A single shared instance comes from the scoping wrapper.
 */
public final class PrefsModule_ProvideAppLastOpenedDateFactory implements Factory<LongPreference> {
  private final PrefsModule module;

  /**
   * Asked again on every get(), so whether the SharedPreferences instance is shared depends on
   * that provider's scope.
   */
  private final Provider<SharedPreferences> preferencesProvider;

  public PrefsModule_ProvideAppLastOpenedDateFactory(PrefsModule module, Provider<SharedPreferences> preferencesProvider) {
    assert module != null;
    this.module = module;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public LongPreference get() {
    LongPreference provided = module.provideAppLastOpenedDate(preferencesProvider.get());
    // A null from the module surfaces as a NullPointerException at injection time rather than as a
    // null field later.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<LongPreference> create(PrefsModule module, Provider<SharedPreferences> preferencesProvider) {
    return new PrefsModule_ProvideAppLastOpenedDateFactory(module, preferencesProvider);
  }
}
