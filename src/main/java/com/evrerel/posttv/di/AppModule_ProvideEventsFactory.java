/*
 * Hands out Events by calling AppModule.provideEvents on every get and failing on a null result.
 */
package com.evrerel.posttv.di;

import com.evrerel.posttv.event.Events;

import dagger.internal.Factory;

/**
 * Each get() calls provideEvents again. A single shared instance comes from the scoping wrapper.
 */
public final class AppModule_ProvideEventsFactory implements Factory<Events> {
  private final AppModule module;

  public AppModule_ProvideEventsFactory(AppModule module) {
    // Checked only with assertions enabled; otherwise a null module shows up as a
    // NullPointerException in get.
    assert module != null;
    this.module = module;
  }

  @Override
  public Events get() {
    Events provided = module.provideEvents();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Events> create(AppModule module) {
    return new AppModule_ProvideEventsFactory(module);
  }
}
