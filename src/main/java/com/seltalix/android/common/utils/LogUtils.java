package com.seltalix.android.common.utils;

import android.util.Log;

/**
 * The app's log lines.
 */
public class LogUtils {

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /** Logs an exception with its stack trace. */
    public static void epn(Exception e) {
        Log.e("Exception", String.valueOf(e), e);
    }
}
