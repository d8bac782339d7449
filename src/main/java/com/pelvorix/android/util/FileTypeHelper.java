package com.pelvorix.android.util;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * File types judged by name.
 */
public class FileTypeHelper {
    public static final int CATEGORY_IMAGE = 0;
    public static final int CATEGORY_AUDIO = 1;
    public static final int CATEGORY_VIDEO = 2;
    public static final int CATEGORY_DOCUMENT = 3;
    public static final int CATEGORY_APK = 4;
    public static final int CATEGORY_ARCHIVE = 5;

    private static final List<List<String>> CATEGORIES = Arrays.asList(
            Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp"),
            Arrays.asList("mp3", "wav", "ogg", "m4a", "aac", "flac", "amr"),
            Arrays.asList("mp4", "3gp", "mkv", "avi", "mov", "wmv", "flv", "webm"),
            Arrays.asList("pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "rtf"),
            Arrays.asList("apk"),
            Arrays.asList("zip", "rar", "7z", "jar", "tar", "gz", "tgz", "bz2", "xz"));
    static final List<String> TEXT = Arrays.asList("txt", "log", "ini", "xml", "json", "csv", "conf", "prop");

    static String getExtension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 || dot < name.lastIndexOf('/') ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }

    /** The category of the file, or -1 for a type with none (such as text). */
    public static int getFileCategory(String path) {
        String ext = getExtension(path);
        for (int i = 0; i < CATEGORIES.size(); i++) {
            if (CATEGORIES.get(i).contains(ext)) {
                return i;
            }
        }
        return -1;
    }

    /** Formats whose entries may carry a password; .rar is probed separately. */
    public static boolean supportsEncryption(String path) {
        String ext = getExtension(path);
        return "zip".equals(ext) || "7z".equals(ext);
    }

    /** Types whose open intent keeps its target; for the others the user picks an app. */
    public static boolean isHandledInternally(String path) {
        int category = getFileCategory(path);
        return category == CATEGORY_APK || category == CATEGORY_ARCHIVE;
    }

    public static boolean isArchiveName(String name) {
        return getFileCategory(name) == CATEGORY_ARCHIVE;
    }
}
