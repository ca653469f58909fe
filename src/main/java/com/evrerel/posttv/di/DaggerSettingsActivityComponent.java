/*
 * Wires the settings screen. initialize turns the builder's ActivityModule and AppComponent into
 * providers, and the two inject methods hand those providers' objects to a SettingsActivity or a
 * SettingsFragment. The Activity and NotificationManager are cached once per component instance.
 * OmniTracker and Settings are fetched from the app component on every request. A component can
 * only be obtained through builder(), whose build() refuses to run unless both inputs were set, so
 * initialize reads them without checks.
 */
package com.evrerel.posttv.di;

import android.app.Activity;
import android.app.NotificationManager;
import android.preference.PreferenceFragment;

import com.evrerel.posttv.activity.BaseActivity;
import com.evrerel.posttv.activity.SettingsActivity;
import com.evrerel.posttv.activity.SettingsActivity_MembersInjector;
import com.evrerel.posttv.config.Settings;
import com.evrerel.posttv.fragments.SettingsFragment;
import com.evrerel.posttv.fragments.SettingsFragment_MembersInjector;
import com.evrerel.posttv.omniture.OmniTracker;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

/**
 * Component of the settings screen and its fragment, on top of the AppComponent's shared objects.
 */
public final class DaggerSettingsActivityComponent implements SettingsActivityComponent {
  /**
   * Wrapped in ScopedProvider, so the first get() calls ActivityModule.getActivity and every later
   * call returns that same Activity.
   */
  private Provider<Activity> getActivityProvider;

  private Provider<NotificationManager> getNotificationManagerProvider;

  /**
   * Unscoped: every get() goes back to AppComponent.getOmniTracker, so whether callers share one
   * tracker depends on the app component.
   */
  private Provider<OmniTracker> getOmniTrackerProvider;

  private Provider<Settings> getSettingsProvider;

  private MembersInjector<SettingsActivity> settingsActivityMembersInjector;

  private MembersInjector<SettingsFragment> settingsFragmentMembersInjector;

  private DaggerSettingsActivityComponent(Builder builder) {
    // The assert runs only when assertions are enabled; the private constructor is reached only
    // from Builder.build, which passes itself and so is never null.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // ActivityModule's bindings are @PerActivity: one NotificationManager for this component.
    this.getActivityProvider =
        ScopedProvider.create(
            new Factory<Activity>() {
              // The module is read once, when this factory is created inside initialize, so
              // changing the builder afterwards does not affect this component.
              private final ActivityModule activityModule = builder.activityModule;
              @Override public Activity get() {
                return activityModule.getActivity();
              }
            });

    this.getNotificationManagerProvider =
        ScopedProvider.create(
            new Factory<NotificationManager>() {
              private final ActivityModule activityModule = builder.activityModule;
              @Override public NotificationManager get() {
                // Reads the getActivityProvider field at get() time, so that field must be
                // assigned before this provider is first used; initialize sets it first, and
                // because both providers cache, the NotificationManager is built from the same
                // Activity the component hands out.
                return activityModule.getNotificationManager(getActivityProvider.get());
              }
            });

    this.getOmniTrackerProvider =
        new Factory<OmniTracker>() {
          private final AppComponent appComponent = builder.appComponent;
          @Override public OmniTracker get() {
            OmniTracker provided = appComponent.getOmniTracker();
            if (provided == null) {
              // Turns a null from the app component into an immediate exception at injection time
              // instead of a null field in the activity.
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    this.getSettingsProvider =
        new Factory<Settings>() {
          private final AppComponent appComponent = builder.appComponent;
          @Override public Settings get() {
            Settings provided = appComponent.getSettings();
            if (provided == null) {
              throw new NullPointerException("Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    // The noOp supertype injector means this component injects nothing into BaseActivity's own
    // fields; SettingsActivity's injector receives only the OmniTracker provider.
    this.settingsActivityMembersInjector =
        SettingsActivity_MembersInjector.create(
            MembersInjectors.<BaseActivity>noOp(), getOmniTrackerProvider);

    // The supertype step for PreferenceFragment injects nothing; the fragment's injector receives
    // only the Settings provider.
    this.settingsFragmentMembersInjector =
        SettingsFragment_MembersInjector.create(
            MembersInjectors.<PreferenceFragment>noOp(), getSettingsProvider);
  }

  @Override
  public NotificationManager getNotificationManager() {
    // The first call also creates the cached Activity, because the NotificationManager factory
    // asks for it; later calls return the cached NotificationManager.
    return getNotificationManagerProvider.get();
  }

  @Override
  public void inject(SettingsActivity settingsActivity) {
    settingsActivityMembersInjector.injectMembers(settingsActivity);
  }

  @Override
  public void inject(SettingsFragment settingsFragment) {
    settingsFragmentMembersInjector.injectMembers(settingsFragment);
  }

  /**
   * Both the app component and the activity module must be given.
   */
  public static final class Builder {
    private ActivityModule activityModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Each call makes a new component with its own cached Activity and NotificationManager; the
     * builder may be reused, and the last module and app component set are the ones used.
     */
    public SettingsActivityComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException("activityModule must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException("appComponent must be set");
      }
      return new DaggerSettingsActivityComponent(this);
    }

    /**
     * Rejects null right away so the error surfaces at the call site; calling again replaces the
     * earlier module.
     */
    public Builder activityModule(ActivityModule activityModule) {
      if (activityModule == null) {
        throw new NullPointerException("activityModule");
      }
      this.activityModule = activityModule;
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      if (appComponent == null) {
        throw new NullPointerException("appComponent");
      }
      this.appComponent = appComponent;
      return this;
    }
  }
}
