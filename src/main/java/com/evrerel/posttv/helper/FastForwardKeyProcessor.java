/*
 * Fast-forwards the player, shows the media controls and always reports the key as handled.
 */
package com.evrerel.posttv.helper;

import com.evrerel.posttv.activity.MainActivity;

public class FastForwardKeyProcessor implements KeyProcessor {
  @Override
  public boolean processKeyEvent(MainActivity mainActivity) {
    mainActivity.getPlayerFragment().fastForward();
    mainActivity.showMediaControls();
    return true;
  }
}
