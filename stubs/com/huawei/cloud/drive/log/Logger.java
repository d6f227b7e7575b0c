package com.huawei.cloud.drive.log;

import android.util.Log;

/**
 * Stand-in for the Drive Kit sample's Logger: writes to the Android log.
 */
public class Logger {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
