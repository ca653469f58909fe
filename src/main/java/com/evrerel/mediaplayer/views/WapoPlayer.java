/*
 * Hosts a video view, a controls overlay, a preview image and a lazily created ad container in one
 * custom layout, and drives the one video view for both content and ads. The content calls and the
 * IMA VideoAdPlayer calls share that view and the single state field, while content and ad
 * positions are saved apart so each can be resumed. Seek bar and button events flow from the
 * controls through two inner listeners into seek, muteToggle and the WapoPlayerCallback. onMeasure
 * saves its specs so setScale can remeasure the scaled video between layout passes.
 */
package com.evrerel.mediaplayer.views;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.evrerel.mediaplayer.R;
import com.evrerel.mediaplayer.model.PlayerControlConfig;
import com.evrerel.mediaplayer.tracker.WapoTracker;
import com.evrerel.mediaplayer.tracker.WapoTrackerImpl_;
import com.evrerel.mediaplayer.util.Logger;

/**
 * Acts as its own video view callback, forwarding those events to the WapoPlayerCallback, and as
 * the ad player the IMA SDK drives.
 */
public class WapoPlayer extends ViewGroup implements VideoAdPlayer, TrackingVideoView.VideoPlayerCallback {

    /**
     * Reads seek bar progress as thousandths of the duration and passes the released position to
     * seek.
     */
    private final SeekBar.OnSeekBarChangeListener seekListener = new ScrubberBarChangeListener();
    private final PlayerControlsView.ControlsCallback controlsCallback = new PlayerControlsCallback();
    private TrackingVideoView video;
    private FrameLayout adUiContainer;
    private ImageView previewImage;
    private PlayerControlsView playerControlsView;
    private VideoMonitor videoMonitor;
    private SubtitlesService subtitlesService;
    private WapoPlayerCallback wapoPlayerCallback;
    /**
     * Exactly one of savedContentUrl and savedContentUri is set by playContent or playContentUri,
     * the other being cleared; replay and resumeContent pick the source from them.
     */
    public String savedContentUrl = "";
    public String savedClosedCaptionsUrl = "";
    public Uri savedContentUri;
    /**
     * Position restored by the next play(); 0 means start from the beginning, since play() skips
     * the seek then. Set by pauseContent and seek, reset by the playContent methods, kept by
     * stop().
     */
    private int savedContentPosition = 0;
    /**
     * Written by pauseAd and read by resumeAd only.
     */
    private int savedAdPosition = 0;
    /**
     * True from play() until stop, pauseContent or playAd; pause() uses it to decide whether to
     * pause content. Unlike state, it is false during an ad.
     */
    private boolean contentPlaying = false;
    private State state = State.STOPPED;
    /**
     * Factor applied to the sizes in the video's measure specs; 1 gives the video the player's own
     * specs.
     */
    private float mCurrentScale = 1;
    /**
     * Specs from the last onMeasure, reused by measureVideo when setScale remeasures outside a
     * layout pass.
     */
    private int mWidthMeasureSpec = 0;
    private int mHeightMeasureSpec = 0;
    /**
     * False until the first onMeasure; until then the saved specs are zero and setScale only
     * stores the scale.
     */
    private boolean measured = false;
    /**
     * Flipped by muteToggle; mute and unMute also set it.
     */
    private boolean muted = false;

