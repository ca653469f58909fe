/*
 * Settings screen. After BaseActivity's injection it builds its own component, takes omniTracker
 * from it and, on first creation only, puts a SettingsFragment in the content area. omniTracker is
 * told each time the screen resumes or pauses.
 */
package com.evrerel.posttv.activity;

import android.os.Bundle;

import com.evrerel.posttv.di.HasComponent;
import com.evrerel.posttv.di.SettingsActivityComponent;
import com.evrerel.posttv.fragments.SettingsFragment;
import com.evrerel.posttv.omniture.OmniTracker;

import javax.inject.Inject;

/**
 * Hosts the SettingsFragment: downloads, Wi-Fi only, notifications and the storage used.
 */
public class SettingsActivity extends BaseActivity implements HasComponent<SettingsActivityComponent> {

    private SettingsActivityComponent activityComponent;

    @Inject OmniTracker omniTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs getAppComponent, so it follows super.onCreate; omniTracker stays null until the
        // next line.
        activityComponent = SettingsActivityComponent.Initializer.init(getAppComponent(), this);
        activityComponent.inject(this);

        // After a recreation the fragment manager restores the fragment itself; replacing it again
        // would drop that fragment's restored state.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment())
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        omniTracker.resumeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        omniTracker.stopActivity();
    }

    @Override
    public SettingsActivityComponent getComponent() {
        return activityComponent;
    }
}
