package com.evrerel.mediaplayer.services;

import com.evrerel.mediaplayer.tracker.WapoEventLogger_;

/**
 * The service the app starts: the event logger is injected before the service is created.
 */
public final class VideoDownloadService_
    extends VideoDownloadService {

    @Override
    public void onCreate() {
        init_();
        super.onCreate();
    }

    private void init_() {
        wapoEventLogger = WapoEventLogger_.getInstance_(this);
    }

}
