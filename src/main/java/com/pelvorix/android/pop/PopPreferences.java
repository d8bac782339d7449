/*
 * Lazily created singleton over the private "pop_preferences" SharedPreferences file. It has plain
 * boolean and long accessors, plus named flags and counters built on the same file. Writes use
 * apply, so they reach memory at once and disk later. The first getInstance must come after
 * FexApplication.onCreate.
 */
package com.pelvorix.android.pop;

import android.content.Context;
import android.content.SharedPreferences;

public class PopPreferences {

    private static PopPreferences instance;

    private final SharedPreferences prefs;

    private PopPreferences(Context context) {
        prefs = context.getSharedPreferences("pop_preferences", Context.MODE_PRIVATE);
    }

    public static synchronized PopPreferences getInstance() {
        if (instance == null) {
            instance = new PopPreferences(FexApplication.getInstance());
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    // The file log's tip bar: closed flags and show counters per input source.
    public boolean isFloatTipClosed() {
        // The closed flags start false, and the methods here only ever set them to true, never
        // back.
        return getBoolean("key_log_float_tip_closed", false);
    }

    public void setFloatTipClosed() {
        putBoolean("key_log_float_tip_closed", true);
    }

    public boolean isNotificationTipClosed() {
        return getBoolean("key_log_notification_tip_closed", false);
    }

    public void setNotificationTipClosed() {
        putBoolean("key_log_notification_tip_closed", true);
    }

    public int getFloatTipShowCount() {
        // The counters start at 0 when the key is absent.
        return prefs.getInt("key_log_float_tip_count", 0);
    }

    public void increaseFloatTipShowCount() {
        // Reads the current count and stores count + 1. Because apply updates the in-memory value
        // at once, two calls in a row read 0 and then 1 and leave 2.
        prefs.edit().putInt("key_log_float_tip_count", getFloatTipShowCount() + 1).apply();
    }

    public int getNotificationTipShowCount() {
        return prefs.getInt("key_log_notification_tip_count", 0);
    }

    public void increaseNotificationTipShowCount() {
        prefs.edit().putInt("key_log_notification_tip_count", getNotificationTipShowCount() + 1).apply();
    }

    // The new-file alerts for downloads and for captured pictures.
    public boolean isDownloadOn() {
        // Both alerts count as off until their key holds true.
        return getBoolean("key_new_file_download_on", false);
    }

    public boolean isCaptureOn() {
        return getBoolean("key_new_file_capture_on", false);
    }

    public boolean isFirstUnlockDialogShow() {
        // Inverted: true until setUnlockDialogShown has stored the flag.
        return !prefs.getBoolean("unlock_dialog_shown", false);
    }

    public void setUnlockDialogShown() {
        putBoolean("unlock_dialog_shown", true);
    }
}
