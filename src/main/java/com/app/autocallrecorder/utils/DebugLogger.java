package com.app.autocallrecorder.utils;

import android.util.Log;

/**
 * Log output of the recorder's classes: progress under log, failures under logError.
 */
public class DebugLogger {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    /**
     * Error level, so failures still show when debug output is filtered out.
     */
    public static void logError(String tag, String message) {
        Log.e(tag, message);
    }
}
