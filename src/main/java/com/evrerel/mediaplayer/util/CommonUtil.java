package com.evrerel.mediaplayer.util;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.evrerel.mediaplayer.R;

import java.util.Locale;

/**
 * View animations and time formatting shared by the player views.
 */
public final class CommonUtil {

    private CommonUtil() {
    }

    /**
     * Shows the view and fades it in from transparent over duration ms after offset ms; the
     * callback, when given, hears the animation's events.
     */
    public static void fadeIn(View view, AnimationCallback callback, int duration, int offset) {
        Animation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(duration);
        fadeIn.setStartOffset(offset);
        if (callback != null) {
            fadeIn.setAnimationListener(callback);
        }
        view.setVisibility(View.VISIBLE);
        view.startAnimation(fadeIn);
    }

    /**
     * Shows the view and slides it in from the right edge (R.anim.slide_in_from_right) after
     * offset ms.
     */
    public static void slideInFromRight(Context context, View view, AnimationCallback callback, int offset) {
        Animation slideIn = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_right);
        slideIn.setStartOffset(offset);
        if (callback != null) {
            slideIn.setAnimationListener(callback);
        }
        view.setVisibility(View.VISIBLE);
        view.startAnimation(slideIn);
    }

    /**
     * Formats a time in ms as m:ss, or h:mm:ss from one hour on: 75000 gives "1:15".
     */
    public static String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }

    /**
     * An animation listener for callers that only care about the end.
     */
    public abstract static class AnimationCallback implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
