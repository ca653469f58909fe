package com.evrerel.posttv.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import timber.log.Timber;

/**
 * Alarms do not survive a reboot: this receiver sets the download alarm again. It is enabled only
 * while the alarm is set (CheckForNewVideosReceiver.setAlarm and cancelAlarm).
 */
public class OnBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            Timber.i("device booted, setting the alarm again");
            CheckForNewVideosReceiver.setAlarm(context);
        }
    }
}
