/*
 * Sets the presenter and fileCache fields of a VideoListFragment from Dagger providers. It first
 * runs the Fragment supertype injector so inherited members are set too. Each injectMembers call
 * asks both providers again, so whether instances are shared across fragments depends on those
 * providers.
 */
package com.evrerel.posttv.fragments;

import android.support.v4.app.Fragment;

import com.evrerel.posttv.fragments.presenters.VideoListPresenter;
import com.evrerel.posttv.util.FileCache;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoListFragment_MembersInjector implements MembersInjector<VideoListFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<VideoListPresenter> presenterProvider;
  private final Provider<FileCache> fileCacheProvider;

  public VideoListFragment_MembersInjector(MembersInjector<Fragment> supertypeInjector,
      Provider<VideoListPresenter> presenterProvider, Provider<FileCache> fileCacheProvider) {
    // These asserts check for null only when the JVM runs with assertions enabled. Otherwise a
    // null provider is stored and only fails with a NullPointerException at injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert fileCacheProvider != null;
    this.fileCacheProvider = fileCacheProvider;
  }

  @Override
  public void injectMembers(VideoListFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited members are filled before this class's own fields, matching the order in which the
    // classes initialise.
    supertypeInjector.injectMembers(instance);
    instance.presenter = presenterProvider.get();
    instance.fileCache = fileCacheProvider.get();
  }

  public static MembersInjector<VideoListFragment> create(MembersInjector<Fragment> supertypeInjector,
      Provider<VideoListPresenter> presenterProvider, Provider<FileCache> fileCacheProvider) {
    return new VideoListFragment_MembersInjector(supertypeInjector, presenterProvider, fileCacheProvider);
  }
}
