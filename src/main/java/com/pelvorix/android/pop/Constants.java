package com.pelvorix.android.pop;

import android.os.Environment;

public class Constants {
    /** Root of the temporary folders, such as the entries extracted from an archive to open them. */
    public static final String TEMP_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.filemanager/temp";
}
