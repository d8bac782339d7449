/*
 * Each startAnalysis call raises a generation counter and starts a worker thread. The worker walks
 * the files, builds a per-category summary and then a largest-files list, and posts each result to
 * the main thread. A worker whose generation is no longer current stops at its next proceed check,
 * and results it already posted are dropped. pause and resume block and wake the worker through
 * the shared lock. The listening page gets showLoading, then onItemUpdated per step, then
 * showResult.
 */
package com.pelvorix.android.pop.app.analysis;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Formatter;

import com.file.android.filemanager.R;
import com.pelvorix.android.pop.FexApplication;
import com.pelvorix.android.pop.view.FileExplorerActivity;
import com.pelvorix.android.util.AppTypeChecker;
import com.pelvorix.android.util.FileTypeHelper;
import com.pelvorix.android.view.AnalysisPopupView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.core.AnalysisResult;

/**
 * Runs the analysis of one path (a folder or a category path) off the main thread and keeps its
 * result until the next analysis. One per app.
 */
public class AnalysisCtrl {
    /**
     * Step ids shared by the AnalysisItem rows and the AnalysisResult delivered for each; deliver
     * matches the two to tick a row off.
     */
    private static final int ITEM_TYPES = 1;
    private static final int ITEM_LARGE_FILES = 2;

    private static final int LARGE_FILE_COUNT = 10;
    // The names of FileTypeHelper's categories, by number, then of the files in none.
    private static final int[] TYPE_NAMES = {R.string.analysis_photos, R.string.analysis_music,
            R.string.analysis_video, R.string.analysis_document, R.string.analysis_app,
            R.string.analysis_archive, R.string.analysis_other};

    private static AnalysisCtrl instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Object lock = new Object();
    /**
     * Raised once per start. Each worker compares the value it was started with against it to tell
     * whether it is still current.
     */
    private int generation;
    private boolean paused;
    /**
     * Set on start and cleared only by the current generation's finish.
     */
    private boolean running;
    private String currentPath = "";
    private List<AnalysisItem> items = new ArrayList<>();
    /**
     * Null from each start until that analysis finishes, then a copy of found; hasResults reads
     * this.
     */
    private CopyOnWriteArrayList<AnalysisResult> results;
    /**
     * Results the current analysis has delivered so far; emptied on each start.
     */
    private final List<AnalysisResult> found = new ArrayList<>();
    private AnalysisPopupView listener;

    public static synchronized AnalysisCtrl getInstance() {
        if (instance == null) {
            instance = new AnalysisCtrl();
        }
        return instance;
    }

    public void addListener(AnalysisPopupView listener) {
        this.listener = listener;
    }

    public void removeListener() {
        listener = null;
    }

    public boolean hasResults() {
        return results != null;
    }

    public boolean isRunning() {
        return running;
    }

    public String getCurrentPath() {
        return currentPath;
    }

    public CopyOnWriteArrayList<AnalysisResult> getResults() {
        return results;
    }

    public List<AnalysisItem> getItems() {
        return items;
    }

    /**
     * The worker blocks at its next proceed call, which comes per directory entry while walking
     * and once between the two steps.
     */
    public void pauseAnalysis() {
        synchronized (lock) {
            paused = true;
        }
    }

    public void resumeAnalysis() {
        synchronized (lock) {
            paused = false;
            // Wakes workers blocked in proceed. Replaced workers among them then see the new
            // generation and return false.
            lock.notifyAll();
        }
    }

    /**
     * Lets an analysis paused by the last page go on. The path, its steps and its result stay, so
     * that a page opened again on the same path shows them.
     */
    public void clear() {
        resumeAnalysis();
    }

    public void startAnalysis(String path, AnalysisScene scene) {
        startAnalysis(path, null, null, scene);
    }

