/*
 * Starts MainActivity from the launcher intent against the sample data and checks the first screen
 * once the list has rows. It expects the four row titles in order and the section title in the
 * action bar. It also expects the splash to be gone, which it reads from two effects: the setting
 * that records the splash as shown, and a base layout with no background left.
 */
package com.evrerel.posttv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evrerel.posttv.BackendStandInProcess;
import com.evrerel.posttv.PostTvApplication;
import com.evrerel.posttv.R;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The launcher starts MainActivity: the splash, then the first section's title and videos. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class MainActivityStartTest {

    @Test
    public void launcherShowsSplashThenFirstSection() throws Exception {
        try (BackendStandInProcess backend = BackendStandInProcess.start(Paths.get("stubs/backend/sample-data.json"))) {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
            RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
            // Rows exist only after the sections load, so the list is read after the first child
            // appears; the h800dp qualifier gives enough height for all four rows to be laid out.
            BackendStandInProcess.idleUntil(() -> list.getChildCount() > 0);
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < list.getChildCount(); i++) {
                titles.add(((TextView) list.getChildAt(i).findViewById(R.id.titleText)).getText().toString());
            }
            assertEquals(Arrays.asList("Harbor bridge opens after three years of work", "Storm moves up the coast",
                    "Rail strike talks resume", "City library reopens its doors"), titles);
            // The section title is the action bar's custom view, not its regular title.
            TextView sectionTitle = (TextView) activity.getSupportActionBar().getCustomView();
            assertEquals("Top News", sectionTitle.getText().toString());
            assertTrue(sectionTitle.isShown());
            // hideSplashScreen records the splash as shown only when it took the splash away
            assertTrue(((PostTvApplication) activity.getApplication()).getAppComponent().getSettings().isSplashScreenShown());
            // A null background means the splash drawable was removed from the base layout.
            assertNull(activity.findViewById(R.id.baseLayout).getBackground());
        }
    }
}
