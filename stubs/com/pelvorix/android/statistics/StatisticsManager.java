package com.pelvorix.android.statistics;

import android.util.Log;

import org.json.JSONObject;

/**
 * Stand-in for the analytics service, which is not rebuilt: it writes each event to the log.
 */
public class StatisticsManager {

    private static final String TAG = "Statistics";
    private static final StatisticsManager INSTANCE = new StatisticsManager();

    public static StatisticsManager getInstance() {
        return INSTANCE;
    }

    public void logEvent(String event, String value) {
        Log.i(TAG, event + ": " + value);
    }

    public void logEvent(String event, JSONObject value) {
        logEvent(event, String.valueOf(value));
    }

    public void reportEvent(String event, String value) {
        logEvent(event, value);
    }

    public void reportEvent(String event, JSONObject value) {
        logEvent(event, value);
    }

    public void reportAction(String action, String value) {
        logEvent(action, value);
    }
}
