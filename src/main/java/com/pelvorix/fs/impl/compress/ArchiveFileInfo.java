package com.pelvorix.fs.impl.compress;

import com.pelvorix.fs.FileInfo;

import java.io.File;

/** An archive entry in a listing; its path is the entry path. */
public class ArchiveFileInfo extends FileInfo {
    private final File file;

    public ArchiveFileInfo(File file) {
        super(file);
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
