/*
 * Drives the main screen from bus events: configuration and channel loading, section and
 * navigation choices, video selection and completion, deep links, lookup results and ended live
 * events, updating the shared QueueManager and CurrentData and calling MainView. Every playback
 * goes through playVideo, which moves the queue index, decides on ads, builds the player's video
 * (from a cached file when available) and then plays locally or hands the item to casting. Deep
 * links to videos not in a known section become a uuid search whose result is posted as a sticky
 * LookUpResultEvent and autoplayed. setMainView must be called before the handlers run.
 */
package com.evrerel.posttv.activity.presenters;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.google.android.gms.appindexing.AndroidAppUri;
import com.evrerel.mediaplayer.services.VideoDownloadFile;
import com.evrerel.mediaplayer.tracker.WapoPlayerMode;
import com.evrerel.posttv.PostTvApplication;
import com.evrerel.posttv.actionbar.NavigationItem;
import com.evrerel.posttv.activity.MainView;
import com.evrerel.posttv.backend.GetSectionsCallback;
import com.evrerel.posttv.backend.PostTVAPI;
import com.evrerel.posttv.config.ConfigurationLoader;
import com.evrerel.posttv.config.CustomizableConfiguration;
import com.evrerel.posttv.dao.CurrentData;
import com.evrerel.posttv.deeplink.DeepLinkReader;
import com.evrerel.posttv.event.ConfigurationLoadedEvent;
import com.evrerel.posttv.event.DeepLinkEvent;
import com.evrerel.posttv.event.Events;
import com.evrerel.posttv.event.LiveEventEndedEvent;
import com.evrerel.posttv.event.LookUpResultEvent;
import com.evrerel.posttv.event.NavigationItemSelectedEvent;
import com.evrerel.posttv.event.NewChannelsEvent;
import com.evrerel.posttv.event.SectionSelectedEvent;
import com.evrerel.posttv.event.VideoPlayCompletedEvent;
import com.evrerel.posttv.event.VideoSelectedEvent;
import com.evrerel.posttv.model.CastItem;
import com.evrerel.posttv.model.QueueManager;
import com.evrerel.posttv.model.Video;
import com.evrerel.posttv.util.FileCache;
import com.evrerel.posttv.util.IntentUtils;
import com.evrerel.posttv.vo.AndroidSectionVO;
import com.evrerel.posttv.vo.LookUpResultVO;
import com.evrerel.posttv.vo.PlaylistItemVO;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

import timber.log.Timber;

public class MainPresenter {

    private final QueueManager queueManager;
    private final PostTVAPI api;
    private final Events events;
    private final CurrentData currentData;
    private final CustomizableConfiguration configuration;
    private final FileCache fileCache;
    /**
     * Counts videos started in player mode 0; configureAdPlayback raises it before shouldShowAds
     * checks it against the ad frequency.
     */
    private int numVideosViewed = 0;

    /**
     * Section name of the last video the user picked; null until the first VideoSelectedEvent,
     * which therefore always reloads the queue.
     */
    private String previousSectionName;
    private MainView mainView;


    public MainPresenter(CurrentData currentData,
                         PostTVAPI api,
                         Events events,
                         QueueManager queueManager,
                         CustomizableConfiguration configuration,
                         FileCache fileCache) {

        this.currentData   = currentData;
        this.api           = api;
        this.events        = events;
        this.queueManager  = queueManager;
        this.configuration = configuration;
        this.fileCache     = fileCache;
    }

    /**
     * Most handlers and methods dereference mainView, so this comes first.
     */
    public void setMainView(MainView view) {
        mainView = view;
    }

    public void onEvent(ConfigurationLoadedEvent configurationLoadedEvent) {
        mainView.hideSplashScreen();
        // The sections come from the configured API, so they are fetched once it is known.
        fetchAllData();
        shouldNotifyUserOfUpgrade();
    }

