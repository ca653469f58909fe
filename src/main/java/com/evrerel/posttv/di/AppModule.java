/*
 * Binds application-wide objects. The same Application is returned both as Application and as
 * Context. A single Events instance, passed in by parameter, is shared by CurrentData,
 * QueueManager and ConfigurationLoader. The OmniTracker is built from the QueueManager and
 * configured with the Context before it is returned.
 */
package com.evrerel.posttv.di;

import android.app.Application;
import android.content.Context;

import com.evrerel.posttv.config.ConfigurationLoader;
import com.evrerel.posttv.config.CustomizableConfiguration;
import com.evrerel.posttv.dao.CurrentData;
import com.evrerel.posttv.event.Events;
import com.evrerel.posttv.model.QueueManager;
import com.evrerel.posttv.omniture.OmniTracker;
import com.evrerel.posttv.util.FileCache;

import dagger.Module;
import dagger.Provides;
import de.greenrobot.event.EventBus;

@Module
public class AppModule {


    private Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    @Provides
    @PerApplication
    public Application provideApplication() {
        return application;
    }

    @Provides
    @PerApplication
    public Context provideApplicationContext() {
        return application;
    }

    @Provides
    @PerApplication
    public Events provideEvents() {
        // The bus does not log or post anything when an event has no subscriber, and it does not
        // rethrow exceptions raised by subscribers. installDefaultEventBus also makes this bus the
        // library's default instance, and the library refuses to install a second default, so this
        // method can run successfully only once per process.
        return new Events(
                EventBus.builder()
                        .logNoSubscriberMessages(false)
                        .sendNoSubscriberEvent(false)
                        .throwSubscriberException(false)
                        .installDefaultEventBus()
        );
    }

    @Provides
    @PerApplication
    public CurrentData provideCurrentData(Events events) {
        return new CurrentData(events);
    }

    @Provides
    @PerApplication
    public QueueManager provideQueueManager(Events events, CurrentData currentData) {
        return new QueueManager(events, currentData);
    }

    @Provides
    @PerApplication
    public OmniTracker provideOmniTracker(QueueManager queueManager, Context context) {
        OmniTracker omniTracker = new OmniTracker(queueManager);
        // Configuration happens here, so callers get a tracker that is already set up.
        omniTracker.configureAppMeasurement(context);
        return omniTracker;
    }

    @Provides
    @PerApplication
    public CustomizableConfiguration provideCustomizableConfiguration(){
        return new CustomizableConfiguration();
    }

    @Provides
    @PerApplication
    public ConfigurationLoader provideConfigurationLoader(Events events, CustomizableConfiguration customizableConfiguration){
        return new ConfigurationLoader(events, customizableConfiguration);
    }

    @Provides
    @PerApplication
    public FileCache provideFileCache(Context context){
        return new FileCache(context);
    }

}
