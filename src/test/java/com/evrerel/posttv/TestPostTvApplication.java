package com.evrerel.posttv;

import com.evrerel.mediaplayer.tracker.WapoEventLogger_;
import com.evrerel.mediaplayer.tracker.WapoTrackerImpl_;
import com.evrerel.posttv.dao.CurrentData;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;

import java.util.Map;

import de.greenrobot.event.EventBus;

import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric starts this in place of PostTvApplication. Each test gets a new application in the
 * same JVM, so what the previous one left in static fields is dropped first: the default EventBus,
 * the tracker singletons (old context and URL), the cast manager and the loaded sections.
 */
public class TestPostTvApplication extends PostTvApplication {
    @Override
    public void onCreate() {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(WapoTrackerImpl_.class, "instance_", null);
        ReflectionHelpers.setStaticField(WapoEventLogger_.class, "instance_", null);
        ReflectionHelpers.setStaticField(VideoCastManager.class, "instance", null);
        ReflectionHelpers.setStaticField(PostTvApplication.class, "mCastMgr", null);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(CurrentData.class, "CHANNEL_MAP")).clear();
        super.onCreate();
    }
}
