package com.evrerel.posttv.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evrerel.posttv.activity.MainActivity;
import com.evrerel.posttv.activity.SettingsActivity;
import com.evrerel.posttv.model.Video;

import java.util.List;

/**
 * Builds and starts the intents the screens share.
 */
public class IntentUtils {

    /**
     * A plain-text share of the title and the short URL.
     */
    public static Intent createSharingIntent(String title, String shortUrl) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, title + " " + shortUrl);
        return intent;
    }

    public static void startSettings(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

    /**
     * Plays the video at the position in MainActivity, through the deep link to its page: the
     * link's reader finds the video's section among the loaded ones.
     */
    public static void startVideosFromChannel(Context context, String sectionCode, List<Video> videos, int position) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(videos.get(position).getExternalUrl()), context, MainActivity.class);
        intent.putExtra("HIDE_SPLASH_SCREEN", true);
        context.startActivity(intent);
    }
}
