/*
 * Builds a new VideoListPresenter on every get call from the current values of the Events and
 * QueueManager providers. Whether presenters share one QueueManager depends on how that provider
 * is bound.
 */
package com.evrerel.posttv.fragments.presenters;

import com.evrerel.posttv.event.Events;
import com.evrerel.posttv.model.QueueManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideoListPresenter_Factory implements Factory<VideoListPresenter> {
  private final Provider<Events> eventsProvider;
  private final Provider<QueueManager> queueManagerProvider;

  public VideoListPresenter_Factory(Provider<Events> eventsProvider,
      Provider<QueueManager> queueManagerProvider) {
    // The null checks run only with assertions enabled; otherwise a null provider fails at the
    // first get call.
    assert eventsProvider != null;
    this.eventsProvider = eventsProvider;
    assert queueManagerProvider != null;
    this.queueManagerProvider = queueManagerProvider;
  }

  @Override
  public VideoListPresenter get() {
    return new VideoListPresenter(eventsProvider.get(), queueManagerProvider.get());
  }

  public static Factory<VideoListPresenter> create(Provider<Events> eventsProvider,
      Provider<QueueManager> queueManagerProvider) {
    return new VideoListPresenter_Factory(eventsProvider, queueManagerProvider);
  }
}
