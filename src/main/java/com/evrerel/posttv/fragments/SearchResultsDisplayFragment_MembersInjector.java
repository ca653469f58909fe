/*
 * Sets the injected presenter and file cache on a SearchResultsDisplayFragment after first running
 * the injector for its Fragment supertype. Each injectMembers call asks the providers again, so
 * whether instances are shared depends on each provider's scope. The asserts in the constructor
 * run only when assertions are enabled, while a null instance is always rejected with
 * NullPointerException.
 */
package com.evrerel.posttv.fragments;

import android.support.v4.app.Fragment;

import com.evrerel.posttv.fragments.presenters.SearchResultsPresenter;
import com.evrerel.posttv.util.FileCache;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchResultsDisplayFragment_MembersInjector implements MembersInjector<SearchResultsDisplayFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<SearchResultsPresenter> presenterProvider;
  private final Provider<FileCache> fileCacheProvider;

  public SearchResultsDisplayFragment_MembersInjector(MembersInjector<Fragment> supertypeInjector,
      Provider<SearchResultsPresenter> presenterProvider,
      Provider<FileCache> fileCacheProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert fileCacheProvider != null;
    this.fileCacheProvider = fileCacheProvider;
  }

  @Override
  public void injectMembers(SearchResultsDisplayFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }    
    // The supertype runs first so inherited injected fields are set before this class's own
    // fields.
    supertypeInjector.injectMembers(instance);    
    instance.presenter = presenterProvider.get();    
    instance.fileCache = fileCacheProvider.get();  } 

  /**
   * Static factory that does the same as the constructor and takes the same three collaborators.
   */
  public static MembersInjector<SearchResultsDisplayFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<SearchResultsPresenter> presenterProvider,
      Provider<FileCache> fileCacheProvider) {  
    return new SearchResultsDisplayFragment_MembersInjector(
        supertypeInjector, presenterProvider, fileCacheProvider);  
 }

}
