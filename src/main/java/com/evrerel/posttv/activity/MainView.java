/*
 * Lists what the main screen must offer its presenter: layout and orientation changes, player and
 * cast control, sliding panel and fragment visibility, messages and dialogs, ad tag settings,
 * downloads, sharing and polling for updates. The presenter calls through this interface, so it
 * never touches the activity class directly.
 */
package com.evrerel.posttv.activity;

import android.content.Intent;

import com.evrerel.mediaplayer.services.VideoDownloadFile;
import com.evrerel.posttv.actionbar.NavigationItem;
import com.evrerel.posttv.model.CastItem;
import com.evrerel.posttv.model.Video;

import java.util.ArrayList;

/**
 * Specifies the methods that an implementation of the MainActivity is expected to implement
 */
public interface MainView {

    public void restoreUI();

    public boolean isCastConnected();

    public void updateCustomView(NavigationItem currentNavigationItem);

    public void updateOrientation(int orientation);

    /**
     * The uuid is what the polling is started for. stopPollingForUpdates takes no argument, so it
     * can only stop whatever polling is running.
     */
    public void startPollingForUpdates(String uuid);

    public void stopPollingForUpdates();

    public boolean isLandscape();

    public int getPlayerMode();

    public void setPlayerMode(int playerMode);

    public void showStreamsNotFoundDialog(String permalinkUrl);

    public boolean streamsDialogNotCreated();

    public void setShouldPlayAds(boolean shouldPlayAds);

    public void clearPreviousLayout();

    public void closeNavigationDrawers();

    public boolean hasNetwork();

    /**
     * Takes the com.evrerel.posttv model Video, while setCurrentVideo takes the com.evrerel.mediaplayer
     * model Video.
     */
    public void downloadClip(Video video, ArrayList<VideoDownloadFile> videoFiles);

    public void showVideoUnavailableMessage();

    public void setShareIntent(Intent shareIntent);

    public void removeCastFragment();

    public void removeSlidingPanelLayout();

    public void hideSlidingPanelLayout();

    public void hideSplashScreen();

    public void configureLandscapeLayout();

    public void hidePlayerFragmentWithAnim();

    public void showPlayerFragmentWithAnim();

    public void configurePortraitLayout();

    public void loadCastItems(CastItem currentCastItem, int videoStartPosition);

    public boolean playerFragmentIsAvailable();

    public String getOverridenAdTag();

    /**
     * Unlike downloadClip, this takes the mediaplayer library's Video type.
     */
    public void setCurrentVideo(com.evrerel.mediaplayer.model.Video currentVideoToPlay);

    public void adjustOrientation();

    public void onNetworkUnavailable();

    public void stopPlayback();

    public Intent getCurrentIntent();

    public void setCurrentPreviewImageUrl(String currentPreviewImageUrl);

    public void setAdTagUrl(String adTagUrl);

    public void showLiveStreamEndedMessage();

    public void hideHUD();

    public void showPleaseUpgradeMessage();

    /**
     * Takes only a start position, unlike CastActivity.playVideo, which also takes the Video to
     * play.
     */
    public void playVideo(long currentPosition);
}
