/*
 * Application used by the mobile build. It publishes itself through the static app field,
 * schedules the new-video alarm, and listens for broadcasts of finished downloads. downloadVideos
 * filters the requested videos against the cache and a storage cap, then hands the remaining files
 * to the download service. The downloadingVideos list of absolute paths is shared between that
 * path and the receiver, so a file is not queued twice while a download is running. Static helpers
 * expose network state, version details and a single cast manager.
 */
package com.evrerel.posttv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;

import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.evrerel.mediaplayer.services.VideoDownloadFile;
import com.evrerel.mediaplayer.services.VideoDownloadService_;
import com.evrerel.mediaplayer.tracker.MetricsTrackingEvent;
import com.evrerel.mediaplayer.tracker.WapoEventLogger_;
import com.evrerel.posttv.config.CustomizableConfiguration;
import com.evrerel.posttv.config.Settings;
import com.evrerel.posttv.model.Video;
import com.evrerel.posttv.receiver.CheckForNewVideosReceiver;
import com.evrerel.posttv.util.Connectivity;
import com.evrerel.posttv.util.FileCache;
import com.evrerel.posttv.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class PostTvApplication extends BaseApplication {
    /**
     * Set in onCreate. The static helpers dereference it, so they work only after the application
     * has been created.
     */
    public static PostTvApplication app = null;
    private static boolean visible;
    /**
     * Created by the first getCastManager call and then reused, so arguments passed on later calls
     * are ignored.
     */
    private static VideoCastManager mCastMgr = null;
    private Settings settings;
    private BroadcastReceiver receiver;
    private static String castApplicationId;
    private static String castMessageNamespace;
    /**
     * Paths are added when a file is queued and removed when a finished-download broadcast names
     * it.
     */
    private List<String> downloadingVideos;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must follow super.onCreate, which creates the component that getAppComponent returns.
        getAppComponent().getEvents().register(this);
        app = this;
        maybeSetupStrictMode();

        castApplicationId = getString(R.string.app_id);
        castMessageNamespace = getString(R.string.message_namespace);
        downloadingVideos = new ArrayList<>();
        settings = getAppComponent().getSettings();
        settings.reset();

        // The periodic check is scheduled only if downloads are allowed and not cancelled.
        if(settings.allowVideoDownloads() && !settings.isVideoDownloadsCancelled()) {
            CheckForNewVideosReceiver.setAlarm(this);
        }
        registerReceiverForVideoDownloads();
        Timber.i("Created Application");
    }

    @Override
    public void onTerminate() {
        unregisterReceiver(receiver);
        super.onTerminate();
    }

    private void registerReceiverForVideoDownloads(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.evrerel.mediaplayer.VIDEOS_DOWNLOADED");
        // Removes finished downloads from the list of videos in progress
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Uses the same "videos" key that performVideoDownload puts on the service intent.
                // A missing extra is treated as an empty list.
                ArrayList<VideoDownloadFile> targetFiles = (ArrayList<VideoDownloadFile>) intent.getSerializableExtra("videos");
                for (VideoDownloadFile file : targetFiles != null ? targetFiles : new ArrayList<VideoDownloadFile>()) {
                    if (downloadingVideos.contains(file.getLocalFilePath())) {
                        downloadingVideos.remove(file.getLocalFilePath());
                    }
                }
                updateCurrentStorageUsage(); // the settings screen shows the space in use after the batch
            }
        };
        registerReceiver(receiver, filter);
    }

    private void maybeSetupStrictMode() {
    }

    public static boolean hasNetwork() { return app.checkIfHasNetwork(); }

    @Override
    public void downloadVideos(List<Video> videos) {
        Timber.i("possibly downloading videos");
        FileCache fileCache = getAppComponent().getFileCache();
        // Old files are deleted and usage is refreshed before the permission check, so this
        // happens even when downloads are disallowed.
        fileCache.deleteOldVideos();
        app.updateCurrentStorageUsage();

        if(!settings.allowVideoDownloads()) { // Not allowed to download videos at all
            Timber.i("user does not allow video downloads");
        } else {
            if(hasNetwork() && Connectivity.isConnectedFast(this) && shouldDownloadVideos()) {
                List<Video> videosToDownload = getVideosToDownload(videos);
                if(!videosToDownload.isEmpty()){
                    ArrayList<VideoDownloadFile> videosOrderedList = new ArrayList<>(videosToDownload.size());
                    long currentStorageSpace = fileCache.getSizeOfVideoCacheDir();
                    // Fills videosOrderedList with the videos that fit the storage cap.
                    // videosToDownload itself is left untrimmed.
                    long totalFileSize = restrictVideosBasedOnFileStorage(videosToDownload, videosOrderedList, currentStorageSpace);

                    // currentStorageSpace is still the cache size measured before the batch,
                    // because the long was passed by value. The service starts even if trimming
                    // left no files.
                    performVideoDownload(videosToDownload, videosOrderedList, totalFileSize, currentStorageSpace);
                }
            }
            app.updateCurrentStorageUsage();
        }
    }

    public boolean shouldDownloadVideos(){
        // Wi-Fi always qualifies. A mobile connection qualifies only when the wi-fi-only setting
        // is off.
        return (Connectivity.isConnectedMobile(this) && !settings.downloadOverWiFiOnly()) || Connectivity.isConnectedWifi(this);
    }

    private long restrictVideosBasedOnFileStorage(List<Video> videosToDownload, List<VideoDownloadFile> videosOrderedList, long currentStorageSpace){
        long totalFileSize = 0L;
        CustomizableConfiguration config = getAppComponent().getConfiguration();
        FileCache fileCache = getAppComponent().getFileCache();

        // Only download as many videos as we can based on the configuration
        int size = videosToDownload.size();
        for (int i = 0; i < size; i++) {
            Video v = videosToDownload.get(i);
            // Each video is counted as a fixed 1699840 bytes, and the cap is in units of 1048576
            // bytes, with -1 meaning no limit. With a cap of 10 and an empty cache, six videos fit
            // (10199040 bytes), and the seventh would reach 11898880, which is over 10485760.
            // Every later video is skipped as well, because the running total stops growing.
            if (config.getMaxFileStorage() != -1 &&
                (currentStorageSpace + 1699840L) > (config.getMaxFileStorage() * 1048576)) {
                Timber.w("not downloading due to space constraints: %s", v.getShortUrl());
                continue; // Skip this video. The storage limit has been reached.
            }

            totalFileSize += 1699840L;
            currentStorageSpace += 1699840L;

            File videoFile = fileCache.getVideoFile(v.getStreamUrl());
            videosOrderedList.add(new VideoDownloadFile(videoFile.getAbsolutePath(), v.getStreamUrl()));
            // The path is recorded before the service starts, so a repeat downloadVideos call
            // skips this file.
            downloadingVideos.add(videoFile.getAbsolutePath());

            Timber.i("the absolute path: %s", videoFile.getAbsolutePath());
        }
        return totalFileSize;
    }

    private void performVideoDownload(List<Video> videosToDownload, ArrayList<VideoDownloadFile> videosOrderedList, long totalFileSize, long currentStorageSpace){
        Intent i = new Intent(getApplicationContext(), VideoDownloadService_.class);
        i.putExtra("videos", videosOrderedList);
        i.putExtra("partialDownload", true);
        startService(i);
        // The count tracked is the untrimmed list size, not the number of files actually queued.
        WapoEventLogger_.getInstance_(this).track(settings.downloadOverWiFiOnly(), MetricsTrackingEvent.DESIRED_DOWNLOAD, videosToDownload.size(), totalFileSize, currentStorageSpace);
    }

    private List<Video> getVideosToDownload(List<Video> videos){
        List<Video> videosToDownload = new ArrayList<>(videos.size());
        FileCache fileCache = getAppComponent().getFileCache();
        int size = videos.size();
        for (int i = 0; i < size; i++) {
            Video v = videos.get(i);
            File videoFile = fileCache.getVideoFile(v.getStreamUrl());
            // A file counts as complete if it exists and holds at least 1699840 bytes. Otherwise
            // it is queued, unless its path is already in progress.
            if (!(videoFile.exists() && videoFile.length() >= 1699840L) && !downloadingVideos.contains(videoFile.getAbsolutePath())) {
                Timber.i("the file doesn't exists|not fully downloaded, so download it: %s", videoFile.getName());
                videosToDownload.add(v);
            }
        }
        return videosToDownload;
    }

    public void updateCurrentStorageUsage() {
        FileCache fileCache = getAppComponent().getFileCache();
        settings.setCurrentStorageUsage(Utils.humanReadableByteCount(fileCache.getSizeOfVideoCacheDir(),false));
    }

    /**
     * Method that checks to see if this build is for a streaming box or not.
     *
     * @return true if this build is for a streaming box, false from mobile
     */
    public static boolean isStreamingBoxBuild() {
        return false;
    }



    /**
     * Method that sets whether or not is application is visible.
     *
     * @param visible is application visible
     */
    public static void setVisible(boolean visible) {
        PostTvApplication.visible = visible;
    }




    /**
     * @return the version name of this application
     */
    public static String getAppVersion() {
        try {
            String pkgName = app.getApplicationInfo().packageName;
            PackageInfo pInfo = app.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_META_DATA);
            if (pInfo != null) {
                return pInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Timber.e("was not able to retrieve the version number");
        }
        // Returns an empty string when package info is null or the package name is not found.
        return "";
    }

    public static int getCurrentVersionCode() {
        int versionCode = 0;
        try {
            String packageName = app.getApplicationInfo().packageName;
            PackageInfo pInfo = app.getPackageManager().getPackageInfo(packageName, 0);
            versionCode = pInfo.versionCode;
        } catch (Exception e) {
            Timber.e(e.getCause(), "error occurred retrieving the version code");
        }
        // Returns 0 if any exception occurs.
        return versionCode;
    }


    public static String getCurrentNetworkName() {
        NetworkInfo netInfo = Connectivity.getNetworkInfo(PostTvApplication.app);
        // Returns an empty string when there is no active network info.
        return netInfo != null ? netInfo.getTypeName() : "";
    }

    public boolean checkIfHasNetwork(){
        return Connectivity.isConnected(this);
    }

    /**
     * Method that gets ChromeCastManager instance
     *
     * @param context the current Activity
     * @return VideoCastManager
     */
    public static VideoCastManager getCastManager(Context context, Class<?> targetActivity) {
        if (mCastMgr == null) {
            // Uses the cast application id and namespace read in onCreate. The targetActivity
            // passed on this first call is the one kept.
            mCastMgr = VideoCastManager.initialize(context.getApplicationContext(), castApplicationId, targetActivity, castMessageNamespace);
            mCastMgr.setStopOnDisconnect(true);
            mCastMgr.enableFeatures(13);
            mCastMgr.setNextPreviousVisibilityPolicy(2);
            mCastMgr.setCastControllerImmersive(true);
        }
        return mCastMgr;
    }
}
