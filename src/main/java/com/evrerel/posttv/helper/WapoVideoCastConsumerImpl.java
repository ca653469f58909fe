/*
 * Cast session listener that moves playback between the local player and the cast device through
 * CastActivity. Connecting loads cast items, pauses local playback and switches the activity's
 * cast player mode; disconnecting removes the cast UI, resets the mode and, after a full
 * disconnect, resumes the queue's current video locally at the remote position. Connection,
 * metadata, status and failure callbacks are forwarded to an optional
 * OnVideoCastControllerListener, which the setter can swap at any time. Every status update also
 * pauses local playback and checks whether the remote video finished, firing the completion
 * callback once per finish.
 */
package com.evrerel.posttv.helper;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumerImpl;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.player.OnVideoCastControllerListener;
import com.evrerel.posttv.activity.CastActivity;
import com.evrerel.posttv.model.QueueManager;

import timber.log.Timber;

public class WapoVideoCastConsumerImpl extends VideoCastConsumerImpl {

    private CastActivity castActivity;
    private QueueManager queueManager;
    private OnVideoCastControllerListener castControllerListener;
    /**
     * Remembers whether the last checked status was finished, so completion fires once per finish
     * rather than on every status update.
     */
    boolean isVideoCompleted = false;

    public WapoVideoCastConsumerImpl(CastActivity castActivity, QueueManager queueManager, OnVideoCastControllerListener castControllerListener) {
        this.castActivity = castActivity;
        this.queueManager = queueManager;
        this.castControllerListener = castControllerListener;
    }

    public void setCastControllerListener(OnVideoCastControllerListener castControllerListener) {
        this.castControllerListener = castControllerListener;
    }

    @Override
    public void onApplicationConnected(ApplicationMetadata appMetadata,
                                       String sessionId, boolean wasLaunched) {
        // Hand playback over to the cast device when a section is loaded
        Timber.i("CAST: onApplicationLaunched() is connected");
        // Without a loaded section nothing is handed over and the mode stays unchanged. Mode 1 is
        // set here and 0 on disconnect.
        if (queueManager.getCurrentSection() != null) {
            castActivity.loadCastItemsForPlayback();
            castActivity.pausePlayingVideo();
            castActivity.setCastPlayerMode(1);
        }
    }

    @Override
    public void onApplicationDisconnected(int errorCode) {

        // Remove the cast UI and leave cast mode
        Timber.d("CAST: onApplicationDisconnected() is reached with errorCode: " + errorCode);
        castActivity.removeCastUI();
        castActivity.setCastPlayerMode(0);


    }

    @Override
    public void onDisconnected() {

        // Resume local playback at the position the cast device had reached
        Timber.d("CAST: onDisconnected() is reached");
        castActivity.removeCastUI();
        castActivity.setCastPlayerMode(0);
        // The position is read after the cast UI is removed; if reading it throws a transient or
        // no-connection exception, that is only logged and local playback is not resumed.
        if(castActivity.getCastManager() != null) {
            try {
                long currentPosition = castActivity.getCastManager().getCurrentMediaPosition();
                castActivity.playVideo(queueManager.getCurrentVideo(), currentPosition);
            } catch (TransientNetworkDisconnectionException | NoConnectionException e) {
                Timber.e(e, "exception attempting to get the current stream position");
            }
        }
    }
    @Override
    public void onConnectionSuspended(int cause) {
        Timber.d("CAST: onConnectionSuspended() is reached");
        castActivity.castConnectionSuspended();
        // The controller listener is optional; it gets false on suspension and true on recovery as
        // the player status.
        if (castControllerListener != null) {
            castControllerListener.onPlayerStatusChanged(false);
        }
    }

    @Override
    public void onConnectivityRecovered() {
        Timber.d("CAST: onConnectivityRecovered() is reached");
        castActivity.castConnectionRecovered();
        if (castControllerListener != null) {
            castControllerListener.onPlayerStatusChanged(true);
        }
    }

    @Override
    public void onRemoteMediaPlayerMetadataUpdated() {
        Timber.d("CAST: onRemoteMediaPlayerMetadataUpdated() is reached");
        if (castControllerListener != null) {
            castControllerListener.onPlayerMetaDataUpdated();
        }
    }

    @Override
    public void onRemoteMediaPlayerStatusUpdated() {
        Timber.d("CAST: onRemoteMediaPlayerStatusUpdated() is reached");
        if (castControllerListener != null) {
            castControllerListener.onPlayerStatusUpdated();
        }
        // Local playback is paused on every status update, not only the first, so a local player
        // started during casting is paused again at the next update.
        castActivity.pausePlayingVideo();
        checkIfVideoCompletedPlaying();
    }

    @Override
    public void onFailed(int resourceId, int statusCode) {
        Timber.i("CAST: onFailed(): status code: " + statusCode);
        if (castControllerListener != null) {
            castControllerListener.onFailed(resourceId, statusCode);
        }
        // After the failure is forwarded, the cast UI is removed, but the player mode is left as
        // it was.
        castActivity.removeCastUI();

    }

    /**
     * Edge-triggered: for the statuses PLAYING, IDLE/FINISHED, IDLE/FINISHED, PLAYING,
     * IDLE/FINISHED, castVideoPlayCompleted runs on the second and fifth only. Any exception, for
     * example from a null manager or media status, is logged with its message or a fallback text
     * and leaves the flag unchanged.
     */
    private void checkIfVideoCompletedPlaying() {
        try {
            boolean currentlyFinishedPlaying = castManagerFinishedPlaying();
            if (currentlyFinishedPlaying) {
                if (!isVideoCompleted) {
                    Timber.d("CAST: checkIfVideoCompletedPlaying() is reached and is now completed");
                    castActivity.castVideoPlayCompleted();
                }
                isVideoCompleted = true;
            } else {
                isVideoCompleted = false;
                Timber.d("CAST: checkIfVideoCompletedPlaying() is reached and is still playing");
            }
        } catch (Exception e) {
            String message = "CAST: Exception has occurred!";
            String exceptionMessage = e.getMessage();
            if (exceptionMessage != null) {
                message = exceptionMessage;
            }
            Timber.e(message);
        }
    }

    boolean castManagerFinishedPlaying(){
        // Finished means idle with reason FINISHED; idle for any other reason, such as cancel or
        // error, counts as not finished and resets the flag.
        return (castActivity.getCastManager().getRemoteMediaPlayer().getMediaStatus().getPlayerState() == MediaStatus.PLAYER_STATE_IDLE && castActivity.getCastManager().getRemoteMediaPlayer().getMediaStatus().getIdleReason() == MediaStatus.IDLE_REASON_FINISHED);
    }

}
