/*
 * Wraps a list of search hits; the list stays null unless something outside the class fills it.
 */
package com.evrerel.posttv.model;

import java.util.List;

public class SearchResults {
  List<SearchResult> videos;

  public List<SearchResult> getVideos() {
    return videos;
  }
}
