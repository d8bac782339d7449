package app.core;

public class SummaryNotification {

    // The "input" arguments of the file log when the app or space summary notification opens it.
    public static final String APP_SUMMARY_SOURCE = "app_summary";
    public static final String SPACE_SUMMARY_SOURCE = "space_summary";
}
