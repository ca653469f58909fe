/*
 * Runs one update check on a worker thread each time the receiver's alarm fires. It skips the
 * check when the connection is not fast, or when on mobile data with the Wi-Fi-only setting.
 * Otherwise it queues a request for sections whose response is handled by GetSectionsCallback.
 * Every path ends in completeWakefulIntent, releasing the wake lock the receiver took.
 */
package com.evrerel.posttv.service;

import android.app.IntentService;
import android.content.Intent;

import com.evrerel.posttv.PostTvApplication;
import com.evrerel.posttv.backend.GetSectionsCallback;
import com.evrerel.posttv.config.CustomizableConfiguration;
import com.evrerel.posttv.config.Settings;
import com.evrerel.posttv.dao.CurrentData;
import com.evrerel.posttv.receiver.CheckForNewVideosReceiver;
import com.evrerel.posttv.util.Connectivity;

import timber.log.Timber;

public class CheckNewVideosService extends IntentService {
    
    public CheckNewVideosService() {
        super("CheckNewVideosService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Timber.i("received the intent to download updates");

        Settings settings = PostTvApplication.app.getAppComponent().getSettings();

        // The early return must still release the receiver's wake lock.
        if (!Connectivity.isConnectedFast(getApplicationContext())) {
            CheckForNewVideosReceiver.completeWakefulIntent(intent);
            return;
        }

        boolean download = true;
        if (Connectivity.isConnectedMobile(getApplicationContext())) {
            if(settings.downloadOverWiFiOnly()) {
                download = false;
                Timber.i( "Disabling update check." );
            }
        }

        if (download) {
            checkForUpdates();
        }

        CheckForNewVideosReceiver.completeWakefulIntent(intent);

    }


    /**
     * The request is queued rather than run here, so GetSectionsCallback processes its result
     * after this method returns.
     */
    private void checkForUpdates() {
        Timber.i("checkForUpdates() method");

        CurrentData currentData = PostTvApplication.app.getAppComponent().getCurrentData();
        CustomizableConfiguration configuration = PostTvApplication.app.getAppComponent().getConfiguration();

        PostTvApplication.app.getApi().getSections().enqueue(new GetSectionsCallback(currentData,configuration));

    }


}
