/*
 * Writes debug lines under one fixed tag, while error lines take the caller's tag.
 */
package com.pelvorix.android.util;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "FileManager";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
