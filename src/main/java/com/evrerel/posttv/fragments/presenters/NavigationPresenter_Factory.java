/*
 * Builds a new NavigationPresenter on every get call from the current values of the Events and
 * CurrentData providers. Whether presenters or their dependencies are shared depends on the
 * providers and on how Dagger binds this factory.
 */
package com.evrerel.posttv.fragments.presenters;

import com.evrerel.posttv.dao.CurrentData;
import com.evrerel.posttv.event.Events;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NavigationPresenter_Factory implements Factory<NavigationPresenter> {
  private final Provider<Events> eventsProvider;
  private final Provider<CurrentData> currentDataProvider;

  public NavigationPresenter_Factory(Provider<Events> eventsProvider,
      Provider<CurrentData> currentDataProvider) {
    // The null checks run only with assertions enabled; otherwise a null provider fails at the
    // first get call.
    assert eventsProvider != null;
    this.eventsProvider = eventsProvider;
    assert currentDataProvider != null;
    this.currentDataProvider = currentDataProvider;
  }

  @Override
  public NavigationPresenter get() {
    return new NavigationPresenter(eventsProvider.get(), currentDataProvider.get());
  }

  public static Factory<NavigationPresenter> create(Provider<Events> eventsProvider,
      Provider<CurrentData> currentDataProvider) {
    return new NavigationPresenter_Factory(eventsProvider, currentDataProvider);
  }
}
