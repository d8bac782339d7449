/*
 * Loads recently changed storage files on an AsyncTask and shows them through its own RecyclerView
 * adapter, with a long-press selection. load either walks the storage tree again or reuses the
 * last unfiltered list, then filters it by type or by app folder. onPostExecute publishes both
 * lists on the UI thread and trims the selection. Filter settings are copied when load is called,
 * so later changes apply from the next load. A persisted last-read time decides how many files
 * count as new.
 */
package com.pelvorix.android.pop.app.log;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.file.android.filemanager.R;
import com.pelvorix.android.biz.cards.cardfactory.CmsCardChangeListener;
import com.pelvorix.android.pop.PopPreferences;
import com.pelvorix.android.pop.PopSettings;
import com.pelvorix.android.pop.StorageConfig;
import com.pelvorix.android.util.FileTypeHelper;
import com.pelvorix.fs.FileInfo;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Lists the new files of the storage, newest first: the files changed in the last week (and since
 * the log was last cleared), hidden ones left out. Files changed since the previous read count as
 * newly found. The app-source filter keeps the files under a folder named after a chosen app
 * (its package name, as in Android/data/<package>, or its label, as in WhatsApp/).
 */
public class LogListLoader {
    /**
     * One week in milliseconds: 7 × 24 × 60 × 60 × 1000 = 604,800,000.
     */
    private static final long NEW_PERIOD = 7L * 24 * 60 * 60 * 1000;
    private static final String KEY_LAST_READ = "key_log_last_read_time";

    public interface LoadListener {
        void onLoadStart(boolean hasSize);

        void onLoadFinished(int count, int newCount);
    }

    private final Context context;
    private final LogAdapter adapter = new LogAdapter();
    private LoadListener loadListener;
    /**
     * Unfiltered result of the last storage read; null until the first load finishes, which forces
     * a read.
     */
    private List<FileInfo> storageFiles;
    /**
     * Filtered list the adapter shows; replaced whole on each load, never edited in place.
     */
    private List<FileInfo> files = new ArrayList<FileInfo>();
    private final Set<FileInfo> selected = new LinkedHashSet<FileInfo>();
    private AsyncTask<Void, Void, List<FileInfo>> task;
    private boolean forceRefresh;
    /**
     * 1 filters by fileTypeFilter, 2 by apkFilter; any other value, or an empty filter, keeps
     * every file.
     */
    private int filterType;
    private HashMap<Integer, Integer> fileTypeFilter;
    private ArrayList<String> apkFilter;