    public WapoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // don't handle this while in edit mode
        if (!isInEditMode()) {
            init(context);
        }
    }

    private void init(Context context) {
        // Children are not clipped, so a video scaled above 1 by setScale can draw past the
        // player's bounds.
        setClipChildren(false);
        video = new TrackingVideoView(context);
        video.setBackgroundResource(R.drawable.placeholder_image);
        video.addCallback(this);
        // Add order sets drawing order: video at the bottom, controls above it, preview image on
        // top; the ad container, created later by showAds, is added last.
        addView(video);

        playerControlsView = PlayerControlsView_.build(context);
        playerControlsView.setControlsCallback(controlsCallback);
        addView(playerControlsView);

        // this imageview will display the image for the preview thumbnail
        previewImage = new ImageView(context);
        previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(previewImage);

        setBackgroundResource(0);

        final WapoTracker wapoTracker = WapoTrackerImpl_.getInstance_(context);
        // The monitor exists only when the tracker enables this logging, and each later use checks
        // it for null. wapoPlayerCallback is still null during construction, so
        // setWapoPlayerCallback repeats setUp with the callback it receives.
        if (wapoTracker.isSplunkLoggingEnabled()){
            videoMonitor = provideVideoMonitor();
            videoMonitor.setUp(wapoPlayerCallback, video);
        }
    }

    /**
     * Package-private factory so a subclass can supply another monitor; init calls it once.
     */
    VideoMonitor provideVideoMonitor() {
        return new VideoMonitorImpl();
    }

    private void createAdContainer(Context context) {
        adUiContainer = new FrameLayout(context);
        adUiContainer.setBackgroundResource(0);
        addView(adUiContainer);
        Logger.i("creating the ad container");
    }

    /**
     * Creates the ad container once; later calls do nothing. playAd and resumeAd use the container
     * without a null check, so this must run before an ad plays.
     */
    public void showAds(){
        if (adUiContainer == null){
            createAdContainer(getContext());
        }
    }

    public void setVideoBackground(int resourceId) {
        video.setBackgroundResource(resourceId);
    }

    public ImageView getPreviewImageView() {
        return previewImage;
    }

    /**
     * Returns null until showAds has created the container.
     */
    public ViewGroup getUiContainer() {
        return adUiContainer;
    }

    public void setCompletionCallback(TrackingVideoView.CompleteCallback completionCallback) {
        video.setCompleteCallback(completionCallback);
    }

    public void setWapoPlayerCallback(WapoPlayerCallback callback) {
        this.wapoPlayerCallback = callback;
        if (videoMonitor != null) {
            videoMonitor.setUp(callback, video);
        }
    }

    public void configurePlayerControlsView(PlayerControlConfig controlConfig) {
        // Skipped when there are no controls; otherwise the config is applied first, then the
        // controls and the timeline with the seek listener are configured from it.
        if(playerControlsView != null) {
            playerControlsView.setControlConfig(controlConfig);
            playerControlsView.configurePlayerControls();
            playerControlsView.configureTimeline(seekListener);
        }
    }

    public void configureRotateButton() {
        playerControlsView.configureRotateButton();
    }

    public void configureShareButton() {
        playerControlsView.configureShareButton();
    }

    public void configureClosedCaptionsButton() {
        playerControlsView.configureClosedCaptionsButton();
    }

    public void configureMuteButton() {
        playerControlsView.configureMuteButton();
    }

    /**
     * call this to play the current asset being displayed either from
     * resume state or start
     */
    public void play(){
        Logger.i("play()");
        contentPlaying = true;

        // A saved position of 0 skips the seek, so newly loaded content starts from its beginning.
        if (savedContentPosition > 0){
            video.seekTo(savedContentPosition);
        }

        // Only a paused player is started here; from any other state this method records PLAYING
        // without calling video.start().
        if (state == State.PAUSED) {
            // resume if it was paused
            start();
        }

        state = State.PLAYING;
    }

    /**
     * Starts the video and, when a monitor exists, hands it the callback and video; resumeAd also
     * goes through here.
     */
    public void start(){
        video.start();
        if (videoMonitor != null){
            videoMonitor.monitor(wapoPlayerCallback, video);
        }
    }

    public void startTracker() {
        if (videoMonitor != null) {
            videoMonitor.monitor(wapoPlayerCallback, video);
        }
    }


    /**
     * Stops the monitor before playback, shows the play icon and marks STOPPED; the saved content
     * position is kept, so a later play() seeks to it.
     */
    public void stop(){
        contentPlaying = false;
        if (videoMonitor != null)
            videoMonitor.stop();
        video.stopPlayback();

        showPlayImage();
        state = State.STOPPED;
    }

    public void pause(){
        // Always stops the monitor, but pauses content only while contentPlaying is true, so
        // during an ad the video itself is not paused here.
        if (videoMonitor != null)
            videoMonitor.stop();
        if (isContentPlaying()){
            Logger.i("the content is playing, so we're going to pause");
            pauseContent();
        }
    }

    /**
     * Call this to play content for the first time.
     * @param url the url for the video
     * @param ccUrl the url for the closed captions
     */
    public void playContent(String url, String ccUrl){
        // Clears the URI and position so replay and resumeContent reuse this URL from the start;
        // subtitle loading begins before play().
        savedContentUrl = url;
        savedContentUri = null;
        savedClosedCaptionsUrl = ccUrl;
        savedContentPosition = 0;
        video.setVideoPath(url);
        setSubtitles(ccUrl);
        play();
    }

    /**
     * Call this to play content for the first time.
     * @param uri the uri for the video
     * @param ccUrl the url for the closed captions
     */
    public void playContentUri(Uri uri, String ccUrl){
        // Mirror of playContent for a URI: the URL is cleared, so replay takes the URI branch.
        savedContentUri = uri;
        savedContentUrl = null;
        savedClosedCaptionsUrl = ccUrl;
        savedContentPosition = 0;
        video.setVideoURI(uri);
        setSubtitles(ccUrl);
        play();
    }

    /**
     * Call this to pause the playing content.
     */
    public void pauseContent(){
        if (videoMonitor != null) {
            videoMonitor.stop();
        }
        contentPlaying = false;
        // Read before pausing; the next play() seeks back to it.
        savedContentPosition = video.getCurrentPosition();
        video.pause();
        showPlayImage();
        state = State.PAUSED;
    }

    public void resumeContent(){
        Logger.i("the current state: %s", state);
        // only set the video stream if we haven't
        // paused it by hand
        if (state != State.PAUSED){
            // A saved URI wins over the URL. After a manual pause the source is not reloaded, so
            // play() finds PAUSED and restarts from the saved position.
            if (savedContentUri != null){
                video.setVideoURI(savedContentUri);
            } else {
                video.setVideoPath(savedContentUrl);
            }
            setSubtitles(savedClosedCaptionsUrl);
        }
        play();
        showPauseImage();
    }

    /**
     * These three video callbacks forward without a null check, so setWapoPlayerCallback must run
     * before the video reports any event.
     */
    @Override
    public void onPause() {
        wapoPlayerCallback.onPause();
    }

    @Override
    public void onError() {
        wapoPlayerCallback.onError();
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        wapoPlayerCallback.onPrepared(mediaPlayer);
    }

    public void hideAdContainer() {
        if (adUiContainer != null){
            adUiContainer.setVisibility(View.INVISIBLE);
        }
    }

    public void showPreviewImage() {
        if (previewImage != null) {
            previewImage.setVisibility(View.VISIBLE);
            // Raises the preview above the video, controls and ad container.
            previewImage.bringToFront();
        }
    }

    public void hidePreviewImage() {
        if (previewImage != null) {
            previewImage.setVisibility(View.GONE);
        }
    }

    public void setTitleText(String titleText) {
        if (playerControlsView != null) {
            playerControlsView.setTitleText(titleText);
        }
    }

    public void showAllControls(boolean hasClosedCaptions) {
        playerControlsView.showPrimaryControls();
        playerControlsView.showTitleText();
        // The icon follows isPlaying, which counts ad playback too; the captions button is only
        // ever shown here, never hidden.
        if (!isPlaying()) {
            showPlayImage();
        } else {
            showPauseImage();
        }
        if (hasClosedCaptions) {
            playerControlsView.displayClosedCaptionsButton();
        }
    }

    public void hideAllControls() {
        playerControlsView.hidePrimaryControls();
        playerControlsView.hideTitleText();
    }

    public void showPlayImage() {
        playerControlsView.setPauseButtonImage(R.drawable.mp_media_play);
    }

    public void showPauseImage() {
        playerControlsView.setPauseButtonImage(R.drawable.mp_media_pause);
    }

    public void resetTimeline() {
        playerControlsView.resetTimeline();
        // Shows the full duration with a playhead of 0.
        playerControlsView.setTimeViews(getDuration(), 0);
    }

    public void setTimeViews() {
        // The double playhead is truncated to int for the labels.
        playerControlsView.setTimeViews(getDuration(), (int) getPlayheadTime());
    }

    public boolean isShowingPrimaryControls() {
        return playerControlsView.isShowingPrimaryControls();
    }

    public boolean previewImageIsVisible() {
        return previewImage.getVisibility() == View.VISIBLE;
    }

    public int getMuteResource() {
        return playerControlsView.getMuteResource();
    }

    /**
     * Tracks content only; state can read PLAYING while this is false after a pause() during
     * content.
     */
    public boolean isContentPlaying(){
        return contentPlaying;
    }

    public boolean isAdPlaying(){
        return state == State.AD_PLAYING;
    }

    public boolean isAdPaused() {
        return state == State.AD_PAUSED;
    }

    public boolean isContentStopped(){
        return state == State.STOPPED;
    }

    public boolean isContentPaused(){
        return state == State.PAUSED;
    }

    /**
     * Treats ad playback the same as content playback.
     */
    public boolean isPlaying(){
        return state == State.AD_PLAYING || state == State.PLAYING;
    }

    public double getPlayheadTime() {
        return video.getCurrentPosition();
    }

    public int getDuration() {
        return video.getDuration();
    }

    public State getState() {
        return state;
    }

    public void muteToggle() {
        // Switches between unMute and mute; both also swap the controls' mute icon and do nothing
        // without a video view.
        if (muted) {
            unMute();
            muted = false;
        } else {
            mute();
            muted = true;
        }
    }

    public void mute() {
        if (video != null) {
            video.mute();
            muted = true;
            playerControlsView.showMuteOnImage();
        }
    }

    public void unMute() {
        if (video != null) {
            video.unMute();
            muted = false;
            playerControlsView.showMuteOffImage();
        }
    }

    public void seek(int time) {
        // The position is passed to the view only when it is not stopped. It is saved either
        // way, so the next play() applies it.
        if (video.getState() != TrackingVideoView.STATE_STOPPED)
            video.seekTo(time);
        savedContentPosition = time;
    }

    public void replay() {
        // Stops first only if the video view is not already stopped.
        if (video.getState() != TrackingVideoView.STATE_STOPPED) {
            stop();
        }
        // Throws IllegalStateException when neither source was saved; an empty URL counts as
        // missing.
        if (TextUtils.isEmpty(savedContentUrl) && savedContentUri == null) {
            throw new IllegalStateException("Video file path is required");
        }
        // A non-empty URL wins over the URI; both calls reset the saved position to 0, so replay
        // starts from the beginning.
        if (!TextUtils.isEmpty(savedContentUrl)) {
            playContent(savedContentUrl, savedClosedCaptionsUrl);
        } else {
            playContentUri(savedContentUri, savedClosedCaptionsUrl);
        }
    }

    public String getSavedContentUrl() {
        return savedContentUrl;
    }

    public void setScale(float scale) {
        // An unchanged scale does nothing; before the first onMeasure the new scale is only stored
        // and applied on that pass.
        if (mCurrentScale != scale) {
            mCurrentScale = scale;
            if (measured) {
                measureVideo();
                // the view is visible and we need to relayout
                int left = getVideoViewLeftPosition(getPaddingLeft());
                int top = getPaddingTop();
                // The video is remeasured with the specs saved from the last onMeasure and placed
                // as onLayout places it; the player's own size is measured again on the next pass.
                video.layout(left, top, left + video.getMeasuredWidth(), top + video.getMeasuredHeight());
                requestLayout();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mWidthMeasureSpec = widthMeasureSpec;
        mHeightMeasureSpec = heightMeasureSpec;
        measured = true;
        // Both start at 0; when the preview image and ad container are both visible, the
        // container's size overrides the image's.
        int height = 0;
        int width = 0;

        if (previewImage.getVisibility() == View.VISIBLE){
            previewImage.measure(widthMeasureSpec, heightMeasureSpec);
            height = previewImage.getMeasuredHeight();
            width = previewImage.getMeasuredWidth();
        }
        if (adUiContainer != null && adUiContainer.getVisibility() == View.VISIBLE){
            adUiContainer.measure(widthMeasureSpec, heightMeasureSpec);
            height = adUiContainer.getMeasuredHeight();
            width = adUiContainer.getMeasuredWidth();
        }
        if (playerControlsView != null)
            playerControlsView.measure(widthMeasureSpec, heightMeasureSpec);
        // The video is measured with the scaled specs but does not enter the player's own size.
        measureVideo();
        // The controls' size is divided by the scale: with scale 2 and controls measured at 400 by
        // 300, the player is at least 200 by 150.
        height = (int) Math.max(height, playerControlsView.getMeasuredHeight() / mCurrentScale);
        width = (int) Math.max(width, playerControlsView.getMeasuredWidth() / mCurrentScale);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Every child is placed at the padding origin; only the video may be shifted right.
        int top = getPaddingTop();
        int left = getPaddingLeft();

        if (previewImage != null)
            previewImage.layout(left, top, left + previewImage.getMeasuredWidth(), top + previewImage.getMeasuredHeight());

        if (adUiContainer != null)
            adUiContainer.layout(left, top, left + adUiContainer.getMeasuredWidth(), top + adUiContainer.getMeasuredHeight());

        if (video != null) {
            // handle the case when the video is smaller than the player controls & title bar size
            int leftPosition = getVideoViewLeftPosition(left);
            video.layout(leftPosition, top, leftPosition + video.getMeasuredWidth(), top + video.getMeasuredHeight());
        }

        if (playerControlsView != null)
            playerControlsView.layout(left, top, left + playerControlsView.getMeasuredWidth(), top + playerControlsView.getMeasuredHeight());
    }

    private int getVideoViewLeftPosition(int left) {
        // Centres a video narrower than the controls within their width: left 0, controls 400 wide
        // and video 300 wide give 0 + (400 - 300) / 2 = 50. A video as wide or wider stays at
        // left.
        int leftPosition = left;
        if (playerControlsView != null) {
            final int controlsViewWidth = playerControlsView.getMeasuredWidth();
            if (controlsViewWidth > video.getMeasuredWidth()) {
                leftPosition = left + ((controlsViewWidth - video.getMeasuredWidth()) / 2);
            }
        }
        return leftPosition;
    }

    private void measureVideo() {
        // Keeps each mode and multiplies each size by the scale, truncating: an exact 400 by 300
        // spec at scale 1.5 becomes exact 600 by 450.
        int widthMode = MeasureSpec.getMode(mWidthMeasureSpec);
        int widthSize = MeasureSpec.getSize(mWidthMeasureSpec);
        int heightMode = MeasureSpec.getMode(mHeightMeasureSpec);
        int heightSize = MeasureSpec.getSize(mHeightMeasureSpec);

        int hspec = MeasureSpec.makeMeasureSpec((int)(heightSize * mCurrentScale), heightMode);
        int wspec = MeasureSpec.makeMeasureSpec((int)(widthSize * mCurrentScale), widthMode);
        video.measure(wspec, hspec);
    }

    private void setSubtitles(String ccUrl) {
        // Subtitles load only for a non-null URL on API 19 (KITKAT) or later; each call builds a
        // new service, replacing the reference getSubtitlesService returns.
        if (ccUrl != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            subtitlesService = provideSubtitlesService();
            subtitlesService.getSubtitles(ccUrl, video);
        }
    }

    SubtitlesService provideSubtitlesService() {
        return new GetSubtitlesTask();
    }

    public SubtitlesService getSubtitlesService(){
        return subtitlesService;
    }

    public VideoMonitor getVideoMonitor(){
        return videoMonitor;
    }

    // VideoAdPlayer interface

    @Override
    public void playAd() {
        // Needs the container from showAds, which is brought above the other children. Clearing
        // contentPlaying makes pause() leave the ad to pauseAd.
        adUiContainer.setVisibility(View.VISIBLE);
        adUiContainer.bringToFront();
        contentPlaying = false;
        state = State.AD_PLAYING;
        Logger.i("calling play ad");
    }

    @Override
    public void stopAd() {
        // The container is hidden from any state, but playback stops and the state becomes
        // AD_STOPPED only from AD_PLAYING; a paused ad keeps AD_PAUSED.
        if (adUiContainer != null)
            adUiContainer.setVisibility(View.INVISIBLE);

        if (isAdPlaying()){
            video.stopPlayback();
            state = State.AD_STOPPED;
        }
        Logger.i("calling stop ad");
    }

    @Override
    public void loadAd(String videoUrl) {
        // Only sets the path on the shared video view; an IllegalStateException is logged and not
        // rethrown.
        try {
            video.setVideoPath(videoUrl);
        } catch (IllegalStateException e){
            Logger.e("exception occurred when loading the ad: ", e);
        }
    }

    @Override
    public void pauseAd(){
        // Kept apart from the content's saved position, which the content resumes at after the ad.
        savedAdPosition = video.getCurrentPosition();
        video.pause();
        state = State.AD_PAUSED;
    }

    @Override
    public void resumeAd() {
        adUiContainer.setVisibility(View.VISIBLE);
        adUiContainer.bringToFront();
        // Seeks to the position saved by pauseAd before starting; start() also restarts the
        // monitor.
        video.seekTo(savedAdPosition);
        state = State.AD_PLAYING;
        start();
        showPauseImage();
    }

    @Override
    public void addCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
        // Ad callbacks are registered on the video view itself, next to this player.
        video.addCallback(videoAdPlayerCallback);
    }

    @Override
    public void removeCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
        video.removeCallback(videoAdPlayerCallback);
    }

    @Override
    public VideoProgressUpdate getAdProgress() {
        int duration = video.getDuration();
        // A duration of 0 or less is reported as not ready; otherwise the current position and
        // duration go to IMA as they are.
        return (duration <= 0) ? VideoProgressUpdate.VIDEO_TIME_NOT_READY :
                new VideoProgressUpdate(video.getCurrentPosition(), duration);
    }

    // end of VideoAdPlayer interface

    /**
     * state
     */

    public static enum State {
        /**
         * One state shared by content and ad calls; isPlaying treats PLAYING and AD_PLAYING alike.
         */
        STOPPED, PAUSED, PLAYING, ERROR, AD_PLAYING, AD_STOPPED, AD_PAUSED
    }

    /**
     * onError, onPrepared and onPause are forwarded from the video view, the button and seek bar
     * methods come from the two inner listeners, and the video monitor also receives this
     * callback.
     */
    public interface WapoPlayerCallback {
        void onError();

        void onPrepared(MediaPlayer mediaPlayer);

        void onClosedCaptionsButtonClicked();

        void onShareButtonClicked();

        void onRotateButtonClicked();

        void onPause();

        void onPauseButtonClicked();

        void videoPercentageWatched(float percentage);

        void onStartTrackingSeekBar();

        void onStopTrackingSeekBar();
    }

    private class ScrubberBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        /**
         * Last position from the user's drag, in thousandths; it keeps its previous value, 0 at
         * first, when a touch ends without a move.
         */
        private int progressChanged = 0;

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (wapoPlayerCallback != null) {
                wapoPlayerCallback.onStartTrackingSeekBar();
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            if (fromUser) {
                progressChanged = progress;
                long duration = getDuration();
                // Duration is a long, so progress times duration cannot overflow int: progress 250
                // of a 120000 duration gives 30000. Only the time labels change while dragging.
                int newPosition = (int) (progress * duration / 1000);
                playerControlsView.setTimeViews((int) duration, newPosition);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            long duration = getDuration();
            // Seeking waits for release and uses the last user progress.
            long newPosition = progressChanged * duration / 1000;
            seek((int) newPosition);
            playerControlsView.setTimeViews((int) duration, (int) newPosition);
            if (wapoPlayerCallback != null) {
                wapoPlayerCallback.onStopTrackingSeekBar();
            }
        }
    }

    private class PlayerControlsCallback implements PlayerControlsView.ControlsCallback {

        @Override
        public void onClosedCaptionsButtonClicked() {
            if (wapoPlayerCallback != null) {
                wapoPlayerCallback.onClosedCaptionsButtonClicked();
            }
        }

        @Override
        public void onShareButtonClicked() {
            if (wapoPlayerCallback != null) {
                wapoPlayerCallback.onShareButtonClicked();
            }
        }

        @Override
        public void onRotateButtonClicked() {
            if (wapoPlayerCallback != null) {
                wapoPlayerCallback.onRotateButtonClicked();
            }
        }

        @Override
        public void onMuteButtonClicked() {
            // Mute is handled inside the player; the other buttons go to the callback only when
            // one is set.
            muteToggle();
        }

        @Override
        public void onPauseButtonClicked() {
            if (wapoPlayerCallback != null) {
                wapoPlayerCallback.onPauseButtonClicked();
            }
        }
    }

    /**
     * These setters only replace the field; the given view is not added as a child and gets none
     * of the listeners init sets.
     */
    void setTrackingVideoView(TrackingVideoView video) {
        this.video = video;
    }

    void setAdUiContainer(FrameLayout adUiContainer) {
        this.adUiContainer = adUiContainer;
    }

    void setPlayerControlsView(PlayerControlsView playerControlsView) {
        this.playerControlsView = playerControlsView;
    }
}
