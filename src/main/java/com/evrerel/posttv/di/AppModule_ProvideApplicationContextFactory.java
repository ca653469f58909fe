/*
 * Dagger factory for the Context binding: it holds the AppModule and, on each get, asks its
 * provideApplicationContext for a Context, rejecting null.
 */
package com.evrerel.posttv.di;

import android.content.Context;

import dagger.internal.Factory;

/**
 * Each get() calls provideApplicationContext again. A single shared instance comes from the scoping wrapper.
 */
public final class AppModule_ProvideApplicationContextFactory implements Factory<Context> {
  private final AppModule module;

  public AppModule_ProvideApplicationContextFactory(AppModule module) {
    // The assert runs only with assertions enabled; otherwise a null module fails with a
    // NullPointerException at the first get.
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    Context provided = module.provideApplicationContext();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Context> create(AppModule module) {
    return new AppModule_ProvideApplicationContextFactory(module);
  }
}
