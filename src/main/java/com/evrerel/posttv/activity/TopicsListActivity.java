package com.evrerel.posttv.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrerel.posttv.PostTvApplication;
import com.evrerel.posttv.R;
import com.evrerel.posttv.backend.GetSectionsCallback;
import com.evrerel.posttv.backend.PostTVAPI;
import com.evrerel.posttv.config.CustomizableConfiguration;
import com.evrerel.posttv.config.Settings;
import com.evrerel.posttv.dao.CurrentData;
import com.evrerel.posttv.di.DaggerMainActivityComponent;
import com.evrerel.posttv.di.MainActivityComponent;
import com.evrerel.posttv.event.ConfigurationLoadedEvent;
import com.evrerel.posttv.event.Events;
import com.evrerel.posttv.event.NetworkUnavailableEvent;
import com.evrerel.posttv.event.NewChannelsEvent;
import com.evrerel.posttv.fragments.ListOfSegmentsFragment;
import com.evrerel.posttv.model.QueueManager;
import com.evrerel.posttv.omniture.OmniTracker;
import com.evrerel.posttv.util.Utils;
import com.evrerel.posttv.vo.AndroidSectionVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Home screen listing channels. Data is refetched on each resume unless the cached channels are
 * under two hours old.
 */
public class TopicsListActivity extends BaseActivity {

  @Bind(R.id.home_base) protected View baseLayout;
  @Bind(R.id.progressBar) protected ProgressBar progressBar;
  @Inject Events events;
  @Inject OmniTracker omniTracker;
  @Inject QueueManager queueManager;
  @Inject CurrentData currentData;
  private ListOfSegmentsFragment segmentsFragment;
  private MainActivityComponent activityComponent;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.home_activity);
    // Views must be bound before progressBar is styled and shown below.
    ButterKnife.bind(this);

    // Must run before omniTracker, events or currentData are used; those fields stay null until
    // injection.
    initializeInjector();
    omniTracker.startActivity(getApplicationContext());
    // Registered before loadConfig starts, so the handlers below are in place. The matching
    // unregister is in onDestroy.
    events.register(this);

    loadConfig();

    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

    progressBar.getIndeterminateDrawable()
        .setColorFilter(getResources().getColor(R.color.wp_blue), PorterDuff.Mode.SRC_ATOP);
    progressBar.setVisibility(View.VISIBLE);

    FragmentManager fm = getSupportFragmentManager();
    segmentsFragment = (ListOfSegmentsFragment) fm.findFragmentById(R.id.listOfSegments);

    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayUseLogoEnabled(true);
      actionBar.setDisplayShowHomeEnabled(true);
      actionBar.setDisplayShowTitleEnabled(false);
      actionBar.setIcon(R.drawable.ic_launcher);
    }

    notificationManager.cancelAll();
    Timber.i("CALLED ON CREATE");
  }


  @Override
  public void onResume() {
    super.onResume();
    // Runs on every resume, not only on create, so returning to this screen can refresh stale
    // data. The sections come from the configured API, so they wait for the configuration.
    if (events.getStickyEvent(ConfigurationLoadedEvent.class) != null) {
      fetchAllData();
    }
    PostTvApplication.setVisible(true);
    omniTracker.startActivity(this);
  }

  @Override
  public void onPause() {
    // Cleared before super.onPause, mirroring onResume, which sets it after super.
    PostTvApplication.setVisible(false);
    omniTracker.stopActivity();
    super.onPause();
  }

  @SuppressWarnings("unused")
  public void onEventMainThread(NewChannelsEvent newChannelsEvent) {
    Timber.i("New channels event received: %s", newChannelsEvent);
    setupSegmentsFragment();
  }

  @SuppressWarnings("unused")
  public void onEventMainThread(NetworkUnavailableEvent event) {
    Utils.showSnackbar(baseLayout, this, R.string.network_unavailable);
  }

  @SuppressWarnings("unused")
  public void onEvent(ConfigurationLoadedEvent event) {
    Timber.i("Hiding splash screen, displaying container host.");
    doHideSplashScreen();
    shouldNotifyUserOfUpgrade();
    fetchAllData();
  }

  private void initializeInjector() {
    this.activityComponent = DaggerMainActivityComponent.builder()
        .appComponent(getAppComponent())
        .activityModule(getActivityModule())
        .build();

    activityComponent.inject(this);
  }

  protected void loadConfig() {
    // Being offline only triggers the notice; configuration loading still starts.
    if (!((PostTvApplication) getApplication()).checkIfHasNetwork()) {
      events.post(new NetworkUnavailableEvent());
    }
    getAppComponent().getConfigurationLoader().loadAsync();
  }

  /**
   * Calls the API and retrieve information from our backend. Only performed if we haven't retrieved it less than two
   * hours ago or have no channel data yet.
   */
  private void fetchAllData() {
    long ellapsedTime = System.currentTimeMillis() - Settings.getLastRetrievedDate();
    // 2 * 60 * 60 * 1000 = 7,200,000 ms, i.e. two hours. Cached data is used only if it is younger
    // than that and the channel map is non-empty. Data 90 minutes old with an empty map is still
    // refetched.
    boolean thereHasBeenTooMuchTimeSinceLastUpdate = ellapsedTime > 2 * 60 * 60 * 1000;

    // if it hasn't expired and we have data already...
    if (!thereHasBeenTooMuchTimeSinceLastUpdate && currentData.hasChannelMapEntries()) {
      Timber.i("going with what's already downloaded.");
      setupSegmentsFragment();
    } else {
      // fetch all data again
      Timber.i("needs to get updated data.");
      // The spinner shows again here; setupSegmentsFragment hides it once the list is built.
      this.progressBar.setVisibility(View.VISIBLE);
      PostTVAPI api = ((PostTvApplication) getApplication()).getApi();
      // The callback only stores results in currentData; it does not rebuild the list itself.
      api.getSections().enqueue(new GetSectionsCallback(currentData, getAppComponent().getConfiguration()));
    }
  }

  /**
   * Checks if the version that the user has installed is up to date or not. If not, will display a message to
   * encourage them to upgrade.
   */
  private void shouldNotifyUserOfUpgrade() {
    // Read from the app component rather than this activity's injected fields.
    CustomizableConfiguration configuration = PostTvApplication.app.getAppComponent().getConfiguration();
    // A strictly lower installed version code only shows a toast; nothing blocks using the app.
    if (PostTvApplication.getCurrentVersionCode() < configuration.getMinSupportedVersionCode()) {
      Toast.makeText(this, getString(R.string.please_upgrade_message), Toast.LENGTH_LONG).show();
    }
  }

  /**
   * Updates the list of ListOfSegmentsFragment screens that we show to the users.
   */
  private void setupSegmentsFragment() {
    // get list of channels
    List<Map.Entry<String, AndroidSectionVO>> items =
        new ArrayList<>(currentData.getAllChannels().entrySet());
    // show the channels in reverse order
    Collections.reverse(items);

    // Gets a reversed copy; the map inside currentData keeps its own order.
    segmentsFragment.setAdapter(items);
    segmentsFragment.requestFocus();

    // INVISIBLE keeps the bar's layout space, unlike GONE.
    progressBar.setVisibility(View.INVISIBLE);
  }

  protected void doHideSplashScreen() {
    // Resource id 0 removes the background.
    baseLayout.setBackgroundResource(0);
    getAppComponent().getSettings().setSplashScreenShown(true);
  }

  @Override
  public void onDestroy() {
    // Unregistered before super, matching the register call in onCreate.
    events.unregister(this);
    super.onDestroy();
  }
}
