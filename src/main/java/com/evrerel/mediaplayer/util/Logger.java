/*
 * Writes every message to android.util.Log under one tag, at the level its method picks; the
 * Throwable variant passes the exception on for its stack trace.
 */
package com.evrerel.mediaplayer.util;

import android.util.Log;

/**
 * The player library's log, with Timber's calls: a format and its arguments, optionally after a
 * Throwable.
 */
public final class Logger {
    private static final String TAG = "WapoPlayer";

    private Logger() {
    }

    public static void d(String message, Object... args) {
        Log.d(TAG, format(message, args));
    }

    public static void i(String message, Object... args) {
        Log.i(TAG, format(message, args));
    }

    public static void w(String message, Object... args) {
        Log.w(TAG, format(message, args));
    }

    public static void e(String message, Object... args) {
        Log.e(TAG, format(message, args));
    }

    public static void e(Throwable t, String message, Object... args) {
        Log.e(TAG, format(message, args), t);
    }

    private static String format(String message, Object... args) {
        // With no arguments the message goes out unformatted, so a literal % needs no escaping;
        // with arguments, a bad format throws from String.format.
        return args.length == 0 ? message : String.format(message, args);
    }
}
