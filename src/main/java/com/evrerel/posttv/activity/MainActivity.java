/*
 * Hosts the main screen: the video player fragment, the video list, the left navigation drawer and
 * a bottom sliding panel with cast controls. MainPresenter, injected in onCreate and given this
 * activity as its view, drives most decisions and calls back into the MainView and CastActivity
 * methods here to switch layouts, show messages, play video, start casting and poll for live
 * updates. Events on a shared bus connect the two: onResume posts OnResumeCompletedEvent, whose
 * handler adds the player fragment, and a loaded configuration triggers the one-time deep-link
 * read. Cast state lives in mCastManager, castHelper and the controller fragment found by the tag
 * "WapoVideoCastControllerTask". Views are bound with ButterKnife before any of this runs.
 */
package com.evrerel.posttv.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.ShareActionProvider;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.cast.MediaStatus;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumerImpl;
import com.google.android.libraries.cast.companionlibrary.cast.player.WapoVideoCastControllerFragment;
import com.google.android.libraries.cast.companionlibrary.widgets.MiniController;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.evrerel.mediaplayer.fragments.NativePlayerFragment;
import com.evrerel.mediaplayer.fragments.NativePlayerFragment_;
import com.evrerel.mediaplayer.model.VideoViewConfig;
import com.evrerel.mediaplayer.services.VideoDownloadFile;
import com.evrerel.mediaplayer.services.VideoDownloadService_;
import com.evrerel.mediaplayer.tracker.MetricsTrackingEvent;
import com.evrerel.mediaplayer.tracker.WapoEventLogger_;
import com.evrerel.mediaplayer.util.TypefaceUtil;
import com.evrerel.posttv.PostTvApplication;
import com.evrerel.posttv.R;
import com.evrerel.posttv.actionbar.NavigationItem;
import com.evrerel.posttv.actionbar.PostTVActionBarDrawerToggle;
import com.evrerel.posttv.activity.presenters.MainPresenter;
import com.evrerel.posttv.audio.AudioFocusChangeListener;
import com.evrerel.posttv.config.ConfigurationLoader;
import com.evrerel.posttv.config.CustomizableConfiguration;
import com.evrerel.posttv.config.Settings;
import com.evrerel.posttv.di.HasComponent;
import com.evrerel.posttv.di.MainActivityComponent;
import com.evrerel.posttv.event.ActionBarToggleEvent;
import com.evrerel.posttv.event.BackendServerErrorEvent;
import com.evrerel.posttv.event.ConfigurationLoadedEvent;
import com.evrerel.posttv.event.Events;
import com.evrerel.posttv.event.NetworkUnavailableEvent;
import com.evrerel.posttv.event.OnResumeCompletedEvent;
import com.evrerel.posttv.event.VideoPlayCompletedEvent;
import com.evrerel.posttv.event.VideoPlayStartedEvent;
import com.evrerel.posttv.fragments.AdTagFragment;
import com.evrerel.posttv.fragments.NavigationFragment;
import com.evrerel.posttv.fragments.StreamsNotFoundDialogFragment;
import com.evrerel.posttv.fragments.VideoListFragment;
import com.evrerel.posttv.fragments.WhatsNewFragment;
import com.evrerel.posttv.helper.CastHelper;
import com.evrerel.posttv.helper.NativePlayerFragmentListenerImpl;
import com.evrerel.posttv.helper.PanelSlideListenerImpl;
import com.evrerel.posttv.helper.WapoVideoCastConsumerImpl;
import com.evrerel.posttv.live.LiveEventsService;
import com.evrerel.posttv.model.CastItem;
import com.evrerel.posttv.model.QueueManager;
import com.evrerel.posttv.model.Video;
import com.evrerel.posttv.omniture.OmniTracker;
import com.evrerel.posttv.util.FileCache;
import com.evrerel.posttv.util.IntentUtils;
import com.evrerel.posttv.util.PermissionUtils;
import com.evrerel.posttv.util.Utils;
import com.evrerel.posttv.vo.PlaylistItemVO;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONObject;

import timber.log.Timber;

public class MainActivity extends BaseActivity implements CastActivity, MainView, HasComponent<MainActivityComponent> {
    /**
     * Storage write is the only permission requested; checkPermissions reads element 0 to decide
     * whether to show a rationale first.
     */
    private static final String[] PERMISSIONS_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Built in initializeInjector and handed out through getComponent, for example to reach the
     * notification manager in onCreate.
     */
    private MainActivityComponent activityComponent;

    @Bind(R.id.baseLayout)
    protected View baseLayout;
    @Bind(R.id.drawer_layout)
    protected DrawerLayout mDrawerLayout; // The left navigation drawer
    @Bind(R.id.navigation)
    protected FrameLayout navigation; // This is the nav bar
    @Bind(R.id.sliding_layout)
    protected SlidingUpPanelLayout slidingPanelLayout; // The bottom panel with cast controls
    @Bind(R.id.miniController)
    protected MiniController mMini; // smallest panel with the mini controls
    @Bind(R.id.miniControllerWrapper)
    protected FrameLayout miniControllerWrapper;
    @Bind(R.id.listFragmentContainer)
    protected View listFragmentContainer; // Container for the video list
    @Bind(R.id.videoFragment)
    protected View videoFragmentContainer; // Container for the video player fragment

    /**
     * Kept up to date only by onEvent(ActionBarToggleEvent); the home button, the back key and
     * onKeyDown read it instead of asking the DrawerLayout.
     */
    private boolean mDrawerIsOpen = false;
    /**
     * Set by goFullScreen and cleared by minimizeVideoPlayer; nothing else changes it.
     */
    private boolean fullScreen = false;

    // Last intent set on the share action
    private Intent lastShareIntent;

    /**
     * Created once by addNativePlayerFragment, then reused across resumes and re-added when
     * detached; onDestroy drops the reference.
     */
    private NativePlayerFragment playerFragment;

    /**
     * Both animations share one ViewAnimationListener class, which tells them apart by comparing
     * against these fields.
     */
    private Animation slideDownAndFadeIn;
    private Animation slideUpAndFadeOut;

    private AudioManager audioManager;
    private final AudioFocusChangeListener audioFocusChangeListener = new AudioFocusChangeListener();

    private ShareActionProvider shareActionProvider;
    private MenuItem shareItem;

    @Inject Events events;
    @Inject OmniTracker omniTracker;
    @Inject CustomizableConfiguration configuration;
    @Inject Settings settings;
    @Inject MainPresenter mainPresenter;
    @Inject ConfigurationLoader configurationLoader;
    private VideoListFragment videoListFragment;
    @Inject QueueManager queueManager;
    @Inject FileCache fileCache;

