package com.evrerel.posttv.util;

import android.content.Context;
import android.content.Intent;

import com.evrerel.posttv.activity.SettingsActivity;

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
}
