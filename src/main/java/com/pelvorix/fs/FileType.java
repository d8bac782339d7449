/*
 * The two kinds of listing entry; isFile is true only for FILE.
 */
package com.pelvorix.fs;

public enum FileType {
    FILE, FOLDER;

    public boolean isFile() {
        return this == FILE;
    }
}
