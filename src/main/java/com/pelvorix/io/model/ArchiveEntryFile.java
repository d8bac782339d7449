/*
 * Presents an archive entry as a java.io.File so browsing code can treat it like a disk file.
 * Type, size, time and existence come from the values the archive passed in, not from disk. The
 * tree is walked through the children list, which listFiles copies into an array. getParentFile
 * asks the archive for the entry at the parent path. header keeps the engine's own entry record
 * for the archive's getInputStream.
 */
package com.pelvorix.io.model;

import app.core.Archive;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** An entry of an archive as a File whose path is the entry path ("/" = the archive's root). */
public class ArchiveEntryFile extends File {
    private final Archive archive;
    private final boolean directory;
    private final long size;
    private final long time;
    private final boolean encrypted;
    /** The engine's own record of the entry. */
    public final Object header;
    public final List<ArchiveEntryFile> children = new ArrayList<ArchiveEntryFile>();

    public ArchiveEntryFile(Archive archive, String path, boolean directory, long size, long time, boolean encrypted, Object header) {
        super(path);
        this.archive = archive;
        this.directory = directory;
        this.size = size;
        this.time = time;
        this.encrypted = encrypted;
        this.header = header;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    @Override
    public boolean isDirectory() {
        return directory;
    }

    @Override
    public boolean isFile() {
        return !directory;
    }

    @Override
    public boolean exists() {
        // True for every entry, since each comes from the archive's own listing.
        return true;
    }

    @Override
    public long length() {
        return size;
    }

    @Override
    public long lastModified() {
        return time;
    }

    @Override
    public File getParentFile() {
        String parent = getParent();
        try {
            // A path without a parent, such as "/", and a failed lookup both give null.
            return parent == null ? null : archive.getEntry(parent);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public File[] listFiles() {
        // A new array on each call, so changing it does not change children.
        return children.toArray(new File[children.size()]);
    }
}