    private ActionBarDrawerToggle mDrawerToggle;
    private Menu menu;
    /**
     * Ad tag built from the text typed in the hidden ad-tag dialog; stays null until a non-empty
     * value is entered.
     */
    private String overridenAdTag;

    private VideoCastManager mCastManager;
    private VideoCastConsumerImpl castConsumer;
    private WapoVideoCastControllerFragment wapoVideoCastControllerFragment;
    private CastHelper castHelper;
    /**
     * Cast volume step for one volume key press, read from preferences in onCreateCast, 0.05 when
     * none is stored.
     */
    private float mVolumeIncrement;
    /**
     * The pending intent behind the repeating live-event alarm; kept so stopPollingForUpdates can
     * cancel the same alarm, and null when none is set.
     */
    private PendingIntent pi;
    /**
     * Guards against reading the same deep link again when another ConfigurationLoadedEvent
     * arrives.
     */
    private boolean deepLinkRead;
    /**
     * Stays false until a resume finds the player fragment present, so the search item is handed
     * to the presenter on each resume up to then.
     */
    private boolean searchResultPlayed;


    @Override
    public void onCreate(Bundle savedBundle) {
        // The theme has to be set before super.onCreate and setContentView so the inflated views
        // pick it up.
        setTheme(R.style.PostTVTheme);
        super.onCreate(savedBundle);
        setContentView(R.layout.main_layout);
        // Binding must happen before anything below touches a view field.
        ButterKnife.bind(this);

        // Injects events, mainPresenter and the other @Inject fields, which every following step
        // uses.
        initializeInjector();

        //responsible for hiding status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        slideDownAndFadeIn = AnimationUtils.loadAnimation(this, R.anim.slide_down_fade_in);
        slideUpAndFadeOut = AnimationUtils.loadAnimation(this, R.anim.slide_up_fade_out);
        // The listener gets the mini controller wrapper and the panel so it can change them as the
        // panel slides.
        slidingPanelLayout.setPanelSlideListener(new PanelSlideListenerImpl(this, miniControllerWrapper, slidingPanelLayout));

        // Configuration loading starts here; its completion arrives as a ConfigurationLoadedEvent,
        // which both the deep-link handler and onResume depend on.
        mainPresenter.loadConfig(configurationLoader);
        omniTracker.startActivity(getApplicationContext());
        // Both the activity and the presenter receive bus events until onDestroy unregisters them.
        events.register(this);
        events.register(mainPresenter);

        onCreateActionBar();

        // Hook up the sliding menu for when user clicks the actionbar icon.
        onCreateDrawerToggle();

        // Set up chromecast helper etc. onCreateCast must run here because castHelper is used later
        // in onPause and onDestroy without a null check.
        onCreateCast();

        // mark App Settings so the  Splash Screen method will be invoked in proper time
        if (Intent.ACTION_MAIN.equals(getIntent().getAction())) {    // Launcher Activity
            // A launcher start marks the splash screen as not shown, so the splash logic runs
            // again for this launch.
            settings.setSplashScreenShown(false);
        }

        // Configure layout for the activity
        mainPresenter.configureLayout(getResources().getConfiguration().orientation);

        // Callers can skip the splash by putting HIDE_SPLASH_SCREEN as true in the starting
        // intent; by default it stays.
        boolean hideSplashScreen = getIntent().getBooleanExtra("HIDE_SPLASH_SCREEN", false);
        if (hideSplashScreen) {
            hideSplashScreen();
        }

        // if notifications were pushed whilst this app were
        // running - clearing them.
        getComponent().getNotificationManager().cancelAll();

        // Runs on each creation, so a permission denied earlier is asked for again on the next
        // start.
        checkPermissions();

        Timber.i("SETTING UP");
    }

    @Override
    @SuppressLint("NewApi")
    public void onConfigurationChanged(Configuration newConfig) {
        Timber.i("ON CONFIG CHANGED ");
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggls
        mDrawerToggle.onConfigurationChanged(newConfig);

        // Rebuilds the options menu for the new configuration on Honeycomb and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            invalidateOptionsMenu();
        }

        // Only landscape and portrait change the layout; any other orientation value leaves the
        // current one. Controls are hidden first so they do not remain over the relaid view.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            removeElements();
            mainPresenter.configureLayout(Configuration.ORIENTATION_LANDSCAPE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            removeElements();
            mainPresenter.configureLayout(Configuration.ORIENTATION_PORTRAIT);
        }