    /**
     * A lookup result still kept as sticky (from a deep link that arrived before any section
     * existed) is re-posted so it plays now; otherwise the first section is selected.
     */
    public void onEventMainThread(NewChannelsEvent newChannelsEvent) {
        mainView.hideSplashScreen();

        LookUpResultEvent lookUpResultEvent = events.getStickyEvent(LookUpResultEvent.class);
        if (lookUpResultEvent != null) {
            events.post(lookUpResultEvent);
        } else {
            AndroidSectionVO firstSection = currentData.getFirstSection();
            events.postSticky(new SectionSelectedEvent(firstSection) );
        }
    }

    /**
     * The selection is posted as sticky before the custom view is updated for the chosen item.
     */
    public void onEvent(NavigationItemSelectedEvent itemSelectedEvent) {
        mainView.restoreUI();
        mainView.adjustOrientation();

        NavigationItem item = itemSelectedEvent.getItem();
        AndroidSectionVO playlist = item.getSection();

        events.postSticky(new SectionSelectedEvent(playlist));
        mainView.updateCustomView(item);
    }

    public void onEventMainThread(SectionSelectedEvent sectionSelectedEvent) {
        final AndroidSectionVO section = sectionSelectedEvent.getSection();
        // Stores the section in CurrentData keyed by its section code.
        currentData.addSection(section.getSectionCode(), section);

        // Close navigation drawers
        mainView.closeNavigationDrawers();
    }

    /**
     * At the end of the queue the player is closed and the layout reset rather than stopping on
     * the last video.
     */
    public void onEvent(VideoPlayCompletedEvent videoPlayCompletedEvent) {
        if (queueManager.hasNextVideo()) {
            nextVideo();
        } else {
            refreshLayout();
        }
    }

