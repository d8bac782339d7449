package com.pelvorix.fs;

/**
 * A location to browse, given by its path: a folder, a category ("app://user") or a page ("log://").
 */
public class FilePath extends FileInfo {

    public FilePath(String path) {
        super(path, FileType.FOLDER);
    }
}
