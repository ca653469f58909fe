/*
 * Checks how MainActivity applies the configuration fetched from a backend process started on a
 * temp copy of the sample data. In the first pass the copy's config object is replaced by a plain
 * string, and the app component's configuration must keep the compared defaults. In the second
 * pass the same file is rewritten and AsyncTask work is held back until the screen exists, and the
 * upgrade notice and a download request sized by the config must follow. Both passes share one
 * component and its event bus, so the first pass's sticky ConfigurationLoadedEvent is removed
 * before the second screen is built.
 */
package com.evrerel.posttv.activity;

import static com.evrerel.posttv.BackendStandInProcess.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrerel.posttv.BackendStandInProcess;
import com.evrerel.posttv.PostTvApplication;
import com.evrerel.posttv.R;
import com.evrerel.posttv.config.CustomizableConfiguration;
import com.evrerel.posttv.di.AppComponent;
import com.evrerel.posttv.event.ConfigurationLoadedEvent;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The remote configuration read when MainActivity is created. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigurationTest {
    /**
     * Built once and used for both screens, as the home screen would launch the app.
     */
    private final Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

    @Test
    public void configValuesAreInForceAndANonJsonConfigKeepsTheDefaults() throws Exception {
        PostTvApplication app = (PostTvApplication) RuntimeEnvironment.getApplication();
        AppComponent component = app.getAppComponent();
        // config is the object the app fills in, while defaults is a fresh one holding only
        // built-in values, so each assert compares what loading left against what it started from.
        CustomizableConfiguration config = component.getConfiguration(), defaults = new CustomizableConfiguration();
        // Marks a connected Wi-Fi network on the shadow ConnectivityManager, so any connectivity
        // check made before fetching passes.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Read relative to the working directory; the backend is started on the temp copy, so the
        // shared sample file itself is never changed.
        String sample = new String(Files.readAllBytes(Paths.get("stubs/backend/sample-data.json")), "UTF-8");
        Path data = Files.createTempFile("posttv-data", ".json");
        // The regex takes the first "config": { up to the first closing brace, so the object must
        // hold no nested braces; e.g. "config": {"a": 1} becomes "config": "not JSON".
        Files.write(data, sample.replaceFirst("\"config\": \\{[^}]*\\}", "\"config\": \"not JSON\"").getBytes("UTF-8"));
        try (BackendStandInProcess backend = BackendStandInProcess.start(data)) {
            ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class, launcher).create();
            // Waits on the sticky event rather than a view, since a rejected config changes
            // nothing visible.
            idleUntil(() -> component.getEvents().getStickyEvent(ConfigurationLoadedEvent.class) != null);
            assertEquals(defaults.getApiBaseUrl(), config.getApiBaseUrl());
            assertEquals(defaults.getMaxTopNewsVideos(), config.getMaxTopNewsVideos());
            assertEquals(defaults.getMinSupportedVersionCode(), config.getMinSupportedVersionCode());
            // The first screen is torn down before the file is rewritten.
            first.destroy();

            // the sample's config (3 top videos of 4 to download), asking for a newer app than this one,
            // with an ad section that has no entry for this build, served after the screen is created,
            // as on a cold start: the notice shows once it is in force
            Files.write(data, sample.replace("\"minSupportedVersionCode\": 1", "\"minSupportedVersionCode\": 461")
                    .replaceFirst("(?s)\"adsUrl\".*?\"minSDK\": 18,", "\"adConfig\": {\"googleTV\": {}},").getBytes("UTF-8"));
            // Clears the first load's sticky event, so a sticky event seen from here on comes from
            // the rewritten data.
            component.getEvents().removeStickyEvent(ConfigurationLoadedEvent.class);
            List<Runnable> held = new ArrayList<>();
            // Every AsyncTask started while the screen is created lands in held instead of
            // running; the executor is reset before they run, so tasks they start go through
            // normally.
            ShadowPausedAsyncTask.overrideExecutor(held::add);
            ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class, launcher).create();
            ShadowPausedAsyncTask.overrideExecutor(null);
            held.forEach(Runnable::run);
            String upgrade = app.getString(R.string.please_upgrade_message);
            idleUntil(() -> shows(second.get(), upgrade));
            assertTrue(shows(second.get(), upgrade));
            // The rest of the lifecycle, up to visible, lets the RecyclerView lay out rows; the
            // download is checked only once a row exists.
            RecyclerView list = (RecyclerView) second.start().postCreate(null).resume().visible().get().findViewById(R.id.recyclerView);
            idleUntil(() -> list.getChildCount() > 0);
            Intent download = shadowOf(app).getNextStartedService();
            // The started service's "videos" extra is an ArrayList, so its size is the number of
            // videos handed over for download.
            assertEquals(3, ((ArrayList<?>) download.getSerializableExtra("videos")).size());
        } finally {
            Files.delete(data);
        }
    }

    /**
     * Package-private so TopicsListActivityTest can reuse it; the search covers the whole window
     * from the decor view down.
     */
    static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first: true at the first TextView whose text equals the argument exactly, with no
     * check that it is shown; a view that is not a ViewGroup ends the loop at once, and a tree
     * with no match gives false.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
