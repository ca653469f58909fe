/*
 * Drives SearchActivity, MainActivity, LiveEventsService and SimpleWebViewActivity through
 * Robolectric controllers against a backend process started on the sample data or a changed copy.
 * Each test opens the backend in try-with-resources, builds screens from search, view or launcher
 * intents, and waits with await or idleUntil for asynchronous loads before asserting on views, the
 * app component's queue manager, started intents or scheduled alarms. The helpers at the end build
 * intents, send a centred tap to a RecyclerView row, find a started intent by its target class,
 * find the live-events alarm and search the view tree for shown text. All screens in a test share
 * one AppComponent, so sticky events left by one screen are seen by the next.
 */
package com.evrerel.posttv.activity;

import static com.evrerel.posttv.BackendStandInProcess.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.evrerel.mediaplayer.fragments.NativePlayerFragment;
import com.evrerel.mediaplayer.model.Video;
import com.evrerel.mediaplayer.views.WapoVideoView;
import com.evrerel.posttv.BackendStandInProcess;
import com.evrerel.posttv.PostTvApplication;
import com.evrerel.posttv.R;
import com.evrerel.posttv.di.AppComponent;
import com.evrerel.posttv.event.ConfigurationLoadedEvent;
import com.evrerel.posttv.event.DeepLinkEvent;
import com.evrerel.posttv.event.NewChannelsEvent;
import com.evrerel.posttv.live.LiveEventsService;
import com.evrerel.posttv.vo.PlaylistItemVO;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Search, deep links, live events and the page screen, started as the app starts them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class SearchDeepLinkLiveTest {
    /**
     * Item ids in the sample data: BRIDGE is an item the tests expect to play, and TEXT_ONLY one
     * for which the app reports no streams.
     */
    private static final String BRIDGE = "3f1c2a90-1b7e-4d51-9a0e-5b2c7d8e9f01", TEXT_ONLY = "4e8d1b76-5a9c-4f3b-9d2e-1c7a6b5f3d08";
    /**
     * Relative to the working directory; tests that need other data write a changed temp copy
     * instead.
     */
    private static final Path SAMPLE = Paths.get("stubs/backend/sample-data.json");
    /**
     * An instance field, so it is read after Robolectric has set up the application for the
     * current test.
     */
    private final AppComponent component = ((PostTvApplication) RuntimeEnvironment.getApplication()).getAppComponent();

    @Test
    public void searchShowsTipsOrResultsAndATapPlays() throws Exception {
        try (BackendStandInProcess backend = BackendStandInProcess.start(SAMPLE)) {
            // launch returns only once the sections list has rows, so search starts with data
            // already loaded.
            ActivityController<MainActivity> main = launch().pause().stop(); // the search screen covers it
            // setup runs create, start, postCreate, resume and visible, so the search intent is
            // handled as on a real start.
            ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class, search("zzz")).setup();
            View tips = search.get().findViewById(R.id.searchTips);
            // "zzz" is expected to match nothing, so the tips show instead of results.
            await(tips::isShown);
            // the results' views gone while the fragment stays (detached), a search still answers
            FragmentManager fragments = search.get().getSupportFragmentManager();
            Fragment fragment = fragments.findFragmentById(R.id.searchFragmentContainer);
            // executePendingTransactions after each commit makes the detach complete before
            // newIntent and the attach complete before the wait.
            fragments.beginTransaction().detach(fragment).commit();
            fragments.executePendingTransactions();
            search.newIntent(search("zzz"));
            fragments.beginTransaction().attach(fragment).commit();
            fragments.executePendingTransactions();
            await(() -> search.get().findViewById(R.id.searchTips).isShown());

            search.recreate(); // turned: the new screen takes the next search
            // newIntent returns the controller, whose get() is now the recreated activity, so the
            // list is looked up on the new screen.
            RecyclerView results = (RecyclerView) search.newIntent(search("report")).get().findViewById(R.id.recyclerView);
            idleUntil(results::isShown);
            tap(results, 0); // the report has no streams
            // Matched only while shown, through the visible-only shows helper below.
            await(() -> shows(search.get(), R.string.message_unable_to_find_video_meta));

            search.newIntent(search("bridge"));
            idleUntil(results::isShown);
            tap(results, 0);
            // Tapping a playable result finishes search after starting MainActivity with the item.
            await(() -> search.get().isFinishing());
            Parcel parcel = Parcel.obtain(); // the system carries the item in a Parcel
            started(search.get(), MainActivity.class).writeToParcel(parcel, 0);
            // Rewinds before reading; the same parcel is read again further down, so it is rewound
            // there too.
            parcel.setDataPosition(0);
            // The item travels as a Serializable extra, so this checks that it survives the round
            // trip with its uuid.
            assertEquals(BRIDGE, ((PlaylistItemVO) Intent.CREATOR.createFromParcel(parcel).getSerializableExtra("SEARCH_RESULTS_ITEM")).getUuid());
            // The launcher screen, stopped under search, comes back to the front, and its player
            // fragment is expected to have picked up the chosen item.
            NativePlayerFragment player = (NativePlayerFragment) main.restart().resume().get().getSupportFragmentManager().findFragmentById(R.id.videoFragment);
            await(player::isPlaying);
            // The queue manager is app-wide, so it reflects what the player was given.
            assertEquals(BRIDGE, component.getQueueManager().getCurrentVideo().getUuid());

            // a screen made from the search's intent plays the item once its player is there (on
            // its second resume), and switched away and back, not again
            main.pause().stop().destroy();
            parcel.setDataPosition(0);
            // A fresh Intent is rebuilt from the parcel, so this screen gets its own copy of the
            // search's extras.
            ActivityController<MainActivity> fromSearch = Robolectric.buildActivity(MainActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup().pause().resume();
            WapoVideoView view = (WapoVideoView) fromSearch.get().findViewById(R.id.wapo_player_view);
            await(() -> view.getCurrentVideo() != null);
            Video playing = view.getCurrentVideo();
            fromSearch.pause().resume();
            // assertSame: the extra pause and resume must not load a new Video object.
            assertSame(playing, view.getCurrentVideo());

            backend.close(); // the search fails: the tips show, not the spinner
            ActivityController<SearchActivity> failed = Robolectric.buildActivity(SearchActivity.class, search("storm")).setup();
            await(() -> failed.get().findViewById(R.id.searchTips).isShown());
            // The spinner must be hidden even though the request failed.
            assertFalse(failed.get().findViewById(R.id.a_progressbar).isShown());
        }
    }

    @Test
    public void deepLinksPlayOrExplainAndAPathlessLinkDoesNothing() throws Exception {
        try (BackendStandInProcess backend = BackendStandInProcess.start(SAMPLE)) {
            List<Runnable> held = new ArrayList<>(); // the configuration is served once the screen is up
            // AsyncTasks posted while the screen is created are held and run only after create
            // returns, so configuration arrives after the link is read.
            ShadowPausedAsyncTask.overrideExecutor(held::add);
            ActivityController<MainActivity> cold = link("/video/" + BRIDGE + "_video.html", null); // looked up, no section loaded
            ShadowPausedAsyncTask.overrideExecutor(null);
            held.forEach(Runnable::run);
            await(() -> cold.get().findViewById(R.id.videoFragment).isShown());
            assertEquals(BRIDGE, component.getQueueManager().getCurrentVideo().getUuid());
            // The view intent must resolve to MainActivity through the package manager's intent
            // filters, as a link opened from outside would.
            assertEquals(MainActivity.class.getName(), cold.get().getPackageManager().resolveActivity(cold.get().getIntent(), 0).activityInfo.name);
            WapoVideoView view = (WapoVideoView) cold.get().findViewById(R.id.wapo_player_view);
            Video playing = view.getCurrentVideo();
            cold.pause().resume(); // switched away and back: not started again
            assertSame(playing, view.getCurrentVideo());
            cold.pause().stop().destroy();

            // The earlier screen left a sticky ConfigurationLoadedEvent; removing it makes the
            // wait below end only when this screen's load posts a new one.
            component.getEvents().removeStickyEvent(ConfigurationLoadedEvent.class);
            ActivityController<MainActivity> noPath = link("", null);
            idleUntil(() -> component.getEvents().getStickyEvent(ConfigurationLoadedEvent.class) != null);
            // An empty path gives a bare host URL, and the player stays hidden once configuration
            // has loaded.
            assertFalse(noPath.get().findViewById(R.id.videoFragment).isShown());
            noPath.pause().stop().destroy();

            // The same link as the cold start but with a crawler referrer; the player is checked
            // at once, without waiting, and must be hidden.
            ActivityController<MainActivity> crawler = link("/video/" + BRIDGE + "_video.html", "android-app://com.google.appcrawler");
            assertFalse(crawler.get().findViewById(R.id.videoFragment).isShown());
            crawler.pause().stop().destroy();

            // An id absent from the sample data yields the unavailable message.
            ActivityController<MainActivity> unknown = link("/video/0000_video.html", null);
            await(() -> shows(unknown.get(), R.string.video_unavailable));
            unknown.pause().stop().destroy();

            ActivityController<MainActivity> text = link("/video/" + TEXT_ONLY + "_video.html", null);
            MainActivity textOnly = text.get();
            // Waiting for streamsDialogNotCreated to turn false waits for the streams dialog to
            // exist.
            await(() -> !textOnly.streamsDialogNotCreated());
            DialogFragment dialog = (DialogFragment) textOnly.getSupportFragmentManager().findFragmentByTag("StreamsNotFoundDialogFragment");
            ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Work posted by the click runs when the main looper idles, before the started
            // activity is read.
            ShadowLooper.idleMainLooper();
            Intent page = started(textOnly, SimpleWebViewActivity.class);
            // Only the path is checked, so the host the app builds the URL on does not matter.
            assertTrue(page.getStringExtra(SimpleWebViewActivity.URL_PARAM).endsWith("/video/" + TEXT_ONLY + "_video.html"));
            // Registered only now, so earlier reads are not counted; returning from the page must
            // post no DeepLinkEvent.
            Reads reads = new Reads();
            component.getEvents().register(reads);
            text.pause().stop().restart().resume(); // back from the page: the link is not looked up again for the dialog
            assertEquals(0, reads.count);
        }
    }

    @Test
    public void endedLiveEventShowsMessageStopsPlaybackReloadsSections() throws Exception {
        // Marks the bridge item live by inserting "live": true after its media key; replace
        // changes every occurrence of that exact text.
        String live = new String(Files.readAllBytes(SAMPLE), "UTF-8").replace("\"media\": \"harbor-bridge\",", "\"media\": \"harbor-bridge\", \"live\": true,");
        Path data = Files.createTempFile("posttv-live", ".json");
        Files.write(data, live.getBytes("UTF-8"));
        try (BackendStandInProcess backend = BackendStandInProcess.start(data)) {
            MainActivity main = launch().get();
            // Row 0 is expected to be the live item, so tapping it starts live playback and
            // schedules the poll.
            tap((RecyclerView) main.findViewById(R.id.recyclerView), 0);
            NativePlayerFragment player = (NativePlayerFragment) main.getSupportFragmentManager().findFragmentById(R.id.videoFragment);
            await(player::isPlaying);
            ShadowAlarmManager alarms = shadowOf(main.getSystemService(AlarmManager.class));
            ShadowAlarmManager.ScheduledAlarm poll = livePoll(alarms);
            // 60000 ms, so the live poll repeats once a minute.
            assertEquals(60000L, poll.interval);

            // Kept by reference, so the later wait can tell a newly posted NewChannelsEvent from
            // this one.
            NewChannelsEvent loaded = component.getEvents().getStickyEvent(NewChannelsEvent.class);
            // An end time long past makes the next poll find the event over.
            Files.write(data, live.replace("\"live\": true,", "\"live\": true, \"liveEndsAt\": \"2000-01-01T00:00:00Z\",").getBytes("UTF-8"));
            // Runs the poll by hand: the service gets the intent saved in the alarm's
            // PendingIntent, and startCommand receives flags 0 and start id 1.
            Robolectric.buildService(LiveEventsService.class, shadowOf(poll.operation).getSavedIntent()).create().startCommand(0, 1);
            await(() -> shows(main, R.string.live_stream_ended_message));
            // Once the event has ended, the poll alarm is cancelled, so no alarm targets
            // LiveEventsService.
            assertNull(livePoll(alarms));
            assertFalse(player.isPlaying());
            // sections fetched again (within a minute the HTTP cache answers)
            await(() -> component.getEvents().getStickyEvent(NewChannelsEvent.class) != loaded);
        } finally {
            Files.delete(data);
        }
    }

    @Test
    public void pageScreenShowsPermalinkAndBackLeaves() throws Exception {
        try (BackendStandInProcess backend = BackendStandInProcess.start(SAMPLE)) {
            // Builds the page URL on the backend's host by swapping the config path for the
            // text-only item's page path; the posttv.configUrl system property must be set.
            String page = System.getProperty("posttv.configUrl").replace("/config/app_config.json", "/video/" + TEXT_ONLY + "_video.html");
            ActivityController<SimpleWebViewActivity> screen = Robolectric.buildActivity(SimpleWebViewActivity.class,
                    new Intent().putExtra(SimpleWebViewActivity.URL_PARAM, page)).setup();
            SimpleWebViewActivity activity = screen.get();
            WebView webView = (WebView) activity.findViewById(R.id.webview);
            // The shadow WebView records the last URL passed to loadUrl, and no page is fetched.
            assertEquals(page, shadowOf(webView).getLastLoadedUrl());
            screen.pause().resume(); // left and come back: the page goes on
            // Pausing and resuming the screen must reach the WebView's own onPause and onResume.
            assertTrue(shadowOf(webView).wasOnPauseCalled() && shadowOf(webView).wasOnResumeCalled());
            // The chrome client must supply a loading view for video.
            assertNotNull(shadowOf(webView).getWebChromeClient().getVideoLoadingProgressView());
            // Down then up, as a remote sends them; back is expected to finish the screen rather
            // than go back within the page.
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertTrue(activity.isFinishing());
        }
    }

    /** Counts the deep links read: each read posts a DeepLinkEvent. */
    public static class Reads {
        /**
         * Package-private; read directly by the deep-link test after the screen returns from the
         * page.
         */
        int count;
        public void onEvent(DeepLinkEvent event) {
            count++;
        }
    }

    /**
     * Builds MainActivity as the launcher starts it and returns only once the sections list has at
     * least one row, so callers can tap row 0.
     */
    private static ActivityController<MainActivity> launch() throws InterruptedException {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        RecyclerView list = (RecyclerView) main.get().findViewById(R.id.recyclerView);
        await(() -> list.getChildCount() > 0);
        return main;
    }

    /**
     * path is appended as is, so "" gives a URL with no path; referrer may be null, and the extra
     * is then put with a null value.
     */
    private static ActivityController<MainActivity> link(String path, String referrer) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.newsvideo.example" + path));
        return Robolectric.buildActivity(MainActivity.class, view.putExtra(Intent.EXTRA_REFERRER_NAME, referrer)).setup();
    }

    /**
     * idleUntil alone only waits; the assert after it makes a condition that is still false fail
     * the test here.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        idleUntil(condition);
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Gives the first scheduled alarm whose PendingIntent carries an intent for LiveEventsService,
     * or null when none is scheduled.
     */
    private static ShadowAlarmManager.ScheduledAlarm livePoll(ShadowAlarmManager alarms) {
        return alarms.getScheduledAlarms().stream().filter(a -> shadowOf(a.operation).getSavedIntent().getComponent()
                .getClassName().equals(LiveEventsService.class.getName())).findFirst().orElse(null);
    }

    // skips other starts, e.g. MainActivity's permission request
    private static Intent started(Activity activity, Class<?> target) {
        Intent next;
        // Each call removes one intent from the shadow's started-activity queue, so skipped
        // intents are gone for later calls; the loop returns null once the queue is empty.
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && (next.getComponent() == null || !target.getName().equals(next.getComponent().getClassName())));
        return next;
    }

    /**
     * A search intent as the system delivers it, with the query in SearchManager.QUERY.
     */
    private static Intent search(String query) {
        return new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
    }

    /**
     * The child comes from getChildAt, so row counts laid-out children, not adapter positions.
     */
    private static void tap(RecyclerView list, int row) {
        View child = list.getChildAt(row);
        // getX and getY are relative to the list, the frame its dispatchTouchEvent takes; e.g. a
        // child at y 100 with height 200 is hit at y 200.
        float x = child.getX() + child.getWidth() / 2f, y = child.getY() + child.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down, well inside a plain tap rather than a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Looks the string resource up in the activity's resources, then searches the activity's
     * window.
     */
    private static boolean shows(Activity activity, int text) {
        return shows(activity.getWindow().getDecorView(), activity.getString(text));
    }

    private static boolean shows(View view, String text) {
        // Unlike RemoteConfigurationTest.shows, a match counts only while the view and its parents
        // are shown, and the loop stops at the first match.
        boolean shown = view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown();
        for (int i = 0; !shown && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shown = shows(((ViewGroup) view).getChildAt(i), text);
        }
        return shown;
    }
}
