/*
 * Each test here works on the path string alone. Schemes are prefix checks, folders are absolute
 * paths without the archive separator, and archive paths split at the first '*'. Checks built on
 * startsWith give false for a null path. getArchiveFilePath returns null for null, while the other
 * splitting, naming and extension methods need a path that is not null. The storage checks compare
 * against the primary external storage directory.
 */
package com.pelvorix.android.util;

import android.content.Context;
import android.os.Environment;

import com.pelvorix.android.pop.AppConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

// The path forms of the app. A folder is an absolute path ("/storage/emulated/0/DCIM"). A file
// inside an archive is "<archive path>*<entry path>" ("/sdcard/a.zip*/docs/b.txt"); the bare
// archive path is its root. Categories are schemes: the analysis categories and the app manager's
// "app://..." lists.
public class AppTypeChecker {
    public static final String MUSIC_PATH = "music://";
    public static final String VIDEO_PATH = "video://";
    public static final String IMAGE_PATH = "pic://";
    public static final String PHOTO_PATH = "gallery://";
    public static final String DOCUMENT_PATH = "book://";
    public static final String ALL_CATEGORY_PATH = "all://";
    public static final String APP_PATH = "app://";
    public static final String USER_APP_PATH = "app://user";
    public static final String USER_DATA_APP_PATH = "app://userdata";
    public static final String APK_PATH = "app://apk";
    public static final String SYSTEM_APP_PATH = "app://system";
    public static final String LARGE_APP_PATH = "app://large";
    public static final String UNUSED_APP_PATH = "app://unused";
    public static final String UPDATE_APP_PATH = "app://update";
    public static final String OTHER_APP_PATH = "app://other";
    public static final String BLUETOOTH_PATH = "bt://";
    /**
     * Bluetooth counts as a network place, so isUnsupportedPath refuses it as well.
     */
    private static final String[] NETWORK_PATHS = {"smb://", "ftp://", "ftps://", "sftp://", "webdav://", BLUETOOTH_PATH};
    /**
     * Each entry matches itself and anything beneath it.
     */
    private static final String[] SYSTEM_PATHS = {"/system", "/data", "/proc", "/dev", "/sys", "/vendor"};
    private static final char ARCHIVE_SEPARATOR = '*';

    private static boolean startsWith(String path, String prefix) {
        return path != null && path.startsWith(prefix);
    }

    /** A real folder, as opposed to a category or an archive entry. */
    public static boolean isDirectoryPath(String path) {
        return startsWith(path, "/") && path.indexOf(ARCHIVE_SEPARATOR) < 0;
    }

