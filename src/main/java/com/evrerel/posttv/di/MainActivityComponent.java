/*
 * Lists the injectable main, search and topics-list activities and their fragments. Its
 * Initializer builds the component from the application component plus an ActivityModule wrapping
 * one activity.
 */
package com.evrerel.posttv.di;

import android.app.Activity;

import com.evrerel.posttv.activity.MainActivity;
import com.evrerel.posttv.activity.SearchActivity;
import com.evrerel.posttv.activity.TopicsListActivity;
import com.evrerel.posttv.fragments.NavigationFragment;
import com.evrerel.posttv.fragments.SearchResultsDisplayFragment;
import com.evrerel.posttv.fragments.VideoListFragment;

public interface MainActivityComponent extends ActivityComponent{
  void inject(MainActivity mainActivity);

  void inject(SearchActivity searchActivity);

  void inject(TopicsListActivity topicsListActivity);

  void inject(NavigationFragment navigationFragment);

  void inject(SearchResultsDisplayFragment searchResultsDisplayFragment);

  void inject(VideoListFragment videoListFragment);

  final class Initializer {
    /**
     * Creates a new component on every call, each with its own ActivityModule around the given
     * activity. Only appComponent is shared between components built this way.
     */
    public static MainActivityComponent init(AppComponent appComponent,
                                             Activity activity) {
      return DaggerMainActivityComponent.builder()
          .appComponent(appComponent)
          .activityModule(new ActivityModule(activity))
          .build();
    }
  }
}
