/*
 * Wraps a VideoCastManager for one screen: it attaches and detaches a VideoCastConsumer, adjusts
 * remote volume, chooses which Video to cast, and turns a Video plus playlist JSON into the
 * MediaInfo the cast library loads. initialize and cleanUpUI are a pair, each touching both the
 * consumer registration and the UI counter, so their calls must balance. cleanUpCast detaches a
 * mini controller and the consumer and then drops the manager reference; a repeat call finds null
 * and does nothing. The QueueManager is only read, to find a fallback video.
 */
package com.evrerel.posttv.helper;

import android.net.Uri;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumer;
import com.google.android.libraries.cast.companionlibrary.widgets.MiniController;
import com.evrerel.posttv.model.CastItem;
import com.evrerel.posttv.model.QueueManager;
import com.evrerel.posttv.model.Video;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class CastHelper {

    private final QueueManager queueManager;
    /**
     * Not final because cleanUpCast sets it to null.
     */
    private VideoCastManager castManager;
    private final VideoCastConsumer castConsumer;

    public CastHelper(QueueManager queueManager, VideoCastManager castManager, VideoCastConsumer castConsumer) {
        this.queueManager = queueManager;
        this.castManager = castManager;
        this.castConsumer = castConsumer;

    }

    /**
     * Picks the video in priority order: the given cast item converted with CastItem.toVideo, then
     * the queue's current video, then the section's first entry. The last branch throws
     * IndexOutOfBoundsException if the current section's video list is empty.
     */
    public Video getCurrentCastVideo(CastItem currentCastItem) {
        Video currentVideo;
        if (currentCastItem != null) {
            currentVideo = CastItem.toVideo(currentCastItem);
        } else if (queueManager.getCurrentVideo() != null) {
            currentVideo = queueManager.getCurrentVideo();
        } else {
            // fall back to the first video of the current section
            currentVideo = queueManager.getCurrentSection().getVideoList().get(0);
        }
        return currentVideo;
    }

    /**
     * build the Json object to be included in the MediaInfo object
     */
    public JSONObject getCastCustomData(CastItem posterCastItem) {
        // The result has the shape {"src":"PLAYLIST","action":"PLAY","playlist":[item]} with the
        // single given item. A JSONException is swallowed, so the caller may get an object missing
        // later keys; a null item throws NullPointerException, which is not caught.
        JSONObject customData = new JSONObject();
        try {
            customData.put("src", "PLAYLIST");
            customData.put("action", "PLAY");
            JSONArray playlist = new JSONArray();
            playlist.put(posterCastItem.toJSONObject());
            customData.put("playlist", playlist);
        } catch (JSONException ignored) {
        }
        return customData;
    }

    /**
     * Adjusts the volume of the cast device
     *
     * @param increment how much to change the volume by
     */
    public void adjustVolume(double increment) {
        // Any exception, not just cast errors, is logged and sent to Crashlytics, so a failed
        // volume change never reaches the caller.
        try {
            castManager.adjustVolume(increment);
        } catch (Exception e) {
            Timber.d("onVolumeChange() Failed to change volume : " + e.getMessage());
            Crashlytics.logException(e);
        }
    }

    public void initialize() {
        // add the cast consumer
        castManager.addVideoCastConsumer(castConsumer);
        // increment the counter because of the cast UI
        castManager.incrementUiCounter();
    }

    public void cleanUpUI() {
        castManager.removeVideoCastConsumer(castConsumer);
        castManager.decrementUiCounter();
    }

    public void cleanUpCast(MiniController miniController) {
        // Removes the {@link VideoCastConsumer} listener
        if (castManager != null) {
            // The mini controller listens to the manager, so it is unregistered both as a listener
            // and as a controller before the consumer is removed.
            if (miniController != null) {
                miniController.removeOnMiniControllerChangedListener(castManager);
                castManager.removeMiniController(miniController);
            }

            castManager.removeVideoCastConsumer(castConsumer);
            castManager = null;
        }
    }


    public MediaInfo toMediaInfo(Video video, JSONObject customData) {
        Timber.i("CAST: getting the media info: %s", video);
        MediaMetadata metaData = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);

        // Title
        metaData.putString(MediaMetadata.KEY_TITLE, video.getTitle());
        // Subtitle
        metaData.putString(MediaMetadata.KEY_SUBTITLE, video.getDescription());
        // Studio
        metaData.putString(MediaMetadata.KEY_STUDIO, video.getSource());

        // Two images are added, the preview image first and then the large one.
        metaData.addImage(new WebImage(Uri.parse(video.getPreviewImageUrl())));
        metaData.addImage(new WebImage(Uri.parse(video.getLargeImageUrl())));

        // The video's UUID becomes the media content ID; the stream type is set to none, the
        // content type is fixed to MP4 whatever the source, and the duration is cast to long.
        return new MediaInfo.Builder(video.getUuid())
                .setStreamType(MediaInfo.STREAM_TYPE_NONE)
                .setContentType("video/mp4")
                .setMetadata(metaData)
                .setCustomData(customData)
                .setStreamDuration((long) video.getDuration())
                .build();
    }

}
