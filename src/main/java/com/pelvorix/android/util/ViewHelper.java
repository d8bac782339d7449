/*
 * Small view helpers: a findViewById shortcut and a storage usage line with its icon.
 */
package com.pelvorix.android.util;

import android.os.StatFs;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.file.android.filemanager.R;
import com.pelvorix.android.pop.view.FileExplorerActivity;

public class ViewHelper {

    public static View findView(View root, int id) {
        return root.findViewById(id);
    }

    /**
     * Shows the used and the total size of the storage at storagePath, as "used/total".
     */
    public static void bindStorageInfo(FileExplorerActivity activity, TextView sizeView,
                                       ImageView iconView, String storagePath) {
        StatFs statFs = new StatFs(storagePath);
        long total = statFs.getTotalBytes();
        // Used is total minus the bytes available to apps, so space reserved for the system counts
        // as used.
        long used = total - statFs.getAvailableBytes();
        // For 64 GB total with 16 GB available, the text reads about "48 GB/64 GB", in short
        // units.
        sizeView.setText(Formatter.formatShortFileSize(activity, used) + "/"
                + Formatter.formatShortFileSize(activity, total));
        iconView.setImageResource(R.drawable.ic_storage);
    }
}