    public void startAnalysis(String path, String appName, String packageName, AnalysisScene scene) {
        final int gen;
        synchronized (lock) {
            gen = ++generation;
        }
        // Without this wake-up, a replaced worker left paused would stay in wait. It also unpauses
        // the new run.
        resumeAnalysis();
        // The worker walks the normalized path, while getCurrentPath keeps the path exactly as
        // given.
        final String target = AppTypeChecker.normalizePath(path);
        Context context = FexApplication.getInstance();
        currentPath = path;
        // A new list, so a list handed out earlier by getItems keeps the old steps.
        items = new ArrayList<>();
        items.add(new AnalysisItem(ITEM_TYPES, context.getString(R.string.analysis_step_types)));
        items.add(new AnalysisItem(ITEM_LARGE_FILES, context.getString(R.string.analysis_step_large_files)));
        results = null;
        found.clear();
        running = true;
        if (listener != null) {
            listener.showLoading();
        } else if (FileExplorerActivity.getInstance() != null) {
            // No analysis page is listening: one is opened, and takes the running analysis.
            FileExplorerActivity host = FileExplorerActivity.getInstance();
            host.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("analysis://"), host, FileExplorerActivity.class));
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                analyse(gen, target);
            }
        }, "analysis").start();
    }

    /** Waits while paused; false once another analysis has replaced this one. */
    private boolean proceed(int gen) {
        synchronized (lock) {
            while (paused && gen == generation) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    return false;
                }
            }
            return gen == generation;
        }
    }

    private void analyse(int gen, String path) {
        int type = -1; // all files
        List<String> roots = new ArrayList<>();
        // A directory path is walked alone and unfiltered. Any other path is taken as a category:
        // every storage root is walked and only files of the matching category are kept. If no
        // check matches, type stays -1 and all files count.
        if (AppTypeChecker.isDirectoryPath(path)) {
            roots.add(path);
        } else {
            roots.addAll(AppTypeChecker.getStorageRoots());
            if (AppTypeChecker.isImage(path) || AppTypeChecker.isPhoto(path)) {
                type = FileTypeHelper.CATEGORY_IMAGE;
            } else if (AppTypeChecker.isVideo(path)) {
                type = FileTypeHelper.CATEGORY_VIDEO;
            } else if (AppTypeChecker.isMusic(path)) {
                type = FileTypeHelper.CATEGORY_AUDIO;
            } else if (AppTypeChecker.isDocument(path)) {
                type = FileTypeHelper.CATEGORY_DOCUMENT;
            } else if (AppTypeChecker.isApp(path)) {
                type = FileTypeHelper.CATEGORY_APK;
            }
        }
        List<File> files = new ArrayList<>();
        for (String root : roots) {
            // False means a newer analysis replaced this one, so nothing more is delivered.
            if (!collect(gen, new File(root), type, files)) {
                return;
            }
        }
        Context context = FexApplication.getInstance();
        // Indexed by typeOf, whose last slot collects files of no known category.
        long[] sizes = new long[TYPE_NAMES.length];
        int[] counts = new int[TYPE_NAMES.length];
        long total = 0;
        for (File file : files) {
            // If jpg maps to images and xyz to nothing, then a.jpg (2 MB), b.jpg (1 MB) and c.xyz
            // (0.5 MB) give the image slot 2 files and 3 MB, the last slot 1 file and 0.5 MB, and
            // a total of 3.5 MB.
            int t = typeOf(file.getName());
            sizes[t] += file.length();
            counts[t]++;
            total += file.length();
        }
        AnalysisResult types = new AnalysisResult(ITEM_TYPES, context.getString(R.string.analysis_result_types));
        types.summary = describe(context, files.size(), total);
        for (int t = 0; t < TYPE_NAMES.length; t++) {
            if (counts[t] > 0) {
                types.entries.add(new AnalysisResult.Entry(context.getString(TYPE_NAMES[t]),
                        describe(context, counts[t], sizes[t]), null));
            }
        }
        // Delivered before sorting, so the page can show the first step while the second runs.
        deliver(gen, types);

        // Lets a pause or a newer analysis take effect between the two steps.
        if (!proceed(gen)) {
            return;
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.length(), a.length());
            }
        });
        AnalysisResult large = new AnalysisResult(ITEM_LARGE_FILES, context.getString(R.string.analysis_result_large_files));
        long largeTotal = 0;
        // Takes the first min(10, size) files: 4 files give 4 entries, 25 give 10, and none gives
        // an empty list.
        for (File file : files.subList(0, Math.min(LARGE_FILE_COUNT, files.size()))) {
            largeTotal += file.length();
            large.entries.add(new AnalysisResult.Entry(file.getName(), Formatter.formatFileSize(context, file.length()),
                    typeOf(file.getName()) == FileTypeHelper.CATEGORY_IMAGE ? "file://" + file.getAbsolutePath() : null));
        }
        // The summary counts only the listed files and their sizes, not the whole walk.
        large.summary = describe(context, large.entries.size(), largeTotal);
        deliver(gen, large);
        // Posted after the last deliver on the same handler, so found holds both results when
        // finish copies it.
        finish(gen);
    }

    private boolean collect(int gen, File dir, int type, List<File> out) {
        // listFiles gives null for an unreadable folder or a non-directory; such an entry is
        // skipped as empty and the walk goes on.
        File[] children = dir.listFiles();
        if (children == null) {
            return true;
        }
        for (File child : children) {
            // Checked for each entry, so a pause or a replacement takes effect within one entry.
            if (!proceed(gen)) {
                return false;
            }
            if (child.isDirectory()) {
                if (!collect(gen, child, type, out)) {
                    return false;
                }
            } else if (type == -1 || typeOf(child.getName()) == type) {
                out.add(child);
            }
        }
        return true;
    }

    private static int typeOf(String name) {
        int type = FileTypeHelper.getFileCategory(name);
        // A negative category from FileTypeHelper maps to the last slot, the one for other files.
        return type < 0 ? TYPE_NAMES.length - 1 : type;
    }

    private static String describe(Context context, int count, long size) {
        // count both picks the plural form and fills the first placeholder; the formatted size
        // fills the second.
        return context.getResources().getQuantityString(R.plurals.analysis_files, count, count,
                Formatter.formatFileSize(context, size));
    }

    /** On the main thread: ticks the step off and hands its result to the page. */
    private void deliver(final int gen, final AnalysisResult result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Drops the results of a replaced analysis, so they never reach found or the page.
                if (gen != generation) {
                    return;
                }
                found.add(result);
                for (AnalysisItem item : items) {
                    if (item.id == result.id) {
                        item.finished = true;
                    }
                }
                if (listener != null) {
                    listener.onItemUpdated(result.id, result);
                }
            }
        });
    }

    private void finish(final int gen) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (gen != generation) {
                    return;
                }
                // A copy, so clearing found on the next start leaves the published list as it was.
                results = new CopyOnWriteArrayList<>(found);
                running = false;
                if (listener != null) {
                    listener.showResult(true);
                }
            }
        });
    }
}
