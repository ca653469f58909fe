/*
 * Wires the application-wide object graph. Each dependency is wrapped in a ScopedProvider, so the
 * first get() builds it and later calls return that same instance. The Builder collects four
 * modules, and initialize() chains their factories so that each provider receives the providers it
 * depends on; for example, the HTTP client takes the logging interceptor, the cache-control
 * interceptor and the cache. Nothing is constructed until a getter is called: postTvApi() then
 * pulls in configuration, OkHttpClient, Cache and the application Context in turn. One Events
 * instance is shared by CurrentData, QueueManager and ConfigurationLoader, and one
 * SharedPreferences backs every preference wrapper and Settings.
 */
package com.evrerel.posttv.di;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.squareup.okhttp.Cache;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.logging.HttpLoggingInterceptor;
import com.evrerel.posttv.activity.BaseActivity;
import com.evrerel.posttv.backend.PostTVAPI;
import com.evrerel.posttv.config.ConfigurationLoader;
import com.evrerel.posttv.config.CustomizableConfiguration;
import com.evrerel.posttv.config.Settings;
import com.evrerel.posttv.config.Settings_Factory;
import com.evrerel.posttv.dao.CurrentData;
import com.evrerel.posttv.event.Events;
import com.evrerel.posttv.model.QueueManager;
import com.evrerel.posttv.omniture.OmniTracker;
import com.evrerel.posttv.prefs.BooleanPreference;
import com.evrerel.posttv.prefs.IntPreference;
import com.evrerel.posttv.prefs.LongPreference;
import com.evrerel.posttv.prefs.StringPreference;
import com.evrerel.posttv.util.FileCache;

