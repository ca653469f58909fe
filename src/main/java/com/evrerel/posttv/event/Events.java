/*
 * Injected singleton that passes posts, sticky lookups and subscriber registration to one
 * EventBus, and logs the class of each posted event first. A null event throws
 * NullPointerException at that log call. Registration failures are caught, logged and sent to
 * Crashlytics rather than rethrown, so a subscriber that fails to register simply gets no events.
 */
package com.evrerel.posttv.event;

import com.crashlytics.android.Crashlytics;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

/**
 * Wrapper around the event bus to decouple the dependency of the library
 */
@Singleton
public class Events {

    private EventBus eventBus;

    @Inject
    public Events(final EventBus eventBus) {
        this.eventBus = eventBus;
    }

    public void post(final Object object) {
        Timber.d("Posting new event: " + object.getClass());
        eventBus.post(object);
    }

    /**
     * The bus keeps sticky events per class, and getStickyEvent and removeStickyEvent look them up
     * by that class.
     */
    public void postSticky(final Object object) {
        Timber.d("Posting new sticky event: " + object.getClass());
        eventBus.postSticky(object);
    }

    public void register(final Object object) {
        try {
            eventBus.register(object);
        } catch (Throwable t) {
            Timber.w(t, "Unable to register subscriber: %s", t.getMessage());
            Crashlytics.logException(t);
        }
    }

    public <T> T getStickyEvent(final Class<T> eventType) {
        return eventBus.getStickyEvent(eventType);
    }

    public <T> T removeStickyEvent(final Class<T> eventType) {
        return eventBus.removeStickyEvent(eventType);
    }

    public void unregister(final Object object) {
        eventBus.unregister(object);
    }
}
