/*
 * Supplies NetworkModule's cache-control Interceptor to the dependency graph and turns a null
 * result from the module into a NullPointerException.
 */
package com.evrerel.posttv.di;

import com.squareup.okhttp.Interceptor;

import dagger.internal.Factory;

/**
 * Each get() calls provideCacheControlInterceptor again. A single shared instance comes from the scoping wrapper.
 */
public final class NetworkModule_ProvideCacheControlInterceptorFactory implements Factory<Interceptor> {
  private final NetworkModule module;

  public NetworkModule_ProvideCacheControlInterceptorFactory(NetworkModule module) {
    // The assert is checked only when assertions are enabled; create() just calls this
    // constructor.
    assert module != null;
    this.module = module;
  }

  @Override
  public Interceptor get() {
    Interceptor provided = module.provideCacheControlInterceptor();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Interceptor> create(NetworkModule module) {
    return new NetworkModule_ProvideCacheControlInterceptorFactory(module);
  }
}
