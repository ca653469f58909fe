/*
 * Hosts a video player inside a FrameLayout and drives it from a presenter, an end-screen handler
 * and an ads controller, which the constructor wires up after inflating the native player layout.
 * A playback request goes through playVideo. It stops any other video still loaded, requests ads
 * if the presenter wants them, and posts playVideoRunnable after a short delay. playVideoContent
 * then hands plain videos to the player, or YouTube videos to the standalone YouTube activity. One
 * Handler carries every delayed pause, play, hide-controls and hide-spinner task, so
 * clearRunnables cancels them together. Player and ad callbacks (prepared, complete, error,
 * percentage watched, ad events) feed tracking events and an optional WapoPlayerListener.
 */
package com.evrerel.mediaplayer.views;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.evrerel.mediaplayer.R;
import com.evrerel.mediaplayer.ads.AdsController;
import com.evrerel.mediaplayer.ads.AdsControllerImpl;
import com.evrerel.mediaplayer.ads.WapoAdsListener;
import com.evrerel.mediaplayer.handlers.PlaybackEndScreenHandler;
import com.evrerel.mediaplayer.handlers.PlaybackEndScreenHandlerImpl;
import com.evrerel.mediaplayer.image.WapoImageLoader;
import com.evrerel.mediaplayer.image.WapoImageLoaderImpl;
import com.evrerel.mediaplayer.model.PlayerControlConfig;
import com.evrerel.mediaplayer.model.Video;
import com.evrerel.mediaplayer.model.VideoViewConfig;
import com.evrerel.mediaplayer.tracker.MetricsTrackingEvent;
import com.evrerel.mediaplayer.tracker.WapoEventLogger;
import com.evrerel.mediaplayer.tracker.WapoEventLogger_;
import com.evrerel.mediaplayer.util.Logger;
import com.evrerel.mediaplayer.views.presenters.WapoVideoViewPresenter;

import java.util.List;

/**
 * Implements callbacks from ads, the player's completion and controls, and the presenter's
 * contract, so each collaborator reports back to this one view.
 */
public class WapoVideoView extends FrameLayout implements WapoAdsListener, TrackingVideoView.CompleteCallback, WapoPlayer.WapoPlayerCallback, WapoVideoViewContract {
    /**
     * This view's last playhead of its current video; updateCurrentPlayTime records only positive
     * playheads, and onError restarts from it.
     */
    private long currentPlayHeadTime = 0;

    /**
     * Created without a Looper, so it posts to the thread that built the view. Every delayed task
     * of this view goes here, which lets removeCallbacksAndMessages(null) cancel them all at once.
     */
    private final Handler itemsHandler = new Handler();
    /**
     * Reset to false by each playVideo and set to true once playVideoContent starts non-YouTube
     * content. onContentResumed uses it to choose between resuming content and starting over.
     */
    private boolean contentStarted = false;
    /**
     * True between onStartTrackingSeekBar and onStopTrackingSeekBar; while it is set,
     * setProgressAndGetPlayTime skips all UI updates and returns 0.
     */
    private boolean dragging = false;
    /**
     * Filled from XML attributes and passed to the player in setUpPlayer. The setShow* setters
     * change it afterwards; only the rotate, share, captions and mute setters also ask the player
     * to reconfigure.
     */
    private PlayerControlConfig playerControlConfig = new PlayerControlConfig();

