/*
 * Dagger factory for CustomizableConfiguration: every get asks
 * AppModule.provideCustomizableConfiguration again, so each unscoped injection receives whatever
 * the module returns at that moment.
 */
package com.evrerel.posttv.di;

import com.evrerel.posttv.config.CustomizableConfiguration;

import dagger.internal.Factory;

/**
 * Each get() calls provideCustomizableConfiguration again. A single shared instance comes from the scoping wrapper.
 */
public final class AppModule_ProvideCustomizableConfigurationFactory implements Factory<CustomizableConfiguration> {
  private final AppModule module;

  public AppModule_ProvideCustomizableConfigurationFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public CustomizableConfiguration get() {
    CustomizableConfiguration provided = module.provideCustomizableConfiguration();
    // The module must not return null; if it does, injection stops with this NullPointerException
    // instead of leaving a field null.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<CustomizableConfiguration> create(AppModule module) {
    return new AppModule_ProvideCustomizableConfigurationFactory(module);
  }
}
