/*
 * Holds the playback state of one video view and answers the view's questions about it: which URL
 * to play, and whether to loop, retry, request ads, show a progress bar or fetch end-screen
 * thumbnails. setCurrentVideo loads the stream URL, local URI and caption URL from a Video and
 * resets the per-video counters, so it must run before playContent and before the methods that
 * read currentVideo without a null check. Network checks, ad checks and actual playback go through
 * the view contract. Each play click is reported to the event logger.
 */
package com.evrerel.mediaplayer.views.presenters;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.evrerel.mediaplayer.model.Video;
import com.evrerel.mediaplayer.tracker.MetricsTrackingEvent;
import com.evrerel.mediaplayer.tracker.WapoEventLogger;
import com.evrerel.mediaplayer.views.WapoVideoViewContract;

/**
 * Methods that test currentVideo for null tolerate a missing video. isAutoMute, shouldStopPlayback
 * and shouldRequestAds (when ads are skipped) call it directly.
 */
public class WapoVideoViewPresenter {
    private int numTimesAttemptedRestart = 0;
    private int numTimesPlayed = 0;
    /**
     * -1 means loop without limit, 0 means no looping, and a positive n means n extra plays, as
     * counted by shouldLoop.
     */
    private int numTimesToLoop = 0;
    private boolean useProgressBarForDwnloaded = true;
    private boolean skipAd = true;
    /**
     * Only the setter changes this flag, and setCurrentVideo does not reset it, so it carries over
     * to later videos.
     */
    private boolean initiatedEndScreenThumbnailDownload = false;

    private WapoEventLogger wapoEventLogger;
    private Video currentVideo;
    private Video[] endScreenVideoList;
    private String currentVideoUrl;
    private String currentPreviewImageUrl;
    private String closedCaptionUrl;
    private Uri currentVideoUri;
    private WapoVideoViewContract wapoVideoViewContract;


    public WapoVideoViewPresenter(WapoVideoViewContract wapoVideoViewContract, WapoEventLogger wapoEventLogger){
        this.wapoVideoViewContract = wapoVideoViewContract;
        this.wapoEventLogger = wapoEventLogger;
    }

    public void setCurrentVideo(Video video, Video[] videos) {
        this.currentVideo = video;
        this.numTimesAttemptedRestart =0; //reset this counter
        this.numTimesPlayed =0;
        this.endScreenVideoList = videos;
        // Clearing the URLs first means a null video, or empty strings on the new video, leave the
        // previous video's URLs unset rather than stale, and videoUrlsAreNotAvailable then returns
        // true.
        resetPlaybackUrls();
        if (video != null) {
            if (!TextUtils.isEmpty(video.getStreamUrl())) {
                currentVideoUrl = video.getStreamUrl();
            }
            if (this.currentVideo.getStreamUri() != null && !TextUtils.isEmpty(video.getStreamUri().toString())) {
                currentVideoUri = video.getStreamUri();
            }
            if (!TextUtils.isEmpty(video.getClosedCaptionUrl())) {
                closedCaptionUrl = video.getClosedCaptionUrl();
            }
        }
    }

    public boolean hasPreviewImageUrl() {
        return currentPreviewImageUrl != null;
    }

    public String getCurrentPreviewImageUrl() {
        return currentPreviewImageUrl;
    }

    public void setCurrentPreviewImageUrl(String previewImageUrl) {
        currentPreviewImageUrl = previewImageUrl;
    }

    public void setUseProgressBarForDwnloaded(boolean useProgressBar) {
        useProgressBarForDwnloaded = useProgressBar;
    }

    public int getNumTimesToLoop() {
        return numTimesToLoop;
    }

    public void setNumTimesToLoop(int numTimes) {
        numTimesToLoop = numTimes;
    }

    public void setPlayAd(boolean playAd){
        skipAd = !playAd;
    }

    public boolean isSkipAd() { return skipAd; }

    public Video getCurrentVideo() {
        return currentVideo;
    }

    public boolean videoUrlsAreNotAvailable() {
        return currentVideoUrl == null && currentVideoUri == null;
    }

    public String getClosedCaptionsUrl() {
        return closedCaptionUrl;
    }

    public Video[] getEndScreenVideoList(){
        return endScreenVideoList;
    }

    public void setInitiatedEndScreenThumbnailDownload(boolean initiated){
        this.initiatedEndScreenThumbnailDownload = initiated;
    }

    public void incrementNumTimesAttemptedRestart(){
        ++numTimesAttemptedRestart;
    }

    public boolean shouldShowProgressBar() {
        // Reduces to useProgressBarForDwnloaded || currentVideoUri == null. With the flag false,
        // the bar shows only when there is no local file to play.
        return (!useProgressBarForDwnloaded && currentVideoUri == null) || useProgressBarForDwnloaded;
    }

    public boolean isVideoClipDownloading() {
        // True only for a local file whose expected size is larger than what is on disk so far.
        return currentVideo != null && currentVideoUri != null &&
                currentVideo.getFileSize() > currentVideo.getActualFileSize();
    }

