/*
 * Event that carries a selected NavigationItem to subscribers through the bus. The item is the
 * only value it exposes, and toString prints it for logs and debugging.
 */
package com.evrerel.posttv.event;

import com.evrerel.posttv.actionbar.NavigationItem;

public class NavigationItemSelectedEvent {

    private final NavigationItem item;
    private final int position;

    public NavigationItemSelectedEvent(NavigationItem item) {
        this.item = item;
        position = 0;
    }

    public NavigationItem getItem() {
        return item;
    }

    @Override public String toString() {
        return "NavigationItemSelectedEvent{" +
                "item=" +
                item +
                '}';
    }
}