    public void onEvent(VideoSelectedEvent videoSelectedEvent) {
        // While casting, the phone is held in portrait.
        if (mainView.isCastConnected()) {
            mainView.updateOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        Video video = videoSelectedEvent.getVideo();
        String sectionName = videoSelectedEvent.getSectionName();

        Intent intent = IntentUtils.createSharingIntent(video.getTitle(),
                                                        video.getShortUrl());
        mainView.setShareIntent(intent);

        // If user played video from other section
        // update QueueManager with selected section content and currentIndex
        if (videoIsNotInCurrentSection(sectionName)) {
            previousSectionName = sectionName;
            AndroidSectionVO section = currentData.getSectionByName( videoSelectedEvent.getSectionCode() );
            queueManager.setNewData( section, 0);
        }

        playVideo(video, 0);
    }

    public void onEventMainThread(LookUpResultEvent lookUpResultEvent) {
        // Expects a non-empty playlist and plays only its first item. The sticky event is removed
        // once a section holds it, so it is not replayed when channels load again.
        PlaylistItemVO playlistItem = lookUpResultEvent.getPlaylist().get(0);
        autoPlayFromPlaylistItem(playlistItem);
        // Kept while no section is loaded (cold start): the NewChannelsEvent handler reposts it.
        if (queueManager.getCurrentSection() != null) {
            events.removeStickyEvent(LookUpResultEvent.class);
        }
    }

    /**
     * Polling stops first, sections are requested again to refresh CurrentData, then the user is
     * told and playback stops.
     */
    public void onEventMainThread(LiveEventEndedEvent liveEventEndedEvent) {
        mainView.stopPollingForUpdates();
        api.getSections().enqueue( new GetSectionsCallback(currentData, configuration) );
        mainView.showLiveStreamEndedMessage();
        mainView.stopPlayback();
    }

    /**
     * Without a current section the first known section is loaded into the queue; with no sections
     * at all it only requests data and returns, leaving the sticky lookup event to be replayed
     * once channels arrive. Then the item is added if absent, made current by uuid and autoplayed.
     */
    public void autoPlayFromPlaylistItem(PlaylistItemVO playlistItem) {
        if (queueManager.getCurrentSection() == null) {
            AndroidSectionVO sectionVO = currentData.getFirstSection();
            if (sectionVO == null) {
                fetchAllData();
                return;
            }
            else {
                events.postSticky(new SectionSelectedEvent(sectionVO));
                queueManager.setNewData(sectionVO, 0);
            }
        }

        addPlaylistItem(playlistItem);

        queueManager.setCurrentIndex(playlistItem.getUuid());
        startAutoPlay( mainView.getCurrentIntent() );
    }

    public void nextVideo() {
        if (queueManager.hasNextVideo()) {
            Video video = queueManager.getNextVideo();
            playVideo(video, 0);
        }
    }

    /**
     * Removes the cast layout, frees the orientation and returns the player to mode 0, the mode
     * playVideo treats as local playback.
     */
    public void removeCastUI() {
        mainView.removeSlidingPanelLayout();
        mainView.updateOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        mainView.removeCastFragment();
        mainView.setPlayerMode(0);
    }

    /**
     * Null videos are ignored. In mode 0 the player is shown with polling stopped, then the video
     * plays from videoStartPos and live events restart polling; in any other mode the current
     * queue video is sent to loadCastItems with the position cast to int.
     */
    public void playVideo(Video video, long videoStartPos) {
        if (video != null) {
            if ( mainView.getPlayerMode() == 0 ) {
                mainView.showPlayerFragmentWithAnim();
                mainView.stopPollingForUpdates();
            }

            // Set before the ad and URL steps, since the cast branch reads the video back through
            // queueManager.getCurrentVideo() rather than using the argument.
            queueManager.setCurrentIndex(video.getUuid());

            configureAdPlayback();
            setVideoUrl(video);

            if ( mainView.getPlayerMode() == 0 ) {
                mainView.setCurrentPreviewImageUrl( video.getPreviewImageUrl() );
                mainView.playVideo(videoStartPos);

                // Start polling live events if this is a live stream
                if (video.isLiveEvent()) {
                    mainView.startPollingForUpdates( video.getUuid() );
                }
            } else {
                mainView.loadCastItems( CastItem.createFrom( queueManager.getCurrentVideo() ), (int)videoStartPos );
            }
        }
    }

    /**
     * A known section containing the uuid is loaded and autoplayed straight away; otherwise the
     * uuid is searched remotely and the result arrives as a LookUpResultEvent.
     */
    public void onEventMainThread(DeepLinkEvent deepLinkEvent) {
        String sectionCode = deepLinkEvent.getChannelName();
        String uuid = deepLinkEvent.getUuid();
        AndroidSectionVO sectionVO = currentData.getSectionByName( sectionCode );

        if (sectionCode == null || sectionVO == null || !sectionVO.uuidExists(uuid) ) {
            // With neither a matching section nor a uuid the deep link is dropped.
            if (uuid != null) {
                api.searchByUuid(uuid).enqueue( new LookUpResultListener() );
            }
        }
        else {
            events.postSticky(new SectionSelectedEvent(sectionVO));
            queueManager.setNewData(sectionVO, 0);
            queueManager.setCurrentIndex(uuid);
            startAutoPlay( mainView.getCurrentIntent() );
        }
    }

    /**
     * A new reader is made per link; it works on CurrentData and posts its results to the event
     * bus.
     */
    public void readDeepLink(Uri deepLink) {
        DeepLinkReader deepLinkReader = getDeepLinkReader();
        deepLinkReader.readDeepLink(deepLink);
    }

    /**
     * Only a version code below the configured minimum triggers the message; equal counts as
     * supported.
     */
    public void shouldNotifyUserOfUpgrade() {
        if (PostTvApplication.getCurrentVersionCode() < configuration.getMinSupportedVersionCode()) {
            mainView.showPleaseUpgradeMessage();
        }
    }

    /**
     * Without a network the configuration is not requested at all; the view handles the offline
     * case.
     */
    public void loadConfig(ConfigurationLoader configurationLoader) {
        if ( !mainView.hasNetwork() ) {
            mainView.onNetworkUnavailable();
        }
        else {
            configurationLoader.loadAsync();
        }
    }

    /**
     * Sections are requested only when CurrentData has no channel map entries; otherwise the queue
     * is set up from the data already held.
     */
    public void fetchAllData() {
        if (! currentData.hasChannelMapEntries()) {
            api.getSections().enqueue( new GetSectionsCallback(currentData, configuration) );
        } else {
            queueManager.performDefaultQueueManagerSetup();
        }
    }

    /**
     * Blocks the calling thread for the given milliseconds; an interrupt ends the wait early and
     * is not reported.
     */
    public void performThreadSleep(int time) {
        try {
            Thread.sleep(time);
        } catch ( InterruptedException e ) {}
    }

    /**
     * Any orientation other than portrait, including undefined, gets the landscape layout.
     */
    public void configureLayout(int orientation) {
        mainView.clearPreviousLayout();

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            mainView.configurePortraitLayout();
        } else {
            mainView.configureLandscapeLayout();
        }

        mainView.hideHUD();
    }

