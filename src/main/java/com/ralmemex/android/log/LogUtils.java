/*
 * Thin wrappers over android.util.Log that use the tag LogUtils by default and log a null message
 * as the text "null".
 */
package com.ralmemex.android.log;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
