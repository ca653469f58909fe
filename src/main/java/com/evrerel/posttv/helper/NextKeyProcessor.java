/*
 * Skips to the next video on the main activity and always reports the key as handled.
 */
package com.evrerel.posttv.helper;

import com.evrerel.posttv.activity.MainActivity;

public class NextKeyProcessor implements KeyProcessor {
  @Override
  public boolean processKeyEvent(MainActivity mainActivity) {
    mainActivity.nextVideo();
    return true;
  }
}
