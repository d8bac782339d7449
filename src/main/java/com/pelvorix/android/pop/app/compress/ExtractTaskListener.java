package com.pelvorix.android.pop.app.compress;

import com.pelvorix.android.pop.view.FileExplorerActivity;
import com.pelvorix.android.view.ArchiveFileGridViewWrapper;

/** Hears an ExtractTask start and finish (both on the UI thread). */
public abstract class ExtractTaskListener {
    ArchiveFileGridViewWrapper view;

    public abstract void onStart();

    public abstract void onFinish();

    /** The browser was closed while the task ran, so closing its archive is left to the task. */
    protected boolean shouldCloseArchive() {
        FileExplorerActivity activity = FileExplorerActivity.getInstance();
        return activity == null || activity.getCurrentView() != view;
    }
}
