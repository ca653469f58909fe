/*
 * Runs the player library's activity, fragment and controls under Robolectric, with a shadow
 * MediaPlayer that plays registered URLs for set durations. Each test registers its streams with
 * stream, moves the main looper's clock with idle, then checks views and the data source of the
 * most recently created MediaPlayer. A create listener collects every MediaPlayer into players,
 * and recorder proxies log each listener method called into calls, so tests can check the order of
 * callbacks. The DeviceVideoView shadow lets VideoView run its own code, so real MediaPlayer
 * instances are created.
 */
package com.evrerel.mediaplayer.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evrerel.mediaplayer.R;
import com.evrerel.mediaplayer.fragments.NativePlayerFragment;
import com.evrerel.mediaplayer.fragments.NativePlayerFragment_;
import com.evrerel.mediaplayer.model.PlayerControlConfig;
import com.evrerel.mediaplayer.model.Video;
import com.evrerel.mediaplayer.model.VideoViewConfig;
import com.evrerel.mediaplayer.util.CommonUtil;
import com.evrerel.mediaplayer.util.TestData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The player library playing streams the way a device plays them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = DeviceVideoView.class)
public class PlayerLibraryTest {

    /**
     * Every MediaPlayer created during the test, in creation order; the last one is taken as the
     * one now playing. Copy-on-write lets it be read while the listener adds to it.
     */
    private final List<MediaPlayer> players = new CopyOnWriteArrayList<>();
    /**
     * Names of the methods called on recorder proxies, in call order, shared by all recorders of a
     * test.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();

    @Before
    public void recordPlayers() {
        // Registered before each test so that no player is missed, including those created while
        // an activity is being set up.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @Test
    public void libraryScreenPlaysTestVideoWithControlsAndEndScreen() {
        // next is the first end-screen video. Both streams last 20 seconds, so the later 20-second
        // idle runs the primary video to its end.
        Video next = TestData.getEndScreenVideos()[0];
        stream(TestData.getPrimaryVideo().getStreamUrl(), 20000);
        stream(next.getStreamUrl(), 20000);
        Activity activity = Robolectric.buildActivity(WapoVideoViewActivity.class).setup().get();
        WapoPlayer player = ((WapoVideoView) activity.findViewById(R.id.wapo_player_view)).getVideoPlayer();
        // 3.2 seconds of playback puts the playhead past 3000 ms. The click then brings up the
        // controls, whose title and time label are checked after another second.
        idle(3200);
        activity.findViewById(R.id.wapo_player_view).performClick();
        idle(1000);
        assertEquals(TestData.getPrimaryVideo().getTitle(), text(activity, R.id.playerTitleText));
        assertTrue(player.getPlayheadTime() > 3000);
        // The current-time label must show the playhead in CommonUtil's format; for example, 4200
        // ms gives "0:04".
        assertEquals(CommonUtil.stringForTime((int) player.getPlayheadTime()), text(activity, R.id.video_current_time));

        // The same button toggles playback: the first click pauses and the second resumes.
        activity.findViewById(R.id.controls_pause_btn).performClick();
        assertFalse(player.isPlaying());
        activity.findViewById(R.id.controls_pause_btn).performClick();
        assertTrue(player.isPlaying());

        // Runs past the end of the 20-second primary stream, which must show the replay button and
        // an end screen whose primary thumbnail carries next's title.
        idle(20000);
        assertTrue(activity.findViewById(R.id.replayVideoBtn).isShown());
        assertEquals(next.getTitle(), text(activity.findViewById(R.id.primaryThumbnailView), R.id.videoTitle));
        // Tapping the thumbnail must load next into the same player as content, so the newest
        // MediaPlayer's source becomes next's URL.
        activity.findViewById(R.id.primaryThumbnailView).findViewById(R.id.videoThumbnail).performClick();
        idle(1000);
        assertTrue(player.isContentPlaying());
        assertEquals(DataSource.toDataSource(next.getStreamUrl()), playing());
        assertEquals(next.getTitle(), text(activity, R.id.playerTitleText));
    }

    @Test
    public void preRollAdPlaysThroughWapoPlayerBeforeContent() {
        Video video = TestData.getPrimaryVideo();
        String adTag = "https://ads.example/preroll?sz=640x360";
        stream(video.getStreamUrl(), 20000);
        // The ad tag is registered as a 5-second stream, so the ad plays through MediaPlayer just
        // as content does.
        stream(adTag, 5000);
        NativePlayerFragment fragment = startPlayerFragment(new VideoViewConfig.Builder().showAds(true).build());
        fragment.setCurrentVideo(video);
        fragment.setAdTagUrl(adTag);
        // With showAds(true) in the config and playAd set, playVideo(0) must start with the ad
        // tag; the UI container stays visible while it plays.
        fragment.setPlayAd(true);
        fragment.playVideo(0);
        WapoPlayer player = ((WapoVideoView) fragment.getView()).getVideoPlayer();
        idle(1000);
        assertTrue(player.isAdPlaying());
        assertEquals(View.VISIBLE, player.getUiContainer().getVisibility());
        assertEquals(DataSource.toDataSource(adTag), playing());

        // After the 5-second ad ends, content must take over. calls then holds adPlayStarted,
        // adPlayCompleted and a later videoPlayStarted from the recording listener that host set.
        idle(5000);
        assertTrue(player.isContentPlaying());
        assertEquals(DataSource.toDataSource(video.getStreamUrl()), playing());
        assertTrue(calls.indexOf("adPlayCompleted") > calls.indexOf("adPlayStarted"));
        // lastIndexOf is used so an earlier videoPlayStarted does not fail the check; only one
        // call after the ad completes is required.
        assertTrue(calls.lastIndexOf("videoPlayStarted") > calls.indexOf("adPlayCompleted"));
    }

    @Test
    public void videoGivenBeforeThePlayerViewExistsIsPlayed() throws Exception {
        Video video = TestData.getPrimaryVideo();
        stream(video.getStreamUrl(), 20000);
        // The video is given before the fragment is attached, so no player view exists when
        // setCurrentVideo runs. host attaches the fragment afterwards, and playVideo must still
        // play that video.
        NativePlayerFragment fragment = NativePlayerFragment_.builder().videoViewConfig(new VideoViewConfig.Builder().build()).build();
        fragment.setCurrentVideo(video);
        host(fragment).playVideo(0);
        idle(1000);
        assertEquals(DataSource.toDataSource(video.getStreamUrl()), playing());

        // an offline copy's video can be saved or passed on
        Video offline = new Video.Builder("Offline", null, null, "off-1", null, null).streamUri(Uri.fromFile(new File("/videos/off-1.mp4"))).build();
        // Round-trips a Video with a file URI through Java serialization; the stream URI must come
        // back equal.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(offline);
        Video read = (Video) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(offline.getStreamUri(), read.getStreamUri());
    }

    @Test
    public void playerBuiltInCodeCentresItsScaledVideo() {
        // Uses a bare Activity with a WapoVideoView set as its content in code rather than from a
        // layout.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WapoVideoView view = new WapoVideoView(activity);
        activity.setContentView(view);
        idle(100);
        WapoPlayer player = view.getVideoPlayer();
        View video = null, controls = null;
        // Finds the TrackingVideoView and PlayerControlsView among the player's direct children;
        // if several match, the last one of each kind wins.
        for (int i = 0; i < player.getChildCount(); i++) {
            View child = player.getChildAt(i);
            video = child instanceof TrackingVideoView ? child : video;
            controls = child instanceof PlayerControlsView ? child : controls;
        }
        // At scale 0.5 the video must be narrower than the controls and centred, with its left
        // edge at half the width difference. For example, controls 480 wide and video 240 wide
        // give left 120.
        view.setScale(0.5f);
        assertEquals((controls.getMeasuredWidth() - video.getMeasuredWidth()) / 2, video.getLeft());
        assertTrue(video.getLeft() > 0);
    }

    @Test
    public void webVttCaptionsAddSubtitleSource() throws Exception {
        // Writes a one-cue WebVTT file to a temp file and gives it to the video as a file: caption
        // URL.
        File captions = File.createTempFile("captions", ".vtt");
        Files.write(captions.toPath(), "WEBVTT\n\n00:00.000 --> 00:02.000\nHello\n".getBytes("UTF-8"));
        Video video = new Video.Builder("Captioned", null, null, "cc-1", null, "https://videos.example/cc.mp4")
                .closedCaptionUrl(captions.toURI().toString()).build();
        stream(video.getStreamUrl(), 20000);
        NativePlayerFragment fragment = startPlayerFragment(new VideoViewConfig.Builder().build());
        fragment.setCurrentVideo(video);
        fragment.playVideo(0);
        // Polls for up to 100 rounds, each a real 20 ms sleep plus 20 ms of looper time, because
        // the subtitle track may be added by work off the main looper.
        for (int i = 0; i < 100 && !hasSubtitleTrack(); i++) {
            Thread.sleep(20);
            idle(20);
        }
        assertTrue(hasSubtitleTrack());
    }

    @Test
    public void olderControlsFindAndWireTheirViews() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        // Inflates the controls layout into a plain frame; configurePlayerControls then finds its
        // views in that frame.
        LayoutInflater.from(activity).inflate(R.layout.media_player_controls, frame, true);
        // The config enables the rotate button and the listener is a recorder, so a rotate click
        // shows up in calls.
        WapoPlayerControlsImpl controls = new WapoPlayerControlsImpl(activity,
                new PlayerControlConfig().setShowRotateButton(true), recorder(WapoVideoView.WapoPlayerListener.class));
        controls.configurePlayerControls(frame);
        controls.setTitleText("Title");
        controls.setTimeViews(60000, 15000);
        assertEquals("Title", text(frame, R.id.playerTitleText));
        assertEquals(CommonUtil.stringForTime(15000), text(frame, R.id.video_current_time));
        controls.getRotateImage().performClick();
        // calls must hold only the rotate callback, so the title and time setters must call
        // nothing on the listener.
        assertEquals(Arrays.asList("onRotateButtonClicked"), calls);
    }

    private NativePlayerFragment startPlayerFragment(VideoViewConfig config) {
        return host(NativePlayerFragment_.builder().useProgressBarForDwnloaded(false).videoViewConfig(config).build());
    }

    /** Adds the fragment to a new activity and gives it a recording listener. */
    private NativePlayerFragment host(NativePlayerFragment fragment) {
        // Creates a fresh FragmentActivity per call. executePendingTransactions performs the add
        // at once, so the fragment has its view before the listener is set and playVideo is
        // called.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        fragment.setNativePlayerFragmentListener(recorder(NativePlayerFragment.NativePlayerFragmentListener.class));
        return fragment;
    }

