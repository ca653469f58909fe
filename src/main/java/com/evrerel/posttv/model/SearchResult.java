/*
 * Holds one search hit, with getters only. There is no constructor or setter, so the fields keep
 * their defaults of null and 0 unless something outside the class writes them directly.
 */
package com.evrerel.posttv.model;

public class SearchResult {
  private String uuid;
  private String title;
  private String description;
  private String previewImageUrl;
  private String externalUrl;
  private String source;
  private long displayDatetime;
  private double duration;
  private String shortUrl;


  public String getTitle() {
    return title;
  }

  public String getDescription() {
    return description;
  }

  public String getPreviewImageUrl() {
    return previewImageUrl;
  }

  public double getDuration() {
    return duration;
  }

  public String getExternalUrl() {
    return externalUrl;
  }

  public long getDisplayDatetime() {
    return displayDatetime;
  }

  public String getUuid() {
    return uuid;
  }

  public String getSource() {
    return source;
  }

  public String getShortUrl() {
    return shortUrl;
  }
}
