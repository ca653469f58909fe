/*
 * Checks the application's start-up state under Robolectric: the default download settings, the
 * half-day alarm for CheckForNewVideosReceiver, and the boot receiver that sets that alarm again.
 * The single test is one ordered sequence. It reads the defaults, then imitates a reboot by
 * cancelling the alarm and broadcasting boot completion, then cancels downloads and delivers one
 * check broadcast. Each step needs the state the previous one left, so the alarm must exist before
 * it is cancelled, and the boot receiver must still be enabled when the boot broadcast is sent.
 */
package com.evrerel.posttv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.evrerel.posttv.config.Settings;
import com.evrerel.posttv.receiver.CheckForNewVideosReceiver;
import com.evrerel.posttv.receiver.OnBootReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class PostTvApplicationTest {

    @Test
    public void startReadsTheDefaultsAndSetsTheDownloadAlarmUntilDownloadsAreCancelled() {
        // Robolectric creates the application before the test body runs, so the alarm and
        // boot-receiver state read below is already in place.
        PostTvApplication app = (PostTvApplication) RuntimeEnvironment.getApplication();
        Settings settings = app.getAppComponent().getSettings();
        assertTrue(settings.allowVideoDownloads());
        assertTrue(settings.downloadOverWiFiOnly());
        assertFalse(settings.isVideoDownloadsCancelled());

        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // Only the repeat interval is compared, not the trigger time.
        assertEquals(AlarmManager.INTERVAL_HALF_DAY, alarms.getNextScheduledAlarm().interval);
        ComponentName bootReceiver = new ComponentName(app, OnBootReceiver.class);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                app.getPackageManager().getComponentEnabledSetting(bootReceiver));

        // a reboot clears the alarm; the boot receiver, enabled with it, sets it again
        app.getSystemService(AlarmManager.class).cancel(PendingIntent.getBroadcast(app, 0,
                new Intent(app, CheckForNewVideosReceiver.class), 0));
        // The cancel removes the app's alarm only if its PendingIntent matches this one (same
        // receiver, request code 0); the null result confirms that it matched.
        assertNull(alarms.getNextScheduledAlarm());
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The broadcast is queued on the main looper, so idling it runs OnBootReceiver before the
        // alarm is read again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AlarmManager.INTERVAL_HALF_DAY, alarms.getNextScheduledAlarm().interval);

        settings.setVideoDownloadsCancelled(true);
        // The call is made directly and synchronously; with downloads cancelled, this one check is
        // expected to drop the alarm and disable the boot receiver.
        new CheckForNewVideosReceiver().onReceive(app, new Intent(app, CheckForNewVideosReceiver.class));
        assertNull(alarms.getNextScheduledAlarm());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                app.getPackageManager().getComponentEnabledSetting(bootReceiver));
    }
}