        // Passing newConfig matters for the portrait branch, which reads its orientation directly.
        updateChannelTitleVisibilityInActionBar(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Kept for later menu work; onPrepareOptionsMenu gets its own menu argument.
        this.menu = menu;
        getMenuInflater().inflate(R.menu.options_menu, menu);
        onCreateSearchButton(menu);
        if (mCastManager != null) {
            // The media route button is added only when a cast manager is available.
            mCastManager.addMediaRouterButton(menu, R.id.option_chromecast);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Initialising finding the share item from the nav bar menu.
        shareItem = menu.findItem(R.id.option_share);
        // and then the share item action provider.
        if (shareItem != null) {
            // The provider is looked up on every prepare, since the menu may have been rebuilt.
            shareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(shareItem);
        }

        // setShareIntent may run before the menu exists; the stored intent is applied here once
        // the provider can take it.
        if (lastShareIntent != null) {
            setShareIntent(lastShareIntent);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Timber.d("onOptionsItemSelected: " + item.getItemId());
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button toggles the drawer, using the tracked open flag rather than
                // querying the layout.
                if (mDrawerIsOpen) {
                    mDrawerLayout.closeDrawer(navigation);
                } else {
                    mDrawerLayout.openDrawer(navigation);
                }
                return true;

            case R.id.option_settings:
                IntentUtils.startSettings(this);
                return true;

            case R.id.option_about:
                // Playback is paused before the About dialog so it does not run behind it.
                if (playerFragment != null) {
                    playerFragment.pause();
                }
                showDialog(2);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void openOptionsMenu() {
        // Replaces the platform options menu with managed dialog 1, a one-item list that leads to
        // About.
        showDialog(1);
    }

    @Override
    public Intent getCurrentIntent() {
        return getIntent();
    }

    @Override
    public void adjustOrientation() {
        // Lock to portrait while the player is hidden
        if (videoFragmentContainer.getVisibility() == View.GONE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void closeNavigationDrawers() {
        mDrawerLayout.closeDrawers();
    }

    @Override
    public void updateOrientation(int orientation) {
        setRequestedOrientation(orientation);
    }

    @Override
    public void castVideoPlayCompleted() {
        // Tracks completion of the current queue video before announcing it on the bus.
        omniTracker.trackVideoCompleted(queueManager.getCurrentVideo());
        events.post(new VideoPlayCompletedEvent());
    }

    @Override
    public void castConnectionSuspended() {
        Utils.showSnackbar(baseLayout, this, R.string.connection_temp_lost);
    }

    @Override
    public void castConnectionRecovered() {
        Utils.showSnackbar(baseLayout, this, R.string.connection_recovered);
    }

    public void onEvent(ActionBarToggleEvent event) {
        // This handler is the only writer of mDrawerIsOpen.
        mDrawerIsOpen = event.isDrawerOpen();
    }

    @Override
    public boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public boolean hasNetwork() {
        return PostTvApplication.hasNetwork();
    }

    @Override
    public void onNetworkUnavailable() {
        Utils.showSnackbar(baseLayout, this, R.string.network_unavailable);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // if the drawer is open or we press and hold key down just forward it to super
        if ((mDrawerIsOpen && keyCode != KeyEvent.KEYCODE_BACK) || event.getRepeatCount() != 0) {
            return super.onKeyDown(keyCode, event);
        }
        // Reached only for a first press, and for the back key even with the drawer open.
        return handleKeyPress(keyCode, event);
    }

    @Override
    public void removeCastUI() {
        mainPresenter.removeCastUI();
    }

    @Override
    public void removeCastFragment() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();

        // The fragment is found by the same tag createCustomCastFragment uses; when absent nothing
        // happens.
        if (supportFragmentManager.findFragmentByTag("WapoVideoCastControllerTask") != null) {
            supportFragmentManager.beginTransaction().remove(
                    supportFragmentManager.findFragmentByTag("WapoVideoCastControllerTask")).commit();
            // Running the pending transaction now means the fragment is gone when this method
            // returns instead of at a later frame.
            supportFragmentManager.executePendingTransactions();
        }
    }

    @Override
    public void pausePlayingVideo() {
        if (playerFragment != null && playerFragment.isPlaying()) {
            playerFragment.pause();
        }
    }

    @Override
    public void loadCastItemsForPlayback() {
        // Handing playback to cast only applies while the local player is shown.
        if (playerFragment != null && videoFragmentContainer.getVisibility() == View.VISIBLE) {
            omniTracker.trackSecondScreenStarted(queueManager.getCurrentVideo());
            // Casting continues from the local player's play time 2.5 s on, while the device is
            // still connected; the UI thread goes on meanwhile.
            videoFragmentContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Both are checked again after the delay, since the fragment or the cast
                    // connection may be gone by then.
                    if (playerFragment != null && isCastConnected()) {
                        loadCastItems(CastItem.createFrom(queueManager.getCurrentVideo()), playerFragment.getPlayTime());
                    }
                }
            }, 2500);
        }
    }

    @Override
    public VideoCastManager getCastManager() {
        return mCastManager;
    }

    @Override
    public void setCastPlayerMode(int playerMode) {
        PostTvApplication.app.setPlayerMode(playerMode);
    }

    @Override
    public void playVideo(Video video, long videoStartPos) {
        mainPresenter.playVideo(video, videoStartPos);
    }

    @Override
    public boolean isCastConnected() {
        // False when the application has no cast manager, so callers need no separate null check.
        return mCastManager != null && mCastManager.isConnected();
    }

    @Override
    public void hideSlidingPanelLayout() {
        // Only a panel not already hidden is collapsed away.
        if (slidingPanelLayout.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN) {
            removeSlidingPanelLayout();
        }
    }

    @Override
    public void removeSlidingPanelLayout() {
        // Removes the bottom padding castConnectedUIUpdate adds, so the list reaches the bottom
        // again.
        listFragmentContainer.setPadding(0, 0, 0, 0);
        slidingPanelLayout.setPanelHeight(0);
        slidingPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
    }

    @Override
    public void configureLandscapeLayout() {
        // Landscape gives the player the full parent height and hides the list, action bar and
        // drawer.
        setVideoContainerMargins(RelativeLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.videoFragmentMarginTop));
        hideListFragment();
    }