import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Holds the Application from AppModule. Only SharedPreferences is built from it; the cache,
   * tracker and file cache use the separate application Context provider instead.
   */
  private Provider<Application> provideApplicationProvider;

  private Provider<HttpLoggingInterceptor> provideHttpLoggingInterceptorProvider;

  private Provider<Interceptor> provideCacheControlInterceptorProvider;

  private Provider<Context> provideApplicationContextProvider;

  private Provider<Cache> provideCacheProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<CustomizableConfiguration> provideCustomizableConfigurationProvider;

  private Provider<PostTVAPI> providePostTVAPIProvider;

  private Provider<Events> provideEventsProvider;

  private Provider<CurrentData> provideCurrentDataProvider;

  private Provider<QueueManager> provideQueueManagerProvider;

  private Provider<OmniTracker> provideOmniTrackerProvider;

  private Provider<ConfigurationLoader> provideConfigurationLoaderProvider;

  private Provider<FileCache> provideFileCacheProvider;

  private Provider<SharedPreferences> provideSharedPreferencesProvider;

  private Provider<BooleanPreference> provideSplashScreenShownProvider;

  private Provider<BooleanPreference> provideAppIsVisibleProvider;

  private Provider<BooleanPreference> provideAllowsVideoDownloadsProvider;

  private Provider<BooleanPreference> provideDownloadOverWiFiOnlyProvider;

  private Provider<BooleanPreference> provideNotificationsEnabledProvider;

  private Provider<StringPreference> provideCurrentStorageUsageProvider;

  private Provider<IntPreference> provideLastVersionCodeProvider;

  private Provider<BooleanPreference> provideCancelledDownloadProvider;

  private Provider<LongPreference> provideAppLastOpenedDateProvider;

  private Provider<Settings> settingsProvider;

  /**
   * Only reachable through Builder.build(), which has already stored a non-null value for every
   * module. The assert runs only when assertions are enabled.
   */
  private DaggerAppComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here because each factory captures the provider fields passed to it at creation
   * time. A provider must be assigned before any line that hands it to a dependent. Moving the
   * Cache assignment below the OkHttpClient one, for instance, would give the client factory null.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.provideApplicationProvider =
        ScopedProvider.create(AppModule_ProvideApplicationFactory.create(builder.appModule));

    this.provideHttpLoggingInterceptorProvider =
        ScopedProvider.create(
            NetworkModule_ProvideHttpLoggingInterceptorFactory.create(builder.networkModule));

    this.provideCacheControlInterceptorProvider =
        ScopedProvider.create(
            NetworkModule_ProvideCacheControlInterceptorFactory.create(builder.networkModule));

    this.provideApplicationContextProvider =
        ScopedProvider.create(AppModule_ProvideApplicationContextFactory.create(builder.appModule));

    // Cache needs the application Context, which is why provideApplicationContextProvider is
    // assigned above this line.
    this.provideCacheProvider =
        ScopedProvider.create(
            NetworkModule_ProvideCacheFactory.create(
                builder.networkModule, provideApplicationContextProvider));

    // Scoped, so every consumer of the client shares one instance, and with it one cache and one
    // pair of interceptors.
    this.provideOkHttpClientProvider =
        ScopedProvider.create(
            NetworkModule_ProvideOkHttpClientFactory.create(
                builder.networkModule,
                provideHttpLoggingInterceptorProvider,
                provideCacheControlInterceptorProvider,
                provideCacheProvider));

    this.provideCustomizableConfigurationProvider =
        ScopedProvider.create(
            AppModule_ProvideCustomizableConfigurationFactory.create(builder.appModule));

    // The first resolution of the API also builds the client and the configuration it depends on.
    this.providePostTVAPIProvider =
        ScopedProvider.create(
            ApiModule_ProvidePostTVAPIFactory.create(
                builder.apiModule,
                provideOkHttpClientProvider,
                provideCustomizableConfigurationProvider));

    // Events is scoped once here. The three providers below receive this same provider, so they
    // all share one Events instance.
    this.provideEventsProvider =
        ScopedProvider.create(AppModule_ProvideEventsFactory.create(builder.appModule));

    this.provideCurrentDataProvider =
        ScopedProvider.create(
            AppModule_ProvideCurrentDataFactory.create(builder.appModule, provideEventsProvider));

    this.provideQueueManagerProvider =
        ScopedProvider.create(
            AppModule_ProvideQueueManagerFactory.create(
                builder.appModule, provideEventsProvider, provideCurrentDataProvider));

    // OmniTracker reaches Events only indirectly, through the QueueManager provider.
    this.provideOmniTrackerProvider =
        ScopedProvider.create(
            AppModule_ProvideOmniTrackerFactory.create(
                builder.appModule, provideQueueManagerProvider, provideApplicationContextProvider));

    this.provideConfigurationLoaderProvider =
        ScopedProvider.create(
            AppModule_ProvideConfigurationLoaderFactory.create(
                builder.appModule, provideEventsProvider, provideCustomizableConfigurationProvider));

    this.provideFileCacheProvider =
        ScopedProvider.create(
            AppModule_ProvideFileCacheFactory.create(
                builder.appModule, provideApplicationContextProvider));

    // Built from the Application provider rather than the Context provider. All nine preference
    // providers below read from this one instance.
    this.provideSharedPreferencesProvider =
        ScopedProvider.create(
            PrefsModule_ProvideSharedPreferencesFactory.create(
                builder.prefsModule, provideApplicationProvider));

    // Each preference wrapper is scoped, so Settings and any later lookup share the same wrapper
    // object.
    this.provideSplashScreenShownProvider =
        ScopedProvider.create(
            PrefsModule_ProvideSplashScreenShownFactory.create(
                builder.prefsModule, provideSharedPreferencesProvider));

    this.provideAppIsVisibleProvider =
        ScopedProvider.create(
            PrefsModule_ProvideAppIsVisibleFactory.create(
                builder.prefsModule, provideSharedPreferencesProvider));

    this.provideAllowsVideoDownloadsProvider =
        ScopedProvider.create(
            PrefsModule_ProvideAllowsVideoDownloadsFactory.create(
                builder.prefsModule, provideSharedPreferencesProvider));

    this.provideDownloadOverWiFiOnlyProvider =
        ScopedProvider.create(
            PrefsModule_ProvideDownloadOverWiFiOnlyFactory.create(
                builder.prefsModule, provideSharedPreferencesProvider));

    this.provideNotificationsEnabledProvider =
        ScopedProvider.create(
            PrefsModule_ProvideNotificationsEnabledFactory.create(
                builder.prefsModule, provideSharedPreferencesProvider));

    this.provideCurrentStorageUsageProvider =
        ScopedProvider.create(
            PrefsModule_ProvideCurrentStorageUsageFactory.create(
                builder.prefsModule, provideSharedPreferencesProvider));

    this.provideLastVersionCodeProvider =
        ScopedProvider.create(
            PrefsModule_ProvideLastVersionCodeFactory.create(
                builder.prefsModule, provideSharedPreferencesProvider));

    this.provideCancelledDownloadProvider =
        ScopedProvider.create(
            PrefsModule_ProvideCancelledDownloadFactory.create(
                builder.prefsModule, provideSharedPreferencesProvider));

    this.provideAppLastOpenedDateProvider =
        ScopedProvider.create(
            PrefsModule_ProvideAppLastOpenedDateFactory.create(
                builder.prefsModule, provideSharedPreferencesProvider));

    // Arguments are matched by position. Six of them are BooleanPreference, so swapping two of
    // them still compiles but binds Settings to the wrong keys.
    this.settingsProvider =
        ScopedProvider.create(
            Settings_Factory.create(
                provideSplashScreenShownProvider,
                provideAppIsVisibleProvider,
                provideAllowsVideoDownloadsProvider,
                provideDownloadOverWiFiOnlyProvider,
                provideNotificationsEnabledProvider,
                provideCurrentStorageUsageProvider,
                provideLastVersionCodeProvider,
                provideCancelledDownloadProvider,
                provideAppLastOpenedDateProvider));
  }

  /**
   * Uses a no-op members injector, so the call sets nothing on baseActivity and returns without
   * effect.
   */
  @Override
  public void inject(BaseActivity baseActivity) {
    MembersInjectors.<BaseActivity>noOp().injectMembers(baseActivity);
  }

  /**
   * The first call triggers the whole network chain described above; later calls return the cached
   * API.
   */
  @Override
  public PostTVAPI postTvApi() {
    return providePostTVAPIProvider.get();
  }

  @Override
  public Events getEvents() {
    return provideEventsProvider.get();
  }

  @Override
  public OmniTracker getOmniTracker() {
    return provideOmniTrackerProvider.get();
  }

  @Override
  public QueueManager getQueueManager() {
    return provideQueueManagerProvider.get();
  }

  @Override
  public CurrentData getCurrentData() {
    return provideCurrentDataProvider.get();
  }

  /**
   * Returns the same CustomizableConfiguration instance that the API and ConfigurationLoader were
   * built with.
   */
  @Override
  public CustomizableConfiguration getConfiguration() {
    return provideCustomizableConfigurationProvider.get();
  }

  @Override
  public ConfigurationLoader getConfigurationLoader() {
    return provideConfigurationLoaderProvider.get();
  }

  @Override
  public FileCache getFileCache() {
    return provideFileCacheProvider.get();
  }

  /**
   * Settings is built once, from the nine scoped preference wrappers that all sit over the same
   * SharedPreferences.
   */
  @Override
  public Settings getSettings() {
    return settingsProvider.get();
  }

  /**
   * Only appModule has a setter here, so build() always creates the other three modules with their
   * no-argument constructors.
   */
  public static final class Builder {
    private AppModule appModule;

    private NetworkModule networkModule;

    private ApiModule apiModule;

    private PrefsModule prefsModule;

    private Builder() {}

    public AppComponent build() {
      // appModule must come from the caller; build() fails fast instead of creating one.
      if (appModule == null) {
        throw new IllegalStateException("appModule must be set");
      }
      // Missing modules are stored back into the builder. A second build() therefore reuses the
      // same module objects, while each component still gets its own scoped instances.
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      if (prefsModule == null) {
        this.prefsModule = new PrefsModule();
      }
      return new DaggerAppComponent(this);
    }

    /**
     * Rejects null immediately, so the error points at this call rather than surfacing later in
     * build().
     */
    public Builder appModule(AppModule appModule) {
      if (appModule == null) {
        throw new NullPointerException("appModule");
      }
      this.appModule = appModule;
      return this;
    }
  }
}