    public LogListLoader(Context context, RecyclerView recyclerView) {
        this.context = context;
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    public void setLoadListener(LoadListener listener) {
        loadListener = listener;
    }

    // The server-fed cards are not rebuilt (see CardAdapter): the log shows no cards.
    public void setCardChangeListener(CmsCardChangeListener listener) {
    }

    public void setAdConfig(String key, boolean showAd) {
    }

    // Empties the list, so that the next load shows its progress.
    public void reset() {
        files = new ArrayList<FileInfo>();
        selected.clear();
        adapter.notifyDataSetChanged();
    }

    public void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public void setFileTypeFilter(HashMap<Integer, Integer> map) {
        fileTypeFilter = map;
    }

    public void setApkFilter(ArrayList<String> names) {
        apkFilter = names;
    }

    // Reads the storage again (refresh) or filters the files read before. A load in progress goes
    // on, and this one is dropped, unless a refresh is forced.
    public void load(boolean refresh) {
        // Example: while a load runs, load(true) returns at once; after setForceRefresh(true) the
        // running task is cancelled and a new one starts.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED && !forceRefresh) return;
        final boolean read = refresh || storageFiles == null;
        // The force flag is one-shot: cleared here whether or not it was needed.
        forceRefresh = false;
        // A cancelled AsyncTask never reaches onPostExecute, so its stale lists are not published.
        if (task != null) task.cancel(false);
        // hasSize is true when a list is already on screen, false after reset or before the first
        // load.
        if (loadListener != null) loadListener.onLoadStart(!files.isEmpty());
        final List<FileInfo> known = storageFiles;
        final int type = filterType;
        final HashMap<Integer, Integer> types = fileTypeFilter;
        final ArrayList<String> apps = apkFilter;
        task = new AsyncTask<Void, Void, List<FileInfo>>() {
            private List<FileInfo> all;
            // Stays 0 when the load only filters, so onLoadFinished then reports no new files.
            private int newCount;

            @Override
            protected List<FileInfo> doInBackground(Void... params) {
                all = known;
                if (read) {
                    // 0 on the first run, so every file read then counts as new.
                    long lastRead = PopPreferences.getInstance().getLong(KEY_LAST_READ, 0);
                    long now = System.currentTimeMillis();
                    // Example: cleared two days ago, only the last two days are read; cleared a
                    // month ago, the full week is.
                    all = readStorage(Math.max(now - NEW_PERIOD, PopSettings.getInstance().getLogClearTime()));
                    for (FileInfo file : all) {
                        if (file.lastModified() > lastRead) newCount++;
                    }
                    // Stamped after counting, so the next read counts only files changed after
                    // now.
                    PopPreferences.getInstance().putLong(KEY_LAST_READ, now);
                }
                return filter(all, type, types, apps);
            }

            @Override
            protected void onPostExecute(List<FileInfo> result) {
                // Cached only here, on the UI thread, so filter-only loads keep reusing the same
                // read.
                storageFiles = all;
                files = result;
                // Drops selected files no longer listed, so getSelectedFiles matches what is
                // shown.
                selected.retainAll(result);
                adapter.notifyDataSetChanged();
                if (loadListener != null) loadListener.onLoadFinished(result.size(), newCount);
            }
        };
        task.execute();
    }

    /**
     * Walks the tree without recursion, using folders as a stack. Unlistable folders are skipped,
     * and names starting with a dot are skipped before the folder test, so hidden folders are
     * never entered.
     */
    private static List<FileInfo> readStorage(long since) {
        List<FileInfo> result = new ArrayList<FileInfo>();
        List<File> folders = new ArrayList<File>();
        folders.add(new File(StorageConfig.getStoragePath()));
        while (!folders.isEmpty()) {
            File[] children = folders.remove(folders.size() - 1).listFiles();
            if (children == null) continue;
            for (File child : children) {
                if (child.getName().startsWith(".")) continue;
                if (child.isDirectory()) {
                    folders.add(child);
                } else if (child.lastModified() >= since) {
                    result.add(new FileInfo(child));
                }
            }
        }
        Collections.sort(result, new Comparator<FileInfo>() {
            @Override
            public int compare(FileInfo a, FileInfo b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return result;
    }

    /**
     * Matching is case-insensitive. For apps, the path below the storage root must hold the app
     * name as a whole folder: with root /sdcard, file /sdcard/Android/data/com.x/a.jpg becomes
     * /android/data/com.x/a.jpg, which contains /com.x/; a file directly in the root never
     * matches.
     */
    private static List<FileInfo> filter(List<FileInfo> all, int type, HashMap<Integer, Integer> types, ArrayList<String> apps) {
        List<FileInfo> result = new ArrayList<FileInfo>();
        String root = StorageConfig.getStoragePath().toLowerCase(Locale.ROOT);
        for (FileInfo file : all) {
            if (type == 1 && types != null && !types.isEmpty()) {
                if (!types.containsKey(FileTypeHelper.getFileCategory(file.getName()))) continue;
            } else if (type == 2 && apps != null && !apps.isEmpty()) {
                String path = file.getPath().toLowerCase(Locale.ROOT);
                if (path.startsWith(root)) path = path.substring(root.length());
                boolean found = false;
                for (String app : apps) {
                    found |= path.contains("/" + app.toLowerCase(Locale.ROOT) + "/");
                }
                if (!found) continue;
            }
            result.add(file);
        }
        return result;
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    /**
     * Without the listener, no callback reaches a caller that has gone away.
     */
    public void release() {
        if (task != null) task.cancel(false);
        loadListener = null;
    }

    /**
     * The filtered list on screen, not every file read; callers get the live reference.
     */
    public List<FileInfo> getAllFiles() {
        return files;
    }

    public void clearSelection() {
        selected.clear();
        adapter.notifyDataSetChanged();
    }

    public Collection<? extends FileInfo> getSelectedFiles() {
        return selected;
    }

    /**
     * Reads files and selected straight from the loader, so each change to them is followed by a
     * notify.
     */
    private class LogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.log_item, parent, false)) {
            };
        }

        // A long press selects the file or drops it from the selection.
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Info line: short date and time, short size, then the folder below the storage root;
            // /sdcard/DCIM/a.jpg gives /DCIM, and a file in the root gives an empty folder.
            final FileInfo file = files.get(position);
            ((TextView) holder.itemView.findViewById(R.id.log_item_name)).setText(file.getName());
            ((TextView) holder.itemView.findViewById(R.id.log_item_info)).setText(
                    DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(file.lastModified())
                    + "  " + Formatter.formatShortFileSize(context, file.length())
                    + "  " + new File(file.getPath()).getParent().substring(StorageConfig.getStoragePath().length()));
            // Resource 0 clears the highlight a recycled row may still carry.
            holder.itemView.setBackgroundResource(selected.contains(file) ? R.color.log_item_selected : 0);
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // remove returns false when the file is absent, so this one line toggles.
                    if (!selected.remove(file)) selected.add(file);
                    notifyDataSetChanged();
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return files.size();
        }
    }
}
