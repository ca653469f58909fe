/*
 * Stand-in for the Cast Companion Library (not served): what a cast controller screen is told
 * about the remote player.
 */
package com.google.android.libraries.cast.companionlibrary.cast.player;

public interface OnVideoCastControllerListener {

    void onPlayerStatusChanged(boolean connected);

    void onPlayerMetaDataUpdated();

    void onPlayerStatusUpdated();

    void onFailed(int resourceId, int statusCode);
}
