/*
 * Drives the app end to end under Robolectric against a backend process started for each test from
 * a data file, covering offline downloads, the alarm-driven check for new videos and the settings
 * screen. Robolectric only records service starts. started therefore pulls the next start of a
 * given service from the shadow application, and download and checkForNewVideos hand those intents
 * to service instances by hand, then idle until the work ends. ranges reads back the byte ranges
 * of all media requests so far from the backend's /media/ranges, which shows what each step
 * fetched.
 */
package com.evrerel.posttv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.evrerel.mediaplayer.services.VideoDownloadService_;
import com.evrerel.mediaplayer.views.WapoVideoView;
import com.evrerel.posttv.activity.MainActivity;
import com.evrerel.posttv.activity.SettingsActivity;
import com.evrerel.posttv.config.Settings;
import com.evrerel.posttv.service.CheckNewVideosService;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPowerManager;

/** Offline downloads and the settings, on the backend stand-in's sections and media files. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class DownloadsAndSettingsTest {
    /**
     * The range of a partial fetch: bytes 0 to 1699840 inclusive, which is 1699841 bytes, the
     * length each partial file is expected to have.
     */
    private static final String PART = " bytes=0-1699840";
    private final PostTvApplication app = (PostTvApplication) RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

    /** The sections at start, the alarm offline and on Wi-Fi, then playing a downloaded video. */
    @Test
    public void startAndAlarmFetchTheTopVideosByRangeAndPlayFetchesTheRest() throws Exception {
        // try-with-resources stops the backend and clears its system properties even when an
        // assertion fails.
        try (BackendStandInProcess backend = BackendStandInProcess.start(Paths.get("stubs/backend/sample-data.json"))) {
            network(ConnectivityManager.TYPE_WIFI);
            MainActivity activity = startMainActivity();
            VideoDownloadService_ downloader = Robolectric.buildService(VideoDownloadService_.class).create().get();
            // The start-up batch. n is 1 because this is the downloader's first start id and
            // should produce the first VIDEOS_DOWNLOADED broadcast.
            download(downloader, started(VideoDownloadService_.class), 1);
            File[] files = {file("harbor-bridge"), file("storm-coast"), file("rail-strike")};
            for (File f : files) {
                assertEquals(1699841, f.length());
            }
            // Each of the three top videos is fetched only up to its first 1699841 bytes, in this
            // order.
            assertEquals("harbor-bridge" + PART + "\nstorm-coast" + PART + "\nrail-strike" + PART, ranges());
            // Three partial files make 5099523 bytes; 5099523 / 1048576 ≈ 4.86, shown as "4.9
            // MiB".
            assertEquals("4.9 MiB", app.getAppComponent().getSettings().getCurrentStorageUsage()); // the settings' storage row

            // the alarm fires offline: the check is skipped and its wake lock released
            PendingIntent alarm = alarms.getNextScheduledAlarm().operation;
            // Removes the active network entirely.
            network(null);
            checkForNewVideos(alarm);
            // No service may be started, so the offline check must not start the download service.
            assertTrue(shadowOf(app).getAllStartedServices().isEmpty());

            // on Wi-Fi again: the file older than delete_videos_after_n_hours goes and is fetched anew
            network(ConnectivityManager.TYPE_WIFI);
            // Back-dates the middle file by 73 hours so that it counts as old.
            files[1].setLastModified(System.currentTimeMillis() - 73 * 3600 * 1000L);
            checkForNewVideos(alarm);
            Intent batch = started(VideoDownloadService_.class);
            assertFalse(files[1].exists());
            // The second batch must fetch only the deleted file again: one file of 1699841 bytes.
            Intent done = download(downloader, batch, 2);
            assertEquals(1, done.getIntExtra("TOTAL_DOWNLOADED", -1));
            assertEquals(1699841L, done.getLongExtra("BYTES_DOWNLOADED", -1));
            assertEquals(1699841, files[1].length());

            // a tap on the first row plays the file and fetches the rest
            RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
            // Taps the centre of the first row, which must play that video's local file and start
            // a third batch that fetches the rest of it.
            tap(list, list.getChildAt(0));
            download(downloader, started(VideoDownloadService_.class), 3);
            assertEquals("file://" + files[0].getAbsolutePath(), ((WapoVideoView) activity.findViewById(R.id.wapo_player_view))
                    .getCurrentVideo().getStreamUri().toString());
            // After the third batch the file holds 2600000 bytes, and its last range starts at
            // 1699841, right after the part already on disk.
            assertEquals(2600000, files[0].length());
            // endsWith is used because the earlier lines stay in the log: the second batch
            // re-fetched storm-coast's first part, then play fetched harbor-bridge from byte
            // 1699841 on.
            assertTrue(ranges().endsWith("storm-coast" + PART + "\nharbor-bridge bytes=1699841-"));
        }
    }

    /** The options menu's settings item; downloads turned off stop the next batch. */
    @Test
    public void settingsShowTheStorageAndTheirChoicesTakeEffect() throws Exception {
        try (BackendStandInProcess backend = BackendStandInProcess.start(Paths.get("stubs/backend/sample-data.json"))) {
            network(ConnectivityManager.TYPE_WIFI);
            // A partial-length file written before start, so the app finds it already cached.
            File kept = file("harbor-bridge"); // downloaded in an earlier session
            Files.write(kept.toPath(), new byte[1699841]);
            MainActivity activity = startMainActivity();
            RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
            // The row whose file is on disk must show the download icon, and the next row must
            // not.
            assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.downloadIcon).getVisibility());
            assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.downloadIcon).getVisibility());
            assertNotNull(started(VideoDownloadService_.class)); // the start batch, while downloads are on
            PendingIntent alarm = alarms.getNextScheduledAlarm().operation;

            // The click only records the SettingsActivity intent; the activity is then built by
            // hand from that intent.
            shadowOf(activity).clickMenuItem(R.id.option_settings);
            SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class,
                    shadowOf(activity).getNextStartedActivity()).setup().get();
            PreferenceFragment fragment = (PreferenceFragment) screen.getFragmentManager().findFragmentById(android.R.id.content);
            // One file of 1699841 bytes is 1699841 / 1048576 ≈ 1.62 MiB, shown as "1.6 MiB".
            assertEquals("1.6 MiB", fragment.findPreference("current_storage_usage").getSummary());
            ListView rows = fragment.getView().findViewById(android.R.id.list);
            // Rows are clicked by list position, so this depends on the order in the preferences
            // XML. Each click flips its check box and writes its key, which Settings reads at
            // once.
            rows.performItemClick(null, 1, 1); // Wi-Fi only: off
            rows.performItemClick(null, 0, 0); // downloads: off
            Settings settings = app.getAppComponent().getSettings();
            assertFalse(settings.downloadOverWiFiOnly());
            assertFalse(settings.allowVideoDownloads());

            // send() only queues the broadcast; idling the main looper delivers it.
            alarm.send(); // the alarm starts no check while downloads are off, and stops
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(shadowOf(app).getAllStartedServices().isEmpty());
            // The alarm must be cancelled as well, and no new media range may have been fetched.
            assertNull(alarms.getNextScheduledAlarm());
            assertEquals("", ranges());
            // The kept file must remain as the only file in its directory.
            assertArrayEquals(new File[] {kept}, kept.getParentFile().listFiles());
        }
    }

    /**
     * Launches MainActivity as the launcher would and waits until the list shows at least one row
     * from the backend.
     */
    private MainActivity startMainActivity() throws InterruptedException {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        BackendStandInProcess.idleUntil(() -> list.getChildCount() > 0);
        return activity;
    }

    /**
     * null means no active network; any other value gives a connected network of that type with
     * subtype 0.
     */
    private void network(Integer type) {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(type == null ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The alarm's broadcast reaches CheckForNewVideosReceiver, which starts CheckNewVideosService under a wake lock. */
    private void checkForNewVideos(PendingIntent alarm) throws Exception {
        alarm.send();
        Robolectric.buildService(CheckNewVideosService.class).create().get()
                .onStartCommand(started(CheckNewVideosService.class), 0, 1);
        BackendStandInProcess.idleUntil(() -> !ShadowPowerManager.getLatestWakeLock().isHeld());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Takes the next start of the given service, dropping others. */
    private Intent started(Class<?> service) throws InterruptedException {
        Intent[] found = new Intent[1];
        BackendStandInProcess.idleUntil(() -> {
            // Pops started services in order, dropping those of other classes until one matches;
            // the dropped starts are gone for later calls.
            for (Intent i; found[0] == null && (i = shadowOf(app).getNextStartedService()) != null; ) {
                found[0] = service.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Hands a batch to the running download service; returns its VIDEOS_DOWNLOADED broadcast once the app got it. */
    private Intent download(VideoDownloadService_ downloader, Intent batch, int n) throws InterruptedException {
        // n must equal this start's id, and the wait ends when the service stops itself with that
        // id.
        downloader.onStartCommand(batch, 0, n);
        BackendStandInProcess.idleUntil(() -> shadowOf(downloader).getStopSelfId() == n);
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> done = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("com.evrerel.mediaplayer.VIDEOS_DOWNLOADED".equals(i.getAction())) {
                done.add(i);
            }
        }
        // Broadcasts accumulate over the test, so after the n-th batch there are exactly n, and
        // the newest is at index n - 1.
        assertEquals(n, done.size());
        return done.get(n - 1);
    }

    private File file(String media) {
        // The cache's file for the backend URL of the named media file.
        return app.getAppComponent().getFileCache().getVideoFile(base() + "/media/" + media + ".mp4");
    }

    private String ranges() throws Exception {
        return new String(new URL(base() + "/media/ranges").openStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static String base() {
        // The backend's base URL, recovered from the configuration URL set when the backend
        // started.
        return System.getProperty("posttv.configUrl").replace("/config/app_config.json", "");
    }

    /**
     * Sends a down and an up 50 ms later at the row's centre, in the list's coordinates, so the
     * list sees a tap.
     */
    private static void tap(View list, View row) {
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
