/*
 * Runs a background thread that, while a TrackingVideoView is playing, periodically reports the
 * percentage watched to a WapoPlayerCallback and ends once that reaches 75. setUp builds a thread
 * without starting it. monitor starts that thread if it is still new, builds a fresh one when none
 * exists or the last has terminated, and otherwise leaves a live thread alone. stop interrupts the
 * thread, which ends its sleep loop. The runnable holds the view and callback through weak
 * references.
 */
package com.evrerel.mediaplayer.views;

import com.evrerel.mediaplayer.util.Logger;

import java.lang.ref.WeakReference;

public class VideoMonitorImpl implements VideoMonitor {

    private Thread videoMonitoringThread;

    private VideoMonitoring videoMonitoring;

    @Override public void setUp(WapoPlayer.WapoPlayerCallback videoCallback,
            TrackingVideoView videoView) {
        videoMonitoring = new VideoMonitoring(videoCallback, videoView);
        // The thread is created but not started; monitor starts it through the NEW check.
        videoMonitoringThread = new Thread(videoMonitoring, "Video Monitor");

    }

    @Override
    public void monitor(WapoPlayer.WapoPlayerCallback videoCallback,
            TrackingVideoView videoView) {
        if (videoMonitoringThread != null && videoMonitoringThread.getState() != null) {
            Logger.i("VideoMonitoringThread State =" + videoMonitoringThread.getState());
        }
        restartVideoMonitoringThread(videoCallback, videoView);
    }

    @Override public void stop() {
        if (videoMonitoringThread != null) {
            videoMonitoringThread.interrupt();
        }
    }

    private void restartVideoMonitoringThread(WapoPlayer.WapoPlayerCallback videoCallback,
            TrackingVideoView videoView) {
        // A terminated thread cannot be restarted, so a new runnable and thread are built. The
        // arguments passed to monitor are used only in this branch; a thread still NEW from setUp
        // keeps setUp's callback and view.
        if (videoMonitoringThread == null || videoMonitoringThread.getState() == Thread.State.TERMINATED) {
            videoMonitoring = new VideoMonitoring(videoCallback, videoView);
            try {
                videoMonitoringThread = new Thread(videoMonitoring, "Video Monitor");
            } catch (Exception e) {
                Logger.e("error occurred with creating a new thread", e);
            }
        }
        // Starting is limited to NEW because Thread.start on a thread already started throws
        // IllegalThreadStateException.
        if (videoMonitoringThread != null && videoMonitoringThread.getState() == Thread.State.NEW) {
            videoMonitoringThread.start();
        }
    }

    private class VideoMonitoring implements Runnable {
        private WeakReference<WapoPlayer.WapoPlayerCallback> wapoPlayerCallback;
        private WeakReference<TrackingVideoView> trackingVideoView;

        public VideoMonitoring(WapoPlayer.WapoPlayerCallback videoCallback,
                TrackingVideoView videoView) {
            wapoPlayerCallback = new WeakReference<>(videoCallback);
            trackingVideoView = new WeakReference<>(videoView);
        }

        @Override public void run() {
            try {
                TrackingVideoView trackingVideo = trackingVideoView.get();
                if (trackingVideo != null) {
                    // The duration is read once, so a change after the loop begins is not seen.
                    int videoDuration = trackingVideo.getDuration();
                    while (videoIsPlaying(trackingVideo)) {
                        int playbackPosition = trackingVideo.getCurrentPosition();
                        if (isInValidState(videoDuration, playbackPosition)) {
                            // For example, position 45000 of duration 60000 gives 75.0, which is
                            // reported and then stops the thread.
                            float percentageWatched = playbackPosition * 100.0F / videoDuration;
                            if (wapoPlayerCallback.get() != null) {
                                wapoPlayerCallback.get().videoPercentageWatched(percentageWatched);
                                if (percentageWatched >= 75.0F) {
                                    // once we tracked view interrupts the thread
                                    Thread.currentThread().interrupt();
                                }
                            }
                        }
                        // The thread sleeps a tenth of the duration, so 6000 ms for a 60000 ms
                        // video, or 5000 ms when the duration is not positive. If the interrupt
                        // flag is set, by stop or by the 75% check, sleep throws at once and the
                        // loop ends in the catch.
                        Thread.sleep(
                                videoDuration > 0 ? (int) (videoDuration * 0.1) : 5000L);
                    }
                }

            } catch (InterruptedException e) {
                Logger.i("VideoMonitoring thread is interrupted.");
            } catch (Exception e) {
                // Setting the interrupt flag again marks the thread as ended; run returns right
                // after the log.
                Thread.currentThread().interrupt();
                Logger.d("exception: %s", e.getMessage());
            }
        }

        private boolean videoIsPlaying(TrackingVideoView trackingVideo) {
            // Both the view's own isPlaying and this class's tracked state must agree. Pause, stop
            // or completion therefore ends the loop, and monitor must be called again to resume
            // reporting.
            return trackingVideo.isPlaying() && trackingVideo.getState() == TrackingVideoView.STATE_PLAYING;
        }

        private boolean isInValidState(int duration, int playbackPosition) {
            // The positive duration check keeps the percentage division from dividing by zero, and
            // a zero position is not reported.
            return wapoPlayerCallback != null && duration > 0 && playbackPosition > 0;
        }
    }

}
