/*
 * Clears the media controls or the gallery, cancels pending callbacks and restarts the inactivity
 * timer; when neither is showing, the key is reported unhandled.
 */
package com.evrerel.posttv.helper;

import com.evrerel.posttv.activity.MainActivity;

public class RemoveElementsKeyProcessor implements KeyProcessor {
  @Override
  public boolean processKeyEvent(MainActivity mainActivity) {
    boolean handled;
    if (mainActivity.getPlayerFragment().isShowingMediaControls() || mainActivity.isShowingGallery()) {
      mainActivity.removeCallbacks();
      mainActivity.removeElements();
      mainActivity.startUserInActivityTimer();
      handled = true;
    } else {
      handled = false;
    }

    return handled;
  }
}
