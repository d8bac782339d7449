package com.pelvorix.android.util;

import com.pelvorix.fs.FileInfo;

import java.io.File;

/**
 * A file is a picture or a video by its name; a folder contains them when one of its own files is.
 */
public class MediaFileUtils {

    public static boolean containsPictures(FileInfo file) {
        return contains(file, FileTypeHelper.CATEGORY_IMAGE);
    }

    public static boolean containsVideos(FileInfo file) {
        return contains(file, FileTypeHelper.CATEGORY_VIDEO);
    }

    private static boolean contains(FileInfo file, int category) {
        if (!file.getFileType().isFile()) {
            String[] names = new File(file.getAbsolutePath()).list();
            if (names != null) {
                for (String name : names) {
                    if (FileTypeHelper.getFileCategory(name) == category) {
                        return true;
                    }
                }
            }
            return false;
        }
        return FileTypeHelper.getFileCategory(file.getName()) == category;
    }
}
