package com.pelvorix.android.pop.app.log;

import android.content.Context;

import com.file.android.filemanager.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The file types the file log filters by, judged by the file name's extension.
 */
public class LogFileTypes {
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_MUSIC = 3;
    public static final int TYPE_DOCUMENT = 4;
    public static final int TYPE_APK = 5;
    public static final int TYPE_ARCHIVE = 6;
    public static final int TYPE_OTHER = 7;

    private static final int[] NAMES = {R.string.log_type_image, R.string.log_type_video, R.string.log_type_music,
            R.string.log_type_document, R.string.log_type_apk, R.string.log_type_archive, R.string.log_type_other};

    private static final List<List<String>> EXTENSIONS = Arrays.asList(
            Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic"),
            Arrays.asList("mp4", "3gp", "mkv", "avi", "mov", "webm", "flv", "wmv"),
            Arrays.asList("mp3", "wav", "ogg", "m4a", "aac", "flac", "amr", "wma"),
            Arrays.asList("txt", "pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "rtf", "csv", "html", "htm", "epub"),
            Arrays.asList("apk"),
            Arrays.asList("zip", "rar", "7z", "tar", "gz", "bz2", "xz"));

    public static List<LogChooseFileTypeItem> createDefaultItems(Context context) {
        List<LogChooseFileTypeItem> items = new ArrayList<LogChooseFileTypeItem>();
        for (int i = 0; i < NAMES.length; i++) {
            items.add(new LogChooseFileTypeItem(i + 1, null, context.getString(NAMES[i])));
        }
        return items;
    }

    public static int getType(String fileName) {
        int dot = fileName.lastIndexOf('.');
        if (dot < 0) return TYPE_OTHER;
        String ext = fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
        for (int i = 0; i < EXTENSIONS.size(); i++) {
            if (EXTENSIONS.get(i).contains(ext)) return i + 1;
        }
        return TYPE_OTHER;
    }
}
