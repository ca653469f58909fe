/*
 * Plays one cast session against BackendStandInProcess by pressing the cast menu item at four
 * points. The first press comes before any video is picked, the second during local playback, the
 * third returns the video to the device, and the last lets the device play on through the queue.
 * The helpers press the same menu item each time, read the remote player's status from the
 * VideoCastManager singleton, and find the cast controller fragment by its tag. The idle helper
 * advances the main looper's clock, so the waits of 5, 10, 90 and 120 seconds pass without real
 * delay.
 */
package com.evrerel.posttv.activity;

import static com.evrerel.posttv.BackendStandInProcess.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.evrerel.mediaplayer.fragments.NativePlayerFragment;
import com.evrerel.mediaplayer.views.DeviceVideoView;
import com.evrerel.posttv.BackendStandInProcess;
import com.evrerel.posttv.R;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The cast button hands the playing video to the cast device (stand-in), and back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp", shadows = DeviceVideoView.class)
public class CastTest {
    /**
     * Content id of the first row's video, which the device is expected to receive.
     */
    private static final String BRIDGE = "3f1c2a90-1b7e-4d51-9a0e-5b2c7d8e9f01";

    @Test
    public void castButtonMovesTheVideoToTheDeviceAndBack() throws Exception {
        try (BackendStandInProcess backend = BackendStandInProcess.start(Paths.get("stubs/backend/sample-data.json"))) {
            String base = System.getProperty("posttv.configUrl").replace("/config/app_config.json", "");
            // A 120000 ms duration leaves room for the 5 and 10 second waits without the local
            // video ending.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + "/media/harbor-bridge.mp4"),
                    new ShadowMediaPlayer.MediaInfo(120000, 100));
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().windowFocusChanged(true).get();
            SlidingUpPanelLayout panel = (SlidingUpPanelLayout) activity.findViewById(R.id.sliding_layout);
            View mini = activity.findViewById(R.id.miniController);

            // the mistake the consumer checks for: picking the device before a section is loaded into
            // the queue (no video picked yet) changes nothing
            tapCastButton(activity);
            // The first press connects even with nothing to play; the next three checks confirm no
            // controller, no panel and no player mode change.
            assertTrue(activity.getCastManager().isConnected());
            assertNull(castController(activity));
            assertEquals(0, panel.getPanelHeight());
            assertEquals(0, activity.getPlayerMode());
            // A second press disconnects, so the video picked next starts playing locally.
            tapCastButton(activity);
            assertFalse(activity.getCastManager().isConnected());

            RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
            idleUntil(() -> list.getChildCount() > 0);
            tap(list, list.getChildAt(0));
            NativePlayerFragment player = (NativePlayerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.videoFragment);
            idleUntil(() -> player.isPlaying());
            // Five seconds of local play give a position the device must resume from, checked as
            // at least 5000 below.
            idle(5000);

            // Wall-clock time is used here because the looper's simulated clock would not show a
            // main thread held up by the tap.
            long picked = System.nanoTime();
            tapCastButton(activity);
            assertTrue(System.nanoTime() - picked < 2_000_000_000L); // the screen is not held while the device gets ready
            // The device counts as ready only once the controller fragment exists and the remote
            // player reports media, which can take several looper passes.
            idleUntil(() -> castController(activity) != null && device().getMediaInfo() != null);
            MediaStatus device = device();
            assertEquals(BRIDGE, device.getMediaInfo().getContentId());
            assertEquals("Harbor bridge opens after three years of work", device.getMediaInfo().getMetadata().getString(MediaMetadata.KEY_TITLE));
            // The queue travels in customData as a playlist array whose first entry is the video
            // being cast.
            assertEquals(BRIDGE, device.getMediaInfo().getCustomData().getJSONArray("playlist").getJSONObject(0).getString("contentId"));
            assertEquals(MediaStatus.PLAYER_STATE_PLAYING, device.getPlayerState());
            assertTrue(device.getStreamPosition() >= 5000);
            assertFalse(player.isPlaying());
            assertTrue(mini.isShown());
            // While casting, the sliding panel shows the mini controller at its configured height;
            // when not casting the height is 0.
            assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.sliding_panel_height), panel.getPanelHeight());
            assertEquals(R.id.chrome_cast_controller_container, ((View) castController(activity).getView().getParent()).getId());
            double volume = device.getStreamVolume();
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
            // One volume-up press raises the device volume by 0.05, compared within 0.001 because
            // it is a double.
            assertEquals(volume + 0.05, device().getStreamVolume(), 0.001);

            idle(10000);
            // The device position after ten more seconds is where local play must resume, with
            // under 2000 ms of drift allowed.
            long devicePosition = device().getStreamPosition();
            tapCastButton(activity);
            assertNull(castController(activity));
            assertFalse(mini.isShown());
            assertEquals(0, panel.getPanelHeight());
            idleUntil(() -> player.isPlaying());
            assertTrue(player.getPlayTime() >= devicePosition && player.getPlayTime() < devicePosition + 2000);

            // picked again, the device plays the 1:34 video to its end, then the 2:08 one: the queue's next ones are sent to it
            tapCastButton(activity);
            // Ninety seconds is more than the rest of the first video, so by now the device is
            // expected to have moved on to the second queue entry.
            idle(90000);
            assertEquals("8a4d7e22-6c3b-4f0a-b1d9-2e7f6a5c4b02", device().getMediaInfo().getContentId());
            idle(120000);
            assertEquals("c5e9b013-2d4f-4a87-8e6b-7f1a3c2d5e03", device().getMediaInfo().getContentId());
            assertEquals(MediaStatus.PLAYER_STATE_PLAYING, device().getPlayerState());
        }
    }

    private static void tapCastButton(MainActivity activity) {
        // Runs the menu item's action directly; every cast button press in the test goes through
        // here.
        shadowOf(activity).getOptionsMenu().performIdentifierAction(R.id.option_chromecast, 0);
    }

    private static MediaStatus device() {
        // Reads the status on each call so values are current after every idle.
        return VideoCastManager.getInstance().getRemoteMediaPlayer().getMediaStatus();
    }

    private static Fragment castController(MainActivity activity) {
        // Null means no cast controller is shown, the state expected before casting and after
        // returning to local play.
        return activity.getSupportFragmentManager().findFragmentByTag("WapoVideoCastControllerTask");
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by the given time and runs every task due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Same tap as elsewhere: down and up 50 ms apart at the row's centre, in the list's
     * coordinates.
     */
    private static void tap(View list, View row) {
        long now = SystemClock.uptimeMillis();
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
