package app.core;

public class NewFileNotification {

    // The "input" argument of the file log when the new-file notification opens it.
    public static final String INPUT_SOURCE = "new_file_notification";
}
