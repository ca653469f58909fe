/*
 * A concrete playlist item built by copying fields from a search result or a look-up result.
 * convert maps a list of search results one by one, in order. Each item gets its duration in
 * milliseconds, a larger image URL and a single credit carrying the source. fromLookUpResult
 * copies the look-up's delegated values, including streams, which the search path leaves unset.
 */
package com.evrerel.posttv.vo;

import com.evrerel.posttv.model.SearchResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlaylistItemVO extends PlaylistItemBaseVO implements Serializable {


    public static List<PlaylistItemVO> convert(List<SearchResult> searchResults) {
        // A null element makes fromSearchResult throw, so the whole conversion fails.
        List<PlaylistItemVO> playlistItemVOs = new ArrayList<>(searchResults.size());
        for (int i = 0; i < searchResults.size(); i++) {
            playlistItemVOs.add(fromSearchResult(searchResults.get(i)));
        }
        return playlistItemVOs;
    }

    private static PlaylistItemVO fromSearchResult(SearchResult searchResult) {
        if(searchResult == null){
            throw new NullPointerException("search result is null");
        }
        PlaylistItemVO result = new PlaylistItemVO();
        result.setTitle(searchResult.getTitle());
        result.setBlurb(searchResult.getDescription());
        result.setPermaLinkUrl(searchResult.getExternalUrl());
        result.setDisplayDate(searchResult.getDisplayDatetime());
        // Seconds to milliseconds: 90 becomes 90,000. The cast comes before the multiply, so the
        // product is long.
        result.setDuration((long) searchResult.getDuration() * 1000l);
        // Swaps the small-image path segment for the wider one; a URL without that segment is kept
        // unchanged.
        result.setUrlImage(searchResult.getPreviewImageUrl().replaceAll("/image_145x100/", "/image_358w/"));
        result.setUuid(searchResult.getUuid());
        result.setShortUrl(searchResult.getShortUrl());
        result.setCredits(Collections.singletonList(new CreditsVO(searchResult.getSource())));
        return result;
    }

    public static PlaylistItemVO fromLookUpResult(LookUpResultVO resultVO) {
        if(resultVO == null){
            throw new NullPointerException("lookUp result is null");
        }
        PlaylistItemVO result = new PlaylistItemVO();
        result.setTitle(resultVO.getTitle());
        result.setBlurb(resultVO.getBlurb());
        result.setPermaLinkUrl(resultVO.getPermaLinkUrl());
        result.setDisplayDate(resultVO.getDisplayDate());
        result.setDuration(resultVO.getDuration());
        result.setUrlImage(resultVO.getUrlImage());
        result.setUuid(resultVO.getUuid());
        result.setShortUrl(resultVO.getShortUrl());
        result.setStreams(resultVO.getStreams());
        return result;
    }
}
