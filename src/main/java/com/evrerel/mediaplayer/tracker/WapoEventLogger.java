/*
 * Turns player and download actions into events and hands each to the tracker for sending on its
 * background executor. Every track overload does nothing while logging is disabled. Otherwise it
 * builds a timestamped event from the fields it has and passes it to logVideoEvent. A
 * VIDEO_STARTED event refills a static map of progress milestones. trackVideoPercentage then fires
 * and removes the highest milestone not above the playhead, so each of 25, 50 and 75 fires at most
 * once per fill.
 */
package com.evrerel.mediaplayer.tracker;

import com.evrerel.mediaplayer.model.Video;
import com.evrerel.mediaplayer.model.VideoEvent;
import com.evrerel.mediaplayer.services.SplunkLoggingRunnable;

import java.util.Date;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

public class WapoEventLogger {

    /**
     * Shared by all instances. It stays empty until the first VIDEO_STARTED event is logged, so
     * progress calls before that send nothing.
     */
    public static final NavigableMap<Integer, TrackPercentage> VIDEO_TRACKING_MAP =
            new TreeMap<Integer, TrackPercentage>();

    WapoTracker wapoTracker;

    /**
     * put replaces existing entries, so refilling on each start restores all three milestones.
     */
    private static void initVideoTrackingMap() {
        VIDEO_TRACKING_MAP.put(25, new TrackPercentage(MetricsTrackingEvent.VIDEO_PLAYED_25));
        VIDEO_TRACKING_MAP.put(50, new TrackPercentage(MetricsTrackingEvent.VIDEO_PLAYED_50));
        VIDEO_TRACKING_MAP.put(75, new TrackPercentage(MetricsTrackingEvent.VIDEO_PLAYED_75));
    }

    /**
     * Example: after a start, a call with 80 fires VIDEO_PLAYED_75 and removes 75. Another call
     * with 80 fires VIDEO_PLAYED_50, and a third fires VIDEO_PLAYED_25. Values below 25 find no
     * entry. A null video still removes the milestone but sends nothing.
     */
    public void trackVideoPercentage(Video video, int playheadPercentage) {
        if (wapoTracker.isSplunkLoggingEnabled()) {
            Map.Entry<Integer, TrackPercentage> pair =
                    VIDEO_TRACKING_MAP.floorEntry(playheadPercentage);
            if (pair != null) {
                TrackPercentage trackPercentage = pair.getValue();
                track(video, trackPercentage.getEvent());
                // remove the event so it does not fire repeatedly
                VIDEO_TRACKING_MAP.remove(pair.getKey());
            }
        }
    }

    public void track(MetricsTrackingEvent eventName) {
        if (wapoTracker.isSplunkLoggingEnabled()) {
            // The timestamp is the current time in milliseconds since the epoch.
            logVideoEvent(new VideoEvent.Builder(eventName.toString(), new Date().getTime())
                    .build());
        }
    }

    public void track(Boolean downloadWiFiOnly, MetricsTrackingEvent eventName) {
        if (wapoTracker.isSplunkLoggingEnabled()) {
            logVideoEvent(
                    new VideoEvent.Builder(eventName.toString(), new Date().getTime())
                            .downloadWifiOnly(downloadWiFiOnly)
                            .build());
        }
    }

    public void track(Boolean downloadWiFiOnly,
            MetricsTrackingEvent eventName,
            Integer videoDownloadCount,
            Long videoDownloadSize,
            Long currentStorage) {
        if (wapoTracker.isSplunkLoggingEnabled()) {
            logVideoEvent(
                    new VideoEvent.Builder(eventName.toString(), new Date().getTime())
                            .downloadWifiOnly(downloadWiFiOnly)
                            .videoDownloadCount(videoDownloadCount)
                            .videoDownloadSize(videoDownloadSize)
                            .currentStorage(currentStorage)
                            .build());
        }
    }

    public void track(Video video, MetricsTrackingEvent eventName) {
        // A null video sends nothing; the other overloads need no video.
        if (wapoTracker.isSplunkLoggingEnabled() && video != null) {
            logVideoEvent(
                    new VideoEvent.Builder(eventName.toString(), new Date().getTime())
                            .uuid(video.getUuid())
                            .videoUrl(video.getStreamUrl())
                            .articleUrl(video.getArticleUrl())
                            .wapoPlayerMode(video.getWapoPlayerMode())
                            .build());
        }
    }

    private void logVideoEvent(VideoEvent event) {
        assert event != null;
        String evtType = event.getEvtType();
        // Compares case-insensitively against the enum's code, not its name. A null type skips the
        // milestone reset.
        if (evtType != null && evtType.equalsIgnoreCase(MetricsTrackingEvent.VIDEO_STARTED.toString())) {
            initVideoTrackingMap();
        }
        // Sending is only queued here; the runnable makes the network request later on the
        // tracker's executor.
        wapoTracker.submitRunnable(new SplunkLoggingRunnable(event, wapoTracker));
    }

    /**
     * Holds a milestone's event, so each map value carries which event to fire.
     */
    private static class TrackPercentage {

        private MetricsTrackingEvent event;

        private TrackPercentage(MetricsTrackingEvent event) {
            this.event = event;
        }

        public MetricsTrackingEvent getEvent() {
            return event;
        }
    }
}
