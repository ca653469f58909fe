/*
 * Toggles play and pause and shows the media controls, but only while the gallery is not showing;
 * with the gallery up the key is left unhandled.
 */
package com.evrerel.posttv.helper;

import com.evrerel.posttv.activity.MainActivity;

public class PlayPauseKeyProcessor implements KeyProcessor {
  @Override
  public boolean processKeyEvent(MainActivity mainActivity) {
    boolean handled = true;
    if (!mainActivity.isShowingGallery()) {
      mainActivity.getPlayerFragment().pausePlay();
      mainActivity.showMediaControls();
    } else {
      handled = false;
    }
    return handled;
  }
}
