/*
 * Stand-in for the Cast Companion Library's VideoCastManager (the library is not served, and a
 * cast device can't be had here): one plain device that is picked or not. The route button that
 * addMediaRouterButton puts on the menu picks it (a user choosing the one device there is) and,
 * tapped again, leaves it. The device keeps the media it is given, its playing state, position
 * (running on the clock while it plays) and volume in a MediaStatus, and reports changes to the
 * registered consumers; at the end of the media (its length from the MediaInfo, else from the
 * custom data's playlist item) it reports the media finished.
 */
package com.google.android.libraries.cast.companionlibrary.cast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.RemoteMediaPlayer;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumer;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.google.android.libraries.cast.companionlibrary.widgets.MiniController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class VideoCastManager implements MiniController.OnMiniControllerChangedListener {
    private static VideoCastManager instance;

    private final Context context;
    private final String applicationId;
    private final Class<?> targetActivity;
    private final String dataNamespace;
    private boolean stopOnDisconnect;
    private int capabilities;
    private int nextPreviousVisibilityPolicy;
    private boolean castControllerImmersive;
    private final Set<VideoCastConsumer> consumers = new CopyOnWriteArraySet<>();
    private final Set<MiniController> miniControllers = new CopyOnWriteArraySet<>();
    private RemoteMediaPlayer remoteMediaPlayer;
    private int uiCounter;
    private boolean connected;
    private final MediaStatus status;
    private long playingSince;
    private long length;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable endOfMedia = new Runnable() {
        @Override
        public void run() {
            status.setStreamPosition(length);
            status.setPlayerState(MediaStatus.PLAYER_STATE_IDLE);
            status.setIdleReason(MediaStatus.IDLE_REASON_FINISHED);
            reportStatus();
        }
    };

    private VideoCastManager(Context context, String applicationId, Class<?> targetActivity,
            String dataNamespace) {
        this.context = context;
        this.applicationId = applicationId;
        this.targetActivity = targetActivity;
        this.dataNamespace = dataNamespace;
        try {
            status = new MediaStatus(new JSONObject().put("mediaSessionId", 1));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        status.setPlayerState(MediaStatus.PLAYER_STATE_IDLE);
        status.setStreamVolume(0.5);
    }

    public static synchronized VideoCastManager initialize(Context context, String applicationId,
            Class<?> targetActivity, String dataNamespace) {
        if (instance == null) {
            instance = new VideoCastManager(context, applicationId, targetActivity, dataNamespace);
        }
        return instance;
    }

    public static VideoCastManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("No VideoCastManager instance was found, did you forget to initialize it?");
        }
        return instance;
    }

    public void setStopOnDisconnect(boolean stopOnDisconnect) {
        this.stopOnDisconnect = stopOnDisconnect;
    }

    public VideoCastManager enableFeatures(int capabilities) {
        this.capabilities = capabilities;
        return this;
    }

    public void setNextPreviousVisibilityPolicy(int policy) {
        this.nextPreviousVisibilityPolicy = policy;
    }

    public void setCastControllerImmersive(boolean immersive) {
        this.castControllerImmersive = immersive;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Makes the menu's item the route button: a tap picks the device, the next tap leaves it.
     */
    public MenuItem addMediaRouterButton(Menu menu, int menuResourceId) {
        MenuItem item = menu.findItem(menuResourceId);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (connected) {
                    leaveDevice();
                } else {
                    connected = true;
                    for (VideoCastConsumer consumer : consumers) {
                        consumer.onApplicationConnected(null, "stand-in-session", true);
                    }
                }
                return true;
            }
        });
        return item;
    }

    /**
     * The consumers are told while the device still answers (e.g. for its position); then the
     * connection ends and, with stopOnDisconnect, the device stops.
     */
    private void leaveDevice() {
        for (VideoCastConsumer consumer : consumers) {
            consumer.onDisconnected();
        }
        updateMiniControllersVisibility(false);
        connected = false;
        if (stopOnDisconnect) {
            updatePosition();
            handler.removeCallbacks(endOfMedia);
            status.setPlayerState(MediaStatus.PLAYER_STATE_IDLE);
        }
    }

    /**
     * Gives the device media to play from the position (ms), playing or paused; called by the
     * controller fragment.
     */
    public void loadMedia(MediaInfo media, boolean autoPlay, int position, JSONObject customData)
            throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        handler.removeCallbacks(endOfMedia);
        status.setMediaInfo(media);
        status.setCustomData(customData);
        status.setStreamPosition(position);
        status.setIdleReason(MediaStatus.IDLE_REASON_NONE);
        status.setPlayerState(autoPlay ? MediaStatus.PLAYER_STATE_PLAYING : MediaStatus.PLAYER_STATE_PAUSED);
        playingSince = SystemClock.elapsedRealtime();
        length = media.getStreamDuration() > 0 ? media.getStreamDuration() : playlistItemLength(media.getCustomData());
        if (autoPlay && length > position) {
            handler.postDelayed(endOfMedia, length - position);
        }
        for (VideoCastConsumer consumer : consumers) {
            consumer.onRemoteMediaPlayerMetadataUpdated();
        }
        reportStatus();
    }

    public void addVideoCastConsumer(VideoCastConsumer consumer) {
        if (consumer != null) {
            consumers.add(consumer);
        }
    }

    public void removeVideoCastConsumer(VideoCastConsumer consumer) {
        consumers.remove(consumer);
    }

    public void addMiniController(MiniController miniController) {
        if (miniController != null && miniControllers.add(miniController)) {
            miniController.setOnMiniControllerChangedListener(this);
        }
    }

    public void removeMiniController(MiniController miniController) {
        miniControllers.remove(miniController);
    }

    public void updateMiniControllersVisibility(boolean visible) {
        for (MiniController miniController : miniControllers) {
            miniController.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Counts the screens that show cast UI; the library looks for devices while it is above 0.
     */
    public void incrementUiCounter() {
        uiCounter++;
    }

    public void decrementUiCounter() {
        if (uiCounter > 0) {
            uiCounter--;
        }
    }

    public int getPlaybackStatus() {
        return status.getPlayerState();
    }

    public void adjustVolume(double delta) throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        status.setStreamVolume(Math.max(0, Math.min(1, status.getStreamVolume() + delta)));
        reportStatus();
    }

    public long getCurrentMediaPosition() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        updatePosition();
        return status.getStreamPosition();
    }

    /**
     * @return the device's player, whose media status is the device's own
     */
    public synchronized RemoteMediaPlayer getRemoteMediaPlayer() {
        if (remoteMediaPlayer == null) {
            remoteMediaPlayer = new RemoteMediaPlayer() {
                @Override
                public MediaStatus getMediaStatus() {
                    updatePosition();
                    return status;
                }
            };
        }
        return remoteMediaPlayer;
    }

    /**
     * Without a stream duration the device plays the playlist item the custom data names, whose
     * "duration" reads "m:ss" or "h:mm:ss"; 0 when there is none.
     */
    private static long playlistItemLength(JSONObject customData) {
        JSONArray playlist = customData == null ? null : customData.optJSONArray("playlist");
        JSONObject item = playlist == null ? null : playlist.optJSONObject(0);
        long seconds = 0;
        if (item != null && !item.optString("duration").isEmpty()) {
            for (String part : item.optString("duration").split(":")) {
                seconds = seconds * 60 + Long.parseLong(part);
            }
        }
        return seconds * 1000;
    }

    private void updatePosition() {
        long now = SystemClock.elapsedRealtime();
        if (status.getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING) {
            status.setStreamPosition(status.getStreamPosition() + now - playingSince);
        }
        playingSince = now;
    }

    /**
     * Posted on the main looper: a device reports its status after the call that changed it has
     * returned.
     */
    private void reportStatus() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (VideoCastConsumer consumer : consumers) {
                    consumer.onRemoteMediaPlayerStatusUpdated();
                }
            }
        });
    }

    private void checkConnectivity() throws TransientNetworkDisconnectionException, NoConnectionException {
        if (!isConnected()) {
            throw new NoConnectionException();
        }
    }
}
