/*
 * Models one playable video. The PlaylistItemVO constructors derive the display date,
 * resizer-wrapped image URLs, caption URL and stream URLs from a backend item, while the
 * seven-argument constructor stores its values as given. Video is Parcelable: writeToParcel and
 * the private Parcel constructor move the same fields in the same order. Equality and hashing use
 * uuid alone, and a static counter is shared by every instance.
 */
package com.evrerel.posttv.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrerel.posttv.PostTvApplication;
import com.evrerel.posttv.util.CommonUtil;
import com.evrerel.posttv.util.FileCache;
import com.evrerel.posttv.vo.CreditsVO;
import com.evrerel.posttv.vo.PlaylistItemVO;
import com.evrerel.posttv.vo.StreamVO;
import com.evrerel.posttv.vo.SubtitleUrlVO;
import com.evrerel.posttv.vo.SubtitlesConfigVO;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class Video implements Parcelable {
  /**
   * id is not written to the parcel, so an unparcelled copy has id 0.
   */
  private long id;
  private String title;
  private String displayDate;
  private String description;
  private String previewImageUrl;

  private String largeImageUrl;
  private String bgImageUrl;
  private double duration;
  private String externalUrl;
  private String uuid;
  private String shortUrl;
  private String source = "";

  private String streamUrl = "";

  private long fileSize;
  private String category;

  private String closedCaptionUrl;
  private String hlsUrl;
  /**
   * -1 means unknown; height and width are not parcelled, so an unparcelled copy returns to -1 and
   * isVertical gives false.
   */
  private int height = -1, width = -1;
  private boolean liveEvent = false;

  /**
   * Static, so it counts across all instances; nothing in this class resets it.
   */
  private static long count = 0;

  public static long getCount() {
    return count;
  }

  public static void incCount() {
    ++count;
  }

  @Override public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    Video video = (Video) o;

    // Two videos whose uuids are both null count as equal, and hashCode gives 0 for them, which
    // keeps the two methods consistent.
    return !(uuid != null ? !uuid.equals(video.uuid) : video.uuid != null);
  }

  @Override public int hashCode() {
    return uuid != null ? uuid.hashCode() : 0;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public String getTitle() {
    return title;
  }

  public String getDisplayDate() {
    return displayDate;
  }

  public String getDescription() {
    return description;
  }

  public String getPreviewImageUrl() {
    return previewImageUrl;
  }

  public void setPreviewImageUrl(String previewImageUrl) {
    // Wraps the source URL in a resizer URL at width 512. Null stays null, here and in the bg and
    // large setters below.
    this.previewImageUrl = previewImageUrl != null
        ? "http://www.media-host.example/wp-apps/imrs.php?w=512&src=" + previewImageUrl : null;
  }

  public void setBgImageUrl(String bgImageUrl) {
    this.bgImageUrl = bgImageUrl != null ? "http://www.media-host.example/wp-apps/imrs.php?w=1024&src=" + bgImageUrl : null;
  }

  public String getLargeImageUrl() {
    return this.largeImageUrl;
  }

  public void setLargeImageUrl(String imageUrl) {
    this.largeImageUrl = imageUrl != null ? "http://www.media-host.example/wp-apps/imrs.php?w=780&h=1386&src=" + imageUrl : null;
  }

  public double getDuration() {
    return duration;
  }

  /**
   * Truncates to int before testing, so a duration of 0.7 gives an empty string; a duration of
   * 93.8 passes 93 to CommonUtil.stringForTime.
   */
  public String getDurationAsFormattedString() {
    return (int) this.duration == 0 ?
        "" :
        CommonUtil.stringForTime((int) this.duration);
  }

  public String getExternalUrl() {
    return externalUrl;
  }

  public String getClosedCaptionUrl() {
    return closedCaptionUrl;
  }

  public String getHlsUrl() {
    return hlsUrl;
  }

  public boolean isLiveEvent() {
    return liveEvent;
  }

  /**
   * Must read fields in exactly the order writeToParcel writes them; a new field has to be added
   * at the same position in both methods.
   */
  private Video(Parcel in) {
    this.title = in.readString();
    this.description = in.readString();
    this.previewImageUrl = in.readString();
    this.largeImageUrl = in.readString();
    this.bgImageUrl = in.readString();
    this.duration = in.readDouble();
    this.externalUrl = in.readString();
    this.displayDate = in.readString();
    this.uuid = in.readString();
    this.source = in.readString();
    this.shortUrl = in.readString();
    this.streamUrl = in.readString();
    this.fileSize = in.readLong();
    this.category = in.readString();
    this.closedCaptionUrl = in.readString();
    this.hlsUrl = in.readString();
    this.liveEvent = in.readInt() != 0;
  }

  public Video() {

  }

  /**
   * The duration is cut to its whole part by longValue, so 93.8 is stored as 93.0.
   */
  public Video(PlaylistItemVO originData) {
    title = originData.getTitle();
    description = originData.getBlurb();
    externalUrl = originData.getPermaLinkUrl();
    // A null duration throws.
    duration = (originData.getDuration()).longValue();
    shortUrl = originData.getShortUrl();
    uuid = originData.getUuid();

    List<CreditsVO> credits = originData.getCredits();
    // With no credits, source keeps its initial empty string rather than null.
    if (credits != null && !credits.isEmpty()) {
      source = credits.get(0).getOrganization();
    }

    // Any non-null live event config marks the video as live, whatever the config contains.
    if (originData.getLiveEventConfig() != null) {
      this.liveEvent = true;
    }

    // The one image URL goes through three setters so each field gets its own resizer size (512,
    // 780x1386 and 1024).
    setDisplayDate(originData.getDisplayDate());
    setPreviewImageUrl(originData.getUrlImage());
    setLargeImageUrl(originData.getUrlImage());
    setBgImageUrl(originData.getUrlImage());
    setClosedCaptionUrl(originData);
    setStreamUrls(originData);
  }

  public Video(String title, String displayDate, String previewImageUrl, String uuid,
      String description, String shortUrl, String largeImageUrl) {
    this.title = title;
    this.displayDate = displayDate;
    // Unlike the setters, this constructor stores image URLs as given, without resizer wrapping.
    this.previewImageUrl = previewImageUrl;
    this.largeImageUrl = largeImageUrl;
    this.uuid = uuid;
    this.description = description;
    this.shortUrl = shortUrl;
  }

  public Video(PlaylistItemVO item, String category) {
    this(item);
    this.category = category;
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * The order here is the parcel format read back by the private Parcel constructor.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.title);
    dest.writeString(this.description);
    dest.writeString(this.previewImageUrl);
    dest.writeString(this.largeImageUrl);
    dest.writeString(this.bgImageUrl);
    dest.writeDouble(this.duration);
    dest.writeString(this.externalUrl);
    dest.writeString(this.displayDate);
    dest.writeString(this.uuid);
    dest.writeString(source);
    dest.writeString(this.shortUrl);
    dest.writeString(this.streamUrl);
    dest.writeLong(this.fileSize);
    dest.writeString(this.category);
    dest.writeString(this.closedCaptionUrl);
    dest.writeString(this.hlsUrl);
    // The boolean is written as 1 or 0, and read back as true for any non-zero int.
    dest.writeInt(this.liveEvent ? 1 : 0);
  }

  public static final Parcelable.Creator<Video> CREATOR = new Creator<Video>() {
    @Override public Video createFromParcel(Parcel source) {
      return new Video(source);
    }

    @Override public Video[] newArray(int size) {
      return new Video[size];
    }
  };

  public String getUuid() {
    return uuid;
  }

  public String getShortUrl() {
    return shortUrl;
  }

  public String getSource() {
    return source;
  }

  public String getStreamUrl() {
    return streamUrl;
  }

  public long getFileSize() {
    return fileSize;
  }

  @Override public String toString() {
    return "Video{" +
        "title='" + title + '\'' +
        ", uuid='" + uuid + '\'' +
        ", streamUrl='" + streamUrl + '\'' +
        ", duration='" + duration + '\'' +
        ", description='" + description + '\'' +
        ", shortUrl='" + shortUrl + '\'' +
        ", displayDate='" + displayDate + '\'' +
        ", category='" + category + '\'' +
        ", closedCaptionUrl='" + closedCaptionUrl + '\'' +
        '}';
  }

  public boolean isAvailableOffline(FileCache fileCache) {
    File file = fileCache.getVideoFile(getStreamUrl());
    // The cached file must exist and hold at least 1699840 bytes, so a 1000000-byte partial file
    // gives false.
    return file != null && file.exists() && file.length() >= 1699840;
  }

  public boolean isVertical() {
    // Integer division means any height at least as large as the width counts: 1920/1080 gives 1
    // (vertical), while 1080/1920 gives 0.
    return height != -1 && width != -1 && (height / width) >= 1;
  }

  private void setClosedCaptionUrl(PlaylistItemVO video) {
    SubtitlesConfigVO config = video.getSubtitlesConfig();

    if (config != null && config.getSubtitlesUrls() != null) {
      for (SubtitleUrlVO subtitleUrl : config.getSubtitlesUrls()) {
        // The format match ignores case; if several WEB_VTT entries exist, the last one wins.
        if (subtitleUrl.getFormat().equalsIgnoreCase("WEB_VTT")) {
          closedCaptionUrl = subtitleUrl.getUrl();
        }
      }
    }
  }

  private void setStreamUrls(PlaylistItemVO video) {
    List<StreamVO> streams = video.getStreams();

    if (!streams.isEmpty()) {
      processStreams(streams);
    }
  }

  /**
   * Only streams whose bitrate equals the desired one exactly are used: MP4 sets streamUrl and
   * fileSize, and "ts" sets hlsUrl. A later match overwrites an earlier one, and with no match
   * streamUrl stays "" and hlsUrl stays null.
   */
  public void processStreams(List<StreamVO> streams) {
    if (!streams.isEmpty()) {
      for (StreamVO stream : streams) {
        if (stream.getType() != null) {
          if (stream.getType().equalsIgnoreCase("MP4")) {
            if (stream.getBitrate() == getDesiredBitRate()) {
              setStreamMetaData(stream);
            }
          } else if (stream.getType().equalsIgnoreCase("ts")) {
            if (stream.getBitrate() == getDesiredBitRate()) {
              hlsUrl = stream.getUrl();
            }
          }
        }
      }
    }
  }

  public void setDisplayDate(Long datePublishedMs) {
    if (datePublishedMs != null) {
      // Gives the weekday, abbreviated month and two-digit day, with Locale.US keeping the names
      // in English; a null argument leaves displayDate unchanged.
      SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMM dd", Locale.US);
      this.displayDate = sdf.format(datePublishedMs);
    }
  }

  private int getDesiredBitRate() {
    // The result is 2000 on streaming box builds and 600 otherwise; processStreams compares it to
    // each stream's bitrate by exact equality.
    return PostTvApplication.isStreamingBoxBuild() ? 2000 : 600;
  }

  private void setStreamMetaData(StreamVO stream) {
    streamUrl = stream.getUrl();
    fileSize = stream.getFileSize();
  }
}
