package com.safedk.android.utils;

import android.util.Log;

/**
 * Stand-in for the SafeDK runtime's Logger (an ad-SDK monitor, not served): writes to the Android log.
 */
public class Logger {
    public static void d(String msg) {
        Log.d("SafeDK", msg);
    }
}
