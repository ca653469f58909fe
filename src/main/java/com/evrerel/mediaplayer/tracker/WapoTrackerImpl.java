/*
 * Holds what event sending needs: a base URL builder carrying app and device query parameters, the
 * connectivity manager and a single-thread executor. initialize must run after context is set and
 * before the other methods, since it creates all three. Until then getSplunkUriBuilder returns
 * null. With one worker thread, submitted events are sent one at a time in submission order.
 */
package com.evrerel.mediaplayer.tracker;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.evrerel.mediaplayer.R;
import com.evrerel.mediaplayer.util.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WapoTrackerImpl implements WapoTracker {

    Context context;

    /**
     * Static, so every instance shares one base builder, and the last configureAppMeasurement call
     * sets it.
     */
    private static Uri.Builder splunkUriBuilder;
    private static String splunkBaseUrl = null;
    private static String currentNetworkName;
    /**
     * Starts true, and no method here changes it.
     */
    private boolean splunkLoggingEnabled = true;
    private ExecutorService executorService;
    public ConnectivityManager connectivityManager;

    private void configureAppMeasurement() {
        try {
            String appVersion = getApplicationVersion();
            // A locale such as en_US becomes en-US.
            String language = context.getResources().getConfiguration().locale.toString()
                    .replace('_', '-');
            String androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            // A "posttv.trackingUrl" system property, when set, overrides the URL from string
            // resources.
            splunkBaseUrl = System.getProperty("posttv.trackingUrl", context.getString(R.string.mp_splunk_event_tracking_url));
            Uri.Builder builder = Uri.parse(splunkBaseUrl).buildUpon()
                    .appendQueryParameter("appVersion", appVersion)
                    .appendQueryParameter("deviceId", androidId)
                    .appendQueryParameter("app", "posttv-media-player")
                    .appendQueryParameter("pkg", context.getApplicationContext().getPackageName())
                    .appendQueryParameter("os", Build.VERSION.RELEASE)
                    .appendQueryParameter("brand", Build.BRAND)
                    .appendQueryParameter("model", Build.MODEL);

            // Falls back to "en_US" only when the language string is null or empty.
            splunkUriBuilder =
                    builder.appendQueryParameter("language", isSet(language) ? language : "en_US");
        } catch (Exception e) {
            Logger.e(e, "exception");
        }
    }

    /**
     * Returns the manifest version name, or an empty string when it is missing or the package is
     * not found.
     */
    private String getApplicationVersion() {
        String applicationVersion = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo =
                    packageManager.getPackageInfo(context.getPackageName(), 0);
            String currentVersionName = packageInfo.versionName;
            applicationVersion = isSet(currentVersionName) ? currentVersionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(e, "exception");
        }
        return applicationVersion;
    }

    private boolean isSet(String val) {
        return !(val == null || val.length() == 0);
    }

    @Override
    public String getCurrentNetworkName() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Gives the active network's type name, or an empty string when none is active, and also
        // stores it in the static field.
        currentNetworkName = networkInfo != null ? networkInfo.getTypeName() : "";
        return currentNetworkName;
    }

    @Override
    public Uri.Builder getSplunkUriBuilder() {
        return splunkUriBuilder;
    }

    public void initialize() {
        configureAppMeasurement();
        connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        executorService = Executors.newSingleThreadExecutor();
    }

    @Override
    public boolean isSplunkLoggingEnabled() {
        return splunkLoggingEnabled;
    }

    @Override
    public void submitRunnable(Runnable runnable) {
        executorService.submit(runnable);
    }
}
