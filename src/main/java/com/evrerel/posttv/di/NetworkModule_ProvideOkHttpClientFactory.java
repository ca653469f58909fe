/*
 * Adapts NetworkModule.provideOkHttpClient to Dagger's Factory interface by holding the module and
 * three dependency providers. Each get() resolves the logging interceptor, the cache-control
 * interceptor and the cache, then asks the module for a client. The factory keeps no instance
 * itself; single-instance behaviour comes from the ScopedProvider that DaggerAppComponent wraps
 * around it.
 */
package com.evrerel.posttv.di;

import com.squareup.okhttp.Cache;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.logging.HttpLoggingInterceptor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;
  private final Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider;
  private final Provider<Interceptor> cacheControlInterceptorProvider;
  private final Provider<Cache> cacheProvider;

  public NetworkModule_ProvideOkHttpClientFactory(
      NetworkModule module,
      Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider,
      Provider<Interceptor> cacheControlInterceptorProvider,
      Provider<Cache> cacheProvider) {  
    // These asserts run only when assertions are enabled. Without them, a null provider surfaces
    // as a NullPointerException on the first get().
    assert module != null;
    this.module = module;
    assert httpLoggingInterceptorProvider != null;
    this.httpLoggingInterceptorProvider = httpLoggingInterceptorProvider;
    assert cacheControlInterceptorProvider != null;
    this.cacheControlInterceptorProvider = cacheControlInterceptorProvider;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public OkHttpClient get() {  
    // All three providers are resolved on every call, in this order, before the module method
    // runs.
    OkHttpClient provided = module.provideOkHttpClient(httpLoggingInterceptorProvider.get(), cacheControlInterceptorProvider.get(), cacheProvider.get());
    // Turns a null result into an exception here, so consumers never receive a null client.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<OkHttpClient> create(
      NetworkModule module,
      Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider,
      Provider<Interceptor> cacheControlInterceptorProvider,
      Provider<Cache> cacheProvider) {  
    return new NetworkModule_ProvideOkHttpClientFactory(module, httpLoggingInterceptorProvider, cacheControlInterceptorProvider, cacheProvider);
  }
}
