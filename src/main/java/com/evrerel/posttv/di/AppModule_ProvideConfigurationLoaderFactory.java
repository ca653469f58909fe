/*
 * Wraps AppModule.provideConfigurationLoader as a Factory. Each get() resolves the Events and
 * CustomizableConfiguration providers and calls the module method again, without caching the
 * result. The static create method only forwards to the constructor.
 */
package com.evrerel.posttv.di;

import com.evrerel.posttv.config.ConfigurationLoader;
import com.evrerel.posttv.config.CustomizableConfiguration;
import com.evrerel.posttv.event.Events;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppModule_ProvideConfigurationLoaderFactory implements Factory<ConfigurationLoader> {
  private final AppModule module;

  private final Provider<Events> eventsProvider;

  private final Provider<CustomizableConfiguration> configurationProvider;

  public AppModule_ProvideConfigurationLoaderFactory(AppModule module,
      Provider<Events> eventsProvider, Provider<CustomizableConfiguration> configurationProvider) {
    // These asserts only run when Java assertions are enabled, so a null provider may otherwise
    // surface later in get().
    assert module != null;
    this.module = module;
    assert eventsProvider != null;
    this.eventsProvider = eventsProvider;
    assert configurationProvider != null;
    this.configurationProvider = configurationProvider;
  }

  @Override
  public ConfigurationLoader get() {    
    ConfigurationLoader provided = module.provideConfigurationLoader(eventsProvider.get(), configurationProvider.get());
    // The module method is expected never to return null, and a null result is turned into a
    // NullPointerException.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ConfigurationLoader> create(AppModule module, Provider<Events> eventsProvider, Provider<CustomizableConfiguration> configurationProvider) {  
    return new AppModule_ProvideConfigurationLoaderFactory(module, eventsProvider, configurationProvider);
  }
}
