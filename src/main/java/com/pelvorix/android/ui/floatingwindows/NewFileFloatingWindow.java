package com.pelvorix.android.ui.floatingwindows;

public class NewFileFloatingWindow {

    // The "input" argument of the file log when the new-file floating window opens it.
    public static final String INPUT_SOURCE = "new_file_float";
}
