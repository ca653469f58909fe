/*
 * Builds a new SearchResultsPresenter on every get call from the current values of the PostTVAPI,
 * Events and OmniTracker providers. The view is not supplied here, so callers still have to call
 * setView on the returned presenter before searching.
 */
package com.evrerel.posttv.fragments.presenters;

import com.evrerel.posttv.backend.PostTVAPI;
import com.evrerel.posttv.event.Events;
import com.evrerel.posttv.omniture.OmniTracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchResultsPresenter_Factory implements Factory<SearchResultsPresenter> {
  private final Provider<PostTVAPI> postTvApiProvider;
  private final Provider<Events> eventsProvider;
  private final Provider<OmniTracker> omniTrackerProvider;

  public SearchResultsPresenter_Factory(Provider<PostTVAPI> postTvApiProvider,
      Provider<Events> eventsProvider, Provider<OmniTracker> omniTrackerProvider) {
    // These asserts check for null only with assertions enabled; otherwise a null provider fails
    // at the first get call.
    assert postTvApiProvider != null;
    this.postTvApiProvider = postTvApiProvider;
    assert eventsProvider != null;
    this.eventsProvider = eventsProvider;
    assert omniTrackerProvider != null;
    this.omniTrackerProvider = omniTrackerProvider;
  }

  @Override
  public SearchResultsPresenter get() {
    // Arguments are taken in constructor order: the API first, then events, then the tracker.
    return new SearchResultsPresenter(postTvApiProvider.get(), eventsProvider.get(), omniTrackerProvider.get());
  }

  public static Factory<SearchResultsPresenter> create(Provider<PostTVAPI> postTvApiProvider,
      Provider<Events> eventsProvider, Provider<OmniTracker> omniTrackerProvider) {
    return new SearchResultsPresenter_Factory(postTvApiProvider, eventsProvider, omniTrackerProvider);
  }
}
