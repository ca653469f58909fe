/*
 * Base Application that builds the dependency-injection component and starts Crashlytics crash
 * reporting when the process starts. Components from that point on are reached through it.
 * Download and storage hooks are declared here but must be overridden by a subclass, and the class
 * also keeps an integer player mode.
 */
package com.evrerel.posttv;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.evrerel.posttv.backend.PostTVAPI;
import com.evrerel.posttv.di.AppComponent;
import com.evrerel.posttv.model.Video;

import de.greenrobot.event.NoSubscriberEvent;

import io.fabric.sdk.android.Fabric;

import java.util.List;

import timber.log.Timber;

/**
 * This Application subclass sets up the dependency injection component,
 * Fabric Crashlytics for crash reporting, and gives access to the
 * Post TV API for the entire application.
 */
public abstract class BaseApplication extends Application {
    protected AppComponent appComponent;
    protected int playerMode = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // The component must exist before getApi or getAppComponent are used. Both return through
        // this field, which is null until onCreate has run.
        appComponent = AppComponent.Initializer.init(this);

        Crashlytics crashlytics = new Crashlytics.Builder()
                .core(new CrashlyticsCore.Builder().disabled(false).build())
                .build();
        Fabric.with(this, crashlytics);
    }

    public PostTVAPI getApi() {
        return appComponent.postTvApi();
    }

    /**
     * Only receives events after an instance registers itself with the event source, as
     * PostTvApplication does. It logs events that had no subscriber.
     */
    public void onEvent(NoSubscriberEvent event) {
        Timber.w("No subscriber for event: %s", event.originalEvent);
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    public void updateCurrentStorageUsage(){
        // Throws unless a subclass overrides it.
        throw new UnsupportedOperationException("method not overridden");
    }

    public void downloadVideos(List<Video> videos) {
        // Throws unless a subclass overrides it.
        throw new UnsupportedOperationException("method not overridden");
    }

    public void setPlayerMode(int mode){
        this.playerMode = mode;
    }

    public int getPlayerMode(){
        return this.playerMode;
    }
}
