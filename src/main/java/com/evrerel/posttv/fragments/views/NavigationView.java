/*
 * View contract for a navigation adapter that can be created, refilled from NavigationItem lists,
 * cleared, and checked for existence.
 */
package com.evrerel.posttv.fragments.views;

import com.evrerel.posttv.actionbar.NavigationItem;

import java.util.List;

public interface NavigationView {

    public void createAdapter();

    public void updateAdapter(List<NavigationItem> navItems);

    public void clearAdapter();

    public boolean hasAdapter();

}
