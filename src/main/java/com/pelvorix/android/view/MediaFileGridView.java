package com.pelvorix.android.view;

import android.app.Activity;

import com.file.android.filemanager.R;
import com.pelvorix.android.util.ObjectFilter;
import com.pelvorix.android.util.TypedMap;
import com.pelvorix.fs.FileInfo;
import com.pelvorix.fs.FilePath;

import app.core.BrowserState;
import app.core.ImageLoaderUtils;

import java.io.File;
import java.util.LinkedList;

/**
 * A grid of media folders that are checked by tapping them. Going up returns to the paths opened
 * before, so a list such as "pic://" comes back after one of its folders.
 */
public class MediaFileGridView extends AbstractFileView {
    private final LinkedList<String> history = new LinkedList<String>();

    public MediaFileGridView(Activity activity, BrowserState state, FileViewListener listener) {
        super(activity, state, listener, true);
        selectionMode = true;
    }

    public Activity getHostActivity() {
        return activity;
    }

    public void clearHistory() {
        history.clear();
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.file_grid_item;
    }

    /** A folder shows its "thumb-file", the picture that its mode found in it, else the placeholder. */
    @Override
    protected void onBindIcon(ItemViewHolder holder, FileInfo file) {
        FileInfo thumb = (FileInfo) file.getExtra("thumb-file");
        ImageLoaderUtils.displayImage(holder.icon, thumb == null ? null : "file://" + thumb.getPath(),
                R.drawable.analysis_file_icon, null);
    }

    @Override
    protected void openFolder(FileInfo file, TypedMap args) {
        if (currentPath != null && !currentPath.equals(file.getPath())) {
            history.push(currentPath);
        }
        super.openFolder(file, args);
    }

    @Override
    public FileInfo getParentFileEntry() {
        return history.isEmpty() ? null : new FilePath(history.peek());
    }

    @Override
    public FileInfo navigateUp() {
        if (history.isEmpty()) {
            return null;
        }
        FileInfo previous = new FilePath(history.pop());
        super.openFolder(previous, null);
        return previous;
    }

    /** The newest file in the folder that the filter accepts, or null. */
    public static FileInfo findThumbnailFile(FileInfo folder, ObjectFilter filter) {
        File[] files = new File(folder.getPath()).listFiles();
        FileInfo thumb = null;
        if (files != null) {
            for (File f : files) {
                FileInfo file = new FileInfo(f);
                if (f.isFile() && filter.accept(file) && (thumb == null || f.lastModified() > thumb.lastModified())) {
                    thumb = file;
                }
            }
        }
        return thumb;
    }
}
