/*
 * Exercises the main screen against BackendStandInProcess, which serves a temporary copy of the
 * sample data whose ad frequency each test rewrites. start creates the copy and the backend on its
 * first call; later calls rewrite the same file and rebuild the activity, and the After method
 * closes the backend and deletes the file. Every MediaPlayer the app creates is recorded, so
 * playing reads the data source of the newest one. Fixed durations of 3000 ms per video and 1000
 * ms for the ad make playback advance predictably as the main looper is idled.
 */
package com.evrerel.posttv.activity;

import static com.evrerel.posttv.BackendStandInProcess.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evrerel.mediaplayer.views.DeviceVideoView;
import com.evrerel.posttv.BackendStandInProcess;
import com.evrerel.posttv.PostTvApplication;
import com.evrerel.posttv.R;
import com.evrerel.posttv.event.ConfigurationLoadedEvent;
import com.evrerel.posttv.event.Events;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** What the main screen does, from MainActivity on the backend stand-in's sample data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp", shadows = DeviceVideoView.class)
public class MainScreenTest {
    /**
     * Every MediaPlayer created during the test, in creation order; the last entry is taken as the
     * one now playing.
     */
    private final List<MediaPlayer> players = new CopyOnWriteArrayList<>();
    /**
     * The temp data file, kept across start calls in one test because the backend keeps serving
     * this path.
     */
    private Path data;
    private BackendStandInProcess backend;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private RecyclerView list;
    private String base;

