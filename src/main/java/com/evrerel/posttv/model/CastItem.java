/*
 * Holds the display fields of one castable video as strings. createFrom builds one from a Video,
 * toVideo builds a Video back from it, and toJSONObject gives a JSON form of it. Identity rests
 * only on contentId, which createFrom fills from the video's uuid.
 */
package com.evrerel.posttv.model;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class CastItem {

  private String name;
  private String contentId;
  private String duration;
  private String largeImageUrl;
  private String previewImageUrl;
  private String displayDate;
  private String externalUrl;
  private String description;


  public CastItem() {
  }

  /**
   * Parameters come in a different order from the fields, so callers must follow this signature
   * and not the field list.
   */
  public CastItem(String duration, String name, String displayDate, String previewImageUrl, String contentId, String description, String externalUrl, String largeImageUrl) {
    this.duration = duration;
    this.name = name;
    this.displayDate = displayDate;
    this.previewImageUrl = previewImageUrl;
    this.largeImageUrl = largeImageUrl;
    this.contentId = contentId;
    this.description = description;
    this.externalUrl = externalUrl;
  }

  /**
   * Maps title to name, uuid to contentId and shortUrl to externalUrl, and stores duration already
   * formatted, so a zero duration becomes an empty string.
   */
  public static CastItem createFrom(Video video) {
    return new CastItem(video.getDurationAsFormattedString(), video.getTitle(),
        video.getDisplayDate(), video.getPreviewImageUrl(), video.getUuid(),
        video.getDescription(), video.getShortUrl(), video.getLargeImageUrl());
  }

  public String getDuration() {
    return duration;
  }

  public String getName() {
    return name;
  }

  public String getDisplayDate() {
    return displayDate;
  }

  public String getPreviewImageUrl() {
    return previewImageUrl;
  }

  public String getLargeImageUrl() {
    return largeImageUrl;
  }

  public String getContentId() {
    return contentId;
  }

  @Override public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    CastItem castItem = (CastItem) o;

    // Equality and hashCode use contentId alone, so two items with the same id but different names
    // are equal; a null contentId throws NullPointerException here and in hashCode.
    return contentId.equals(castItem.contentId);
  }

  @Override public int hashCode() {
    return contentId.hashCode();
  }

  public String getDescription() {
    return description;
  }

  @Override public String toString() {
    return "CastItem{" +
        "name='" + name + '\'' +
        ", contentId='" + contentId + '\'' +
        '}';
  }

  public String getExternalUrl() {
    return externalUrl;
  }

  /**
   * Keys match the getter names, and largeImageUrl is not written; with org.json, putting a null
   * value removes the key, so null fields are left out of the result.
   */
  public JSONObject toJSONObject() {
    JSONObject wrappedObject = new JSONObject();
    try {
      wrappedObject.put("duration", getDuration());
      wrappedObject.put("name", getName());
      wrappedObject.put("displayDate", getDisplayDate());
      wrappedObject.put("previewImageUrl", getPreviewImageUrl());
      wrappedObject.put("contentId", getContentId());
      wrappedObject.put("description", getDescription());
      wrappedObject.put("externalUrl", getExternalUrl());
    } catch (JSONException e) {
      // On a JSONException the object built so far is still returned, holding only the keys put
      // before the failure.
      Timber.e("exception occurred processing the JSON: %s", e.getMessage());
    }
    return wrappedObject;
  }

  /**
   * externalUrl goes into the Video's shortUrl slot, which matches createFrom reading getShortUrl;
   * duration is not carried back, and the image URLs pass through the plain constructor without
   * resizer wrapping.
   */
  public static Video toVideo(CastItem castItem){
      return new Video(castItem.getName(), castItem.getDisplayDate(), castItem.getPreviewImageUrl(),
        castItem.getContentId(), castItem.getDescription(), castItem.getExternalUrl(), castItem.getLargeImageUrl());
  }

}
