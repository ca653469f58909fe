/*
 * Keeps the drawer toggle's normal open and close behaviour and also posts an ActionBarToggleEvent
 * on the shared Events bus. Subscribers receive true when the drawer opens and false when it
 * closes.
 */
package com.evrerel.posttv.actionbar;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

import com.evrerel.posttv.R;
import com.evrerel.posttv.event.ActionBarToggleEvent;
import com.evrerel.posttv.event.Events;

public class PostTVActionBarDrawerToggle extends ActionBarDrawerToggle {

    private final Events events;

    public PostTVActionBarDrawerToggle(Activity host, DrawerLayout drawerLayout, Events events) {
        super(host, drawerLayout, R.string.drawer_open, R.string.drawer_closed);
        this.events = events;
    }

    /**
     * The superclass runs first, so the toggle has finished its own update before any subscriber
     * hears of the change.
     */
    public void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
        events.post(new ActionBarToggleEvent(false));
    }

    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        events.post(new ActionBarToggleEvent(true));
    }

}
