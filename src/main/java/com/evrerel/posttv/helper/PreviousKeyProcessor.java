/*
 * Goes back to the previous video on the main activity and always reports the key as handled.
 */
package com.evrerel.posttv.helper;

import com.evrerel.posttv.activity.MainActivity;

public class PreviousKeyProcessor implements KeyProcessor {
  @Override
  public boolean processKeyEvent(MainActivity mainActivity) {
    mainActivity.previousVideo();
    return true;
  }
}
