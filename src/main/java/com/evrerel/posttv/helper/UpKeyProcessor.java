/*
 * Up key steps back through the overlays. Media controls are cleared first, even with the gallery
 * also up; a bare gallery gets the controls shown; plain playback leaves the key unhandled.
 */
package com.evrerel.posttv.helper;

import com.evrerel.posttv.activity.MainActivity;

public class UpKeyProcessor implements KeyProcessor {
  @Override
  public boolean processKeyEvent(MainActivity mainActivity) {
    boolean handled = true;
    if (mainActivity.getPlayerFragment().isShowingMediaControls()) {
      mainActivity.removeCallbacks();
      mainActivity.removeElements();
    } else if (mainActivity.isShowingGallery()){
      mainActivity.showMediaControls();
    } else {
      handled = false;
    }

    return handled;
  }
}
