/*
 * Forwards debug messages to LogUtil.d, so they share its tag.
 */
package com.pelvorix.android.util;

public class LogUtils {

    public static void d(String msg) {
        LogUtil.d(msg);
    }
}
