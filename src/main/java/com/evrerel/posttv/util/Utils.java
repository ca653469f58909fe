package com.evrerel.posttv.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.View;

import java.io.File;
import java.util.Locale;

public class Utils {

    /**
     * @return the byte count as text, in SI (1000) or binary (1024) units, e.g. "1.7 MB"
     */
    public static String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) {
            return bytes + " B";
        }
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }

    /**
     * @return the size in bytes of the files in the directory and its subdirectories
     */
    public static long folderSize(File directory) {
        long length = 0;
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                length += file.isFile() ? file.length() : folderSize(file);
            }
        }
        return length;
    }

    /**
     * Shows the message as a long snackbar at the bottom of the given view's window.
     */
    public static void showSnackbar(View view, Context context, int messageResId) {
        Snackbar.make(view, context.getString(messageResId), Snackbar.LENGTH_LONG).show();
    }

    /**
     * Puts the fragment into the container in place of what is there, on the back stack if asked.
     */
    public static void replaceFragment(FragmentActivity activity, int containerId, Fragment fragment,
                                       boolean addToBackStack) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.replace(containerId, fragment);
        if (addToBackStack) {
            ft.addToBackStack(null);
        }
        ft.commit();
    }

    public static void showFragment(FragmentActivity activity, Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction().show(fragment).commit();
    }

    public static void hideFragment(FragmentActivity activity, Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction().hide(fragment).commit();
    }

    /**
     * Sets (or, with null, clears) the view's background drawable.
     */
    @SuppressWarnings("deprecation")
    public static void setBackground(View view, Drawable background) {
        view.setBackgroundDrawable(background);
    }

    /**
     * @return the given density-independent pixels in pixels of this screen
     */
    public static int getPixels(int dp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
