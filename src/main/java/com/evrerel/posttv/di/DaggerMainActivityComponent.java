/*
 * Implements MainActivityComponent for the main, search and topics-list activities and the
 * navigation, search-results and video-list fragments. Builder collects an ActivityModule and the
 * AppComponent. The constructor then runs initialize once to wire every provider. The activity's
 * bindings are wrapped in ScopedProvider and cached per component. The app-wide ones forward each
 * get to the matching AppComponent method. Presenter factories and members injectors are built on
 * top of those providers. Each inject method hands its target to the matching members injector,
 * and getNotificationManager reads the scoped provider.
 */
package com.evrerel.posttv.di;

import android.app.Activity;
import android.app.NotificationManager;
import android.support.v4.app.Fragment;

import com.evrerel.posttv.activity.BaseActivity;
import com.evrerel.posttv.activity.MainActivity;
import com.evrerel.posttv.activity.MainActivity_MembersInjector;
import com.evrerel.posttv.activity.SearchActivity;
import com.evrerel.posttv.activity.SearchActivity_MembersInjector;
import com.evrerel.posttv.activity.TopicsListActivity;
import com.evrerel.posttv.activity.TopicsListActivity_MembersInjector;
import com.evrerel.posttv.activity.presenters.MainPresenter;
import com.evrerel.posttv.activity.presenters.MainPresenter_Factory;
import com.evrerel.posttv.backend.PostTVAPI;
import com.evrerel.posttv.config.ConfigurationLoader;
import com.evrerel.posttv.config.CustomizableConfiguration;
import com.evrerel.posttv.config.Settings;
import com.evrerel.posttv.dao.CurrentData;
import com.evrerel.posttv.event.Events;
import com.evrerel.posttv.fragments.NavigationFragment;
import com.evrerel.posttv.fragments.NavigationFragment_MembersInjector;
import com.evrerel.posttv.fragments.SearchResultsDisplayFragment;
import com.evrerel.posttv.fragments.SearchResultsDisplayFragment_MembersInjector;
import com.evrerel.posttv.fragments.VideoListFragment;
import com.evrerel.posttv.fragments.VideoListFragment_MembersInjector;
import com.evrerel.posttv.fragments.presenters.NavigationPresenter;
import com.evrerel.posttv.fragments.presenters.NavigationPresenter_Factory;
import com.evrerel.posttv.fragments.presenters.SearchResultsPresenter;
import com.evrerel.posttv.fragments.presenters.SearchResultsPresenter_Factory;
import com.evrerel.posttv.fragments.presenters.VideoListPresenter;
import com.evrerel.posttv.fragments.presenters.VideoListPresenter_Factory;
import com.evrerel.posttv.model.QueueManager;
import com.evrerel.posttv.omniture.OmniTracker;
import com.evrerel.posttv.util.FileCache;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

/**
 * Component of the main and search screens and their fragments. The app-wide objects come from
 * the AppComponent, so they are the shared ones; the presenters are new for each injection.
 */
public final class DaggerMainActivityComponent implements MainActivityComponent {
  /**
   * Scoped: the first get reads the Activity from ActivityModule, and every later get returns that
   * same object.
   */
  private Provider<Activity> getActivityProvider;

  /**
   * Also scoped, so getNotificationManager returns one NotificationManager for the life of this
   * component.
   */
  private Provider<NotificationManager> getNotificationManagerProvider;

  /**
   * This provider and the ones below it, down to getConfigurationLoaderProvider, keep nothing:
   * each get calls the AppComponent method again, and the app component's scope decides whether
   * the object is shared.
   */
  private Provider<CurrentData> getCurrentDataProvider;

  private Provider<PostTVAPI> postTvApiProvider;

  private Provider<Events> getEventsProvider;

  private Provider<QueueManager> getQueueManagerProvider;

  private Provider<CustomizableConfiguration> getConfigurationProvider;

  private Provider<FileCache> getFileCacheProvider;

  private Provider<OmniTracker> getOmniTrackerProvider;

  private Provider<Settings> getSettingsProvider;

  private Provider<ConfigurationLoader> getConfigurationLoaderProvider;

  /**
   * Fed by six of the providers above; its get reads them when a presenter is made, not when this
   * field is set.
   */
  private Provider<MainPresenter> mainPresenterProvider;

  private MembersInjector<MainActivity> mainActivityMembersInjector;

