/*
 * Schedules and runs a background check for new videos every half day. setAlarm registers a
 * repeating wakeup alarm that fires this receiver and enables OnBootReceiver. cancelAlarm removes
 * the same alarm and disables that receiver. On each firing, onReceive reads the shared Settings
 * and configuration and may mark downloads as cancelled when the app has not been opened for too
 * long. It then either cancels the alarm or hands off to CheckNewVideosService under a wake lock,
 * which the service releases through completeWakefulIntent.
 */
package com.evrerel.posttv.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.evrerel.posttv.PostTvApplication;
import com.evrerel.posttv.config.Settings;
import com.evrerel.posttv.service.CheckNewVideosService;

import timber.log.Timber;

public class CheckForNewVideosReceiver extends WakefulBroadcastReceiver {

    public static void setAlarm(Context context) {
        Timber.i("setting the alarm");

        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The trigger time is measured on the elapsed-since-boot clock, so the first run is one
        // hour after boot, or at once if that has passed. Later runs come every half day and wake
        // the device.
        mgr.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, AlarmManager.INTERVAL_HOUR, AlarmManager.INTERVAL_HALF_DAY, getPendingIntent(context));

        ComponentName receiverBootReceiver = new ComponentName(context, OnBootReceiver.class);
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(receiverBootReceiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }


    public static void cancelAlarm(Context context) {
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        mgr.cancel(getPendingIntent(context));

        ComponentName receiverBootReceiver = new ComponentName(context, OnBootReceiver.class);
        context.getPackageManager().setComponentEnabledSetting(receiverBootReceiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * setAlarm and cancelAlarm both build the PendingIntent here, with the same component and
     * request code 0, so the cancel matches the alarm that was set.
     */
    private static PendingIntent getPendingIntent(Context context) {
        Intent i = new Intent(context, CheckForNewVideosReceiver.class);
        return PendingIntent.getBroadcast(context, 0, i, 0);
    }


    @Override
    public void onReceive(Context context, Intent intent) {

        Settings settings = PostTvApplication.app.getAppComponent().getSettings();

        // The 24L makes the multiplication long. For example, 30 days gives 2,592,000,000 ms,
        // which exceeds the int range.
        final long cutOffMillis = PostTvApplication.app.getAppComponent().getConfiguration().getNumDaysForceCancelDownloads() * 24L * 3600 * 1000;
        long delta = System.currentTimeMillis() - settings.getAppLastOpenedDate();
        // A stored last-opened date of 0 is excluded, so it never triggers cancellation. Example:
        // with a 7-day cut-off and a last opening 8 days ago, delta passes the cut-off and
        // downloads are marked cancelled.
        if ((delta >= cutOffMillis) && (settings.getAppLastOpenedDate() != 0)) {
            Timber.i("the user has not returned before the cut off date, cancel downloads");
            settings.setVideoDownloadsCancelled(true);
        }
        // Once downloads are disallowed or cancelled, the alarm and boot receiver are switched
        // off, so no further checks run until setAlarm is called again.
        if(!settings.allowVideoDownloads() || settings.isVideoDownloadsCancelled()) {
            cancelAlarm(context);
        } else {
            Intent service = new Intent(context, CheckNewVideosService.class);
            startWakefulService(context, service);
        }
    }
}
