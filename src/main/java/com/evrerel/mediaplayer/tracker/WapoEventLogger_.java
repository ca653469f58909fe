/*
 * Provides one process-wide WapoEventLogger built on the application context, with its tracker
 * taken from the WapoTrackerImpl_ singleton. The first getInstance_ call creates it. Later calls
 * return the same object, whatever context they pass.
 */
package com.evrerel.mediaplayer.tracker;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WapoEventLogger_
    extends WapoEventLogger {

    private Context context_;

    private static WapoEventLogger_ instance_;

    private WapoEventLogger_(Context context) {
        context_ = context;
    }

    public static WapoEventLogger_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new WapoEventLogger_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        wapoTracker = WapoTrackerImpl_.getInstance_(context_);
    }

}
