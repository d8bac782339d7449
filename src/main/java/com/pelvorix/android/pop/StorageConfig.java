package com.pelvorix.android.pop;

import android.os.Environment;

public class StorageConfig {

    /** The primary storage, where browsing starts. */
    public static String getStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
