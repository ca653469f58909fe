/*
 * Fills a TopicsListActivity's injected fields. The BaseActivity injector runs first, then the
 * events bus, tracker, queue manager and current data are taken from their providers. The
 * providers are fixed at construction, and each injection asks them again, so whether instances
 * are shared between activities depends on how those providers are scoped.
 */
package com.evrerel.posttv.activity;

import com.evrerel.posttv.dao.CurrentData;
import com.evrerel.posttv.event.Events;
import com.evrerel.posttv.model.QueueManager;
import com.evrerel.posttv.omniture.OmniTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TopicsListActivity_MembersInjector implements MembersInjector<TopicsListActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<Events> eventsProvider;
  private final Provider<OmniTracker> omniTrackerProvider;
  private final Provider<QueueManager> queueManagerProvider;
  private final Provider<CurrentData> currentDataProvider;

  public TopicsListActivity_MembersInjector(MembersInjector<BaseActivity> supertypeInjector,
      Provider<Events> eventsProvider,
      Provider<OmniTracker> omniTrackerProvider,
      Provider<QueueManager> queueManagerProvider,
      Provider<CurrentData> currentDataProvider) {  
    // These asserts only check anything when Java assertions are enabled; otherwise a null
    // provider surfaces later as a NullPointerException during injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert eventsProvider != null;
    this.eventsProvider = eventsProvider;
    assert omniTrackerProvider != null;
    this.omniTrackerProvider = omniTrackerProvider;
    assert queueManagerProvider != null;
    this.queueManagerProvider = queueManagerProvider;
    assert currentDataProvider != null;
    this.currentDataProvider = currentDataProvider;
  }

  @Override
  public void injectMembers(TopicsListActivity instance) {
    // Unlike the constructor checks, this one always runs, failing fast before any field is
    // touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are set before this class's own, so BaseActivity's members are ready when
    // the four fields below are filled.
    supertypeInjector.injectMembers(instance);
    instance.events = eventsProvider.get();
    instance.omniTracker = omniTrackerProvider.get();
    instance.queueManager = queueManagerProvider.get();
    instance.currentData = currentDataProvider.get();
  }

  /**
   * Static factory that passes its arguments straight to the constructor, with the same non-null
   * expectations.
   */
  public static MembersInjector<TopicsListActivity> create(MembersInjector<BaseActivity> supertypeInjector, Provider<Events> eventsProvider, Provider<OmniTracker> omniTrackerProvider, Provider<QueueManager> queueManagerProvider, Provider<CurrentData> currentDataProvider) {  
      return new TopicsListActivity_MembersInjector(supertypeInjector, eventsProvider, omniTrackerProvider, queueManagerProvider, currentDataProvider);
  }
}
