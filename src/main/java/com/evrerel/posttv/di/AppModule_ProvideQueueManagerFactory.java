/*
 * Wraps AppModule.provideQueueManager as a Factory. Each get() resolves Events and CurrentData and
 * builds a QueueManager through the module, with no caching here. The static create method is the
 * only extra entry point, and it just calls the constructor.
 */
package com.evrerel.posttv.di;

import com.evrerel.posttv.dao.CurrentData;
import com.evrerel.posttv.event.Events;
import com.evrerel.posttv.model.QueueManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppModule_ProvideQueueManagerFactory implements Factory<QueueManager> {
  private final AppModule module;

  private final Provider<Events> eventsProvider;

  private final Provider<CurrentData> currentDataProvider;

  public AppModule_ProvideQueueManagerFactory(AppModule module,
      Provider<Events> eventsProvider, Provider<CurrentData> currentDataProvider) {
    assert module != null;
    this.module = module;
    assert eventsProvider != null;
    this.eventsProvider = eventsProvider;
    assert currentDataProvider != null;
    this.currentDataProvider = currentDataProvider;
  }

  @Override
  public QueueManager get() {    
    QueueManager provided = module.provideQueueManager(eventsProvider.get(), currentDataProvider.get());
    // The null check makes sure the module method never hands back null to the caller.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<QueueManager> create(AppModule module, Provider<Events> eventsProvider, Provider<CurrentData> currentDataProvider) {  
    return new AppModule_ProvideQueueManagerFactory(module, eventsProvider, currentDataProvider);
  }
}
