/*
 * Provides one process-wide WapoTrackerImpl on the application context. The first getInstance_
 * call creates it, sets the inherited context and runs initialize, so the URL builder,
 * connectivity manager and executor exist before it is returned. Later calls return it unchanged,
 * whatever context they pass.
 */
package com.evrerel.mediaplayer.tracker;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WapoTrackerImpl_
    extends WapoTrackerImpl {

    private Context context_;

    private static WapoTrackerImpl_ instance_;

    private WapoTrackerImpl_(Context context) {
        context_ = context;
    }

    public static WapoTrackerImpl_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new WapoTrackerImpl_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        context = context_;
        initialize();
    }

}
