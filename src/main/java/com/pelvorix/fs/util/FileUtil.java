/*
 * Static helpers for paths on disk: wrapping a path as a FileInfo, deleting a tree, and cutting
 * off a name's extension.
 */
package com.pelvorix.fs.util;

import com.pelvorix.fs.FileInfo;

import java.io.File;

public class FileUtil {

    public static FileInfo toFileObject(String path) {
        return new FileInfo(new File(path));
    }

    /** Deletes the file, or the folder with everything in it. */
    public static boolean delete(FileInfo file) {
        return file != null && delete(new File(file.getPath()));
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children are removed first, because a directory can only be deleted once it is
                // empty; a child that fails makes the folder's own delete return false.
                delete(child);
            }
        }
        return file.delete();
    }

    /** "/a/b/photos.tar.gz" gives "photos.tar", "/a/b/notes" gives "notes". */
    public static String getBaseName(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a leading-dot name whole: ".profile" stays ".profile".
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
