package com.evrerel.posttv.fragments;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.evrerel.posttv.R;
import com.evrerel.posttv.di.HasComponent;
import com.evrerel.posttv.di.SettingsActivityComponent;
import com.evrerel.posttv.config.Settings;

import javax.inject.Inject;

/**
 * The user's settings. The check boxes write the same preference keys Settings reads
 * (downloads_enabled, wifi_download_only, notifications_enabled), so a choice is in force at once;
 * the storage row shows the space the downloaded videos use.
 */
public class SettingsFragment extends PreferenceFragment {

    @Inject Settings settings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((SettingsActivityComponent) ((HasComponent) getActivity()).getComponent()).inject(this);

        findPreference("current_storage_usage").setSummary(settings.getCurrentStorageUsage());
    }
}
