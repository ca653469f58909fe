/*
 * Exposes the activity-level NotificationManager to code that holds this component.
 */
package com.evrerel.posttv.di;

import android.app.NotificationManager;

public interface ActivityComponent {

    NotificationManager getNotificationManager();

}
