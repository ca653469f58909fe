/*
 * Acts as the view half of NavigationPresenter. The presenter decides when to create, fill or
 * clear the adapter, while this fragment owns the ListView and passes row taps back through
 * navigationItemSelected. The presenter is injected and attached in onActivityCreated, and its
 * events are unregistered in onDestroyView.
 */
package com.evrerel.posttv.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evrerel.mediaplayer.util.TypefaceUtil;
import com.evrerel.posttv.actionbar.NavigationItem;
import com.evrerel.posttv.actionbar.NavigationItemAdapter;
import com.evrerel.posttv.di.HasComponent;
import com.evrerel.posttv.di.MainActivityComponent;
import com.evrerel.posttv.fragments.presenters.NavigationPresenter;
import com.evrerel.posttv.fragments.views.NavigationView;

import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * The navigation drawer: one row per section, filled by NavigationPresenter. Picking a row
 * selects that section.
 */
public class NavigationFragment extends Fragment implements NavigationView {

    /**
     * Set by inject in onActivityCreated and null before then, so no presenter call may happen
     * earlier.
     */
    @Inject NavigationPresenter presenter;

    private ListView listView;
    private NavigationItemAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(inflater.getContext());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows exist only once createAdapter has set the adapter on the list, so the
                // adapter is non-null when a tap arrives.
                NavigationItem item = adapter.getItem(position);
                Timber.i("navigation item selected: %s", item);
                presenter.navigationItemSelected(item);
            }
        });
        return listView;
    }

    /**
     * Injects, then fills the list from channels that may have arrived before the view existed.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((MainActivityComponent) ((HasComponent) getActivity()).getComponent()).inject(this);
        // setView comes before registerForEvents and checkForNewChannels so any callback they
        // trigger already has a view to update.
        presenter.setView(this);
        presenter.registerForEvents();
        presenter.checkForNewChannels();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with registerForEvents in onActivityCreated, so the presenter stops delivering
        // events once the list view is gone.
        presenter.unregisterFromEvents();
    }

    @Override
    public void createAdapter() {
        // Loads the font from the assets path through TypefaceUtil and passes it to the adapter.
        Typeface typeface = TypefaceUtil.get(getActivity(), "fonts/Roboto-Light.ttf");
        adapter = new NavigationItemAdapter(getActivity(), typeface);
        listView.setAdapter(adapter);
    }

    @Override
    public void updateAdapter(List<NavigationItem> navItems) {
        // updateAdapter and clearAdapter need createAdapter to have run first; hasAdapter lets the
        // presenter check that.
        adapter.setItems(navItems);
    }

    @Override
    public void clearAdapter() {
        adapter.clear();
    }

    @Override
    public boolean hasAdapter() {
        return adapter != null;
    }
}
