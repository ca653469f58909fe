/*
 * Declares the settings activity and fragment as injection targets. Its Initializer builds the
 * component from the application component and a new ActivityModule wrapping the given activity.
 */
package com.evrerel.posttv.di;

import android.app.Activity;

import com.evrerel.posttv.activity.SettingsActivity;
import com.evrerel.posttv.fragments.SettingsFragment;

public interface SettingsActivityComponent extends ActivityComponent {
    void inject(SettingsActivity settingsActivity);
    void inject(SettingsFragment settingsFragment);

    final class Initializer {
        /**
         * Returns a new component on every call; only the passed appComponent is shared between
         * them.
         */
        public static SettingsActivityComponent init(AppComponent appComponent, Activity activity) {
            return DaggerSettingsActivityComponent.builder()
                    .appComponent(appComponent)
                    .activityModule(new ActivityModule(activity))
                    .build();
        }
    }
}