  private MembersInjector<SearchActivity> searchActivityMembersInjector;

  private MembersInjector<TopicsListActivity> topicsListActivityMembersInjector;

  private Provider<NavigationPresenter> navigationPresenterProvider;

  private MembersInjector<NavigationFragment> navigationFragmentMembersInjector;

  private Provider<SearchResultsPresenter> searchResultsPresenterProvider;

  private MembersInjector<SearchResultsDisplayFragment> searchResultsDisplayFragmentMembersInjector;

  private Provider<VideoListPresenter> videoListPresenterProvider;

  private MembersInjector<VideoListFragment> videoListFragmentMembersInjector;

  /**
   * Private: components come only from Builder.build, which has already checked that both inputs
   * are present.
   */
  private DaggerMainActivityComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters, as in DaggerAppComponent: a provider must be assigned before a factory takes it.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // ActivityModule's bindings are @PerActivity: one NotificationManager for this component.
    this.getActivityProvider =
        ScopedProvider.create(
            new Factory<Activity>() {
              // The module is captured once, when initialize runs, so the factory never reads the
              // builder again.
              private final ActivityModule activityModule = builder.activityModule;
              @Override public Activity get() {
                return activityModule.getActivity();
              }
            });

    this.getNotificationManagerProvider =
        ScopedProvider.create(
            new Factory<NotificationManager>() {
              private final ActivityModule activityModule = builder.activityModule;
              @Override public NotificationManager get() {
                // Reads the Activity through the scoped provider, so the NotificationManager is
                // built for the same Activity that the component hands out.
                return activityModule.getNotificationManager(getActivityProvider.get());
              }
            });

