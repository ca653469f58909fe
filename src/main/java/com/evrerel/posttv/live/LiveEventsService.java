/*
 * Runs a background check of whether a live event is still available. Callers start the service
 * with the intent from getCheckLiveEventIntent, onHandleIntent takes the uuid out of it, and
 * handleCheckLiveEvent looks that uuid up through the app's PostTVAPI. When the lookup gives back
 * no body, it posts a LiveEventEndedEvent on the app's Events bus. IntentService handles each
 * intent in turn on its own worker thread, so the blocking execute() call does not run on the main
 * thread.
 */
package com.evrerel.posttv.live;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.evrerel.posttv.PostTvApplication;
import com.evrerel.posttv.backend.PostTVAPI;
import com.evrerel.posttv.event.Events;
import com.evrerel.posttv.event.LiveEventEndedEvent;
import com.evrerel.posttv.vo.LookUpResultVO;

import java.io.IOException;
import java.util.List;

import timber.log.Timber;

public class LiveEventsService extends IntentService {
  /**
   * onHandleIntent matches against this exact string, so it must stay the same as the action set
   * in getCheckLiveEventIntent.
   */
  private static final String ACTION_CHECK_LIVE_EVENT = "com.evrerel.posttv.live.action.CHECK_LIVE_EVENT";

  private static final String EXTRA_UUID = "com.evrerel.posttv.live.extra.UUID";

  /**
   * Creates an IntentService.
   */
  public LiveEventsService() {
    super("LiveEventsService");
  }

  /**
   * Builds an intent that asks this service to check whether the live event
   * with the given uuid is still available.
   */
  public static Intent getCheckLiveEventIntent(Context context, String uuid) {
    Intent intent = new Intent(context, LiveEventsService.class);
    intent.setAction(ACTION_CHECK_LIVE_EVENT);
    intent.putExtra(EXTRA_UUID, uuid);
    return intent;
  }

  @Override protected void onHandleIntent(Intent intent) {
    if (intent != null) {
      final String action = intent.getAction();
      // Intents with any other action, or with no action, are dropped without work.
      if (ACTION_CHECK_LIVE_EVENT.equals(action)) {
        final String uuid = intent.getStringExtra(EXTRA_UUID);
        handleCheckLiveEvent(uuid);
      }
    }
  }

  /**
   * Looks up the given uuid and posts a LiveEventEndedEvent when no result
   * comes back.
   */
  private void handleCheckLiveEvent(String uuid) {
    Timber.i("handleCheckLiveEvent() called, with this uuid: %s", uuid);
    PostTVAPI api = ((PostTvApplication) getApplication()).getAppComponent().postTvApi();
    List<LookUpResultVO> result = null;
    try {
      // execute() runs the request synchronously on this worker thread; body() is null when the
      // response is not successful.
      result = api.searchByUuid(uuid).execute().body();
    } catch (IOException e) {
      Timber.e(e, "error occurred with the search by uuid for this uuid: %s", uuid);
    }

    // A failed request (IOException) and an empty body both end here, so both are reported as an
    // ended event; an empty but non-null list posts nothing.
    if (result == null) {
      Timber.i("inside handleCheckLiveEvent(): throwing LiveEventEnded event");
      Events events = ((PostTvApplication) getApplication()).getAppComponent().getEvents();
      events.post(new LiveEventEndedEvent());
    }
  }
}
