/*
 * Supplies the wrapped Activity, plus a NotificationManager taken from that Activity. The manager
 * method receives the Activity as a parameter, so it depends on the first binding.
 */
package com.evrerel.posttv.di;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;

import dagger.Module;
import dagger.Provides;

@Module
public class ActivityModule {
    private final Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

    @Provides
    @PerActivity
    Activity getActivity() {
        return activity;
    }

    @Provides
    @PerActivity
    NotificationManager getNotificationManager(Activity activity) {
        // The cast is needed because getSystemService returns Object.
        return (NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE);
    }

}
