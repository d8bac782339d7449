/*
 * Holds one listing entry's path, name, type, size and modification time, plus a map of extras
 * that callers attach, such as a thumbnail file. The path constructor derives the name from the
 * path. The File constructor also reads size and time from disk once, so later changes on disk are
 * not reflected.
 */
package com.pelvorix.fs;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * One entry of a listing: a file or folder on disk, or a location such as "log://".
 */
public class FileInfo {
    protected String path;
    protected String name;
    protected FileType fileType;
    protected long size;
    protected long lastModified;
    private Map<String, Object> extras;

    public FileInfo(String path, FileType fileType) {
        this.path = path;
        this.fileType = fileType;
        // A trailing slash is dropped before taking the last segment, so "/a/b/" gives the name
        // "b"; "/" itself is kept, and its name is empty.
        String p = path.endsWith("/") && path.length() > 1 ? path.substring(0, path.length() - 1) : path;
        this.name = p.substring(p.lastIndexOf('/') + 1);
    }

    public FileInfo(File file) {
        this(file.getPath(), file.isDirectory() ? FileType.FOLDER : FileType.FILE);
        this.size = file.length();
        this.lastModified = file.lastModified();
    }

    public String getPath() {
        return path;
    }

    public String getAbsolutePath() {
        return path;
    }

    public String getFullPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public FileType getFileType() {
        return fileType;
    }

    public boolean isDirectory() {
        return fileType == FileType.FOLDER;
    }

    public long length() {
        return size;
    }

    public long lastModified() {
        return lastModified;
    }

    public void putExtra(String key, Object value) {
        // The map is created on the first put, so getExtra on an entry that never had one returns
        // null.
        if (extras == null) {
            extras = new HashMap<String, Object>();
        }
        extras.put(key, value);
    }

    public Object getExtra(String key) {
        return extras == null ? null : extras.get(key);
    }
}
