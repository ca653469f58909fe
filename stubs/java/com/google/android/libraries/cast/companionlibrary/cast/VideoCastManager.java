/*
 * Stand-in for the Cast Companion Library's VideoCastManager (the library is not served, and a
 * cast device can't be had here): one plain device that is picked or not. Until a device is
 * picked it reports no connection.
 */
package com.google.android.libraries.cast.companionlibrary.cast;

import android.content.Context;

public class VideoCastManager {
    private static VideoCastManager instance;

    private final Context context;
    private final String applicationId;
    private final Class<?> targetActivity;
    private final String dataNamespace;
    private boolean stopOnDisconnect;
    private int capabilities;
    private int nextPreviousVisibilityPolicy;
    private boolean castControllerImmersive;

    private VideoCastManager(Context context, String applicationId, Class<?> targetActivity,
            String dataNamespace) {
        this.context = context;
        this.applicationId = applicationId;
        this.targetActivity = targetActivity;
        this.dataNamespace = dataNamespace;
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
        return false;
    }
}
