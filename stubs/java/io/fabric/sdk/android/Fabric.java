/*
 * Stand-in for Fabric (the crash-report service's start-up, not served): starts the Crashlytics
 * kit it is given and logs that it did.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

public class Fabric {
    public static void with(Context context, Crashlytics crashlytics) {
        crashlytics.onStart();
        Log.i("Fabric", "Crashlytics started for " + context.getPackageName());
    }
}
