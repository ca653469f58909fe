/*
 * View contract for search results: it is initialized from an AndroidSectionVO and toggles search
 * tips, a progress bar, lookup outcomes and hiding the whole UI.
 */
package com.evrerel.posttv.fragments.views;

import com.evrerel.posttv.vo.AndroidSectionVO;

public interface SearchResultsView {

    public void initSearchResultsView(AndroidSectionVO androidSectionVO);

    public void showSearchTips();

    public void unableToFindVideoMeta();

    public void lookUpResultReceived();

    public void showProgressBar();

    public void hideProgressBar();

    public void hideUi();
}
