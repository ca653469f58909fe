package com.evrerel.posttv;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrerel.posttv.activity.MainActivity;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part of the README's start command: starts the backend stand-in on the data file
 * given by -Dposttv.data (the sample data by default), starts MainActivity from the launcher
 * intent, and prints the texts the screen shows once the app is idle.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        String data = System.getProperty("posttv.data", "stubs/backend/sample-data.json");
        try (BackendStandInProcess backend = BackendStandInProcess.start(Paths.get(data))) {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
            View screen = activity.getWindow().getDecorView();
            BackendStandInProcess.idleUntil(() -> activity.findViewById(R.id.titleText) != null);
            System.out.println("---- the screen ----");
            print(screen);
        }
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
