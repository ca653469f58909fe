/*
 * Wraps AppModule.provideCurrentData as a Factory. Each get() resolves Events and asks the module
 * for a new CurrentData, with no caching in this class.
 */
package com.evrerel.posttv.di;

import com.evrerel.posttv.dao.CurrentData;
import com.evrerel.posttv.event.Events;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppModule_ProvideCurrentDataFactory implements Factory<CurrentData> {
  private final AppModule module;

  private final Provider<Events> eventsProvider;

  public AppModule_ProvideCurrentDataFactory(AppModule module,
      Provider<Events> eventsProvider) {
    assert module != null;
    this.module = module;
    assert eventsProvider != null;
    this.eventsProvider = eventsProvider;
  }

  @Override
  public CurrentData get() {    
    CurrentData provided = module.provideCurrentData(eventsProvider.get());
    // A null result throws NullPointerException, so callers always get an object.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<CurrentData> create(AppModule module, Provider<Events> eventsProvider) {  
    return new AppModule_ProvideCurrentDataFactory(module, eventsProvider);
  }
}
