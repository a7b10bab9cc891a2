package com.valbedor.utils;

import android.util.Log;

/**
 * Log wrapper used across the app; every level goes to the Android log under the caller's tag.
 */
public final class Logger {

    private Logger() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }

    public static void logError(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    /**
     * Records a value the app keeps an eye on (the UDI), at info level.
     */
    public static void save(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}
