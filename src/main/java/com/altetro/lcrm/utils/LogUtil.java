/*
 * Writes the app's log lines to Android's Log at verbose, debug, info or error level, all under
 * one tag so a single logcat filter shows them.
 */
package com.altetro.lcrm.utils;

import android.util.Log;

/**
 * The app's log, under one tag.
 */
public class LogUtil {
    private static final String TAG = "LCRM";

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
