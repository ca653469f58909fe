/*
 * A VideoView that registers itself as its own prepared, completion and error listener and keeps a
 * three-value playback state. It uses that state to turn start, pause, stop and completion into
 * calls on two lists of callbacks: IMA ad player callbacks and VideoPlayerCallback listeners.
 * start reports onPlay when coming from stopped and onResume when coming from paused, and
 * completion reports onEnded plus an optional completion hook. The MediaPlayer captured in
 * onPrepared is what mute and unMute adjust later; before preparation they change nothing.
 */
package com.evrerel.mediaplayer.views;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.VideoView;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class TrackingVideoView extends VideoView implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener {
    /**
     * These are the values kept in state. They are package-private because VideoMonitorImpl's
     * thread compares getState() against STATE_PLAYING.
     */
    static final int STATE_STOPPED = 0;
    static final int STATE_PAUSED = 1;
    static final int STATE_PLAYING = 2;
    /**
     * Duplicates are allowed, so a callback added twice is notified twice. removeCallback drops
     * only its first occurrence.
     */
    private final List<VideoPlayerCallback> videoPlayerCallbacks = new ArrayList<>(1);
    private final List<VideoAdPlayer.VideoAdPlayerCallback> adCallbacks = new ArrayList<>(1);
    private CompleteCallback completeCallback;
    /**
     * This is assigned only in onPrepared, and setVolume skips its work while it is still null.
     */
    private MediaPlayer mediaPlayer;
    private
    @PlaybackState
    int state = STATE_STOPPED;

    public TrackingVideoView(Context context) {
        super(context);

        // The listeners go through super because this class's own setOnCompletionListener override
        // throws.
        super.setOnPreparedListener(this);
        super.setOnCompletionListener(this);
        super.setOnErrorListener(this);

    }

    public void setCompleteCallback(CompleteCallback callback) {
        this.completeCallback = callback;
    }

    public void start() {
        super.start();
        @PlaybackState int oldValue = state;
        state = STATE_PLAYING;
        // The old state chooses the event: stopped gives onPlay and paused gives onResume. Calling
        // start while already playing notifies no one.
        switch (oldValue) {
            case STATE_STOPPED:
                for (int i = 0, n = adCallbacks.size(); i < n; i++) {
                    adCallbacks.get(i).onPlay();
                }
                break;
            case STATE_PAUSED:
                for (int i = 0, n = adCallbacks.size(); i < n; i++) {
                    adCallbacks.get(i).onResume();
                }
                break;
            default:
                break;
        }
    }

    public void pause() {
        // The guard makes repeated pause calls report onPause only once. Pausing while stopped
        // still moves to PAUSED, so the next start reports onResume rather than onPlay.
        if (state != STATE_PAUSED) {
            super.pause();
            state = STATE_PAUSED;
            for (int i = 0, n = adCallbacks.size(); i < n; i++) {
                adCallbacks.get(i).onPause();
            }
            for (int i = 0, n = videoPlayerCallbacks.size(); i < n; i++) {
                videoPlayerCallbacks.get(i).onPause();
            }
        }
    }

    public void stopPlayback() {
        super.stopPlayback();
        onStop();
    }

    /**
     * Only the state changes here; no callback is notified on stop.
     */
    private void onStop() {
        if (state != STATE_STOPPED) {
            state = STATE_STOPPED;

        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The finished player is reset and this view's surface holder is reattached. onStop then
        // returns to STOPPED, so a later start reports onPlay again.
        mp.reset();
        mp.setDisplay(getHolder());
        onStop();
        for (int i = 0, n = adCallbacks.size(); i < n; i++) {
            adCallbacks.get(i).onEnded();
        }
        if (completeCallback != null) {
            completeCallback.onComplete();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        for (int i = 0, n = videoPlayerCallbacks.size(); i < n; i++) {
            videoPlayerCallbacks.get(i).onError();
        }
        stopPlayback();
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion and no onEnded is reported.
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mediaPlayer = mp;
        for (int i = 0, n = videoPlayerCallbacks.size(); i < n; i++) {
            videoPlayerCallbacks.get(i).onPrepared(mp);
        }
    }


    public void addCallback(VideoPlayerCallback callback) {
        videoPlayerCallbacks.add(callback);
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        // Throwing keeps outside code from replacing the listener that drives onEnded and the
        // completion hook.
        throw new UnsupportedOperationException();
    }


    public void addCallback(VideoAdPlayer.VideoAdPlayerCallback callback) {
        adCallbacks.add(callback);
    }


    public void removeCallback(VideoAdPlayer.VideoAdPlayerCallback callback) {
        adCallbacks.remove(callback);
    }

    public void mute() {
        try {
            // Any exception from adjusting the volume is dropped here, so mute never passes a
            // failure to its caller.
            this.setVolume(0);
        } catch (Exception e) {
        }
    }

    public void unMute() {
        try {
            this.setVolume(100);
        } catch (Exception e) {
        }
    }

    private void setVolume(int amount) {

        if (mediaPlayer != null) {
            // logarithmic volume curve; full volume when amount reaches 100
            final float volume = (float) (1 - ((100 - amount > 0 ? Math.log(100 - amount) : 0) / Math.log(100)));
            mediaPlayer.setVolume(volume, volume);

        }
    }

    /**
     * This is read by the monitoring thread in VideoMonitorImpl, which reads it from a different
     * thread than the playback calls.
     */
    @PlaybackState int getState() {
        return state;
    }

    public interface CompleteCallback {
        void onComplete();
    }

    public interface VideoPlayerCallback {

        void onPause();

        void onPrepared(MediaPlayer mp);

        void onError();

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PlaybackState {
    }

}
