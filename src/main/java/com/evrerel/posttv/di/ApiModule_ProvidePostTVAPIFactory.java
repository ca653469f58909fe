/*
 * Wraps ApiModule.providePostTVAPI so it can be used as a Factory. Each get() resolves the
 * OkHttpClient and configuration providers and calls the module method again. It keeps no instance
 * of its own, so any reuse of one PostTVAPI must come from outside this class.
 */
package com.evrerel.posttv.di;

import com.squareup.okhttp.OkHttpClient;
import com.evrerel.posttv.backend.PostTVAPI;
import com.evrerel.posttv.config.CustomizableConfiguration;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiModule_ProvidePostTVAPIFactory implements Factory<PostTVAPI> {
  private final ApiModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<CustomizableConfiguration> configurationProvider;

  public ApiModule_ProvidePostTVAPIFactory(ApiModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<CustomizableConfiguration> configurationProvider) {
    // These asserts only check the arguments when Java assertions are enabled.
    assert module != null;
    this.module = module;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
    assert configurationProvider != null;
    this.configurationProvider = configurationProvider;
  }

  @Override
  public PostTVAPI get() {    
    PostTVAPI provided = module.providePostTVAPI(okHttpClientProvider.get(), configurationProvider.get());
    // A null result becomes a NullPointerException here, so callers never receive null.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * This is the static way to build the factory, and it does nothing beyond calling the
   * constructor.
   */
  public static Factory<PostTVAPI> create(ApiModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<CustomizableConfiguration> configurationProvider) {  
    return new ApiModule_ProvidePostTVAPIFactory(module, okHttpClientProvider, configurationProvider);
  }
}
