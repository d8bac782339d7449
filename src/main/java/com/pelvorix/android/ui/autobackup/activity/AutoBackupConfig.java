package com.pelvorix.android.ui.autobackup.activity;

import com.pelvorix.fs.FileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The backup choice the folder pickers hand back. A mode above 0 left here is applied by the
 * next picker that opens.
 */
public class AutoBackupConfig {
    private static final AutoBackupConfig instance = new AutoBackupConfig();

    public int mode;
    public FileInfo folder;
    /** The checked folders. */
    public List<FileInfo> folders = new ArrayList<>();

    public static AutoBackupConfig getInstance() {
        return instance;
    }
}
