/*
 * Dagger component at @PerApplication scope, built from AppModule, which holds the Application,
 * plus the network, API and prefs modules. Activity components such as DaggerMainActivityComponent
 * call its provision methods to get the app-wide objects, so they can use only the bindings
 * exposed here.
 */
package com.evrerel.posttv.di;

import android.app.Application;

import com.evrerel.posttv.activity.BaseActivity;
import com.evrerel.posttv.backend.PostTVAPI;
import com.evrerel.posttv.config.ConfigurationLoader;
import com.evrerel.posttv.config.CustomizableConfiguration;
import com.evrerel.posttv.config.Settings;
import com.evrerel.posttv.dao.CurrentData;
import com.evrerel.posttv.event.Events;
import com.evrerel.posttv.model.QueueManager;
import com.evrerel.posttv.omniture.OmniTracker;
import com.evrerel.posttv.util.FileCache;

import dagger.Component;

/**
 * The app-wide component: one instance of each binding for the life of the application.
 */
@PerApplication
@Component(modules = {AppModule.class, NetworkModule.class, ApiModule.class, PrefsModule.class})
public interface AppComponent {
    // Fills only BaseActivity's own @Inject fields; a subclass's fields are left to its screen's
    // component.
    void inject(BaseActivity baseActivity);

    PostTVAPI postTvApi();

    Events getEvents();

    OmniTracker getOmniTracker();

    QueueManager getQueueManager();

    CurrentData getCurrentData();

    CustomizableConfiguration getConfiguration();

    ConfigurationLoader getConfigurationLoader();

    FileCache getFileCache();

    Settings getSettings();

    final class Initializer {
        private Initializer() {
        }

        public static AppComponent init(Application app) {
            return DaggerAppComponent.builder()
                    .appModule(new AppModule(app))
                    .build();
        }
    }
}
