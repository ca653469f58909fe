/*
 * Maps a down key press onto the main activity: with media controls up it opens the segment
 * navigator, and with nothing overlaid it shows the controls.
 */
package com.evrerel.posttv.helper;

import com.evrerel.posttv.activity.MainActivity;

import timber.log.Timber;

public class DownKeyProcessor implements KeyProcessor {
  @Override
  public boolean processKeyEvent(MainActivity mainActivity) {
    boolean handled = true;
    if (mainActivity.isShowingGallery() || mainActivity.getPlayerFragment().isShowingMediaControls()) {
      if (mainActivity.getPlayerFragment().isShowingMediaControls()) {
        mainActivity.showSegmentNavigator();
      } else {
        // The gallery is showing without media controls, so the key is reported as unhandled.
        handled = false;
      }
    } else {
      Timber.i("should show the media controls");
      mainActivity.showMediaControls();
    }
    return handled;
  }
}
