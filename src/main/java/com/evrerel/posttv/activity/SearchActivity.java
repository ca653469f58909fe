/*
 * Receives search intents, passes the query text to a single SearchResultsDisplayFragment, and
 * returns to MainActivity when a LookUpResultEvent arrives. In onCreate the injector must run
 * before the Events bus is used, since that field is injected. The activity is registered on the
 * bus until onDestroy. Later searches arrive through onNewIntent and go straight to the same
 * fragment.
 */
package com.evrerel.posttv.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;

import com.evrerel.posttv.R;
import com.evrerel.posttv.di.HasComponent;
import com.evrerel.posttv.di.MainActivityComponent;
import com.evrerel.posttv.event.Events;
import com.evrerel.posttv.event.LookUpResultEvent;
import com.evrerel.posttv.fragments.SearchResultsDisplayFragment;
import com.evrerel.posttv.omniture.OmniTracker;
import com.evrerel.posttv.vo.PlaylistItemVO;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Hosts one and only one fragment: {@code SearchResultsDisplayFragment}. Activity itself is not
 * fully responsible for handling search queries, actual search queries are dispatched to that
 * fragment which decides what to do with the queries.
 */
public class SearchActivity extends BaseActivity implements HasComponent<MainActivityComponent> {

    /**
     * Set in onCreate, either as a new fragment or as the one the fragment manager restored, and
     * cleared in onDestroy.
     */
    private SearchResultsDisplayFragment searchFragment;

    private MainActivityComponent activityComponent;

    @Inject Events events;
    @Inject OmniTracker omniTracker;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // This must come before events.register, because events and omniTracker stay null until
        // the component injects them.
        initializeInjector();
        createActionBar();
        events.register(this);
        // On first creation the fragment is built with the form-factor flag and the starting
        // query, then added. After recreation the fragment manager has already restored it, so it
        // is only looked up, which avoids a second copy in the container.
        if (savedInstanceState == null) {
            searchFragment = SearchResultsDisplayFragment.newInstance(
                    getResources().getBoolean(R.bool.isLargeFormFactor),
                    getQueryString(getIntent())
            );
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.searchFragmentContainer, searchFragment)
                    .commit();
        } else {
            searchFragment = (SearchResultsDisplayFragment) getSupportFragmentManager().findFragmentById(R.id.searchFragmentContainer);
        }
    }

    @Override protected void onNewIntent(Intent intent) {
        Timber.i("ON NEW INTENT");
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest search from now on. The query is then sent
        // to the fragment that already exists, not to a new one.
        setIntent(intent);
        handleSearchIntent(intent);
    }

    @Override protected void onResume() {
        super.onResume();
        omniTracker.resumeActivity(this);
    }

    @Override protected void onPause() {
        super.onPause();
        omniTracker.stopActivity();
    }

    /**
     * Only the first playlist entry is used. If it is non-null it is passed to MainActivity under
     * the SEARCH_RESULTS_ITEM extra. This activity finishes whether or not the entry was present.
     */
    public void onEvent(LookUpResultEvent lookUpResult) {
        Timber.i("onEvent() -- %s", lookUpResult);
        PlaylistItemVO resultItem = lookUpResult.getPlaylist().get(0);
        if (resultItem != null) {
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP together with SINGLE_TOP reuses a running MainActivity by clearing the
            // activities above it, and that activity receives the intent through onNewIntent.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setAction("SEARCH_RESULTS_ACTION");
            intent.putExtra("SEARCH_RESULTS_ITEM", resultItem);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Returning true tells the system the search key has been handled, after opening a new
     * SearchActivity.
     */
    @Override public boolean onSearchRequested() {
       /*
        * handles search key to move to search view
        */
        startActivity(new Intent(SearchActivity.this, SearchActivity.class));
        return true;
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        onCreateSearchButton(menu);
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        // The action bar's up button closes this screen, which is the same result as back.
        if (item.getItemId() == android.R.id.home) {
            finish();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override protected void onDestroy() {
        Timber.i("ON DESTROY");
        // Unregistering before super.onDestroy stops the bus from delivering events to an activity
        // that is being torn down.
        events.unregister(this);
        searchFragment = null;
        super.onDestroy();
    }

    /**
     * Finishes directly instead of using the superclass's back handling.
     */
    @Override public void onBackPressed() {
        finish();
    }

    /**
     * Returns null until initializeInjector has run in onCreate.
     */
    @Override public MainActivityComponent getComponent() {
        return activityComponent;
    }

    private void initializeInjector() {
        activityComponent = MainActivityComponent.Initializer.init(
                getAppComponent(),
                this
        );
        activityComponent.inject(this);
    }

    private void createActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
    }

    private void onCreateSearchButton(Menu menu) {
        MenuItem searchMenuItem = menu.findItem(R.id.searchBtn);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        // Ties the search view to this activity's searchable configuration, so submitted queries
        // come back here as ACTION_SEARCH intents.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
    }

    private void handleSearchIntent(Intent intent) {
        Timber.i("inside handleSearchIntent() method");
        searchFragment.searchQuery(getQueryString(intent));
    }

    // from intent
    private String getQueryString(Intent intent) {
        String queryString;
        // The query is read only from an ACTION_SEARCH intent. Any other action gives an empty
        // string, which is also what the fragment receives on a plain launch.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            queryString = intent.getStringExtra(SearchManager.QUERY);
        } else {
            queryString = "";
        }
        return queryString;
    }
}
