/*
 * Stand-in for the IMA ads SDK (com.google.ads.interactivemedia.v3.api, the old API with the
 * String-based VideoAdPlayer; the served 3.22.0 has another API): a plain ad service that fetches
 * nothing. The ad player's position and duration, in ms.
 */
package com.google.ads.interactivemedia.v3.api.player;

public class VideoProgressUpdate {
    public static final VideoProgressUpdate VIDEO_TIME_NOT_READY = new VideoProgressUpdate(-1, -1);

    private final long currentTimeMs;
    private final long durationMs;

    public VideoProgressUpdate(long currentTimeMs, long durationMs) {
        this.currentTimeMs = currentTimeMs;
        this.durationMs = durationMs;
    }
}
