/*
 * Sends a text query to PostTVAPI and shows a progress bar on the SearchResultsView while the
 * Retrofit call runs. It then shows either the returned videos as a single section or search tips.
 * Selecting a result starts a second lookup by uuid. If that lookup's first match has streams, it
 * is posted as a sticky LookUpResultEvent. setView must be called before either request is made,
 * because both callbacks use the view without null checks.
 */
package com.evrerel.posttv.fragments.presenters;

import com.evrerel.posttv.backend.PostTVAPI;
import com.evrerel.posttv.event.Events;
import com.evrerel.posttv.event.LookUpResultEvent;
import com.evrerel.posttv.fragments.views.SearchResultsView;
import com.evrerel.posttv.model.SearchResult;
import com.evrerel.posttv.model.SearchResults;
import com.evrerel.posttv.omniture.OmniTracker;
import com.evrerel.posttv.vo.AndroidSectionVO;
import com.evrerel.posttv.vo.LookUpResultVO;
import com.evrerel.posttv.vo.PlaylistItemVO;
import com.evrerel.posttv.vo.PlaylistVO;

import java.util.Collections;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

import timber.log.Timber;

/**
 * Responsible for providing the search results. Calls the backend search api and turns the videos in the response
 * body into an AndroidSectionVO for the view. If the search finds no videos, shows a list of search tips instead.
 */
public class SearchResultsPresenter {

    private final PostTVAPI postTvApi;
    private final Events events;
    private final OmniTracker omniTracker;
    private SearchResultsView searchResultsView;
    /**
     * The last query passed to performSearch. SearchResponseListener reads this field when the
     * response arrives, instead of holding its own copy of the query.
     */
    private String searchQuery;

    public SearchResultsPresenter(PostTVAPI postTvApi, Events events, OmniTracker omniTracker) {
        this.postTvApi = postTvApi;
        this.events = events;
        this.omniTracker = omniTracker;
    }

    public void performSearch(String query) {
        // A null query is ignored completely: no tracking, no progress bar and no request.
        if (query != null) {
            searchQuery = query;
            omniTracker.trackSearch(query);
            searchResultsView.showProgressBar();
            searchResultsView.hideUi();
            Call<SearchResults> searchCall = postTvApi.searchByQuery(query, 10);
            // enqueue runs the request asynchronously, and the listener updates the view once it
            // completes or fails.
            searchCall.enqueue(new SearchResponseListener());
        }
    }

    /**
     * position indexes the section's plain video list. An index out of range throws.
     */
    public void searchItemSelected(AndroidSectionVO androidSectionVO, int position) {
            Call<List<LookUpResultVO>> lookUpCall =
                    postTvApi.searchByUuid(androidSectionVO.getPlainVideoList().get(position).getUuid());
            lookUpCall.enqueue(new LookUpResultListener());
    }

    public void setView(SearchResultsView view) {
        this.searchResultsView = view;
    }

    private class LookUpResultListener implements Callback<List<LookUpResultVO>> {
        public LookUpResultListener() {}

        @Override
        public void onResponse(Response<List<LookUpResultVO>> response, Retrofit retrofit) {
            // A failed response, a null body or an empty body skips to lookUpResultReceived. In
            // those cases no event is posted and no error is shown.
            if (response != null && response.isSuccess() && response.body() != null && !response.body().isEmpty()) {
                // Only the first match is used, and any further matches are ignored.
                final LookUpResultVO lookUpResultVO = response.body().get(0);
                // A match with no streams posts nothing and reports unableToFindVideoMeta to the
                // view instead.
                if (!lookUpResultVO.getStreams().isEmpty()) {
                    events.postSticky(new LookUpResultEvent(
                            Collections.singletonList(PlaylistItemVO.fromLookUpResult(lookUpResultVO))));
                } else {
                    searchResultsView.unableToFindVideoMeta();
                }
            }
            // Runs for every response, successful or not. onFailure only logs, so a request that
            // fails outright never reaches this call.
            searchResultsView.lookUpResultReceived();
        }

        @Override
        public void onFailure(Throwable t) {
            Timber.e(t, "error processing the response");
        }
    }

    private class SearchResponseListener implements Callback<SearchResults> {
        @Override
        public void onResponse(Response<SearchResults> response, Retrofit retrofit) {
            searchResultsView.hideProgressBar();
            // An unsuccessful response only hides the progress bar. Results or tips are shown only
            // for a successful one.
            if (response != null && response.isSuccess()) {
                final SearchResults serviceResponse = response.body();
                final List<SearchResult> searchResults = serviceResponse.getVideos();
                if (searchResults != null && !searchResults.isEmpty()) {
                    // Wraps the converted results in one playlist inside one section, and the
                    // query fills all three name slots. For example, the query "news" gives a
                    // playlist named "news" whose section's two string arguments are both "news".
                    final AndroidSectionVO searchResultsVO = new AndroidSectionVO(Collections.singletonList(
                            new PlaylistVO(searchQuery, PlaylistItemVO.convert(searchResults))), searchQuery, searchQuery
                    );
                    searchResultsView.initSearchResultsView(searchResultsVO);
                } else {
                    searchResultsView.showSearchTips();
                }
            }
        }

        /**
         * A request error ends like an empty result: the progress bar is hidden and the tips are
         * shown.
         */
        @Override
        public void onFailure(Throwable t) {
            Timber.e(t, "exception occurred processing the search results");
            searchResultsView.hideProgressBar();
            searchResultsView.showSearchTips();
        }
    }
}
