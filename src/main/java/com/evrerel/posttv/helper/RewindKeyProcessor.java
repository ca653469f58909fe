package com.evrerel.posttv.helper;

import com.evrerel.posttv.activity.MainActivity;

/**
 * Rewinds, then shows the media controls; always consumes the key.
 */
public class RewindKeyProcessor implements KeyProcessor {
  @Override
  public boolean processKeyEvent(MainActivity mainActivity) {
    mainActivity.getPlayerFragment().rewind();
    mainActivity.showMediaControls();
    return true;
  }
}