    public boolean shouldRequestAds(){
        return wapoVideoViewContract.hasAdsAvailable() && wapoVideoViewContract.hasNetwork() && (!skipAd || currentVideo.getAdConfig().isPlayAdForEachVideo());
    }

    /**
     * A local URI takes priority. Streaming needs the network. With neither, nothing is played,
     * but the click is still tracked.
     */
    public void playContent(int version) {
        // if local cached file available, use that instead of streaming
        if(currentVideoUri != null) {
            wapoVideoViewContract.playContentUri(currentVideoUri, closedCaptionUrl);
        } else if(wapoVideoViewContract.hasNetwork()) {
            playContentBasedOnVersion(version);
        }
        wapoEventLogger.track(currentVideo, MetricsTrackingEvent.VIDEO_PLAY_CLICKED);
    }

    /**
     * Whether url is the current video's url
     *
     * @param url the url to be checked
     * @return true if url equals the current video url
     */
    public boolean equalsCurrentVideoUrl(String url) {
        return currentVideoUrl != null && currentVideoUrl.equals(url);
    }

    /**
     * Method that determines whether to track percent watched
     *
     * @param pctWatched the % watched amount
     * @return true if should track it
     */
    public boolean shouldTrackPercentWatched(float pctWatched) {
        return currentVideo != null && pctWatched > 0;
    }

    /**
     * Method that gets the Start play time.
     *
     * @param startPos  the start position
     * @param playheadTime the current video playhead position
     * @return the start play time
     */
    public double getStartPlayTime(long startPos, double playheadTime) {
        // startPos is a long, so the comparison is effectively startPos <= 0. For example,
        // startPos 0 with playheadTime 12.5 returns 12.5, while startPos 30 returns 30.
        return startPos < 0.01 ? playheadTime : startPos;
    }

    public boolean hasEndScreenItems() {
        return wapoVideoViewContract.hasNetwork() && endScreenVideoList != null && endScreenVideoList.length > 0;
    }

    public boolean shouldLoop() {
        // The post-increment runs only when the limit is not -1, so each call counts a play. With
        // numTimesToLoop 2, calls return true, true, then false. resetNumberOfTimePlayed restarts
        // the count.
        return numTimesToLoop == -1 || numTimesPlayed ++ < numTimesToLoop;
    }

    public boolean shouldTryPlaybackAgain() {
        // Allows two restarts per video, because setCurrentVideo zeroes the attempt counter.
        return numTimesAttemptedRestart < 2 && currentVideo != null;
    }

    public boolean shouldDownloadEndScreenThumbs(float pctWatched){
        // Fires once past 49 percent watched, and only while end-screen items exist, which also
        // requires the network.
        return pctWatched >= 49 && !initiatedEndScreenThumbnailDownload && hasEndScreenItems();
    }

    public boolean shouldStopPlayback(){
        return currentVideo.getAdConfig().isPreRollOnly();
    }

    private void resetPlaybackUrls() {
        currentVideoUrl = null;
        currentVideoUri = null;
        closedCaptionUrl = null;
    }

    private void playContentBasedOnVersion(int version){
        // JELLY_BEAN_MR2 is API 18. From there up, the HLS URL is used if present. HONEYCOMB_MR2
        // is API 13, and up to it the stream is requested over http. APIs 14 to 17 get the plain
        // stream URL.
        if (version >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            wapoVideoViewContract.playContent(getHLSUrl(), closedCaptionUrl);
        } else if (version <= Build.VERSION_CODES.HONEYCOMB_MR2) {
            // android 3.2 and below: play over http instead of https
            wapoVideoViewContract.playContent(getURLNoSSL(currentVideoUrl), closedCaptionUrl);
        } else {
            // android 4.0 - 4.2 use the plain stream url
            wapoVideoViewContract.playContent(currentVideoUrl, closedCaptionUrl);
        }
    }

    /**
     * The url must be non-null. replaceFirst alters only the first match, which is the leading
     * scheme because startsWith was checked.
     */
    private String getURLNoSSL(String url){
        if (url.startsWith("https")) {
            return url.replaceFirst("https", "http");
        }
        return url;
    }

    private String getHLSUrl(){
        // Falls back to the stream URL when the video has no HLS URL.
        return currentVideo.getHlsUrl() != null ? currentVideo.getHlsUrl() : currentVideoUrl;
    }

    public boolean isLoopingVideo(){
        return numTimesToLoop == -1 || numTimesToLoop > 0;
    }

    public void resetNumberOfTimePlayed(){
        numTimesPlayed = 0;
    }

    public boolean isAutoMute(){
        return currentVideo.isAutoMute();
    }

    public boolean isYoutubeVideo(){
        return currentVideo != null && currentVideo.getYoutubeId() != null && currentVideo.getYoutubeId().length() > 0;
    }

}
