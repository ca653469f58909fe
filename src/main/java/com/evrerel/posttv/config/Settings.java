/*
 * Wraps a set of preference objects behind named getters and setters, logging each flag change,
 * and keeps one process-wide timestamp of the last sections fetch. Each accessor hands off to the
 * matching preference's get or set. updateAppLastOpenedInfo compares the stored last-opened time
 * with now to decide whether to clear the cancelled-downloads flag, and then stores now.
 */
package com.evrerel.posttv.config;

import com.evrerel.posttv.prefs.BooleanPreference;
import com.evrerel.posttv.prefs.IntPreference;
import com.evrerel.posttv.prefs.LongPreference;
import com.evrerel.posttv.prefs.StringPreference;

import timber.log.Timber;

/**
 * Holds the setting for the PostTv engine.
 */
public class Settings {
    private final BooleanPreference splashScreenShown;

    private final BooleanPreference appIsVisible;

    private final BooleanPreference allowsVideoDownloads;

    private final BooleanPreference downloadOverWiFiOnly;

    private final BooleanPreference notificationsEnabled;

    private final StringPreference currentStorageUsage;

    private final IntPreference lastVersionCode;

    private final BooleanPreference cancelledDownload;

    private final LongPreference appLastOpenedDate;

    /**
     * When the sections were last fetched, in this run of the app; 0 before the first fetch.
     */
    private static long lastRetrievedDate;

    public Settings(BooleanPreference splashScreenShown,
            BooleanPreference appIsVisible,
            BooleanPreference allowsVideoDownloads,
            BooleanPreference downloadOverWiFiOnly,
            BooleanPreference notificationsEnabled,
            StringPreference currentStorageUsage,
            IntPreference lastVersionCode,
            BooleanPreference cancelledDownload,
            LongPreference appLastOpenedDate) {
        this.splashScreenShown = splashScreenShown;
        this.appIsVisible = appIsVisible;
        this.allowsVideoDownloads = allowsVideoDownloads;
        this.downloadOverWiFiOnly = downloadOverWiFiOnly;
        this.notificationsEnabled = notificationsEnabled;
        this.currentStorageUsage = currentStorageUsage;
        this.lastVersionCode = lastVersionCode;
        this.cancelledDownload = cancelledDownload;
        this.appLastOpenedDate = appLastOpenedDate;
    }

    /**
     * Clears only the splash and visibility flags, while download, notification, storage and
     * version settings keep their values.
     */
    public void reset() {
        Timber.i("resetting the Settings component");
        splashScreenShown.set(false);
        appIsVisible.set(false);
    }

    public static long getLastRetrievedDate() {
        return lastRetrievedDate;
    }

    /**
     * Static, so callers need no Settings instance; GetSectionsCallback calls it after storing new
     * sections.
     */
    public static void updateLastRetrievedDate() {
        lastRetrievedDate = System.currentTimeMillis();
    }

    public int getLastVersionCode() {
        return lastVersionCode.get();
    }

    public void setLastVersionCode(int version) {
        lastVersionCode.set(version);
    }

    public String getCurrentStorageUsage() {
        return currentStorageUsage.get();
    }

    public void setSplashScreenShown(boolean value) {
        splashScreenShown.set(value);
        Timber.i("setting the flag -- splashScreenShown");
    }

    public void setCurrentStorageUsage(String value) {
        currentStorageUsage.set(value);
        Timber.i("setting the flag -- currentStorageUsage: %s", value);
    }

    public void setAllowVideoDownloads(boolean value) {
        allowsVideoDownloads.set(value);
        Timber.i("setting the flag -- allowVideoDownloads");
    }

    public void setDownloadOverWiFiOnly(boolean value) {
        downloadOverWiFiOnly.set(value);
        Timber.i("setting the flag -- downloadOverWiFiOnly");
    }

    public void setVideoDownloadsCancelled(boolean value) {
        cancelledDownload.set(value);
        Timber.i("setting the flag -- cancelledDownload");
    }

    public void setAppLastOpenedDate(long value) {
        appLastOpenedDate.set(value);
        Timber.i("setting the flag -- mLastOpenedDate: " + value);
    }

    public boolean isSplashScreenShown() {
        return splashScreenShown.get();
    }

    public long getAppLastOpenedDate() {
        return appLastOpenedDate.get();
    }

    public boolean allowVideoDownloads() {
        return allowsVideoDownloads.get();
    }

    public boolean downloadOverWiFiOnly() {
        return downloadOverWiFiOnly.get();
    }

    public boolean isVideoDownloadsCancelled() {
        return cancelledDownload.get();
    }

    public void setNotificationsEnabled(boolean value) {
        notificationsEnabled.set(value);
        Timber.i("setting the flag -- notificationsEnabled");
    }

    /**
     * Updates the app last opened info.
     *
     * @param numberOfDaysBeforeForceCancel number of days before downloads are force cancelled
     */
    public void updateAppLastOpenedInfo(int numberOfDaysBeforeForceCancel) {
        // The stored date must be read here, before it is overwritten below, because storing first
        // would make delta about zero and the flag would be cleared on every call.
        long delta = System.currentTimeMillis() - getAppLastOpenedDate();
        // Example: 5 days gives 5 * 86,400 * 1000 = 432,000,000 ms. The day count times 86,400 is
        // formed in int before the long 1000 applies, so it is exact only for counts up to 24,855.
        final long daysInMilliseconds = numberOfDaysBeforeForceCancel * 24 * 60 * 60 * 1000l;

        // Opened again within the given number of days - reset the cancelled downloads flag
        if (delta < daysInMilliseconds && getAppLastOpenedDate() != 0) {
            setVideoDownloadsCancelled(false);
        }

        setAppLastOpenedDate(System.currentTimeMillis());
    }
}
