/*
 * Fills a MainActivity's injected fields. It first runs the injector for BaseActivity, then sets
 * the presenter, event bus, tracker, queue manager, configuration, file cache, settings and
 * configuration loader, taking each from its Provider. The providers are supplied once, through
 * the constructor or create, and are reused on every injection.
 */
package com.evrerel.posttv.activity;

import com.evrerel.posttv.activity.presenters.MainPresenter;
import com.evrerel.posttv.config.ConfigurationLoader;
import com.evrerel.posttv.config.CustomizableConfiguration;
import com.evrerel.posttv.config.Settings;
import com.evrerel.posttv.event.Events;
import com.evrerel.posttv.model.QueueManager;
import com.evrerel.posttv.omniture.OmniTracker;
import com.evrerel.posttv.util.FileCache;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<MainPresenter> mainPresenterProvider;
  private final Provider<Events> eventsProvider;
  private final Provider<OmniTracker> omniTrackerProvider;
  private final Provider<QueueManager> queueManagerProvider;
  private final Provider<CustomizableConfiguration> configurationProvider;
  private final Provider<FileCache> fileCacheProvider;
  private final Provider<Settings> settingsProvider;
  private final Provider<ConfigurationLoader> configurationLoaderProvider;

  /**
   * The asserts check that no provider is null, but they only run when the JVM has assertions
   * enabled. Otherwise a null provider shows up later, as a NullPointerException during
   * injectMembers.
   */
  public MainActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<MainPresenter> mainPresenterProvider,
      Provider<Events> eventsProvider,
      Provider<OmniTracker> omniTrackerProvider,
      Provider<QueueManager> queueManagerProvider,
      Provider<CustomizableConfiguration> configurationProvider,
      Provider<FileCache> fileCacheProvider,
      Provider<Settings> settingsProvider,
      Provider<ConfigurationLoader> configurationLoaderProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mainPresenterProvider != null;
    this.mainPresenterProvider = mainPresenterProvider;
    assert eventsProvider != null;
    this.eventsProvider = eventsProvider;
    assert omniTrackerProvider != null;
    this.omniTrackerProvider = omniTrackerProvider;
    assert queueManagerProvider != null;
    this.queueManagerProvider = queueManagerProvider;
    assert configurationProvider != null;
    this.configurationProvider = configurationProvider;
    assert fileCacheProvider != null;
    this.fileCacheProvider = fileCacheProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert configurationLoaderProvider != null;
    this.configurationLoaderProvider = configurationLoaderProvider;
  }

  @Override
  public void injectMembers(MainActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The BaseActivity fields are injected before this class's own fields, so the superclass part
    // is complete first. Each get() call may return a new or a shared instance, depending on how
    // that provider is scoped.
    supertypeInjector.injectMembers(instance);
    instance.mainPresenter = mainPresenterProvider.get();
    instance.events = eventsProvider.get();
    instance.omniTracker = omniTrackerProvider.get();
    instance.queueManager = queueManagerProvider.get();
    instance.configuration = configurationProvider.get();
    instance.fileCache = fileCacheProvider.get();
    instance.settings = settingsProvider.get();
    instance.configurationLoader = configurationLoaderProvider.get();
  }

  /**
   * Static factory that does nothing but call the constructor with the same arguments in the same
   * order.
   */
  public static MembersInjector<MainActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<MainPresenter> mainPresenterProvider,
      Provider<Events> eventsProvider,
      Provider<OmniTracker> omniTrackerProvider,
      Provider<QueueManager> queueManagerProvider,
      Provider<CustomizableConfiguration> configurationProvider,
      Provider<FileCache> fileCacheProvider,
      Provider<Settings> settingsProvider,
      Provider<ConfigurationLoader> configurationLoaderProvider) {  
      return new MainActivity_MembersInjector(supertypeInjector, mainPresenterProvider, eventsProvider, omniTrackerProvider, queueManagerProvider, configurationProvider, fileCacheProvider, settingsProvider, configurationLoaderProvider);
  }
}
