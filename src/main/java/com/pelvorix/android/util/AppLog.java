/*
 * Passes an error message and its throwable to the platform error log.
 */
package com.pelvorix.android.util;

import android.util.Log;

public class AppLog {

    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
