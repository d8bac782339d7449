package com.pelvorix.android.pop.app.log;

public class AppLogEntry {

    // The "input" argument of the file log when an app's log entry opens it.
    public static final String INPUT_SOURCE = "app_log";
}
