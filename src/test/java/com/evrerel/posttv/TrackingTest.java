/*
 * Runs one full playback against BackendStandInProcess and reads back what the tracking endpoint
 * recorded. The setup registers media durations, a device id and a Wi-Fi connection so the tracked
 * fields have fixed values. MainActivity then starts from the launcher intent, the first row is
 * tapped, and the main looper is idled until the completion event is recorded. The recorded lines
 * are filtered to the first video's uuid and checked for their common prefix, their per-video
 * fields and the exact order of event types.
 */
package com.evrerel.posttv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.evrerel.mediaplayer.model.Video;
import com.evrerel.mediaplayer.tracker.MetricsTrackingEvent;
import com.evrerel.mediaplayer.tracker.WapoEventLogger_;
import com.evrerel.mediaplayer.views.DeviceVideoView;
import com.evrerel.posttv.activity.MainActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** A video played from MainActivity, started as the start command starts it, reports its events to the tracking endpoint. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp", shadows = DeviceVideoView.class)
public class TrackingTest {

    @Test
    public void playedVideoEventsReachTrackingEndpoint() throws Exception {
        // Try-with-resources closes the backend process even when an assertion fails.
        try (BackendStandInProcess backend = BackendStandInProcess.start(Paths.get("stubs/backend/sample-data.json"))) {
            // Stripping the config path from posttv.configUrl leaves the server root that the
            // media and tracking URLs are built on.
            String base = System.getProperty("posttv.configUrl").replace("/config/app_config.json", "");
            for (String name : new String[]{"harbor-bridge", "storm-coast", "rail-strike", "library-reopens"}) {
                // Each clip lasts 4000 ms with a 100 ms preparation delay, so the 25, 50 and 75
                // percent marks fall at 1000, 2000 and 3000 ms of play.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + "/media/" + name + ".mp4"),
                        new ShadowMediaPlayer.MediaInfo(4000, 100));
            }
            Application app = RuntimeEnvironment.getApplication();
            // A fixed ANDROID_ID gives the deviceId=device-1 that the prefix check expects.
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
            NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
            ReflectionHelpers.setField(wifi, "mTypeName", "WIFI"); // Robolectric leaves the type name null
            // This active network is what appears as userNetworkType=WIFI in each event.
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
            // the mistake the logger checks for: an event for no video sends nothing
            WapoEventLogger_.getInstance_(app).track((Video) null, MetricsTrackingEvent.VIDEO_COMPLETED);

            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
            RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
            // Rows appear only after the sections load from the backend, so the tap waits for the
            // first child.
            BackendStandInProcess.idleUntil(() -> list.getChildCount() > 0);
            tap(list, list.getChildAt(0));
            // The wait ends on event13, the last type in the expected sequence, before the log is
            // read in full.
            BackendStandInProcess.idleUntil(() -> events(base).contains("evtType=event13"));

            List<String> types = new ArrayList<>();
            for (String line : events(base).split("\n")) {
                // Each recorded line is a bare query string, so a path is put in front of it to
                // let Uri parse its parameters.
                Uri event = Uri.parse("/tracking?" + line);
                // A completion event without a uuid would be the one tracked for the null video,
                // so none may appear.
                if (event.getQueryParameter("uuid") == null) {
                    assertNotEquals("event13", event.getQueryParameter("evtType"));
                }
                if (!"3f1c2a90-1b7e-4d51-9a0e-5b2c7d8e9f01".equals(event.getQueryParameter("uuid"))) {
                    continue;
                }
                types.add(event.getQueryParameter("evtType"));
                // Everything before &evtType= holds the app and device fields, which must be
                // identical and in this order on every event of the video.
                assertEquals("appVersion=1.0&deviceId=device-1&app=posttv-media-player&pkg=com.evrerel.posttv&os=15"
                        + "&brand=robolectric&model=robolectric&language=en-US", line.substring(0, line.indexOf("&evtType=")));
                assertEquals(base + "/media/harbor-bridge.mp4 WIFI embed", event.getQueryParameter("videoUrl") + " "
                        + event.getQueryParameter("userNetworkType") + " " + event.getQueryParameter("mode"));
            }
            // play clicked, started, 25/50/75 percent watched, completed; the event for no video is absent
            assertEquals("[event6_5, event9, event10, event11, event12, event13]", types.toString());
        }
    }

    /**
     * Returns the endpoint's whole event log, or an empty string if the request fails or the body
     * is empty (next throws on no token), so idleUntil simply polls again. The \A delimiter makes
     * the whole stream one token.
     */
    private static String events(String base) {
        try (InputStream in = new URL(base + "/tracking/events").openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Sends a down and an up 50 ms apart at the row's centre; getX and getY are the row's position
     * inside the list, which is the frame the list's touch events use.
     */
    private static void tap(View list, View row) {
        long now = SystemClock.uptimeMillis();
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
