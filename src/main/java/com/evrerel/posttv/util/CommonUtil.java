package com.evrerel.posttv.util;

/**
 * Small formatting helpers shared by the lists; the player library holds the formatting itself.
 */
public class CommonUtil {

    /**
     * @param timeMs a duration in milliseconds
     * @return the duration as "m:ss", or "h:mm:ss" from one hour on
     */
    public static String stringForTime(int timeMs) {
        return com.evrerel.mediaplayer.util.CommonUtil.stringForTime(timeMs);
    }
}
