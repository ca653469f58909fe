/*
 * Supplies NetworkModule's HttpLoggingInterceptor; a null from the module becomes a
 * NullPointerException here instead of a null dependency.
 */
package com.evrerel.posttv.di;

import com.squareup.okhttp.logging.HttpLoggingInterceptor;

import dagger.internal.Factory;

/**
 * Each get() calls provideHttpLoggingInterceptor again. A single shared instance comes from the scoping wrapper.
 */
public final class NetworkModule_ProvideHttpLoggingInterceptorFactory implements Factory<HttpLoggingInterceptor> {
  private final NetworkModule module;

  public NetworkModule_ProvideHttpLoggingInterceptorFactory(NetworkModule module) {
    // Checked only when assertions are enabled; create() just wraps this constructor.
    assert module != null;
    this.module = module;
  }

  @Override
  public HttpLoggingInterceptor get() {
    HttpLoggingInterceptor provided = module.provideHttpLoggingInterceptor();
    // Fails at injection time with a message naming the cause, so a null never reaches whatever
    // consumes the interceptor.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<HttpLoggingInterceptor> create(NetworkModule module) {
    return new NetworkModule_ProvideHttpLoggingInterceptorFactory(module);
  }
}