    @Override
    public void configurePortraitLayout() {
        Timber.d("configurePortraitLayout()");
        // 16:9 player height for the current screen width
        int width = getWindowManager().getDefaultDisplay().getWidth();
        // Integer division comes first, so the 16:9 height is rounded down: a width of 1080 gives
        // 1080 / 16 = 67, times 9 = 603 pixels, not 607.5.
        int height = ((width / 16) * 9);
        setVideoContainerMargins(height,
                getResources().getDimensionPixelSize(R.dimen.videoFragmentMarginTop));

        // Undoes the GONE set by hideListFragment in landscape or portrait full screen.
        listFragmentContainer.setVisibility(View.VISIBLE);
        // Add the stream list fragment to the video view in portrait.
        addVideoListFragment();

        // Restores what hideListFragment hid and locked.
        getSupportActionBar().show();
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void hideHUD() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                baseLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
            } else {
                baseLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
            }
        }
    }

    @Override
    public void updateCustomView(NavigationItem item) {
        // Assumes the custom view is the TextView set in onCreateActionBar.
        TextView channelNameText = (TextView) getSupportActionBar().getCustomView();
        channelNameText.setText(item.getLabel());
    }

    @Override
    public void downloadClip(Video video, ArrayList<VideoDownloadFile> videosOrderedList) {
        // The ordered file list goes to the download service under the "videos" extra; the service
        // does the work off this screen.
        Intent i = new Intent(this, VideoDownloadService_.class);
        i.putExtra("videos", videosOrderedList);
        startService(i);
        // Logs the desired download with the Wi-Fi-only setting, the video's file size and the
        // current cache size.
        WapoEventLogger_.getInstance_(this).track(settings.downloadOverWiFiOnly(),
                MetricsTrackingEvent.DESIRED_DOWNLOAD, 1, video.getFileSize(), fileCache.getSizeOfVideoCacheDir());
    }

    @Override
    public void hidePlayerFragmentWithAnim() {
        // When the container is already GONE, no animation runs; hiding happens in onAnimationEnd
        // only after the slide-up finishes.
        if (videoFragmentContainer.getVisibility() != View.GONE) {
            slideUpAndFadeOut.setAnimationListener(new ViewAnimationListener());
            videoFragmentContainer.startAnimation(slideUpAndFadeOut);
        }
        // The fragment is told it is hidden at once, even while the slide-up animation still runs.
        setPlayerFragmentVisibleInActivity(false);
    }

    @Override
    public void showPlayerFragmentWithAnim() {
        // The container is made visible before the animation starts so the slide-down can be seen.
        if (videoFragmentContainer.getVisibility() == View.GONE) {
            slideDownAndFadeIn.setAnimationListener(new ViewAnimationListener());
            videoFragmentContainer.setVisibility(View.VISIBLE);
            videoFragmentContainer.startAnimation(slideDownAndFadeIn);
        }
        setPlayerFragmentVisibleInActivity(true);
    }

    @Override
    public void setCurrentVideo(com.evrerel.mediaplayer.model.Video video) {
        // Requires the player fragment to exist; callers can check playerFragmentIsAvailable
        // first.
        playerFragment.setCurrentVideo(video);
        // A video with a YouTube id lifts the portrait lock so the device may rotate.
        if (video.getYoutubeId() != null) {
            updateOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    @Override
    public void setAdTagUrl(String adTagUrl) {
        playerFragment.setAdTagUrl(adTagUrl);
    }

    @Override
    public void setShouldPlayAds(boolean shouldPlayAds) {
        playerFragment.setPlayAd(shouldPlayAds);
    }

    @Override
    public void showVideoUnavailableMessage() {
        Utils.showSnackbar(baseLayout, this, R.string.video_unavailable);
    }

    @Override
    public void showPleaseUpgradeMessage() {
        Utils.showSnackbar(baseLayout, this, R.string.please_upgrade_message);
    }

    public void hidePlayerFragment() {
        // The no-animation counterpart of hidePlayerFragmentWithAnim, also used at the end of the
        // slide-up animation.
        videoFragmentContainer.setVisibility(View.GONE);
        setPlayerFragmentVisibleInActivity(false);
    }

    public void showPlayerFragment() {
        videoFragmentContainer.setVisibility(View.VISIBLE);
        setPlayerFragmentVisibleInActivity(true);
    }

    @Override
    public boolean playerFragmentIsAvailable() {
        return playerFragment != null;
    }

    @Override
    public void restoreUI() {
        // Re-adds the player and then the list; each add method reuses an existing fragment.
        addNativePlayerFragment();
        addVideoListFragment();
    }

    @Override
    public void setShareIntent(Intent shareIntent) {
        // The intent is always stored, so a call before the menu exists is applied later in
        // onPrepareOptionsMenu.
        lastShareIntent = shareIntent;
        if (shareActionProvider != null) {
            shareItem.setVisible(true);
            shareActionProvider.setShareIntent(lastShareIntent);
        }
    }

    // EVENTS

    public void onEvent(ConfigurationLoadedEvent event) {
        // The link is read once per intent, once the configured API is in force.
        if (startedFromDeepLink(getIntent()) && !deepLinkRead) {
            // The flag is set before the presenter reads the link, so a second configuration event
            // skips it.
            deepLinkRead = true;
            mainPresenter.readDeepLink(getIntent().getData());
        }
    }

    public void onEventMainThread(OnResumeCompletedEvent resumeCompletedEvent) {
        // Posted at the end of onResume, so the player fragment is added after each resume's own
        // work, including the search handling.
        addNativePlayerFragment();

        // Records this opening with the configured number of days used for forcing download
        // cancellation.
        settings.updateAppLastOpenedInfo(configuration.getNumDaysForceCancelDownloads());
    }

    public void onEventMainThread(BackendServerErrorEvent event) {
        Utils.showSnackbar(baseLayout, this, R.string.backend_server_error);
    }

    public void onEventMainThread(NetworkUnavailableEvent event) {
        Utils.showSnackbar(baseLayout, this, R.string.network_unavailable);
    }

    @Override
    public void hideSplashScreen() {
        // proceeding only if splash-screen set as back-ground
        if (baseLayout.getBackground() != null) {
            // A non-null background means the splash is still shown; clearing it marks the splash
            // as shown in settings.
            Utils.setBackground(baseLayout, null);
            settings.setSplashScreenShown(true);

            // In landscape the action bar stays hidden, matching the landscape layout.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                getSupportActionBar().show();
            }
        }
    }

    @Override
    public void showStreamsNotFoundDialog(String permalinkURL) {
        // Shown under a fixed tag so streamsDialogNotCreated can tell whether it is already up.
        StreamsNotFoundDialogFragment streamsNotFoundDialogFragment =
                StreamsNotFoundDialogFragment.newInstance(permalinkURL);
        streamsNotFoundDialogFragment.show(getSupportFragmentManager(), "StreamsNotFoundDialogFragment");

    }

    @Override
    public boolean streamsDialogNotCreated() {
        // Lets the presenter avoid stacking a second copy of the dialog.
        return getSupportFragmentManager().findFragmentByTag("StreamsNotFoundDialogFragment") == null;
    }

    @Override
    public void loadCastItems(CastItem castItem, int videoStartPosition) {
        Timber.d("CAST: loadCastItems: " + castItem);
        // Order matters: the layout is set for cast first, then the controller fragment gets the
        // media and start position, then the start is announced.
        castConnectedUIUpdate();
        JSONObject customData = castHelper.getCastCustomData(castItem);
        configureCustomCastFragment(castItem, customData, videoStartPosition);
        events.post(new VideoPlayStartedEvent(queueManager.getCurrentVideo()));
        // A hidden panel is raised to collapsed; an expanded one stays expanded.
        if (slidingPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.HIDDEN) {
            slidingPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
        // Mini controllers are turned on only after the panel state is set.
        mCastManager.updateMiniControllersVisibility(true);
        // Show the mini controller wrapper only while the panel is not expanded
        if (slidingPanelLayout.getPanelState() != SlidingUpPanelLayout.PanelState.EXPANDED) {
            miniControllerWrapper.setVisibility(View.VISIBLE);
        } else {
            miniControllerWrapper.setVisibility(View.GONE);
        }

        // The local player slides away, since playback now happens on the cast device.
        hidePlayerFragmentWithAnim();
    }


    @Override
    public String getOverridenAdTag() {
        return overridenAdTag;
    }

    @Override
    public void setCurrentPreviewImageUrl(String previewImageUrl) {
        playerFragment.setCurrentPreviewImageUrl(previewImageUrl);
    }

    @Override
    public void playVideo(long videoStartPos) {
        playerFragment.playVideo(videoStartPos);
    }

    @Override
    public void clearPreviousLayout() {
        // A zero height leaves the sliding panel with no visible strip.
        slidingPanelLayout.setPanelHeight(0);
        //clearing Splash-screen if shown
        if (settings.isSplashScreenShown() && baseLayout.getBackground() != null) {
            Utils.setBackground(baseLayout, null);
        }
    }

    @Override
    public int getPlayerMode() {
        return PostTvApplication.app.getPlayerMode();
    }

    @Override
    public void startPollingForUpdates(String uuid) {
        Timber.d("startPollingForUpdates(), with this uuid: %s", uuid);

        // One minute, both as delay to the first check and as the repeat interval.
        long interval = DateUtils.MINUTE_IN_MILLIS;
        long start = System.currentTimeMillis() + interval;

        Intent i = LiveEventsService.getCheckLiveEventIntent(this, uuid);
        // Stored in the field so this exact alarm can be cancelled later.
        pi = PendingIntent.getService(this, 0, i, 0);

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and wakes the device for each check.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, start, interval, pi);
    }

    @Override
    public void stopPollingForUpdates() {
        Timber.d("stopPollingForUpdates()");

        // With no alarm set this does nothing, so onDestroy can call it in any case.
        if (pi != null) {
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            alarmManager.cancel(pi);
            // Cleared so a second call does not cancel again.
            pi = null;
        }
    }

    @Override
    public void showLiveStreamEndedMessage() {
        Utils.showSnackbar(baseLayout, this, R.string.live_stream_ended_message);
    }

    @Override
    public void stopPlayback() {
        if (playerFragment != null) {
            playerFragment.stop();
        }
    }

    @Override
    public void setPlayerMode(int mode) {
        PostTvApplication.app.setPlayerMode(mode);
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void goFullScreen() {
        // A vertical video fills the portrait screen; other videos request landscape, whose
        // configuration change builds the landscape layout.
        if (queueManager.getCurrentVideo().isVertical()) {
            configurePortraitLayoutFullScreen();
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // Set for both branches, after the layout or orientation request.
        fullScreen = true;
    }

    public void minimizeVideoPlayer() {
        fullScreen = false;
        // Landscape only needs the portrait request; in portrait, as after a vertical full screen,
        // no configuration change will come, so the layout is rebuilt here.
        if (isLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            configurePortraitLayout();
        }
    }

    // PRIVATE

    private void hideListFragment() {
        // The list fragment is hidden only if it exists and is visible, and the container is gone
        // anyway.
        if (videoListFragment != null && videoListFragment.isVisible()) {
            Utils.hideFragment(this, videoListFragment);
        }
        if (listFragmentContainer != null) {
            listFragmentContainer.setVisibility(View.GONE);
        }
        getSupportActionBar().hide();
        // The drawer is locked closed so a swipe cannot open it over the full-size video.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    private void configurePortraitLayoutFullScreen() {
        // MATCH_PARENT height with zero top margin lets a vertical video use the whole portrait
        // screen.
        setVideoContainerMargins(RelativeLayout.LayoutParams.MATCH_PARENT, 0);
        hideListFragment();
    }

    private void showWhatsNewFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A fresh fragment is shown for every call; onShowUpdates limits how often that happens.
        WhatsNewFragment whatsNewFragment = new WhatsNewFragment();
        whatsNewFragment.show(fragmentManager, "whats_new_fragment");
    }

    private void configureCastManagerAndFragment() {
        // Runs on each resume; with no cast manager, nothing below applies.
        mCastManager = PostTvApplication.getCastManager(this, MainActivity.class);
        if (mCastManager != null) {
            castHelper.initialize();
        } else {
            return;
        }

        // Without a connection the player mode goes to local and the panel and its list padding
        // are removed.
        if (!mCastManager.isConnected()) {
            // Set player mode to local
            PostTvApplication.app.setPlayerMode(0);
            hideSlidingPanelLayout();
            listFragmentContainer.setPadding(0, 0, 0, 0);
        } else if (getIntent().getExtras() != null) {
            castConnectedUIUpdate();
            Bundle extras = new Bundle();
            // Only the "media" bundle of the intent is passed on to the controller fragment.
            extras.putBundle("media",
                    getIntent().getExtras().getBundle("media"));
            wapoVideoCastControllerFragment = (WapoVideoCastControllerFragment) getSupportFragmentManager()
                    .findFragmentByTag("WapoVideoCastControllerTask");
            // An existing controller fragment is kept; a new one is made only if none carries the
            // tag.
            if (wapoVideoCastControllerFragment == null) {
                createCustomCastFragment(extras);
            }
        }
    }

    /**
     * Presents the AdTagDialog
     */
    private void showAdTagDialog() {
        // Reached through the About dialog; the listener is set after show, before the user can
        // submit.
        FragmentManager fm = getSupportFragmentManager();
        AdTagFragment adTagDialog = AdTagFragment.newInstance();
        adTagDialog.show(fm, "fragment_ad_tag_name");
        adTagDialog.setListener(new AdTagFragment.AdTagDialogListener() {
            @Override
            public void onFinishEditDialog(String inputText) {
                // Empty input keeps any earlier value; otherwise the text is formatted into the
                // fixed ad-tag template and stored.
                if (!TextUtils.isEmpty(inputText)) {
                    overridenAdTag = String.format("http://pubads.g.doubleclick.net/gampad/ads?sz=640x480&iu=/NETWORK_CODE/%s_apps&ciu_szs=300x250&impl=s&gdfp_req=1&env=vp&output=vast&unviewed_position_start=1&url=[referrer_url]&correlator=[timestamp]&scp=vid=15,30",
                            inputText);
                }
            }
        });
    }

    private void checkPermissions() {
        // Verify that all required permissions have been granted
        final List<String> permissionsNeeded = PermissionUtils.checkPermissions(this, PERMISSIONS_STORAGE);
        // An empty list means everything is granted and nothing is shown.
        if (!permissionsNeeded.isEmpty()) {
            Timber.i("we need to request the following permissions: " + permissionsNeeded);

            // Explain that users should grant permission to enable downloads
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, PERMISSIONS_STORAGE[0])) {
                // The snackbar stays until the user taps OK, which then starts the request with
                // request code 0.
                Snackbar.make(baseLayout, R.string.permission_storage_rationale,
                        Snackbar.LENGTH_INDEFINITE).setAction(R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Request the permissions after the user dismisses the snackbar
                        PermissionUtils.requestCheckedPermissions(MainActivity.this, permissionsNeeded, 0);
                    }
                }).show();
            } else {
                // Request the permissions
                PermissionUtils.requestCheckedPermissions(MainActivity.this, permissionsNeeded, 0);
            }
        }
    }

    private void addVideoListFragment() {
        // Created once, with the large-form-factor flag from resources, and then reused.
        if (videoListFragment == null) {
            videoListFragment = VideoListFragment.newInstance(getResources().getBoolean(R.bool.isLargeFormFactor));
        }

        // While the player is hidden, the list container is placed below the video container with
        // the standard top margin.
        if (videoFragmentContainer.getVisibility() == View.GONE) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.BELOW, R.id.videoFragment);
            lp.topMargin = getResources().getDimensionPixelSize(R.dimen.videoFragmentMarginTop);
            listFragmentContainer.setLayoutParams(lp);
        }

        // A fragment not yet added goes into its container; an added one is only shown again.
        if (!videoListFragment.isAdded()) {
            Utils.replaceFragment(this, R.id.listFragmentContainer, videoListFragment, false);
        } else {
            Utils.showFragment(this, videoListFragment);
        }
    }

    private void setVideoContainerMargins(int height, int topMargin) {
        // Top of the parent, centred, with the given height and top margin; the callers pass
        // MATCH_PARENT or the 16:9 height.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        lp.topMargin = topMargin;
        videoFragmentContainer.setLayoutParams(lp);
    }

    private void removeListTopMargin() {
        // Used as the player slides in: the list sits directly below the video with no gap.
        RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        llp.topMargin = 0;
        llp.addRule(RelativeLayout.BELOW, R.id.videoFragment);
        listFragmentContainer.setLayoutParams(llp);
    }

    private void addListTopMargin() {
        RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Used after the player slides out: without a BELOW rule the list sits at the parent top,
        // pushed down by the margin.
        llp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        llp.topMargin = getResources().getDimensionPixelSize(R.dimen.videoFragmentMarginTop);
        listFragmentContainer.setLayoutParams(llp);
    }

    // Sets up navigation fragment..
    private void initNavigation() {
        // Runs on every onStart, so a new navigation fragment replaces any existing one each time.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);

        // add is used for the first time and replace afterwards, so the container never holds two.
        Fragment currentFragment = fm.findFragmentById(R.id.navigation);
        NavigationFragment navigationFragment = new NavigationFragment();
        if (currentFragment == null) {
            ft.add(R.id.navigation, navigationFragment, "navigation");
        } else {
            ft.replace(R.id.navigation, navigationFragment);
        }
        ft.show(navigationFragment);
        ft.commit();
    }

    private void onCreateSearchButton(Menu menu) {
        final MenuItem searchMenuItem = menu.findItem(R.id.searchBtn);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Collapsing closes the search field; returning false leaves the submit to the
                // SearchView's default handling.
                MenuItemCompat.collapseActionView(searchMenuItem);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });

        // Expanding search closes the drawer; collapsing restores the channel title rule for the
        // current orientation.
        MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // close the navigation drawer
                mDrawerLayout.closeDrawers();
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                updateChannelTitleVisibilityInActionBar(getResources().getConfiguration());
                return true;
            }
        });
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Ties the SearchView to this activity's searchable configuration.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
    }

    private void onCreateCast() {
        // The cast library reads the stored volume step for key presses.
        mVolumeIncrement = com.google.android.libraries.cast.companionlibrary.utils.Utils.getFloatFromPreference(this,
                "volume-increment");
        // Float.MIN_VALUE is what the lookup returned here, and then 0.05 is used.
        if (mVolumeIncrement == Float.MIN_VALUE) {
            mVolumeIncrement = 0.05F;
        }

        mCastManager = PostTvApplication.getCastManager(this, MainActivity.class);
        if (null != mCastManager) {
            // The mini controller is registered only when a cast manager exists.
            mCastManager.addMiniController(mMini);
        }

        // The controller fragment field is still null at this point in onCreate;
        // configureCustomCastFragment later hands the consumer the real fragment.
        castConsumer = new WapoVideoCastConsumerImpl(this, queueManager, wapoVideoCastControllerFragment);
        // The helper is always created, even with a null cast manager, because onPause and
        // onDestroy call it unconditionally.
        castHelper = new CastHelper(queueManager, mCastManager, castConsumer);
    }

    /**
     * A method to initialise ActionBar Drawer Toggle.
     */
    private void onCreateDrawerToggle() {
        // The toggle receives the application's event bus.
        mDrawerToggle = new PostTVActionBarDrawerToggle(this, mDrawerLayout, getAppComponent().getEvents());
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    /**
     * A method to create and initialise ActionBar's custom view.
     */
    @SuppressLint("InflateParams")
    private void onCreateActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        // Inflated without a parent because the action bar becomes its parent through
        // setCustomView.
        TextView customView = (TextView) getLayoutInflater().inflate(R.layout.action_bar_customview, null);

        Typeface typeface = TypefaceUtil.get(this, "fonts/Roboto-Light.ttf");
        customView.setTypeface(typeface);
        // The custom title's width comes from Utils.getPixels(200, this), and its height wraps the
        // text.
        actionBar.setCustomView(customView, new ActionBar.LayoutParams(Utils.getPixels(200, this), ActionBar.LayoutParams.WRAP_CONTENT));

        updateChannelTitleVisibilityInActionBar(getResources().getConfiguration());
    }

    private void updateChannelTitleVisibilityInActionBar(Configuration configuration) {
        // Landscape always shows the channel title.
        if (isLandscape()) {
            getSupportActionBar().setDisplayShowCustomEnabled(true);
        } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            String channelNameVisibility = getResources().getString(R.string.actionbar_channel_name_visibility);
            // In portrait, a boolean resource string parsed as an int decides; it must hold an
            // integer or parsing throws, and the title shows only when it equals View.VISIBLE.
            int newVisibility = Integer.valueOf(channelNameVisibility);
            getSupportActionBar().setDisplayShowCustomEnabled(newVisibility == View.VISIBLE);
        }
    }

    /**
     * A method to request audio focus with different levels of concentration based on player.
     */
    private void requestAudioFocus() {
        // The one listener is registered again on each resume, and abandoned in onDestroy.
        switch (PostTvApplication.app.getPlayerMode()) {
            // For local playback, failing to get full audio focus finishes the activity.
            case 0: // local playback
                int result = audioManager.requestAudioFocus(audioFocusChangeListener,
                        AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    finish();
                }
                break;

            // For cast playback a transient, duckable focus is enough, and failure only shows a
            // message; other player modes request nothing.
            case 1: // chromecast playback
                int castFocusResult = audioManager.requestAudioFocus(audioFocusChangeListener,
                        AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
                if (castFocusResult != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    Utils.showSnackbar(baseLayout, this, R.string.message_audio_focus_error);
                }
                break;
        }
    }

    /**
     * The method to handle the key events pressed by user.
     *
     * @param keyCode Mapping for keys.
     * @param event   The key event.
     * @return true/false
     */
    private boolean handleKeyPress(int keyCode, KeyEvent event) {
        boolean handled;
        // Volume keys step by plus or minus mVolumeIncrement; back has its own order; every other
        // key goes to the default handling after the presenter's performThreadSleep call.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                handled = processVolumeKey(keyCode, event, mVolumeIncrement);
                break;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                handled = processVolumeKey(keyCode, event, -mVolumeIncrement);
                break;

            case KeyEvent.KEYCODE_BACK:
                handled = processBackKey(keyCode, event);
                break;

            default:
                mainPresenter.performThreadSleep(10);
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    /**
     * A method to handle volume key of android devices.
     *
     * @param keyCode        The key events on android devices.
     * @param event          The key event.
     * @param incrementValue The Volume increment value.
     * @return true/false
     */
    private boolean processVolumeKey(int keyCode, KeyEvent event, double incrementValue) {
        boolean handled;
        // Without a cast connection the key changes the device volume as usual.
        if (!isCastConnected()) {
            handled = super.onKeyDown(keyCode, event);
        } else {
            castHelper.adjustVolume(incrementValue);
            // The cast volume changes first; the press counts as handled unless the cast player is
            // playing, and then the default handling also runs.
            handled = mCastManager.getPlaybackStatus() != MediaStatus.PLAYER_STATE_PLAYING
                    || super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * A method to handle the back button of Android devices.
     *
     * @param keyCode Mapping for keys.
     * @param event   The key event.
     * @return true/false
     */
    private boolean processBackKey(int keyCode, KeyEvent event) {
        boolean handled;
        // Back closes things one at a time: media controls, then the drawer, then an expanded
        // panel; only with none of them does the default back handling run.
        if (playerFragment != null && playerFragment.isShowingMediaControls()) {
            removeElements();
            handled = true;
        } else if (mDrawerIsOpen) {
            mDrawerLayout.closeDrawer(navigation);
            handled = true;
        } else if (slidingPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            slidingPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    /**
     * Set the playback surface status based on current UI.
     *
     * @param isVisible The playback surface visibility status.
     */
    private void setPlayerFragmentVisibleInActivity(boolean isVisible) {
        // Does nothing before the player fragment exists.
        if (null != playerFragment) {
            playerFragment.setVisibleInActivity(isVisible);
        }
    }

    /**
     * A method to configure cast fragment UI. It sets media bundle data and stream start position etc
     *
     * @param castItem         The video to be played.
     * @param customData       The custom data sent with the media.
     * @param startPosition    Play time until where video is watched by user.
     */
    private void configureCustomCastFragment(CastItem castItem, JSONObject customData, int startPosition) {
        // Reuses a controller fragment found by tag, or builds one with the media bundle, start
        // point and auto-start flag; either way the cast consumer then gets it as its controller
        // listener.
        wapoVideoCastControllerFragment = (WapoVideoCastControllerFragment) getSupportFragmentManager()
                .findFragmentByTag("WapoVideoCastControllerTask");
        // A new fragment receives the media through its arguments; an existing one gets the media
        // info through onReady.
        if (wapoVideoCastControllerFragment == null) {
            Bundle extras = new Bundle();
            extras.putBundle("media",
                    com.google.android.libraries.cast.companionlibrary.utils.Utils.mediaInfoToBundle(
                            castHelper.toMediaInfo(castHelper.getCurrentCastVideo(castItem), customData)));
            // Start position in the player's own units, taken from the local player's play time or
            // given by the caller.
            extras.putInt("startPoint", startPosition);
            extras.putBoolean("shouldStart", true);
            createCustomCastFragment(extras);
        } else {
            wapoVideoCastControllerFragment.onReady(
                    castHelper.toMediaInfo(castHelper.getCurrentCastVideo(castItem), customData), true, startPosition, customData);
        }
        ((WapoVideoCastConsumerImpl) castConsumer).setCastControllerListener(wapoVideoCastControllerFragment);
    }

    /**
     * To update UI when cast connection succeeds.
     */
    private void castConnectedUIUpdate() {
        // Bottom padding equal to the panel height keeps the last list rows visible above the cast
        // panel.
        listFragmentContainer.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.sliding_panel_height));
        slidingPanelLayout.setPanelHeight(getResources().getDimensionPixelSize(R.dimen.sliding_panel_height));
        // Casting locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Creates the custom cast controller fragment and puts it in its container.
     *
     * @param extras The extras data created.
     */
    private void createCustomCastFragment(Bundle extras) {
        FragmentManager fm = getSupportFragmentManager();
        // Stored in the field and committed under the tag the other cast methods look up; commit
        // runs the transaction asynchronously.
        wapoVideoCastControllerFragment = WapoVideoCastControllerFragment.newInstance(extras);
        fm.beginTransaction().replace(R.id.chrome_cast_controller_container,
                wapoVideoCastControllerFragment, "WapoVideoCastControllerTask").commit();
    }

    private void addNativePlayerFragment() {
        // Built once with ads and preview image on and the large play button off; later calls
        // reuse it.
        if(playerFragment == null) {
            Timber.i("CREATING A NEW PLAYER FRAGMENT");
            VideoViewConfig.Builder configBuilder = new VideoViewConfig.Builder();
            configBuilder.showLargePlayButton(false)
                    .showPreviewImage(true)
                    .showAds(true)
                    .youtubeApiKey(getString(R.string.debug_youtube_api_key));
            NativePlayerFragment_.FragmentBuilder_ builder = NativePlayerFragment_
                    .builder()
                    .useProgressBarForDwnloaded(false)
                    .videoViewConfig(configBuilder.build());
            playerFragment = builder.build();
        }
        // A new listener is attached on each call, replacing the one from the previous resume.
        playerFragment.setNativePlayerFragmentListener(new NativePlayerFragmentListenerImpl(this, playerFragment, queueManager, events, omniTracker));
        // Only a fragment not added or detached is put into the video container again.
        if(!playerFragment.isAdded() || playerFragment.isDetached())
            Utils.replaceFragment(this, R.id.videoFragment, playerFragment, false);
    }

    private void removeElements() {
        // With no player fragment, controls and the action bar are left as they are.
        if (this.playerFragment != null) {
            this.playerFragment.hideControls();
            if (MainActivity.this.isLandscape()) {
                getSupportActionBar().hide();
            }
        }
    }

    // Whether the activity was started from a deep link
    private boolean startedFromDeepLink(Intent intent) {
        // Any VIEW action counts as a deep link; the intent's data is what readDeepLink receives.
        return Intent.ACTION_VIEW.equals(intent.getAction());
    }

    private void onShowUpdates(String whatsNew) {
        // Only an upgrade since the last stored version code shows anything, so each version code
        // triggers at most once.
        if (PostTvApplication.getCurrentVersionCode() > settings.getLastVersionCode()) {
            // A stored value of -1 or empty notes skips the dialog, while the version code is
            // still stored. Example: stored 5, current 6, notes present, the dialog shows and 6 is
            // stored.
            if (settings.getLastVersionCode() != -1 &&
                    !TextUtils.isEmpty(whatsNew)) {
                showWhatsNewFragment();
            }
            settings.setLastVersionCode(PostTvApplication.getCurrentVersionCode());
        }
    }

    private void initializeInjector() {
        // The component is built from the application component and this activity before
        // injection.
        activityComponent = MainActivityComponent.Initializer.init(getAppComponent(), this);
        this.activityComponent.inject(this);
        this.mainPresenter.setMainView(this);
    }

    @Override
    public MainActivityComponent getComponent() {
        return activityComponent;
    }

    // LIFECYCLE METHODS

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    protected void onStart() {
        Timber.i("ON START");
        super.onStart();
        // Navigation is rebuilt on every start, not only on creation.
        initNavigation();
    }

    @Override
    protected void onResume() {
        Timber.i("ON RESUME");
        super.onResume();

        // Tracking resumes before any content loads.
        omniTracker.resumeActivity(this);
        // Display what's new feature if user updated app.
        onShowUpdates(getString(R.string.new_changes));

        Intent currentIntent = this.getCurrentIntent();
        // Normal launches load all data. Search results play the chosen item, once per intent. Deep
        // links are read once the configuration is loaded.
        if (!startedFromSearchResult(currentIntent)
                && !startedFromDeepLink(currentIntent)
                && events.getStickyEvent(ConfigurationLoadedEvent.class) != null) {
            // Data is fetched only for a plain start and only once a ConfigurationLoadedEvent is
            // on the bus as a sticky event.
            mainPresenter.fetchAllData();
        }

        // On the first resume the player fragment is added only afterwards by
        // OnResumeCompletedEvent, so the flag is still false.
        if (startedFromSearchResult(currentIntent) && !searchResultPlayed) {
            // played once the player fragment is there, which is from the second resume on
            searchResultPlayed = playerFragmentIsAvailable();
            // The item is passed each time this branch runs, the last time on the first resume
            // that finds the fragment.
            handleSearchIntent(currentIntent);
        }

        // Focus is asked for again on every resume with the current player mode.
        requestAudioFocus();

        omniTracker.trackClickChannelSelected(queueManager.getChannelName());
        PostTvApplication.setVisible(true);
        // Must come last: its handler adds the player fragment and records the app opening.
        events.post(new OnResumeCompletedEvent());
    }

    /**
     * Search results are marked by the intent action "SEARCH_RESULTS_ACTION" and carry the item
     * under "SEARCH_RESULTS_ITEM".
     */
    private boolean startedFromSearchResult(Intent intent) {
        // Check the intent action is the search result action
        return "SEARCH_RESULTS_ACTION".equals(intent.getAction());
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // Cast state is checked again after every resume.
        configureCastManagerAndFragment();
    }

    @Override
    protected void onPause() {
        Timber.i("ON PAUSE");

        // Cast UI cleanup and the invisible flag come before pausing local playback.
        castHelper.cleanUpUI();
        PostTvApplication.setVisible(false);
        omniTracker.stopActivity();

        if (playerFragment != null) {
            playerFragment.pause();
        }
        super.onPause();
    }

    private void handleSearchIntent(Intent intent) {
        Timber.i("handleSearchIntent()");
        // The item is read as a Serializable extra; a missing extra gives null to the presenter.
        PlaylistItemVO playlistItemVO = (PlaylistItemVO)intent.getSerializableExtra("SEARCH_RESULTS_ITEM");
        mainPresenter.autoPlayFromPlaylistItem(playlistItemVO);
    }

    @Override
    protected void onDestroy() {
        Timber.i("ON DESTROY");

        // The mini controller passed in is the one registered in onCreateCast.
        castHelper.cleanUpCast(mMini);
        if (playerFragment != null) {
            // Only the reference is dropped here.
            playerFragment = null;
        }
        events.unregister(this);
        events.unregister(mainPresenter);
        // Releases the same listener requestAudioFocus registered.
        audioManager.abandonAudioFocus(audioFocusChangeListener);

        // Cancels the live-event alarm so it does not fire for a destroyed activity.
        stopPollingForUpdates();

        super.onDestroy();
    }

    @Override
    @SuppressLint("InflateParams")
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        // Through showDialog, each id's dialog is built once and then reused, so this click
        // counter keeps its count between showings; ids other than 1 and 2 return null.
        if (id == 2) {
            View v = LayoutInflater.from(this).inflate(R.layout.about_dialog, null);
            String copyrightInfo = String.format(getResources().getString(R.string.copyright_text),
                    PostTvApplication.getAppVersion());
            TextView copyrightText = ButterKnife.findById(v, R.id.copyrightTextView);
            copyrightText.setText(copyrightInfo);
            copyrightText.setOnClickListener(new View.OnClickListener() {
                private int numClicks = 0;

                @Override
                public void onClick(View v) {
                    // Clicks 1 to 3 do nothing, click 4 shows the one-more-click message, and
                    // click 5 and later open the ad-tag dialog, since numClicks rises only in the
                    // else branch and stops at 4.
                    if (numClicks >= 4) {
                        showAdTagDialog();
                    } else if (numClicks++ > 2) {
                        Utils.showSnackbar(baseLayout, MainActivity.this,
                                R.string.ad_tag_one_more_click_message);
                    }
                }
            });

            dialog = new AlertDialog.Builder(this)
                    .setView(v)
                    .setTitle(R.string.about_option)
                    .create();
        } else if (id == 1) {
            // The only entry is About; choosing it pauses playback and opens dialog 2.
            CharSequence[] items = {getResources().getString(R.string.about_option)};
            dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.leftnav_bar_options)
                    .setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int item) {
                            if (playerFragment != null) {
                                playerFragment.pause();
                            }
                            showDialog(2);
                        }
                    })
                    .create();
        }

        return dialog;
    }

    // Animations
    private class ViewAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
            // The slide-down shows the player at its start, so the list moves below the video as
            // it appears.
            if (animation == slideDownAndFadeIn) {
                showPlayerFragment();
                removeListTopMargin();
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The slide-up hides the player only at its end, so the video stays visible while it
            // slides away.
            if (animation == slideUpAndFadeOut) {
                hidePlayerFragment();
                addListTopMargin();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            // Ignores repeat.
        }
    }
}
