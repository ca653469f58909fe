package com.evrerel.mediaplayer.views;

import android.view.SurfaceHolder;
import android.widget.VideoView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Test shadow shared by the tests that play streams: runs VideoView's own code (Robolectric's
 * ShadowVideoView skips the MediaPlayer); the surface is created on attach.
 */
@Implements(VideoView.class)
public class DeviceVideoView extends ShadowSurfaceView {
    @Implementation
    @Override
    protected void onAttachedToWindow() {
        for (SurfaceHolder.Callback callback : getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(getFakeSurfaceHolder());
        }
    }
}
