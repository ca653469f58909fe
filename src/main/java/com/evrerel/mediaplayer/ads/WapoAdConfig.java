/*
 * Holds three ad flags, all false after construction; only two have getters, and the
 * package-private fields can be set by code in the same package.
 */
package com.evrerel.mediaplayer.ads;

import java.io.Serializable;

/**
 * Configure the ads settings.
 */
public class WapoAdConfig implements Serializable {

    boolean preRollOnly;
    boolean playAdForEachVideo;
    boolean autoPlayPreRoll;

    public WapoAdConfig() {
        preRollOnly = false;
        playAdForEachVideo = false;
        autoPlayPreRoll = false;
    }

    public boolean isPreRollOnly() {
        return preRollOnly;
    }

    public boolean isPlayAdForEachVideo() {
        return playAdForEachVideo;
    }
}