    @Before
    public void recordPlayers() {
        // The listener is set before any activity starts, so no player creation is missed.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @After
    public void stopBackend() throws Exception {
        // Every test calls start, so backend and data are set when this runs.
        backend.close();
        Files.delete(data);
    }

    @Test
    public void pickedSectionShowsItsVideosAndHeadline() throws Exception {
        // Frequency 3 matches the sample's own value.
        start(3);
        tap(2);
        idle(1000);
        // The drawer is the navigation fragment's root view, a ListView of section names.
        ListView drawer = (ListView) activity.getSupportFragmentManager().findFragmentByTag("navigation").getView();
        assertEquals("Top News, Politics", drawer.getItemAtPosition(0) + ", " + drawer.getItemAtPosition(1));
        pick(drawer, 1);
        assertEquals("Politics", heading());
        // the text-only report has no streams, so the list leaves it out
        assertEquals("Budget vote set for Thursday, Live: Senate hearing on transit funding, Governor holds a town hall upstate",
                title(0) + ", " + title(1) + ", " + title(2));
        assertEquals(3, list.getChildCount());
        // back in the playing video's section, its row still shows it as now playing
        pick(drawer, 0);
        assertEquals("Top News", heading());
        // Row 2 was tapped at the start, so its now-playing mark must survive the round trip
        // through another section.
        assertTrue(list.getChildAt(2).findViewById(R.id.nowPlayingText).isShown());
    }

    @Test
    public void tappedRowPlaysThenTheNextOnes() throws Exception {
        start(3);
        tap(2);
        // One second covers the 100 ms preparation, so the tapped video is playing.
        idle(1000);
        assertEquals(media("rail-strike"), playing());
        assertTrue(list.getChildAt(2).findViewById(R.id.nowPlayingText).isShown());
        activity.findViewById(R.id.wapo_player_view).performClick();
        assertFalse(activity.findViewById(R.id.controls_share_btn).isShown()); // the options menu shares
        View rotate = activity.findViewById(R.id.controls_rotate_btn);
        rotate.performClick();
        // The rotate button only requests landscape; turn then applies the matching configuration
        // as the system would.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        turn("+land");
        // In landscape the list is hidden.
        assertFalse(list.isShown());
        rotate.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        turn("+port");
        assertTrue(list.isShown());
        activity.findViewById(R.id.controls_cc_btn).performClick();
        // The captions button is expected to open the system captioning settings.
        assertEquals(Settings.ACTION_CAPTIONING_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // With about two seconds already played, three more finish the 3000 ms video, and the next
        // row's video follows.
        idle(3000);
        assertEquals(media("library-reopens"), playing());
        assertTrue(list.getChildAt(3).findViewById(R.id.nowPlayingText).isShown());
        // Four seconds later the last row's video has ended too; with no row after it the player
        // is hidden.
        idle(4000);
        assertFalse(activity.findViewById(R.id.videoFragment).isShown());
    }

    @Test
    public void adPlaysBeforeTheVideosTheFrequencyPicks() throws Exception {
        // With frequency 2, the first tap plays at once, the second tap plays the 1000 ms ad
        // first, and storm-coast follows it.
        start(2);
        tap(0);
        idle(1000);
        assertEquals(media("harbor-bridge"), playing());
        tap(1);
        idle(500);
        assertEquals(DataSource.toDataSource(base + "/ads/preroll.xml"), playing());
        idle(1000);
        assertEquals(media("storm-coast"), playing());

        // start rewrites the data to -1 and rebuilds the screen; the first tap again plays the
        // video at once.
        start(-1);
        tap(0);
        idle(500);
        assertEquals(media("harbor-bridge"), playing());
    }

    @Test
    public void shareCarriesTitleAndShortUrl() throws Exception {
        start(3);
        // An activity that accepts text/plain sends, so the share submenu has exactly one target
        // to pick.
        ComponentName target = new ComponentName("share.app", "share.app.Send");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(target);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(target, new IntentFilter(Intent.ACTION_SEND, "text/plain"));
        tap(1);
        idle(500);
        Menu menu = shadowOf(activity).getOptionsMenu();
        assertTrue(menu.findItem(R.id.option_share).isVisible());
        menu.performIdentifierAction(R.id.option_share, 0);
        SubMenu targets = menu.findItem(R.id.option_share).getSubMenu();
        targets.performIdentifierAction(targets.getItem(0).getItemId(), 0);
        // The shared text is the title, a space, and a short URL of the form base/v/ followed by
        // the content id.
        assertEquals("Storm moves up the coast " + base + "/v/8a4d7e22-6c3b-4f0a-b1d9-2e7f6a5c4b02",
                shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void fifthCopyrightTapSetsTheAdTag() throws Exception {
        start(1);
        String tag = "http://pubads.g.doubleclick.net/gampad/ads?sz=640x480&iu=/NETWORK_CODE/sports_apps&ciu_szs=300x250&impl=s"
                + "&gdfp_req=1&env=vp&output=vast&unviewed_position_start=1&url=[referrer_url]&correlator=[timestamp]&scp=vid=15,30";
        // Registering the tag as a 1000 ms stream lets the player prepare it like the ad; playing
        // is compared to this exact string, so the tag is expected to be used unchanged.
        stream(tag, 1000);
        shadowOf(activity).clickMenuItem(R.id.option_about);
        TextView copyright = ShadowDialog.getLatestDialog().findViewById(R.id.copyrightTextView);
        assertEquals(activity.getString(R.string.copyright_text, "1.0"), copyright.getText().toString());
        // Five taps open the ad-tag dialog; the single tap later is expected to open it again.
        for (int i = 0; i < 5; i++) {
            copyright.performClick();
        }
        enterAdUnit("sports");
        tap(0);
        idle(500);
        assertEquals(DataSource.toDataSource(tag), playing());
        copyright.performClick();
        enterAdUnit(""); // keeps the tag in use
        tap(1);
        idle(500);
        assertEquals(DataSource.toDataSource(tag), playing());
    }

    @Test
    public void whatsNewShowsOnceAfterAnUpdate() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("last_version", PostTvApplication.getCurrentVersionCode() - 1).commit();
        start(3);
        DialogFragment whatsNew = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("whats_new_fragment");
        assertEquals(activity.getString(R.string.new_changes),
                ((TextView) whatsNew.getDialog().findViewById(android.R.id.message)).getText().toString());
        whatsNew.dismiss();
        // After dismissal, a pause and resume must not show the dialog again.
        controller.pause().resume();
        idle(500);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("whats_new_fragment"));
    }

    /** Serves the sample data (its adsFrequency is 3) and starts MainActivity from the launcher, anew if it runs. */
    private void start(int adsFrequency) throws Exception {
        String sample = new String(Files.readAllBytes(Paths.get("stubs/backend/sample-data.json")), "UTF-8");
        // The same temp file is kept across calls in one test, since the backend was started on
        // this path.
        data = data != null ? data : Files.createTempFile("posttv-data", ".json");
        // The replace takes effect only if the sample spells the field exactly as "adsFrequency":
        // 3; otherwise the data is served unchanged.
        Files.write(data, sample.replace("\"adsFrequency\": 3", "\"adsFrequency\": " + adsFrequency).getBytes("UTF-8"));
        if (backend == null) {
            backend = BackendStandInProcess.start(data);
            // The root URL is taken once, when the backend starts, because media and ad URLs are
            // built on it.
            base = System.getProperty("posttv.configUrl").replace("/config/app_config.json", "");
            for (String name : "harbor-bridge storm-coast rail-strike library-reopens budget-vote town-hall".split(" ")) {
                stream(base + "/media/" + name + ".mp4", 3000);
            }
            // The ad lasts 1000 ms and the videos 3000 ms.
            stream(base + "/ads/preroll.xml", 1000);
        } else {
            // The running activity is torn down first, so a second start replaces the screen
            // instead of adding one.
            controller.pause().stop().destroy();
        }
        // a new screen reads the config again; its values are in force once it posts the event
        Events events = PostTvApplication.app.getAppComponent().getEvents();
        // The previous screen's sticky event is removed so the wait below sees only the new
        // screen's event.
        events.removeStickyEvent(ConfigurationLoadedEvent.class);
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        activity = controller.get();
        list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        idleUntil(() -> list.getChildCount() > 0 && events.getStickyEvent(ConfigurationLoadedEvent.class) != null);
    }

    private void tap(int row) {
        View child = list.getChildAt(row);
        long now = SystemClock.uptimeMillis();
        float x = child.getX() + child.getWidth() / 2f, y = child.getY() + child.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private void pick(ListView drawer, int position) {
        // The home item opens the drawer before the item click.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        shadowOf(drawer).performItemClick(position);
        idle(500);
    }

    private void turn(String qualifiers) {
        // The qualifiers are set before configurationChange so the activity sees the new
        // orientation when it is reconfigured.
        RuntimeEnvironment.setQualifiers(qualifiers);
        controller.configurationChange();
        idle(500);
    }

    private void enterAdUnit(String unit) {
        // The dialog fragment appears after a looper pass, hence the idle before it is looked up.
        idle(100);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_ad_tag_name")).getDialog();
        ((EditText) dialog.findViewById(R.id.adTagText)).setText(unit);
        // The positive button saves the unit; the following idle lets it take effect before the
        // next tap.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
    }

    private String heading() {
        return ((TextView) activity.getSupportActionBar().getCustomView()).getText().toString();
    }

    private String title(int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.titleText)).getText().toString();
    }

    private DataSource playing() {
        // Throws IndexOutOfBoundsException if no player has been created yet.
        return shadowOf(players.get(players.size() - 1)).getDataSource();
    }

    private DataSource media(String name) {
        return DataSource.toDataSource(base + "/media/" + name + ".mp4");
    }

    private static void stream(String url, int durationMs) {
        // Registers the duration and a 100 ms preparation delay for the URL.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(durationMs, 100));
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by the given time and runs every task due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
