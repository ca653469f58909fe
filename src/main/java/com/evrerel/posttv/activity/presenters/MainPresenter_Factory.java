/*
 * Builds MainPresenter instances from six injected providers. Each get() asks every provider for
 * its current instance and passes them to the constructor in its parameter order, so every call
 * yields a new presenter; whether the dependencies inside are shared depends on what the providers
 * return. create offers the same construction as a static method.
 */
package com.evrerel.posttv.activity.presenters;

import com.evrerel.posttv.backend.PostTVAPI;
import com.evrerel.posttv.config.CustomizableConfiguration;
import com.evrerel.posttv.dao.CurrentData;
import com.evrerel.posttv.event.Events;
import com.evrerel.posttv.model.QueueManager;
import com.evrerel.posttv.util.FileCache;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainPresenter_Factory implements Factory<MainPresenter> {
  private final Provider<CurrentData> currentDataProvider;
  private final Provider<PostTVAPI> apiProvider;
  private final Provider<Events> eventsProvider;
  private final Provider<QueueManager> queueManagerProvider;
  private final Provider<CustomizableConfiguration> configurationProvider;
  private final Provider<FileCache> fileCacheProvider;

  public MainPresenter_Factory(Provider<CurrentData> currentDataProvider, Provider<PostTVAPI> apiProvider, Provider<Events> eventsProvider, Provider<QueueManager> queueManagerProvider, Provider<CustomizableConfiguration> configurationProvider, Provider<FileCache> fileCacheProvider) {  
    // These null checks run only when the JVM has assertions enabled; otherwise a null provider
    // shows up as a NullPointerException in get().
    assert currentDataProvider != null;
    this.currentDataProvider = currentDataProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert eventsProvider != null;
    this.eventsProvider = eventsProvider;
    assert queueManagerProvider != null;
    this.queueManagerProvider = queueManagerProvider;
    assert configurationProvider != null;
    this.configurationProvider = configurationProvider;
    assert fileCacheProvider != null;
    this.fileCacheProvider = fileCacheProvider;
  }

  @Override public MainPresenter get() {  
    return new MainPresenter(currentDataProvider.get(), apiProvider.get(), eventsProvider.get(), queueManagerProvider.get(), configurationProvider.get(), fileCacheProvider.get());
  }

  /**
   * Same as calling the constructor, typed as the Factory interface.
   */
  public static Factory<MainPresenter> create(Provider<CurrentData> currentDataProvider, Provider<PostTVAPI> apiProvider, Provider<Events> eventsProvider, Provider<QueueManager> queueManagerProvider, Provider<CustomizableConfiguration> configurationProvider, Provider<FileCache> fileCacheProvider) {  
    return new MainPresenter_Factory(currentDataProvider, apiProvider, eventsProvider, queueManagerProvider, configurationProvider, fileCacheProvider);
  }
}
