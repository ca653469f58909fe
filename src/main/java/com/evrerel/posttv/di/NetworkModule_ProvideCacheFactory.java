/*
 * Supplies NetworkModule's HTTP Cache. On every get() it asks contextProvider for a Context and
 * passes it to provideCache, which puts the cache directory under that Context's cache dir.
 */
package com.evrerel.posttv.di;

import android.content.Context;

import com.squareup.okhttp.Cache;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() calls provideCache again. A single shared instance comes from the scoping wrapper.
 */
public final class NetworkModule_ProvideCacheFactory implements Factory<Cache> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  public NetworkModule_ProvideCacheFactory(NetworkModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public Cache get() {
    // The Context is fetched here, not in the constructor, so the provider is only consulted when
    // a Cache is actually requested.
    Cache provided = module.provideCache(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Cache> create(NetworkModule module, Provider<Context> contextProvider) {
    return new NetworkModule_ProvideCacheFactory(module, contextProvider);
  }
}
