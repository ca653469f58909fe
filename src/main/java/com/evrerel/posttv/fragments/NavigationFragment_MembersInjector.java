/*
 * Fills a NavigationFragment's injected field by first running the injector for its Fragment
 * supertype and then setting presenter from presenterProvider.
 */
package com.evrerel.posttv.fragments;

import android.support.v4.app.Fragment;

import com.evrerel.posttv.fragments.presenters.NavigationPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NavigationFragment_MembersInjector implements MembersInjector<NavigationFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<NavigationPresenter> presenterProvider;

  public NavigationFragment_MembersInjector(MembersInjector<Fragment> supertypeInjector,
      Provider<NavigationPresenter> presenterProvider) {
    // The asserts run only with assertions enabled; create() just calls this constructor.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(NavigationFragment instance) {
    // Rejects null before either injector is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype runs first, so the subclass's field is set last.
    supertypeInjector.injectMembers(instance);
    // Writes the field directly, which requires presenter to be non-private and in this package;
    // each call asks the provider again, so whether fragments share a presenter depends on that
    // provider's scope.
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<NavigationFragment> create(MembersInjector<Fragment> supertypeInjector,
      Provider<NavigationPresenter> presenterProvider) {
    return new NavigationFragment_MembersInjector(supertypeInjector, presenterProvider);
  }
}