    /** Folders lose doubled and trailing slashes; other paths stay as they are. */
    public static String normalizePath(String path) {
        if (!startsWith(path, "/")) {
            return path;
        }
        // "//sdcard///DCIM/" becomes "/sdcard/DCIM/", and then the trailing slash is cut to give
        // "/sdcard/DCIM". "///" becomes "/" and stays, because the length test keeps it.
        path = path.replaceAll("/{2,}", "/");
        return path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    public static boolean isMusic(String path) {
        return startsWith(path, MUSIC_PATH);
    }

    public static boolean isApp(String path) {
        return startsWith(path, APP_PATH);
    }

    public static boolean isDocument(String path) {
        return startsWith(path, DOCUMENT_PATH);
    }

    public static boolean isVideo(String path) {
        return startsWith(path, VIDEO_PATH);
    }

    public static boolean isImage(String path) {
        return startsWith(path, IMAGE_PATH);
    }

    public static boolean isPhoto(String path) {
        return startsWith(path, PHOTO_PATH);
    }

    public static boolean isAllCategory(String path) {
        return startsWith(path, ALL_CATEGORY_PATH);
    }

    /** The primary storage first, then every other mounted volume. */
    public static List<String> getStorageRoots() {
        // The primary storage comes first even when there is no context.
        List<String> roots = new ArrayList<String>();
        roots.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        Context context = AppConfig.getContext();
        if (context != null) {
            for (File dir : context.getExternalFilesDirs(null)) {
                // An entry may be null, and its "" then has no marker and is skipped.
                // "/storage/sdcard1/Android/data/<pkg>/files" is cut before the marker to
                // "/storage/sdcard1". A root that is already listed, such as the primary one, is
                // not added again.
                String p = dir == null ? "" : dir.getAbsolutePath();
                int i = p.indexOf("/Android/data/");
                if (i > 0 && !roots.contains(p.substring(0, i))) {
                    roots.add(p.substring(0, i));
                }
            }
        }
        return roots;
    }

    public static String getStorageName(String root) {
        // "/storage/emulated/0" gives "0".
        return new File(root).getName();
    }

    public static boolean isExternalStorage(String path) {
        return startsWith(path, "/storage/") || startsWith(path, "/mnt/")
                || startsWith(path, Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    /** The primary storage, which users know as the internal one. */
    public static boolean isInternalStorage(Context context, String path) {
        return startsWith(path, Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    public static boolean isUpdateApp(String path) {
        return startsWith(path, UPDATE_APP_PATH);
    }

    public static boolean isUserApp(String path) {
        return startsWith(path, USER_APP_PATH);
    }

    public static boolean isUserDataApp(String path) {
        return startsWith(path, USER_DATA_APP_PATH);
    }

    public static boolean isApkFile(String path) {
        return startsWith(path, APK_PATH);
    }

    public static boolean isSystemApp(String path) {
        return startsWith(path, SYSTEM_APP_PATH);
    }

    public static boolean isLargeApp(String path) {
        return startsWith(path, LARGE_APP_PATH);
    }

    public static boolean isUnusedApp(String path) {
        return startsWith(path, UNUSED_APP_PATH);
    }

    public static boolean isOtherApp(String path) {
        return startsWith(path, OTHER_APP_PATH);
    }

    // "/sdcard/a.zip*/docs" gives "/sdcard/a.zip".
    public static String getArchiveRootPath(String path) {
        // The first '*' splits the path, so a later '*' stays in the entry. A path without one is
        // its own root.
        int i = path.indexOf(ARCHIVE_SEPARATOR);
        return i < 0 ? path : path.substring(0, i);
    }

    public static boolean isArchiveRootPath(String path) {
        String entry = getEntryPathInArchive(path);
        return entry.equals("/");
    }

    // "/sdcard/a.zip*/docs" gives "/docs"; the root gives "/".
    public static String getEntryPathInArchive(String path) {
        int i = path.indexOf(ARCHIVE_SEPARATOR);
        String entry = i < 0 ? "" : path.substring(i + 1);
        // An entry without a leading slash gets one: "a.zip*docs" gives "/docs".
        return entry.startsWith("/") ? entry : "/" + entry;
    }

    public static String getArchiveFilePath(String path) {
        return path == null ? null : getArchiveRootPath(path);
    }

    public static boolean isSystemPath(String path) {
        for (String p : SYSTEM_PATHS) {
            // The "/" suffix keeps "/database" from matching "/data", while "/data/app" matches.
            // The root "/" is also counted below.
            if (path.equals(p) || path.startsWith(p + "/")) {
                return true;
            }
        }
        return "/".equals(path);
    }

    /** Text files, which the app shows itself. */
    public static boolean hasBuiltinOpener(String path) {
        // The extension comes after the last dot that is not before a slash and is lower-cased.
        // "notes.TXT" qualifies, but a name without a dot gives "" and does not.
        return FileTypeHelper.TEXT.contains(FileTypeHelper.getExtension(path));
    }

    public static boolean isNetworkPath(String path) {
        for (String p : NETWORK_PATHS) {
            if (startsWith(path, p)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isBluetoothPath(String path) {
        return startsWith(path, BLUETOOTH_PATH);
    }

    /** One folder name made from a whole path: "/sdcard/a.zip" gives "_sdcard_a.zip". */
    public static String escapeFileName(String path) {
        return path.replaceAll("[/\\\\:*?\"<>|]", "_");
    }

    /** Paths a folder picker cannot take: network places and archive entries. */
    public static boolean isUnsupportedPath(String path) {
        // A null path is refused as well.
        return path == null || isNetworkPath(path) || path.indexOf(ARCHIVE_SEPARATOR) >= 0;
    }

    // The last name of a path: "/a/b.txt" and "/a.zip*/b.txt" give "b.txt".
    public static String getDisplayName(String path) {
        // A trailing slash is dropped first, so "/a/b/" gives "b". The path is returned whole when
        // it has no separator or ends in one after that step, as "/" and "a.zip*" do.
        String p = path.endsWith("/") && path.length() > 1 ? path.substring(0, path.length() - 1) : path;
        int i = Math.max(p.lastIndexOf('/'), p.lastIndexOf(ARCHIVE_SEPARATOR));
        return i < 0 || i == p.length() - 1 ? path : p.substring(i + 1);
    }
}
