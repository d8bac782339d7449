package com.pelvorix.android.pop;

public class PopSettings {

    private static final PopSettings instance = new PopSettings();

    public static PopSettings getInstance() {
        return instance;
    }

    // Confirming the file log's dialog clears the log: files older than this moment are no longer listed.
    public void onLogDialogConfirmed() {
        PopPreferences.getInstance().putLong("key_log_clear_time", System.currentTimeMillis());
    }

    public long getLogClearTime() {
        return PopPreferences.getInstance().getLong("key_log_clear_time", 0);
    }
}
