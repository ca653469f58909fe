/*
 * Fills a SettingsActivity's injected fields: it runs the BaseActivity injector, then sets the
 * OmniTracker from its provider. A null activity throws a NullPointerException before any field is
 * touched.
 */
package com.evrerel.posttv.activity;

import com.evrerel.posttv.omniture.OmniTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsActivity_MembersInjector implements MembersInjector<SettingsActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<OmniTracker> omniTrackerProvider;

  public SettingsActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<OmniTracker> omniTrackerProvider) {  
    // These asserts only check for null when the JVM has assertions enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert omniTrackerProvider != null;
    this.omniTrackerProvider = omniTrackerProvider;
  }

  @Override
  public void injectMembers(SettingsActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The BaseActivity fields are injected before the tracker, so the superclass part is complete
    // first.
    supertypeInjector.injectMembers(instance);
    instance.omniTracker = omniTrackerProvider.get();
  }

  /**
   * Static factory that only forwards its arguments to the constructor.
   */
  public static MembersInjector<SettingsActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<OmniTracker> omniTrackerProvider) {  
      return new SettingsActivity_MembersInjector(supertypeInjector, omniTrackerProvider);
  }
}
