package com.evrerel.posttv;

import java.lang.reflect.Field;

import de.greenrobot.event.EventBus;

/**
 * Robolectric starts this in place of PostTvApplication: each test gets a new application in the
 * same JVM, so the default EventBus that the previous one installed is dropped first.
 */
public class TestPostTvApplication extends PostTvApplication {
    @Override
    public void onCreate() {
        try {
            Field defaultInstance = EventBus.class.getDeclaredField("defaultInstance");
            defaultInstance.setAccessible(true);
            defaultInstance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
