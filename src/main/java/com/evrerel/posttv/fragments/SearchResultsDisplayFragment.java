/*
 * Shows the search results for one query in a RecyclerView and serves as the view side of
 * SearchResultsPresenter. The query and the layout choice travel in the fragment arguments. Once
 * the activity exists, the fragment injects itself, hands itself to the presenter and starts the
 * search. The presenter then calls back to toggle the progress bar, show tips, report missing
 * video data or supply results, and initListView turns the results into a new adapter and click
 * listener. Views exist only between onCreateView and onDestroyView, so the callbacks check them
 * for null.
 */
package com.evrerel.posttv.fragments;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrerel.posttv.R;
import com.evrerel.posttv.adapter.RecyclerItemClickListener;
import com.evrerel.posttv.adapter.RecyclerViewVideoAdapter;
import com.evrerel.posttv.di.HasComponent;
import com.evrerel.posttv.di.MainActivityComponent;
import com.evrerel.posttv.fragments.presenters.SearchResultsPresenter;
import com.evrerel.posttv.fragments.views.SearchResultsView;
import com.evrerel.posttv.util.FileCache;
import com.evrerel.posttv.vo.AndroidSectionVO;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

import timber.log.Timber;

public class SearchResultsDisplayFragment extends Fragment
        implements SearchResultsView {

    /**
     * Null until onActivityCreated injects them through the activity's component, so nothing may
     * use them earlier.
     */
    @Inject SearchResultsPresenter presenter;
    @Inject FileCache fileCache;

    /**
     * Bound in onCreateView and set back to null in onDestroyView.
     */
    @Bind(R.id.a_progressbar) protected ProgressBar progressBar;
    @Bind(R.id.recyclerView) protected RecyclerView recyclerView;
    @Bind(R.id.searchTips) protected TextView searchTips;

    /**
     * Listener for the results on screen; it stays null until the first results arrive.
     */
    private RecyclerItemClickListener itemClickListener;

    /**
     * The arguments go in a Bundle so they survive the system recreating the fragment. A null or
     * empty query means no search is started.
     */
    public static SearchResultsDisplayFragment newInstance(boolean isGridLayout, final String query) {
        SearchResultsDisplayFragment frag = new SearchResultsDisplayFragment();
        Bundle args = new Bundle();
        args.putBoolean("isGridLayout", isGridLayout);
        args.putString("query", query);
        frag.setArguments(args);
        return frag;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((MainActivityComponent)((HasComponent)getActivity()).getComponent()).inject(this);
        // setView comes before searchQuery so the presenter already holds this view when the
        // search starts.
        presenter.setView(this);
        searchQuery((String) getArguments().get("query"));
        // Tints the spinner's drawable with the primary colour; SRC_ATOP keeps the drawable's own
        // shape and transparency.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.primary_color), PorterDuff.Mode.SRC_ATOP);
        progressBar.setVisibility(View.INVISIBLE);

    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.search_frag, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Falls back to a list when the argument is missing.
     */
    public boolean isGridLayout() {
        return getArguments().getBoolean("isGridLayout", false);
    }

    public void searchQuery(String query) {
        // TextUtils.isEmpty is true for both null and "", so neither reaches the presenter, but a
        // query made only of spaces does.
        if(!TextUtils.isEmpty(query)) {
            presenter.performSearch(query);
        }
    }

    /**
     * Skipped when detached, because the adapter and click listener need the activity as context,
     * and when the views are unbound.
     */
    @Override public void initSearchResultsView(AndroidSectionVO searchResults) {
        if (getActivity() != null && searchTips != null) {
            searchTips.setVisibility(View.INVISIBLE);
            initListView(searchResults);
        }
    }

    /**
     * The null checks here and below cover callbacks that arrive after onDestroyView has unbound
     * the views.
     */
    @Override public void showProgressBar() {
        if(progressBar != null)
            progressBar.setVisibility(View.VISIBLE);

    }

    @Override public void hideProgressBar() {
        if(progressBar != null)
            progressBar.setVisibility(View.INVISIBLE);

    }

    @Override public void hideUi() {
        if(recyclerView != null) {
            recyclerView.setVisibility(View.INVISIBLE);
            searchTips.setVisibility(View.INVISIBLE);
        }
    }

    @Override public void showSearchTips() {
        if(searchTips != null)
            searchTips.setVisibility(View.VISIBLE);
    }

    /**
     * Only logs the callback and changes no views.
     */
    @Override public void lookUpResultReceived() {
        Timber.i("lookUpResultReceived()");
    }

    @Override public void unableToFindVideoMeta() {
        // A Snackbar needs a view to attach to, so nothing is shown once the view is gone.
        if (getView() != null) {
            Snackbar.make(getView(), R.string.message_unable_to_find_video_meta, Snackbar.LENGTH_LONG).show();
        }
    }

    private void initListView(final AndroidSectionVO searchResults) {
        if(searchResults != null && recyclerView != null) {
            // Each result set gets a fresh adapter. The activity is held through a WeakReference,
            // so the adapter does not keep a finished activity alive.
            RecyclerViewVideoAdapter recyclerViewVideoAdapter = new RecyclerViewVideoAdapter(searchResults.getVideoList(), new WeakReference<Context>(getActivity()), fileCache);
            recyclerView.setAdapter(recyclerViewVideoAdapter);
            recyclerView.setHasFixedSize(true);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // one click listener, for the results shown: the previous search's is dropped
            recyclerView.removeOnItemTouchListener(itemClickListener);
            // The listener captures this call's searchResults, so a tap at position 3 selects the
            // fourth item of the results now on screen.
            recyclerView.addOnItemTouchListener(itemClickListener = new RecyclerItemClickListener(getActivity(), recyclerView,
                    new RecyclerItemClickListener.OnItemClickListener() {

                        @Override public void onItemClick(View view, int position) {
                            presenter.searchItemSelected(searchResults, position);
                        }

                        @Override public void onItemLongClick(View view, int position) {

                        }
                    }));
            // Each result set also gets a new layout manager, which scrolls back to the top.
            setLayoutManager();
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void setLayoutManager() {
        RecyclerView.LayoutManager layoutManager;
        // Grid mode shows two columns; otherwise the results form one vertical list.
        if(isGridLayout()) {
            layoutManager = new GridLayoutManager(getActivity(), 2);
        } else  {
            layoutManager = new LinearLayoutManager(getActivity());
            ((LinearLayoutManager)layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        }
        layoutManager.scrollToPosition(0);
        recyclerView.setLayoutManager(layoutManager);
    }
}
