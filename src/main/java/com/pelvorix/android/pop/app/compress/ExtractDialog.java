/*
 * show starts a worker thread that applies any set password and extracts the entry. On success it
 * clears passwordRequired and sends message 1. On failure it deletes the partial output, sets
 * passwordRequired from the entry's encrypted flag, posts a dismiss and sends message 2. setEntry
 * and setEntryPath must be called before show.
 */
package com.pelvorix.android.pop.app.compress;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;

import com.file.android.filemanager.R;
import com.pelvorix.android.pop.Constants;
import com.pelvorix.android.util.AppTypeChecker;
import com.pelvorix.android.view.ArchiveFileGridViewWrapper;
import com.pelvorix.io.model.ArchiveEntryFile;

import app.core.Archive;

import java.io.File;

/**
 * Extracts one entry to the archive's temp folder under Constants.TEMP_PATH while it shows, then
 * sends handler message 1 with the extracted file's path, or 2 with an error text.
 */
public class ExtractDialog extends AlertDialog {
    private final Handler handler;
    private final Archive archive;
    private String entryPath;
    private ArchiveEntryFile entry;
    private String password;
    /**
     * Written by the worker thread and read from other threads, hence volatile.
     */
    private volatile boolean passwordRequired;

    public ExtractDialog(ArchiveFileGridViewWrapper view, Context context, Handler handler, Archive archive) {
        super(context);
        this.handler = handler;
        this.archive = archive;
        // Back cannot close the dialog during extraction, and on success nothing here dismisses
        // it.
        setCancelable(false);
    }

    public void setEntryPath(String entryPath) {
        this.entryPath = entryPath;
    }

    public void setEntry(ArchiveEntryFile entry) {
        this.entry = entry;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /** The last extraction failed for want of the right password. */
    public boolean isPasswordRequired() {
        return passwordRequired;
    }

    @Override
    public void show() {
        setMessage(getContext().getString(R.string.extracting, entry.getName()));
        super.show();
        // Captured so that a later setEntry cannot change a running extraction. The password, by
        // contrast, is read when the thread runs.
        final ArchiveEntryFile target = entry;
        // The entry path is appended directly after the escaped archive path, so an entry path of
        // "/doc/a.txt" lands in a doc subfolder of the archive's temp folder.
        final File dest = new File(Constants.TEMP_PATH + "/" + AppTypeChecker.escapeFileName(AppTypeChecker.normalizePath(archive.getFilePath())) + entryPath);
        new Thread() {
            @Override
            public void run() {
                try {
                    if (password != null) {
                        archive.setPassword(password);
                    }
                    archive.extract(target, dest, null);
                    passwordRequired = false;
                    handler.sendMessage(handler.obtainMessage(1, dest.getAbsolutePath()));
                } catch (Exception e) {
                    dest.delete();
                    // A failure on an encrypted entry is taken as a wrong password.
                    passwordRequired = target.isEncrypted();
                    // Posted before message 2 on the same handler, so the dialog is gone before
                    // the error is handled.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    });
                    handler.sendMessage(handler.obtainMessage(2, passwordRequired ? getContext().getString(R.string.msg_wrong_password)
                            : getContext().getString(R.string.msg_operation_exception) + ":" + e.getMessage()));
                }
            }
        }.start();
    }
}
