/*
 * Builds navigation items from the channel map held by CurrentData and pushes them to a
 * NavigationView. When the user picks an item that has a section, it posts a sticky selection
 * event. registerForEvents hands this presenter to Events so NewChannelsEvents can reach
 * onEventMainThread, and unregisterFromEvents stops that. checkForNewChannels replays a stored
 * sticky event by hand. setView must come before any NewChannelsEvent is handled, because the
 * handler uses the view without a null check.
 */
package com.evrerel.posttv.fragments.presenters;

import com.evrerel.posttv.actionbar.NavigationItem;
import com.evrerel.posttv.dao.CurrentData;
import com.evrerel.posttv.event.Events;
import com.evrerel.posttv.event.NavigationItemSelectedEvent;
import com.evrerel.posttv.event.NewChannelsEvent;
import com.evrerel.posttv.fragments.views.NavigationView;
import com.evrerel.posttv.vo.AndroidSectionVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Fills the navigation from the current channels and refreshes it when new channels arrive. Posts an event when an
 * item in the navigation is selected.
 */
public class NavigationPresenter {

    private final Events events;
    private final CurrentData currentData;
    /**
     * Set by setView; stays null until then.
     */
    private NavigationView navigationView;

    public NavigationPresenter(Events events, CurrentData currentData) {
        this.events = events;
        this.currentData = currentData;
    }

    public void setView(NavigationView navigationView) {
        this.navigationView = navigationView;
    }

    public void registerForEvents() {
        events.register(this);
    }

    public void unregisterFromEvents() {
        events.unregister(this);
    }

    /**
     * Passes the stored sticky NewChannelsEvent straight to the handler, so the navigation fills
     * without waiting for a new post. Nothing happens when Events holds none.
     */
    public void checkForNewChannels() {
        final NewChannelsEvent stickyData = events.getStickyEvent(NewChannelsEvent.class);
        if (stickyData != null) {
            onEventMainThread(stickyData);
        }
    }

    public boolean hasDataAvailable() {
        return currentData.hasChannelMapEntries();
    }

    public void onEventMainThread(final NewChannelsEvent event) {
        Timber.i("New channels event received: %s", event);
        // The first event creates an adapter, and later ones clear and reuse it. Both paths then
        // refill it with the full item list below.
        if (navigationView.hasAdapter()) {
            navigationView.clearAdapter();
        } else {
            navigationView.createAdapter();
        }
        navigationView.updateAdapter(getNavigationItems());
    }

    public List<NavigationItem> getNavigationItems() {
        List<NavigationItem> navigationItems = new ArrayList<>();
        // Gives one item per channel map entry, in the map's iteration order; the keys are
        // ignored. An empty map gives an empty list, so the adapter ends up empty.
        for (Map.Entry<String, AndroidSectionVO> entry: currentData.getAllChannels().entrySet()) {
            NavigationItem navigationItem = new NavigationItem(entry.getValue());
            navigationItems.add(navigationItem);
        }
        return navigationItems;
    }

    public void navigationItemSelected(NavigationItem navigationItem) {
        // Items without a section post nothing. Posting sticky lets a subscriber that registers
        // later still read the last selection.
        if (navigationItem.getSection() != null) {
            events.postSticky(new NavigationItemSelectedEvent(navigationItem));
        }
    }
}
