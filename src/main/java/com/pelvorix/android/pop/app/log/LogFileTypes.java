/*
 * Builds the file log's filter choices, one unchecked item per file type with its localized name.
 */
package com.pelvorix.android.pop.app.log;

import android.content.Context;

import com.file.android.filemanager.R;
import com.pelvorix.android.util.FileTypeHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The file types the file log filters by: FileTypeHelper's categories, and the others (-1).
 */
public class LogFileTypes {
    /**
     * Parallel to NAMES by index; both must keep the same length and order, or names pair with the
     * wrong types.
     */
    private static final int[] TYPES = {FileTypeHelper.CATEGORY_IMAGE, FileTypeHelper.CATEGORY_VIDEO,
            FileTypeHelper.CATEGORY_AUDIO, FileTypeHelper.CATEGORY_DOCUMENT, FileTypeHelper.CATEGORY_APK,
            FileTypeHelper.CATEGORY_ARCHIVE, -1};
    private static final int[] NAMES = {R.string.log_type_image, R.string.log_type_video, R.string.log_type_music,
            R.string.log_type_document, R.string.log_type_apk, R.string.log_type_archive, R.string.log_type_other};

    public static List<LogChooseFileTypeItem> createDefaultItems(Context context) {
        List<LogChooseFileTypeItem> items = new ArrayList<LogChooseFileTypeItem>();
        for (int i = 0; i < TYPES.length; i++) {
            // Package name stays null, marking the item as a type choice rather than an app.
            items.add(new LogChooseFileTypeItem(TYPES[i], null, context.getString(NAMES[i])));
        }
        return items;
    }
}
