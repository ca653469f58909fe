/*
 * Dagger factory for FileCache: each get reads a Context from contextProvider and passes it to
 * AppModule.provideFileCache, so the cache is built from whatever Context that provider yields at
 * that moment.
 */
package com.evrerel.posttv.di;

import android.content.Context;

import com.evrerel.posttv.util.FileCache;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() calls provideFileCache again. A single shared instance comes from the scoping wrapper.
 */
public final class AppModule_ProvideFileCacheFactory implements Factory<FileCache> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideFileCacheFactory(AppModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public FileCache get() {
    // The Context is fetched anew on each get, before the module is called, so a failure in
    // contextProvider surfaces here.
    FileCache provided = module.provideFileCache(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<FileCache> create(AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideFileCacheFactory(module, contextProvider);
  }
}
