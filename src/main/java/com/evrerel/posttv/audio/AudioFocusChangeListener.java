/*
 * Receives audio focus changes from Android's AudioManager and looks at focusChange only while the
 * application's player mode is 0.
 */
package com.evrerel.posttv.audio;

import android.media.AudioManager;

import com.evrerel.posttv.PostTvApplication;

public class AudioFocusChangeListener implements
        AudioManager.OnAudioFocusChangeListener {

    @Override
    public void onAudioFocusChange(int focusChange) {

        // Reads the static app field, which must already be set when a focus change arrives.
        final PostTvApplication application = PostTvApplication.app;

        if (application.getPlayerMode() == 0) {

            switch (focusChange) {
                default:
                    break;
            }
        }
    }
}