    // If an AppComponent method returns null, this fails with a NullPointerException when
    // something is injected, rather than leaving a null field.
    this.getCurrentDataProvider =
        new Factory<CurrentData>() {
          private final AppComponent appComponent = builder.appComponent;
          @Override public CurrentData get() {
            CurrentData provided = appComponent.getCurrentData();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    this.postTvApiProvider =
        new Factory<PostTVAPI>() {
          private final AppComponent appComponent = builder.appComponent;
          @Override public PostTVAPI get() {
            PostTVAPI provided = appComponent.postTvApi();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    this.getEventsProvider =
        new Factory<Events>() {
          private final AppComponent appComponent = builder.appComponent;
          @Override public Events get() {
            Events provided = appComponent.getEvents();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    this.getQueueManagerProvider =
        new Factory<QueueManager>() {
          private final AppComponent appComponent = builder.appComponent;
          @Override public QueueManager get() {
            QueueManager provided = appComponent.getQueueManager();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    this.getConfigurationProvider =
        new Factory<CustomizableConfiguration>() {
          private final AppComponent appComponent = builder.appComponent;
          @Override public CustomizableConfiguration get() {
            CustomizableConfiguration provided = appComponent.getConfiguration();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    this.getFileCacheProvider =
        new Factory<FileCache>() {
          private final AppComponent appComponent = builder.appComponent;
          @Override public FileCache get() {
            FileCache provided = appComponent.getFileCache();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    this.getOmniTrackerProvider =
        new Factory<OmniTracker>() {
          private final AppComponent appComponent = builder.appComponent;
          @Override public OmniTracker get() {
            OmniTracker provided = appComponent.getOmniTracker();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    this.getSettingsProvider =
        new Factory<Settings>() {
          private final AppComponent appComponent = builder.appComponent;
          @Override public Settings get() {
            Settings provided = appComponent.getSettings();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    this.getConfigurationLoaderProvider =
        new Factory<ConfigurationLoader>() {
          private final AppComponent appComponent = builder.appComponent;
          @Override public ConfigurationLoader get() {
            ConfigurationLoader provided = appComponent.getConfigurationLoader();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    // The factory receives providers, not values, so each presenter it makes reads whatever the
    // app component returns at that moment.
    this.mainPresenterProvider =
        MainPresenter_Factory.create(
            getCurrentDataProvider,
            postTvApiProvider,
            getEventsProvider,
            getQueueManagerProvider,
            getConfigurationProvider,
            getFileCacheProvider);

    // The noOp injector skips BaseActivity's own fields, which BaseActivity.onCreate already
    // filled through AppComponent.inject.
    this.mainActivityMembersInjector =
        MainActivity_MembersInjector.create(
            MembersInjectors.<BaseActivity>noOp(),
            mainPresenterProvider,
            getEventsProvider,
            getOmniTrackerProvider,
            getQueueManagerProvider,
            getConfigurationProvider,
            getFileCacheProvider,
            getSettingsProvider,
            getConfigurationLoaderProvider);

    // SearchActivity takes only Events and OmniTracker from this component.
    this.searchActivityMembersInjector =
        SearchActivity_MembersInjector.create(
            MembersInjectors.<BaseActivity>noOp(), getEventsProvider, getOmniTrackerProvider);

    // TopicsListActivity has no presenter; it takes four app-wide objects directly.
    this.topicsListActivityMembersInjector =
        TopicsListActivity_MembersInjector.create(
            MembersInjectors.<BaseActivity>noOp(),
            getEventsProvider,
            getOmniTrackerProvider,
            getQueueManagerProvider,
            getCurrentDataProvider);

    this.navigationPresenterProvider =
        NavigationPresenter_Factory.create(getEventsProvider, getCurrentDataProvider);

    // The support Fragment base gets nothing from this component, hence its noOp injector.
    this.navigationFragmentMembersInjector =
        NavigationFragment_MembersInjector.create(
            MembersInjectors.<Fragment>noOp(), navigationPresenterProvider);

    // The search results presenter draws on the API, Events and OmniTracker, all from the app
    // component.
    this.searchResultsPresenterProvider =
        SearchResultsPresenter_Factory.create(
            postTvApiProvider, getEventsProvider, getOmniTrackerProvider);

    // Sets a presenter from its factory and the FileCache from the app component.
    this.searchResultsDisplayFragmentMembersInjector =
        SearchResultsDisplayFragment_MembersInjector.create(
            MembersInjectors.<Fragment>noOp(), searchResultsPresenterProvider, getFileCacheProvider);

    // VideoListPresenter is built from Events and QueueManager only; the fragment receives
    // FileCache separately.
    this.videoListPresenterProvider =
        VideoListPresenter_Factory.create(getEventsProvider, getQueueManagerProvider);

    this.videoListFragmentMembersInjector =
        VideoListFragment_MembersInjector.create(
            MembersInjectors.<Fragment>noOp(), videoListPresenterProvider, getFileCacheProvider);
  }

  @Override
  public NotificationManager getNotificationManager() {
    // The first call builds the NotificationManager from the Activity; later calls return the
    // cached one.
    return getNotificationManagerProvider.get();
  }

  @Override
  public void inject(MainActivity mainActivity) {
    mainActivityMembersInjector.injectMembers(mainActivity);
  }

  @Override
  public void inject(SearchActivity searchActivity) {
    searchActivityMembersInjector.injectMembers(searchActivity);
  }

  @Override
  public void inject(TopicsListActivity topicsListActivity) {
    topicsListActivityMembersInjector.injectMembers(topicsListActivity);
  }

  @Override
  public void inject(NavigationFragment navigationFragment) {
    navigationFragmentMembersInjector.injectMembers(navigationFragment);
  }

  @Override
  public void inject(SearchResultsDisplayFragment searchResultsDisplayFragment) {
    searchResultsDisplayFragmentMembersInjector.injectMembers(searchResultsDisplayFragment);
  }

  @Override
  public void inject(VideoListFragment videoListFragment) {
    videoListFragmentMembersInjector.injectMembers(videoListFragment);
  }

  /**
   * Both the app component and the activity module must be given.
   */
  public static final class Builder {
    /**
     * Required; build fails with IllegalStateException when it was never set.
     */
    private ActivityModule activityModule;

    private AppComponent appComponent;

    private Builder() {}

    public MainActivityComponent build() {
      // Reaching here with null means activityModule was never called, since the setter itself
      // rejects null.
      if (activityModule == null) {
        throw new IllegalStateException("activityModule must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException("appComponent must be set");
      }
      // The constructor runs initialize, so every provider exists before the component is
      // returned.
      return new DaggerMainActivityComponent(this);
    }

    public Builder activityModule(ActivityModule activityModule) {
      if (activityModule == null) {
        throw new NullPointerException("activityModule");
      }
      this.activityModule = activityModule;
      // Calling the setter again replaces the module; only the last one given is used.
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      if (appComponent == null) {
        throw new NullPointerException("appComponent");
      }
      // Every app-wide binding of this component is read from this instance, so it must be the
      // app's own component.
      this.appComponent = appComponent;
      return this;
    }
  }
}
