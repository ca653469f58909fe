/*
 * Contract for one remote key: act on the main activity and return whether the key was handled.
 */
package com.evrerel.posttv.helper;

import com.evrerel.posttv.activity.MainActivity;

public interface KeyProcessor {
  public boolean processKeyEvent(MainActivity mainActivity);
}
