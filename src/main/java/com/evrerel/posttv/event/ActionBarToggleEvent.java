/*
 * Event holding one flag, fixed at construction, that tells subscribers whether the drawer is
 * open.
 */
package com.evrerel.posttv.event;

public class ActionBarToggleEvent {
    private boolean drawerIsOpen;

    public ActionBarToggleEvent(boolean drawerIsOpen) {
        this.drawerIsOpen = drawerIsOpen;
    }

    public boolean isDrawerOpen() {
        return drawerIsOpen;
    }
}
