/*
 * Extracts chosen archive entries on a worker thread while a non-cancelable dialog holds a
 * ProgressPanel that receives the task's transfer progress. The listener must be set before
 * execute, which calls onStart at once and onFinish later on the main thread. The worker takes the
 * browser view's archive, sets any password, resolves each entry path and sums the sizes as the
 * progress total, then extracts the entries one by one under destPath. A success message, or the
 * first exception's message, ends as a short toast after the dialog closes.
 */
package com.pelvorix.android.pop.app.compress;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.file.android.filemanager.R;
import com.pelvorix.android.ui.view.ToastUtil;
import com.pelvorix.android.view.ArchiveFileGridViewWrapper;
import com.pelvorix.android.view.ProgressPanel;
import com.pelvorix.io.model.ArchiveEntryFile;

import app.core.Archive;
import app.core.TransferTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Extracts the chosen entries of the browser's open archive into destPath, showing a ProgressPanel.
 * The entries are only read (copy or not), and mode has already chosen destPath.
 */
public class ExtractTask extends TransferTask {
    /**
     * Browser whose open archive is read; setListener also hands it to the listener.
     */
    private final ArchiveFileGridViewWrapper view;
    private final Context context;
    private final String archivePath;
    private final String destPath;
    private final String password;
    private final List<String> entryPaths;
    private ExtractTaskListener listener;

    public ExtractTask(ArchiveFileGridViewWrapper view, Context context, String archivePath, String encoding, String destPath, String password,
                       List<String> entryPaths, boolean copy, boolean showProgress, int mode, Object extra) {
        this.view = view;
        this.context = context;
        this.archivePath = archivePath;
        this.destPath = destPath;
        this.password = password;
        this.entryPaths = entryPaths;
    }

    public void setListener(ExtractTaskListener listener) {
        this.listener = listener;
        // The listener compares this view with the explorer's current one in shouldCloseArchive.
        listener.view = view;
    }

    public void execute() {
        // Bound to the main looper so the dismissal, the toast and onFinish run on the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        ProgressPanel panel = new ProgressPanel(context, null, null);
        setTransferListener(panel.transferListener);
        final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(context.getString(R.string.extracting, new File(archivePath).getName()))
                .setView(panel.getView()).setCancelable(false).show();
        listener.onStart();
        new Thread() {
            @Override
            public void run() {
                String msg;
                try {
                    Archive archive = view.getArchiveFile();
                    if (password != null) {
                        archive.setPassword(password);
                    }
                    setStage(1);
                    List<ArchiveEntryFile> entries = new ArrayList<ArchiveEntryFile>();
                    for (String path : entryPaths) {
                        ArchiveEntryFile entry = archive.getEntry(path);
                        entries.add(entry);
                        // All sizes are summed before stage 2, so progress has its full total when
                        // extraction starts.
                        progress.total += sizeOf(entry);
                    }
                    setStage(2);
                    for (ArchiveEntryFile entry : entries) {
                        // Each entry lands at destPath plus its name; any failure skips the
                        // remaining entries.
                        archive.extract(entry, new File(destPath, entry.getName()), ExtractTask.this);
                    }
                    msg = context.getString(R.string.extract_done, destPath);
                } catch (Exception e) {
                    msg = context.getString(R.string.msg_operation_exception) + ":" + e.getMessage();
                }
                final String text = msg;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        ToastUtil.show(context, text, Toast.LENGTH_SHORT);
                        listener.onFinish();
                    }
                });
            }
        }.start();
    }

    /**
     * Counts the entry's own length plus, recursively, each child's, so a folder weighs its whole
     * subtree.
     */
    private static long sizeOf(File entry) {
        long size = entry.length();
        for (File child : entry.listFiles()) {
            size += sizeOf(child);
        }
        return size;
    }
}
