/*
 * Starts TopicsListActivity by an explicit intent against a backend process started on the sample
 * data, and checks its section rows, its two-step gallery tap and its offline notice. The intent
 * that the second tap starts is replayed into a new MainActivity, whose queue manager shows which
 * video plays and from which section. Pausing and resuming the list screen afterwards must show no
 * progress bar again.
 */
package com.evrerel.posttv.activity;

import static com.evrerel.posttv.BackendStandInProcess.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.evrerel.posttv.BackendStandInProcess;
import com.evrerel.posttv.PostTvApplication;
import com.evrerel.posttv.R;
import com.evrerel.posttv.di.AppComponent;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The channel list screen, started by an explicit intent; two taps on a video play it in MainActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class TopicsListActivityTest {

    @Test
    public void rowsPerSectionAndSecondTapPlaysInMainActivity() throws Exception {
        // Closing the backend at the end of the block stops it even when an assert fails.
        try (BackendStandInProcess backend = BackendStandInProcess.start(Paths.get("stubs/backend/sample-data.json"))) {
            ActivityController<TopicsListActivity> controller = Robolectric.buildActivity(TopicsListActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), TopicsListActivity.class)).setup();
            TopicsListActivity topics = controller.get();
            // The fragment's root view is the ListView itself, with one row per section.
            ListView rows = (ListView) topics.getSupportFragmentManager().findFragmentById(R.id.listOfSegments).getView();
            // Rows appear only after the sections load, so the count waits for them.
            idleUntil(() -> rows.getChildCount() > 0);
            assertEquals(2, rows.getChildCount());
            assertEquals("Politics", text(rows.getChildAt(0), R.id.channel_name)); // the reverse of the sections' order
            assertEquals("Top News", text(rows.getChildAt(1), R.id.channel_name));
            // No background is left on the base view once rows are in.
            assertNull(topics.findViewById(R.id.home_base).getBackground());
            // The progress bar is hidden once the rows have loaded.
            assertFalse(topics.findViewById(R.id.progressBar).isShown());

            View topNews = rows.getChildAt(1);
            Gallery gallery = topNews.findViewById(R.id.channel_videos);
            tap(gallery, 1); // the first tap shows the video's title and duration
            assertEquals(" |  Storm moves up the coast", text(topNews, R.id.video_title));
            assertEquals("[2:08]", text(topNews, R.id.video_duration));
            assertTrue(topNews.findViewById(R.id.video_duration).isShown());
            // A first tap only selects the video, so no activity is started yet.
            assertNull(shadowOf(topics).getNextStartedActivity());

            tap(gallery, 1); // the second plays it in MainActivity, in its section
            // The intent TopicsListActivity started is replayed into a new MainActivity, as the
            // system would start it.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(topics).getNextStartedActivity()).setup().get();
            AppComponent component = ((PostTvApplication) main.getApplication()).getAppComponent();
            idleUntil(() -> main.findViewById(R.id.videoFragment).isShown());
            // The id of the video at gallery position 1 in the sample data, and the section it is
            // queued from.
            assertEquals("8a4d7e22-6c3b-4f0a-b1d9-2e7f6a5c4b02", component.getQueueManager().getCurrentVideo().getUuid());
            assertEquals("top-news", component.getQueueManager().getChannelName());

            controller.pause().resume(); // within two hours: the loaded sections, no new fetch
            assertFalse(topics.findViewById(R.id.progressBar).isShown());
        }
    }

    @Test
    public void offlineStartShowsTheNetworkNotice() throws Exception {
        try (BackendStandInProcess backend = BackendStandInProcess.start(Paths.get("stubs/backend/sample-data.json"))) {
            // A null active network makes the device look offline before the screen starts.
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
            TopicsListActivity topics = Robolectric.buildActivity(TopicsListActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), TopicsListActivity.class)).setup().get();
            // Uses the other test's shows, which does not check visibility, and matches the
            // literal English message.
            idleUntil(() -> RemoteConfigurationTest.shows(topics, "No network connection"));
            assertTrue(RemoteConfigurationTest.shows(topics, "No network connection"));
        }
    }

    // a tap scrolls the gallery to the video, selects it, then clicks it (its fling does not end
    // on Robolectric's paused clock, so the selection is set directly)
    private static void tap(Gallery gallery, int position) throws InterruptedException {
        gallery.setSelection(position);
        idleUntil(() -> gallery.getSelectedView() != null && gallery.getSelectedItemPosition() == position);
        // The item id passed along is the position as well.
        gallery.performItemClick(gallery.getSelectedView(), position, position);
    }

    /**
     * Returns the text of the TextView with that id under parent as a plain String.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
