/*
 * Wraps AppModule.provideOmniTracker as a Factory. Each get() resolves the QueueManager and
 * Context providers and calls the module method again, without caching. Because that method
 * configures the tracker, every call configures a new tracker.
 */
package com.evrerel.posttv.di;

import android.content.Context;

import com.evrerel.posttv.model.QueueManager;
import com.evrerel.posttv.omniture.OmniTracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppModule_ProvideOmniTrackerFactory implements Factory<OmniTracker> {
  private final AppModule module;

  private final Provider<QueueManager> queueManagerProvider;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideOmniTrackerFactory(AppModule module,
      Provider<QueueManager> queueManagerProvider,
      Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert queueManagerProvider != null;
    this.queueManagerProvider = queueManagerProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public OmniTracker get() {    
    OmniTracker provided = module.provideOmniTracker(queueManagerProvider.get(), contextProvider.get());
    // A null result becomes a NullPointerException instead of being passed on.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * This only forwards the module and both providers to the constructor.
   */
  public static Factory<OmniTracker> create(AppModule module, Provider<QueueManager> queueManagerProvider, Provider<Context> contextProvider) {  
    return new AppModule_ProvideOmniTrackerFactory(module, queueManagerProvider, contextProvider);
  }
}