    /**
     * Posted 300 ms after the automatic start in setUpPlayer, so an auto-play-and-pause view loads
     * its first frame and then holds.
     */
    private final Runnable pauseRunnable = new Runnable() {
        @Override
        public void run() {
            if (videoPlayer != null) {
                videoPlayer.pause();
            }
        }
    };
    /**
     * Posted with a 10000 ms delay by showControls, pause and onStopTrackingSeekBar; showControls
     * removes any pending copy first, so the timer restarts on every tap.
     */
    private final Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            hideControls();
        }
    };
    /**
     * Reads startPosition when it runs, not when posted, so a second playVideo call inside the
     * delay changes the position the first post plays from.
     */
    private final Runnable playVideoRunnable = new Runnable() {
        @Override
        public void run() {
            playVideoContent(startPosition);
        }
    };

    /**
     * When false, onPrepared leaves prepared content unstarted and onPlaybackStarted pauses the ad
     * instead of showing it.
     */
    private boolean visibleInActivity = true;

    /**
     * start position passed to the most recent playVideo call
     */
    private long startPosition = 0;
    private ProgressBar progressBar;
    private ImageView largePlayBtn;

    private VideoViewConfig videoViewConfig;
    private WapoPlayer videoPlayer;
    private WapoPlayerListener wapoPlayerListener;
    private WapoImageLoader wapoImageLoader;
    private int primaryColor;
    private AdsController adsController;
    private WapoVideoViewPresenter presenter;
    private PlaybackEndScreenHandler playbackEndScreenHandler;
    private WapoEventLogger wapoEventLogger;

    /**
     * In edit mode nothing is inflated and every collaborator stays null. videoViewConfig must
     * exist before setUpPlayer runs, because setUpPlayer reads its background, ads, preview and
     * auto-play settings.
     */
    public WapoVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            View v = LayoutInflater.from(context).inflate(R.layout.native_player, this, true);
            progressBar = (ProgressBar) v.findViewById(R.id.playerProgressBar);
            largePlayBtn = (ImageView) v.findViewById(R.id.large_play_btn);
            primaryColor = context.getResources().getColor(R.color.primary_color);

            setUpClickListenerForPrimaryView(v);
            setUpClickListenerForLargePlayButton();
            // With attributes, the control flags and config come from XML; without them,
            // playerControlConfig keeps its defaults and the config comes from an empty builder.
            if (attrs != null) {
                setUpAttributes(context, attrs);
            } else {
                videoViewConfig = new VideoViewConfig.Builder().build();
            }
            wapoEventLogger = WapoEventLogger_.getInstance_(context);
            wapoImageLoader = WapoImageLoaderImpl.getInstance(context);

            // The presenter and end-screen handler are created after setUpPlayer, so anything
            // setUpPlayer triggers runs before they exist.
            setUpPlayer(v);
            presenter = new WapoVideoViewPresenter(this, wapoEventLogger);
            playbackEndScreenHandler = new PlaybackEndScreenHandlerImpl(this);
            Logger.i("CREATING THE VIEW");
        }
    }

    public WapoVideoView(Context context) {
        this(context, null);
    }

    /**
     * Replaces the config outright. When the new config enables ads, the player is told to show
     * them; a config with ads off makes no call to the player.
     */
    public void setVideoViewConfig(VideoViewConfig videoViewConfig) {
        Logger.i("updating the video view config");
        this.videoViewConfig = videoViewConfig;
        if (videoPlayer != null && videoViewConfig.isShowAds()) {
            videoPlayer.showAds();
        }
    }

    /**
     * Drops the player and listener after cancelling posted work. Null-checked methods then do
     * nothing, but methods that use videoPlayer directly, such as hideControls or setCurrentVideo,
     * need a player.
     */
    public void clear() {
        clearRunnables();
        videoPlayer = null;
        wapoPlayerListener = null;
    }

    /**
     * For example, playVideo(5000) stores 5000 and shows the spinner. If there is no player, the
     * view goes to the error state; otherwise any ad is stopped and a different loaded video is
     * stopped. One of three branches then follows: missing urls, no network, or a delayed start.
     */
    public void playVideo(long startPos) {
        Logger.i("calling playVideo at this position: " + startPos);
        startPosition = startPos;
        showProgressBar();
        if (videoPlayer == null) {
            showVideoInErrorState();
        } else {
            contentStarted = false;
            videoPlayer.stopAd();
            stopPreviousVideoIfPlaying();
            // With no urls, only a log line is written and nothing is posted.
            if (presenter.videoUrlsAreNotAvailable()) {
                Logger.e("the video urls are not available");
            } else if (wapoPlayerListener != null && !wapoPlayerListener.hasNetwork()) {
                Logger.e("Error in playing the native player");
                showVideoInErrorState();
                wapoPlayerListener.onNetworkUnavailable();
            } else {
                // The presenter's play count is reset and any end screen is animated away before
                // the ad request and the delayed start.
                presenter.resetNumberOfTimePlayed();
                playbackEndScreenHandler.removeEndScreenWithAnimation();
                configureAdRequest();
                // Waits 200, 400 or 1500 ms, as chosen by getDelayTime.
                itemsHandler.postDelayed(playVideoRunnable, getDelayTime());
            }
        }
    }

    /**
     * Runs from playVideoRunnable on the handler's thread. It hides controls, then either starts
     * content in the player or hands the video to YouTube.
     */
    void playVideoContent(long startPos) {
        Logger.i("begin to play the video content");
        hideControls();
        if (!presenter.isYoutubeVideo()) {
            // The SDK level is passed so the presenter can choose which url a streamed video
            // plays from.
            presenter.playContent(Build.VERSION.SDK_INT);
            // Seeks after the presenter has started content. The target comes from the presenter,
            // given both the requested position and the player's current playhead, and is narrowed
            // to int milliseconds.
            videoPlayer.seek((int) getStartPlayTime(startPos));
            videoPlayer.showPauseImage();
            contentStarted = true;
            hideLargePlayButton();
            clearBackground();
        } else {
            // YouTube videos skip the native player entirely, so contentStarted stays false for
            // them.
            playYoutubeVideo((int) startPos);
        }
    }

    /**
     * Needs an Activity in the context chain; without one, nothing happens. The intent asks for
     * autoplay and lightbox mode at startPos milliseconds. Result code 1 is used when the YouTube
     * service can handle the intent, and the service-missing dialog uses request code 2 otherwise.
     */
    void playYoutubeVideo(int startPos) {
        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = YouTubeStandalonePlayer.createVideoIntent(activity, videoViewConfig.getYoutubeApiKey(),
                    presenter.getCurrentVideo().getYoutubeId(), startPos, true, true);
            if (intent != null) {
                if (canResolveIntent(intent)) {
                    activity.startActivityForResult(intent, 1);
                } else {
                    // Could not resolve the intent - must need to install or update the YouTube API service.
                    YouTubeInitializationResult.SERVICE_MISSING
                            .getErrorDialog(activity, 2).show();
                }
            }
        }
    }

    /**
     * Unwraps nested ContextWrappers until it finds an Activity. For example, a
     * ContextThemeWrapper around an Activity yields that Activity, while an Application context
     * ends the loop at its non-wrapper base and returns null.
     */
    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity)context;
            }
            context = ((ContextWrapper)context).getBaseContext();
        }
        return null;
    }

    /**
     * True only if at least one installed activity matches the intent with no query flags.
     */
    private boolean canResolveIntent(Intent intent) {
        List<ResolveInfo> resolveInfo = getContext().getPackageManager().queryIntentActivities(intent, 0);
        return resolveInfo != null && !resolveInfo.isEmpty();
    }

    public void setWapoPlayerListener(WapoPlayerListener wapoPlayerListener) {
        this.wapoPlayerListener = wapoPlayerListener;
    }

    /**
     * Controls appear only if enabled in the config, a player exists and no ad is showing or
     * paused. The captions button is included only when the presenter has a non-empty captions
     * url.
     */
    public void showControls() {
        if (playerControlConfig.isShowControls() && videoPlayer != null && !isShowingAd()) {
            Logger.i("SHOW MEDIA CONTROLS");
            itemsHandler.removeCallbacks(hideControlsRunnable);
            videoPlayer.showAllControls(!TextUtils.isEmpty(presenter.getClosedCaptionsUrl()));
            itemsHandler.postDelayed(hideControlsRunnable, 10000);
            playbackEndScreenHandler.startProgressBarUpdates();
        }
    }

    /**
     * Dereferences videoPlayer without a check. Progress updates stop only when primary controls
     * were showing, which pairs with the start in showControls.
     */
    public void hideControls() {
        if (videoPlayer.isShowingPrimaryControls()) {
            videoPlayer.hideAllControls();
            playbackEndScreenHandler.stopProgressBarUpdates();
        }
    }

    /**
     * Skipped while the spinner is visible, so this path never shows the spinner and the play
     * button together.
     */
    public void showLargePlayButton() {
        if (shouldShowLargePlayButton()) {
            largePlayBtn.setVisibility(VISIBLE);
        }
    }

    private boolean shouldShowLargePlayButton() {
        return largePlayBtn != null && videoViewConfig.isShowLargePlayButton() && progressBar.getVisibility() != VISIBLE;
    }

    /**
     * A paused ad counts as showing, so taps during a paused ad still do not bring up content
     * controls.
     */
    public boolean isShowingAd() {
        return videoPlayer != null && (videoPlayer.isAdPlaying() || videoPlayer.isAdPaused());
    }

    public boolean isShowingMediaControls() {
        return videoPlayer.isShowingPrimaryControls();
    }

    public boolean isPlaying() {
        return videoPlayer!=null && videoPlayer.isPlaying();
    }

    /**
     * Cancels pending work first, so a delayed playVideoRunnable cannot restart playback after the
     * pause. It pauses whichever of ad or content is playing, removes the end screen and schedules
     * controls to hide in 10 s.
     */
    public void pause() {
        Logger.i("calling pause()");
        if (videoPlayer != null) {
            // Pending runnables are dropped before pausing so a delayed playVideoRunnable
            // cannot start playback after the pause, even when nothing plays yet.
            clearRunnables();
            if (videoPlayer.isAdPlaying()) {
                videoPlayer.pauseAd();
            } else if (videoPlayer.isContentPlaying()) {
                videoPlayer.pauseContent();
            }
            playbackEndScreenHandler.removeEndScreenView();
            itemsHandler.postDelayed(hideControlsRunnable, 10000);
        }
    }

    /**
     * Acts as a toggle. Playing content pauses, stopped content restarts from 0, and any other
     * state resumes and shows controls. The listener receives false only in the pause case.
     */
    public void pausePlay() {
        if (videoPlayer != null) {
            boolean isPlaying = true;
            if (videoPlayer.isContentPlaying()) {
                pause();
                isPlaying = false;
            } else if (videoPlayer.isContentStopped()) {
                playVideo(0);
            } else {
                resumePlay();
                showControls();
            }
            if (wapoPlayerListener != null) {
                wapoPlayerListener.onPlayPauseCalled(isPlaying);
            }
        }
    }

    /**
     * Resumes in this order: a paused ad, then paused content (hiding controls and the ad
     * container), then a fresh non-YouTube start from 0. A YouTube video in any other state gets
     * no playback call.
     */
    public void resumePlay() {
        Logger.i("resumePlay() method called");
        if (videoPlayer != null) {
            showProgressBar();
            if (videoPlayer.isAdPaused()) {
                videoPlayer.resumeAd();
            } else if (videoPlayer.isContentPaused()) {
                videoPlayer.resumeContent();
                hideControls();
                videoPlayer.hideAdContainer();
            } else if (!presenter.isYoutubeVideo()) {
                Logger.i("default, play video from beginning");
                playVideo(0);
            }
            clearBackground();
            // This anonymous runnable can only be cancelled by clearRunnables, which empties the
            // whole handler. After 2500 ms it hides the spinner and play button whatever playback
            // reached.
            itemsHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideProgressBarAndLargePlayButton();
                }
            }, 2500);//hide the progress bar and play button after a fixed delay as well
        }
    }

    /**
     * Skips the player stop when it is already STOPPED, but always drops pending end-screen
     * messages.
     */
    public void stop() {
        if (videoPlayer != null) {
            if (videoPlayer.getState() != WapoPlayer.State.STOPPED) {
                videoPlayer.stop();
            }
            playbackEndScreenHandler.removePlaybackMessages();
        }
    }

    public void hideProgressBarAndLargePlayButton() {
        if (progressBar != null) {
            progressBar.setVisibility(INVISIBLE);
        }
        hideLargePlayButton();
    }

    /**
     * A null token removes every callback and message on itemsHandler, including the anonymous
     * hide task from resumePlay. End-screen messages live in the handler and are cleared
     * separately.
     */
    public void clearRunnables() {
        itemsHandler.removeCallbacksAndMessages(null);
        playbackEndScreenHandler.removePlaybackMessages();
    }

    /**
     * Narrows the long playhead to int milliseconds, and returns 0 without a player.
     */
    public int getPlayTime() {
        return videoPlayer != null ? (int)videoPlayer.getPlayheadTime() : 0;
    }

    public long getDuration() {
        return videoPlayer != null ? videoPlayer.getDuration(): 0;
    }

    /**
     * Resets currentPlayHeadTime, so a retry from onError on the new video starts at 0 rather than
     * at the old video's position. The title is set only for a non-null video, and videoPlayer
     * must exist.
     */
    public void setCurrentVideo(Video currentVideo, Video[] relatedVideos) {
        Logger.d("setting the current video: " + currentVideo);
        presenter.setCurrentVideo(currentVideo, relatedVideos);
        currentPlayHeadTime = 0;
        playbackEndScreenHandler.setEndScreenVideoItems(relatedVideos);
        if (currentVideo != null) {
            videoPlayer.setTitleText(currentVideo.getTitle());
        }
    }

    public Video[] getRelatedVideos() {
        return presenter.getEndScreenVideoList();
    }

    public boolean isCurrentlySeeking() {
        return dragging;
    }

    public boolean isVisibleInActivity() {
        return visibleInActivity;
    }

    public void setVisibleInActivity(boolean visibleInActivity) {
        this.visibleInActivity = visibleInActivity;
    }

    public void setScale(float scaleFactor) {
        if (videoPlayer != null) {
            videoPlayer.setScale(scaleFactor);
        }
    }

    public ImageView getRotateImage() {
        return (ImageView) findViewById(R.id.controls_rotate_btn);
    }

    public WapoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    /**
     * These package-private setters store the given object as is, with none of the callback or
     * config wiring that the constructor and setUpPlayer apply.
     */
    void setVideoPlayer(WapoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    public AdsController getAdsController() {
        return adsController;
    }

    void setAdsController(AdsController adsController) {
        this.adsController = adsController;
    }


    /**
     * Clears the play-ad flag, records AD_ERROR and removes the spinner and play button.
     */
    @Override
    public void onAdError() {
        presenter.setPlayAd(false);
        wapoEventLogger.track(presenter.getCurrentVideo(), MetricsTrackingEvent.AD_ERROR);
        hideProgressBarAndLargePlayButton();
    }

    /**
     * contentStarted is false when playVideoContent has not started content since the last
     * playVideo. In that case playVideo(0) runs the full start again and overwrites startPosition
     * with 0.
     */
    @Override
    public void onContentResumed() {
        presenter.setPlayAd(false);
        if (contentStarted && videoPlayer != null) {
            videoPlayer.resumeContent();
        } else {
            playVideo(0);
        }
    }

    @Override
    public void onPlaybackResumed() {
        hideProgressBarAndLargePlayButton();
    }

    /**
     * Records AD_COMPLETED and tells the listener the ad finished. The content-completion path
     * runs as well only when the presenter says playback should stop.
     */
    @Override
    public void onPlaybackCompleted() {
        wapoEventLogger.track(presenter.getCurrentVideo(), MetricsTrackingEvent.AD_COMPLETED);
        if (wapoPlayerListener != null) {
            wapoPlayerListener.adPlayCompleted();
        }
        if (presenter.shouldStopPlayback()) {
            onComplete();
        }
    }

    /**
     * Each call adds a new mute button to the player's UI container, at bottom right with margins
     * from dimension resources.
     */
    @Override
    public void onPlaybackStarted() {
        hideLargePlayButton();

        if (videoPlayer != null && getResources() != null) {
            FrameLayout.LayoutParams muteParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            muteParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            muteParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.ads_mute_button_margin_right);
            muteParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.ads_mute_button_margin_bottom);
            videoPlayer.getUiContainer().addView(getAdsMuteControl(), muteParams);
        }
        // An ad that starts while the view is hidden is paused at once and is neither tracked nor
        // reported to the listener.
        if (!isVisibleInActivity() && videoPlayer != null) {
            videoPlayer.pauseAd();
        } else {
            hideProgressBarAndLargePlayButton();
            hideControls();
            wapoEventLogger.track(presenter.getCurrentVideo(), MetricsTrackingEvent.AD_STARTED);
            if (wapoPlayerListener != null) {
                wapoPlayerListener.adPlayStarted();
            }
        }
    }

    @Override
    public void onAllAdsCompleted() {
        presenter.setPlayAd(false);
    }

    /**
     * Does nothing when the view is hidden, so the content stays prepared but unstarted. Otherwise
     * it mutes if the presenter asks, starts playback, clears the background and resets the
     * timeline before play-time tracking begins.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if(visibleInActivity) {
            if (presenter.isAutoMute()) {
                videoPlayer.mute();
            }
            videoPlayer.start();
            hideProgressBarAndLargePlayButton();
            clearBackground();
            videoPlayer.resetTimeline();
            // After every seek on this MediaPlayer, the spinner shown for the seek is hidden
            // again.
            mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mediaPlayer) {
                    hideProgressBarAndLargePlayButton();
                }
            });

            playbackEndScreenHandler.startTrackingPlayTime();
            videoPlayer.startTracker();
            // VIDEO_STARTED is recorded only when the presenter's skip-ad flag is set, the player
            // already reports playing, and the video is not looping.
            if (presenter.isSkipAd() && videoPlayer.isPlaying()) {
                if (!presenter.isLoopingVideo()) {
                    wapoEventLogger.track(presenter.getCurrentVideo(), MetricsTrackingEvent.VIDEO_STARTED);
                }
            }
            if(wapoPlayerListener != null) {
                wapoPlayerListener.videoPlayStarted();
            }
        }
    }

    @Override
    public void onStartTrackingSeekBar() {
        dragging = true;
        playbackEndScreenHandler.stopProgressBarUpdates();
    }

    /**
     * Schedules controls to hide 10 s after the seek bar is released and resumes progress updates
     * that onStartTrackingSeekBar stopped.
     */
    @Override
    public void onStopTrackingSeekBar() {
        dragging = false;
        itemsHandler.postDelayed(hideControlsRunnable, 10000);
        playbackEndScreenHandler.startProgressBarUpdates();
    }

    @Override
    public void onClosedCaptionsButtonClicked() {
        if (wapoPlayerListener != null) {
            wapoPlayerListener.onClosedCaptionsButtonClicked();
        }
    }

    @Override
    public void onShareButtonClicked() {
        if (wapoPlayerListener != null) {
            wapoPlayerListener.onShareButtonClicked();
        }
    }

    @Override
    public void onRotateButtonClicked() {
        if (wapoPlayerListener != null) {
            wapoPlayerListener.onRotateButtonClicked();
        }
    }

    @Override
    public void onPauseButtonClicked() {
        pausePlay();
    }

    /**
     * Shows the preview image and play button only when the config allows previews and the
     * presenter has a preview url. The configured background is applied in both cases.
     */
    public void showBackground() {
        if (videoPlayer != null) {
            if (videoViewConfig.isShowPreviewImage() && presenter.hasPreviewImageUrl()) {
                videoPlayer.showPreviewImage();
                showLargePlayButton();
            }
            videoPlayer.setVideoBackground(videoViewConfig.getBackgroundResourceId());
        }
    }

    /**
     * Finishing content without looping ends playback, and looping while no ad plays replays the
     * video. Any other combination, such as a loop request during an ad, does nothing.
     */
    @Override
    public void onComplete() {
        boolean playAgain = presenter.shouldLoop();
        if(videoPlayer.isContentPlaying() && !playAgain) {
            videoPlayCompleted();
        } else if(!videoPlayer.isAdPlaying() && playAgain) {
            videoPlayer.replay();
        }
    }

    /**
     * Controls are hidden and the player stopped before the background and end screen are shown.
     * The listener learns whether an end screen appeared, and play-time tracking restarts
     * afterwards.
     */
    void videoPlayCompleted() {
        hideControls();
        stop();

        if (!presenter.isLoopingVideo()) { //if looping the video content, don't count it as a complete play
            wapoEventLogger.track(presenter.getCurrentVideo(), MetricsTrackingEvent.VIDEO_COMPLETED);
        }
        showBackground();

        boolean hasEndScreen = hasEndScreenItems();
        if (hasEndScreen) {
            playbackEndScreenHandler.showEndScreen();
        } else {
            showLargePlayButton();
        }
        if (wapoPlayerListener != null) {
            wapoPlayerListener.videoPlayCompleted(hasEndScreen);
        }
        playbackEndScreenHandler.startTrackingPlayTime();
    }

    @Override
    public void onError() {
        Logger.e("there was an error with the playback");
        // Retries from this view's last playhead of its video while the presenter allows it; the
        // listener is told about the error even when a retry starts.
        if (presenter.shouldTryPlaybackAgain()) {
            playVideo(currentPlayHeadTime);
            // The attempt count rises right after playVideo only posts the delayed start, so it is
            // counted before the retry plays.
            presenter.incrementNumTimesAttemptedRestart();
        }
        if (wapoPlayerListener != null) {
            wapoPlayerListener.playerErrorOccurred();
        }
    }

    /**
     * Pauses playing content but leaves a playing ad alone. It shows the play button and cancels
     * all posted work even when there is no player.
     */
    @Override
    public void onPause() {
        Logger.i("CALLED ON PAUSE-----------------------");
        if (videoPlayer != null) {
            if (videoPlayer.isContentPlaying()) {
                videoPlayer.pauseContent();
            }
            showLargePlayButton();
        }
        clearRunnables();
    }

    /**
     * End-screen thumbnails start downloading once the presenter's threshold is met, and the
     * presenter is told the download began. The listener gets every value. Percentage tracking is
     * skipped for looping videos and truncates, so 49.9 is sent as 49.
     */
    @Override
    public void videoPercentageWatched(float percentWatched) {
        if(presenter.shouldDownloadEndScreenThumbs(percentWatched)) {
            playbackEndScreenHandler.downloadEndScreenThumbs();
            presenter.setInitiatedEndScreenThumbnailDownload(true);
        }
        if (wapoPlayerListener != null) {
            wapoPlayerListener.videoPercentageWatched(percentWatched);
        }


        if (presenter.shouldTrackPercentWatched(percentWatched)) {
            if (!presenter.isLoopingVideo()) { //if looping the video content, don't track the percentage watched
                wapoEventLogger.trackVideoPercentage(presenter.getCurrentVideo(), (int)percentWatched);
            }
        }
    }

    public String getCurrentPreviewImageUrl() {
        return presenter.getCurrentPreviewImageUrl();
    }

    /**
     * The url is always stored in the presenter, but it is loaded into the preview view only if
     * that view exists and the config shows previews.
     */
    public void setCurrentPreviewImageUrl(String currentPreviewImageUrl) {
        Logger.i("setting the preview image url to: %s", currentPreviewImageUrl);
        presenter.setCurrentPreviewImageUrl(currentPreviewImageUrl);
        if (videoPlayer.getPreviewImageView() != null && videoViewConfig.isShowPreviewImage()) {
            wapoImageLoader.loadImage(currentPreviewImageUrl, videoPlayer.getPreviewImageView());
        }
    }

    public void setUseProgressBarForDwnloaded(boolean useProgBarForDwnloaded) {
        presenter.setUseProgressBarForDwnloaded(useProgBarForDwnloaded);
    }

    /**
     * These four setters reconfigure their button at once and require a player.
     */
    public void setShowRotateButton(boolean showRotateButton) {
        playerControlConfig.setShowRotateButton(showRotateButton);
        videoPlayer.configureRotateButton();
    }

    public void setShowShareButton(boolean showShareButton) {
        playerControlConfig.setShowShareButton(showShareButton);
        videoPlayer.configureShareButton();
    }

    public void setShowClosedCaptionsButton(boolean showClosedCaptionsButton) {
        playerControlConfig.setShowClosedCaptionsButton(showClosedCaptionsButton);
        videoPlayer.configureClosedCaptionsButton();
    }

    /**
     * These three setters only change the config; they take effect wherever it is next read, as in
     * showControls for the controls flag.
     */
    public void setShowCustomTimes(boolean showCustomTimes) {
        playerControlConfig.setShowCustomTimes(showCustomTimes);
    }

    public void setShowControls(boolean showControls) {
        playerControlConfig.setShowControls(showControls);
    }

    public void setShowMute(boolean showMute) {
        playerControlConfig.setShowMute(showMute);
        videoPlayer.configureMuteButton();
    }

    public void setShowTitle(boolean showTitle) {
        playerControlConfig.setShowTitle(showTitle);
    }

    public int getNumTimesToLoop() {
        return presenter.getNumTimesToLoop();
    }

    public void setNumTimesToLoop(int numTimesToLoop) {
        presenter.setNumTimesToLoop(numTimesToLoop);
    }

    public int getBackgroundResourceId() {
        return videoViewConfig.getBackgroundResourceId();
    }

    /**
     * adsController is created only in setUpPlayer when the layout provides a player, so these
     * calls need that to have happened.
     */
    public String getAdTagUrl() {
        return adsController.getAdTagUrl();
    }

    public void setAdTagUrl(String adTagUrl) {
        adsController.setAdTagUrl(adTagUrl);
    }

    public void setPlayAd(boolean playAd) {
        presenter.setPlayAd(playAd);
    }

    public Video getCurrentVideo() {
        return presenter.getCurrentVideo();
    }

    /**
     * Contract methods that pass a content url and captions url to the player, and are skipped
     * without a player.
     */
    @Override
    public void playContentUri(Uri currentVideoUri, String closedCaptionUrl) {
        if (videoPlayer != null) {
            videoPlayer.playContentUri(currentVideoUri, closedCaptionUrl);
        }
    }

    @Override
    public void playContent(String videoUrl, String closedCaptionUrl) {
        if (videoPlayer != null) {
            videoPlayer.playContent(videoUrl, closedCaptionUrl);
        }
    }

    /**
     * Returns false when no listener is set.
     */
    @Override
    public boolean hasNetwork() {
        return wapoPlayerListener != null && wapoPlayerListener.hasNetwork();
    }

    @Override
    public boolean hasAdsAvailable() {
        return adsController.isAvailable();
    }

    /**
     * Returns 0 while dragging or without a player. Otherwise it hides the play button, clears a
     * visible preview, refreshes the time views and returns the int playhead.
     */
    public int setProgressAndGetPlayTime() {
        int position = 0;
        if (videoPlayer != null && !dragging) {
            hideLargePlayButton();
            if (videoViewConfig.isShowPreviewImage() && videoPlayer.previewImageIsVisible()) {
                clearBackground();
            }
            videoPlayer.setTimeViews();

            position = getPlayTime();
        }
        return position;
    }

    /**
     * The later check wins. Requesting ads and downloading gives 1500 ms, ads alone give 400, and
     * neither gives 200.
     */
    private long getDelayTime() {
        long delay = 200;
        if (presenter.shouldRequestAds()) {
            delay = 400; //wait for the ad request
        }
        //give a video clip that is still downloading more time
        if (presenter.isVideoClipDownloading()) {
            delay = 1500;
        }
        return delay;
    }

    /**
     * If no ads are requested, the ad container is hidden so it does not cover the content.
     */
    private void configureAdRequest() {
        if (presenter.shouldRequestAds()) {
            Logger.i("requesting ads");
            adsController.requestAds();
        } else if (videoPlayer != null) {
            videoPlayer.hideAdContainer();
        }
    }

    /**
     * The large button toggles playback in the same way as the controls' pause button.
     */
    private void setUpClickListenerForLargePlayButton() {
        if (largePlayBtn != null) {
            largePlayBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pausePlay();
                }
            });
        }
    }

    /**
     * Taps while an ad is showing or paused are ignored. Otherwise the listener is told and
     * controls are shown.
     */
    private void setUpClickListenerForPrimaryView(View v) {
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.i("CLICKED the view");
                if (!isShowingAd()) {
                    if (wapoPlayerListener != null) {
                        wapoPlayerListener.playerClicked();
                    }
                    showControls();
                }
            }
        });
    }

    /**
     * Defaults are controls and title on; custom times, share, rotate, captions and mute off. The
     * config is built from XML only when none exists yet, with the large play button on and
     * preview and ads off by default. The TypedArray is recycled after use.
     */
    private void setUpAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WapoVideoView);
        playerControlConfig.setShowCustomTimes(a.getBoolean(R.styleable.WapoVideoView_showCustomTimes, false));
        playerControlConfig.setShowShareButton(a.getBoolean(R.styleable.WapoVideoView_showShareButton, false));
        playerControlConfig.setShowRotateButton(a.getBoolean(R.styleable.WapoVideoView_showRotateButton, false));
        playerControlConfig.setShowClosedCaptionsButton(a.getBoolean(R.styleable.WapoVideoView_showClosedCaptionsButton, false));
        playerControlConfig.setShowControls(a.getBoolean(R.styleable.WapoVideoView_showControls, true));
        playerControlConfig.setShowTitle(a.getBoolean(R.styleable.WapoVideoView_showTitle, true));
        playerControlConfig.setShowMute(a.getBoolean(R.styleable.WapoVideoView_showMute, false));

        if (videoViewConfig == null) {
            Logger.i("the video view config is null");
            boolean showLargePlayButton = a.getBoolean(R.styleable.WapoVideoView_showLargePlayButton, true);
            boolean showPreviewImage = a.getBoolean(R.styleable.WapoVideoView_showPreviewImage, false);
            boolean showAds = a.getBoolean(R.styleable.WapoVideoView_showAds, false);
            String apiKey = a.getString(R.styleable.WapoVideoView_youtubeApiKey);
            VideoViewConfig.Builder configBuilder = new VideoViewConfig.Builder();
            configBuilder.showLargePlayButton(showLargePlayButton)
                    .showPreviewImage(showPreviewImage)
                    .showAds(showAds)
                    .youtubeApiKey(apiKey);
            videoViewConfig = configBuilder.build();
        }
        a.recycle();
    }

    /**
     * Applies the configured background and notifies the listener of the error.
     */
    void showVideoPlayerError() {
       Logger.e("an error occurred playing a video");
        if (videoPlayer != null) {
            videoPlayer.setVideoBackground(videoViewConfig.getBackgroundResourceId());
        }
        if (wapoPlayerListener != null) {
            wapoPlayerListener.playerErrorOccurred();
        }
    }

    /**
     * Brings the spinner above the player views. Hiding the play button here takes effect only
     * while the player reports playing.
     */
    private void showProgressBar() {
        if (shouldShowProgressBar()) {
            progressBar.setVisibility(VISIBLE);
            progressBar.bringToFront();
            if (largePlayBtn.getVisibility() == VISIBLE) {
                hideLargePlayButton();
            }
        }
    }

    private boolean shouldShowProgressBar() {
        return progressBar != null && presenter.shouldShowProgressBar();
    }

    /**
     * Hides the spinner and play button, then applies the error background and notifies the
     * listener.
     */
    private void showVideoInErrorState() {
        hideProgressBarAndLargePlayButton();
        showVideoPlayerError();
    }

    /**
     * Stops the player and cancels posted work only when its saved url differs from the
     * presenter's current video. The same video stays loaded, so its playhead remains available to
     * getStartPlayTime.
     */
    private void stopPreviousVideoIfPlaying() {
        if (!presenter.equalsCurrentVideoUrl(videoPlayer.getSavedContentUrl())) {
            if (videoPlayer.getState() != WapoPlayer.State.STOPPED) {
                videoPlayer.stop();
            }
            clearRunnables();
        }
    }

    private double getStartPlayTime(long position) {
        return presenter.getStartPlayTime(position, videoPlayer.getPlayheadTime());
    }

    /**
     * Wires the player only once, and only if the layout has R.id.videoPlayer. Completion and
     * control callbacks, background, ads, preview and controls config are applied before the ads
     * controller is created around it.
     */
    private void setUpPlayer(View v) {
        Logger.d("setting up the player");
        if (videoPlayer == null && v.findViewById(R.id.videoPlayer) != null) {
            videoPlayer = (WapoPlayer) v.findViewById(R.id.videoPlayer);
            videoPlayer.setCompletionCallback(this);
            videoPlayer.setWapoPlayerCallback(this);
            videoPlayer.setVideoBackground(videoViewConfig.getBackgroundResourceId());
            if (videoViewConfig.isShowAds()) {
                videoPlayer.showAds();
            }
            if (!videoViewConfig.isShowPreviewImage()) {
                videoPlayer.hidePreviewImage();
            }
            videoPlayer.configurePlayerControlsView(playerControlConfig);
        }

        if (videoPlayer != null) {
            setUpProgressBar();
            hideProgressBarAndLargePlayButton();
            // Auto play-and-pause starts at 0 and pauses 300 ms later through pauseRunnable.
            if (videoViewConfig.isAutoPlayAndPause()) {
                playVideo(0);
                itemsHandler.postDelayed(pauseRunnable, 300);
            }
            adsController = new AdsControllerImpl(videoPlayer, this);
        }
    }

    /**
     * Tints the indeterminate spinner with the primary color using SRC_ATOP.
     */
    private void setUpProgressBar() {
        if (progressBar != null) {
            progressBar.getIndeterminateDrawable().setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    private void hideLargePlayButton() {
        if (shouldHideLargePlayButton()) {
            largePlayBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Requires the config to allow the button, the button to be visible and the player to be
     * playing, so a stopped player keeps its button.
     */
    private boolean shouldHideLargePlayButton() {
        return videoViewConfig.isShowLargePlayButton() && largePlayBtn.getVisibility() == View.VISIBLE && isPlaying();
    }

    /**
     * A transparent background lets the video surface show through, and the preview image is
     * hidden only when previews are enabled.
     */
    private void clearBackground() {
        Logger.i("HIDE THE BACKGROUND");
        if (videoPlayer != null) {
            if (videoViewConfig.isShowPreviewImage()) {
                videoPlayer.hidePreviewImage();
            }
            videoPlayer.setVideoBackground(R.color.transparent);
        }
    }

    private boolean hasEndScreenItems() {
        return presenter.hasEndScreenItems();
    }

    /**
     * Only positive playheads are kept. For example, a playhead of 0 after a stop leaves an
     * earlier 42000 in place for onError to resume from.
     */
    public void updateCurrentPlayTime() {
        if (getPlayTime() > 0) {
            currentPlayHeadTime = getPlayTime();
        }
    }

    void setWapoImageLoader(WapoImageLoader wapoImageLoader) {
        this.wapoImageLoader = wapoImageLoader;
    }

    void setPresenter(WapoVideoViewPresenter presenter) {
        this.presenter = presenter;
    }

    void setPlaybackEndScreenHandler(PlaybackEndScreenHandler playbackEndScreenHandler) {
        this.playbackEndScreenHandler = playbackEndScreenHandler;
    }

    PlayerControlConfig getPlayerControlConfig() {
        return playerControlConfig;
    }

    /**
     * Builds a new ImageView on each call. A tap toggles mute and refreshes the icon from the
     * player. Without a player it returns a bare view with no listener.
     */
    public ImageView getAdsMuteControl() {
        final ImageView imageView = new ImageView(getContext());
        if (videoPlayer != null) {
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    videoPlayer.muteToggle();
                    imageView.setImageResource(videoPlayer.getMuteResource());
                }
            });
            imageView.setImageResource(videoPlayer.getMuteResource());
        }
        return imageView;
    }

    /**
     * Callbacks for the hosting screen. hasNetwork is also queried to gate playVideo, and
     * onPlayPauseCalled receives the playing state that results from pausePlay.
     */
    public interface WapoPlayerListener {
        void onNetworkUnavailable();
        void adPlayStarted();
        void videoPlayStarted();
        void adPlayCompleted();
        void videoPlayCompleted(boolean hasEndScreen);
        void videoPercentageWatched(float percentWatched);
        void playerClicked();
        void onRotateButtonClicked();
        void onShareButtonClicked();
        void onClosedCaptionsButtonClicked();
        void playerErrorOccurred();
        boolean hasNetwork();
        void onPlayPauseCalled(boolean isPlaying);
    }
}
