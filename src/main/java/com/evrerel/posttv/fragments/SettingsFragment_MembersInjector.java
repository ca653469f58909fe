/*
 * Puts the Settings object from its provider into a SettingsFragment's settings field after
 * running the PreferenceFragment supertype injector. A null fragment throws NullPointerException.
 * The constructor's null asserts act only when assertions are enabled, and create is a static
 * factory that matches the constructor.
 */
package com.evrerel.posttv.fragments;

import android.preference.PreferenceFragment;

import com.evrerel.posttv.config.Settings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  private final MembersInjector<PreferenceFragment> supertypeInjector;
  private final Provider<Settings> settingsProvider;

  public SettingsFragment_MembersInjector(MembersInjector<PreferenceFragment> supertypeInjector,
      Provider<Settings> settingsProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }    
    supertypeInjector.injectMembers(instance);    
    // The provider is asked again on each injection, so sharing depends on its scope.
    instance.settings = settingsProvider.get();  } 

  public static MembersInjector<SettingsFragment> create(
      MembersInjector<PreferenceFragment> supertypeInjector,
      Provider<Settings> settingsProvider) {  
    return new SettingsFragment_MembersInjector(supertypeInjector, settingsProvider);  
 }

}
