/*
 * Stand-in for the app's cast controller screen built on the Cast Companion Library (not served):
 * the panel that shows what plays on the cast device. Created with the media bundle, start point
 * and "shouldStart" flag (with it, the media is loaded on the cast device), and told of the remote
 * player's changes as a controller listener.
 */
package com.google.android.libraries.cast.companionlibrary.cast.player;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.google.android.libraries.cast.companionlibrary.utils.Utils;

import org.json.JSONObject;

public class WapoVideoCastControllerFragment extends Fragment implements OnVideoCastControllerListener {

    private MediaInfo mediaInfo;
    private int startPoint;
    private boolean shouldStart;
    private TextView titleView;

    public static WapoVideoCastControllerFragment newInstance(Bundle extras) {
        WapoVideoCastControllerFragment fragment = new WapoVideoCastControllerFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getArguments();
        if (extras != null && mediaInfo == null) {
            mediaInfo = Utils.bundleToMediaInfo(extras.getBundle("media"));
            startPoint = extras.getInt("startPoint", 0);
            shouldStart = extras.getBoolean("shouldStart", false);
            if (shouldStart && mediaInfo != null) {
                load(mediaInfo.getCustomData());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        titleView = new TextView(inflater.getContext());
        showTitle();
        return titleView;
    }

    /**
     * Loads other media into the controller, e.g. the next video of the queue.
     */
    public void onReady(MediaInfo mediaInfo, boolean shouldStart, int startPoint, JSONObject customData) {
        this.mediaInfo = mediaInfo;
        this.shouldStart = shouldStart;
        this.startPoint = startPoint;
        showTitle();
        load(customData);
    }

    private void load(JSONObject customData) {
        try {
            VideoCastManager.getInstance().loadMedia(mediaInfo, shouldStart, startPoint, customData);
        } catch (TransientNetworkDisconnectionException | NoConnectionException e) {
            // no device: nothing to play it on
        }
    }

    private void showTitle() {
        if (titleView != null && mediaInfo != null && mediaInfo.getMetadata() != null) {
            titleView.setText(mediaInfo.getMetadata().getString(MediaMetadata.KEY_TITLE));
        }
    }

    @Override
    public void onPlayerStatusChanged(boolean connected) {
    }

    @Override
    public void onPlayerMetaDataUpdated() {
        showTitle();
    }

    @Override
    public void onPlayerStatusUpdated() {
    }

    @Override
    public void onFailed(int resourceId, int statusCode) {
    }
}