    /**
     * Also resets the queue index to 0 and returns a landscape screen to portrait.
     */
    private void refreshLayout() {
        mainView.hideSlidingPanelLayout();
        mainView.hidePlayerFragmentWithAnim();
        queueManager.setCurrIndex(0);

        if (mainView.isLandscape()) {
            mainView.updateOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * A frequency of -1 turns ads off. Example with frequency 3: counts 1 and 2 give no ad, 3 and
     * 6 do; the SDK must meet the configured minimum and the player must be in mode 0.
     */
    private boolean shouldShowAds() {
        return configuration.getAdsFrequency() != -1
            && numVideosViewed % configuration.getAdsFrequency() == 0
            && Build.VERSION.SDK_INT >= configuration.getMinSDKForAds()
            && mainView.getPlayerMode() == 0;
    }

    /**
     * True when no section was picked yet or the name differs ignoring case.
     */
    private boolean videoIsNotInCurrentSection(String sectionName) {
        return previousSectionName != null && !previousSectionName.equalsIgnoreCase(sectionName)
            || previousSectionName == null;
    }

    /**
     * Package-private so it can be replaced; each call builds a new reader.
     */
    DeepLinkReader getDeepLinkReader() {
        return new DeepLinkReader(currentData, events);
    }

    /**
     * Requires a current section. The item is appended only when its uuid is absent (indexOf gives
     * -1), so a replayed lookup adds no duplicate.
     */
    void addPlaylistItem(PlaylistItemVO playlistItem) {
        AndroidSectionVO sectionVO = queueManager.getCurrentSection();
        if ( sectionVO.indexOf( playlistItem.getUuid() ) == -1 ) {
            sectionVO.add(playlistItem);
        }
    }

    /**
     * True only when the referrer extra is an android-app URI whose package is the crawler named
     * below; any other or missing referrer returns false.
     */
    boolean startedFromGoogleBot(Intent intent) {
        // Ignore autoplay if called from the Google Bot
        String appReferrerExtra = intent.getStringExtra(Intent.EXTRA_REFERRER_NAME);
        if (appReferrerExtra != null && appReferrerExtra.startsWith("android-app://")) {
            AndroidAppUri appUri = AndroidAppUri.newAndroidAppUri( Uri.parse(appReferrerExtra) );
            String referrerPackage = appUri.getPackageName();

            if ("com.google.appcrawler".equals(referrerPackage)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Runs before playback for each video: the count rises only in mode 0, then ads are switched
     * on or off for this video.
     */
    void configureAdPlayback() {
        if ( mainView.getPlayerMode() == 0 ) {
            numVideosViewed++;
        }

        if ( shouldShowAds() ) {
            mainView.setShouldPlayAds(true);
            // An ad tag overridden on the view takes precedence over the configured ads URL.
            mainView.setAdTagUrl( mainView.getOverridenAdTag() != null ? mainView.getOverridenAdTag() : configuration.getAdsUrl() );
        } else {
            mainView.setShouldPlayAds(false);
        }
    }

    /**
     * Builds the player's video from the app model, with the cached file's current length as
     * actualFileSize and full-screen mode in landscape, embed mode otherwise.
     */
    void setVideoUrl(Video video) {
        String streamUrl = video.getStreamUrl();

        File videoFile = fileCache.getVideoFile(streamUrl);

        com.evrerel.mediaplayer.model.Video.Builder builder = new com.evrerel.mediaplayer.model.Video.Builder( video.getTitle(),
                                                                                                         video.getPreviewImageUrl(),
                                                                                                         video.getDisplayDate(),
                                                                                                         video.getUuid(),
                                                                                                         video.getShortUrl(),
                                                                                                         video.getStreamUrl() )
                                                                                           .description( video.getDescription() )
                                                                                           .externalUrl( video.getExternalUrl() )
                                                                                           .closedCaptionUrl( video.getClosedCaptionUrl() )
                                                                                           .hlsUrl( video.getHlsUrl() )
                                                                                           .fileSize( video.getFileSize() )
                                                                                           .actualFileSize( videoFile.length() )
                                                                                           .wapoPlayerMode( mainView.isLandscape() ? WapoPlayerMode.FULL_SCREEN : WapoPlayerMode.EMBED);

        // A video available offline streams from its local file instead of the network.
        if ( video.isAvailableOffline(fileCache) ) {
            builder.streamUri( Uri.parse("file://" + videoFile.getAbsolutePath()) );

            if (PostTvApplication.app.shouldDownloadVideos()) {
                // Check if the full video is still in the process of being downloaded
                if ( video.getFileSize() > videoFile.length() ) {
                    downloadRemainingVideoClip(video, streamUrl, videoFile);
                }
            }
        }

        mainView.setCurrentVideo( builder.build() );
    }

    /**
     * Wraps the one partial file and its stream URL in a single-element list for the view's
     * download call, then blocks the calling thread for 2000 ms.
     */
    void downloadRemainingVideoClip(Video video, String streamUrl, File videoFile) {
        ArrayList<VideoDownloadFile> videosOrderedList = new ArrayList<>(1);
        videosOrderedList.add( new VideoDownloadFile(videoFile.getAbsolutePath(), streamUrl) );

        mainView.downloadClip(video, videosOrderedList);

        performThreadSleep(2000);
    }

    void playCurrentVideo() {
        Video video = queueManager.getCurrentVideo();
        if (video != null) {
            playVideo(video, 0);
        }
    }

    /**
     * Autoplay happens only when not launched by the crawler, the queue has videos and the player
     * fragment can take them.
     */
    void startAutoPlay(Intent intent) {
        if ( !startedFromGoogleBot(intent) ) {
            if ( queueManager.hasVideos() && mainView.playerFragmentIsAvailable() ) {
                playCurrentVideo();
            }
        }
    }

    /**
     * Handles the uuid search: a first result with streams is posted as a sticky one-item
     * LookUpResultEvent; one without streams but with a permalink shows the not-found dialog once;
     * an empty or missing body shows the unavailable message.
     */
    private class LookUpResultListener implements Callback<List<LookUpResultVO>> {
        public LookUpResultListener() {}

        @Override public void onResponse(Response<List<LookUpResultVO>> response, Retrofit retrofit) {
            if ( response != null && response.body() != null && !response.body().isEmpty() ) {
                LookUpResultVO lookUpResult = response.body().get(0);

                if ( !lookUpResult.getStreams().isEmpty() ) {
                    events.postSticky(new LookUpResultEvent( Collections.singletonList( PlaylistItemVO.fromLookUpResult(lookUpResult) ) ));
                } else if ( !TextUtils.isEmpty( lookUpResult.getPermaLinkUrl() ) && mainView.streamsDialogNotCreated() ) {
                    mainView.showStreamsNotFoundDialog( lookUpResult.getPermaLinkUrl() );
                }
            } else {
                mainView.showVideoUnavailableMessage();
            }
        }

        /**
         * Network or parse failures are only logged; the user sees nothing.
         */
        @Override public void onFailure(Throwable t) {
            Timber.e(t, "exception occurred processing the search results");
        }
    }

}