    /** A listener that records the names of the methods called on it. */
    private <T> T recorder(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            calls.add(method.getName());
            // Methods returning boolean get TRUE and all others get null. Only listeners whose
            // methods return void, boolean or an object can therefore be recorded.
            return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
        }));
    }

    private boolean hasSubtitleTrack() {
        // Looks only at the newest player and its first track; with no player yet, there is no
        // subtitle track.
        MediaPlayer.TrackInfo[] tracks = players.isEmpty() ? new MediaPlayer.TrackInfo[0] : players.get(players.size() - 1).getTrackInfo();
        return tracks.length > 0 && "text/vtt".equals(tracks[0].getFormat().getString(MediaFormat.KEY_MIME));
    }

    private DataSource playing() {
        // Returns the data source of the newest MediaPlayer, which the tests treat as the one
        // playing; it throws if no player was created.
        return shadowOf(players.get(players.size() - 1)).getDataSource();
    }

    private static void stream(String url, int durationMs) {
        // Registers the URL with the shadow MediaPlayer as media of the given length in ms, with a
        // 100 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(durationMs, 100));
    }

    private static String text(Activity activity, int id) {
        return text(activity.findViewById(android.R.id.content), id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void idle(long ms) {
        // Moves the main looper's clock forward by ms and runs whatever falls due, which advances
        // playback in the shadow player.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
