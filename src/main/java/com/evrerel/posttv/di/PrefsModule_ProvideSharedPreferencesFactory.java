/*
 * Supplies a SharedPreferences from PrefsModule.provideSharedPreferences, given the Application
 * returned by appProvider.
 */
package com.evrerel.posttv.di;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() calls provideSharedPreferences again. A single shared instance comes from the scoping wrapper.
 */
public final class PrefsModule_ProvideSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final PrefsModule module;

  /**
   * Asked for the Application on each get(); the module method alone decides which preferences are
   * opened from it.
   */
  private final Provider<Application> appProvider;

  public PrefsModule_ProvideSharedPreferencesFactory(PrefsModule module, Provider<Application> appProvider) {
    assert module != null;
    this.module = module;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  @Override
  public SharedPreferences get() {
    SharedPreferences provided = module.provideSharedPreferences(appProvider.get());
    // A null from the module surfaces as a NullPointerException at injection time rather than as a
    // null dependency later.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SharedPreferences> create(PrefsModule module, Provider<Application> appProvider) {
    return new PrefsModule_ProvideSharedPreferencesFactory(module, appProvider);
  }
}
