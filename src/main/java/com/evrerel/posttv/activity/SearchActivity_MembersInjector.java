/*
 * Fills a SearchActivity's injected fields. It runs the BaseActivity injector first, then sets the
 * Events bus and the OmniTracker from their providers. The providers are fixed at construction and
 * reused on every call.
 */
package com.evrerel.posttv.activity;

import com.evrerel.posttv.event.Events;
import com.evrerel.posttv.omniture.OmniTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchActivity_MembersInjector implements MembersInjector<SearchActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<Events> eventsProvider;
  private final Provider<OmniTracker> omniTrackerProvider;

  public SearchActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<Events> eventsProvider,
      Provider<OmniTracker> omniTrackerProvider) {  
    // These asserts only check for null when the JVM has assertions enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert eventsProvider != null;
    this.eventsProvider = eventsProvider;
    assert omniTrackerProvider != null;
    this.omniTrackerProvider = omniTrackerProvider;
  }

  @Override
  public void injectMembers(SearchActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The superclass fields are done first. Then each provider's get() supplies the value for the
    // matching field on this instance.
    supertypeInjector.injectMembers(instance);
    instance.events = eventsProvider.get();
    instance.omniTracker = omniTrackerProvider.get();
  }

  /**
   * Static factory that only forwards its arguments to the constructor.
   */
  public static MembersInjector<SearchActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<Events> eventsProvider,
      Provider<OmniTracker> omniTrackerProvider) {  
      return new SearchActivity_MembersInjector(supertypeInjector, eventsProvider, omniTrackerProvider);
  }
}
