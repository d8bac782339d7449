package com.pelvorix.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.file.android.filemanager.R;
import com.pelvorix.android.ui.fastscroller.vertical.VerticalRecyclerViewFastScroller;
import com.pelvorix.android.util.AppTypeChecker;
import com.pelvorix.android.util.TypedMap;
import com.pelvorix.fs.FileInfo;
import com.pelvorix.fs.FileInfoFilter;
import com.pelvorix.fs.FilePath;

import app.core.BrowserState;
import app.core.LoadResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A screen of the file explorer showing one path. The host (FileExplorerActivity) adds
 * getContentView() to its window, opens the path with setPath(path, args) and passes on its
 * lifecycle: onTabSelected, onStart, onResume, onPause, onBackground, onConfigurationChanged,
 * onBackPressed, and at the end release.
 *
 * Opening a path (setPath, navigateTo) calls resetState, showCategoryBar, then handleArguments,
 * whose default passes on to onBrowse, then updateCategory, then openFolder: a screen ends the
 * chain where it overrides a hook without calling super. openFolder (also reached by openPath, a
 * tap on a folder and navigateUp) tells the path listener and loads the folder on the main looper:
 * then onLoadFinished (setItems, with the data-changed listener and updateStatusView),
 * onFilesLoaded, onListChanged and onLoadCompleted (the host's onLoadFinished) follow.
 */
public abstract class AbstractFileView extends FeaturedGridViewWrapper {

    /** The host's side: told of path changes and finished loads. */
    public interface FileViewListener {
        void onPathChanged(String path, boolean changed);

        void onLoadFinished(AbstractFileView view, boolean done);
    }

    public interface Listener extends FileViewListener {
    }

    public interface Callback extends FileViewListener {
    }

    public static class FileViewHolder extends FeaturedGridViewWrapper.ItemViewHolder {
        public FileViewHolder(View itemView) {
            super(itemView);
        }
    }

    protected Context baseContext;
    protected Activity activity;
    protected BrowserState browserState;
    protected FileViewListener pathListener;
    protected FileViewListener finishListener;
    protected Handler mainHandler;
    protected Handler handler;
    protected View contentView;
    protected View statusView;
    protected String currentPath;
    protected FileInfo currentFile;
    protected VerticalRecyclerViewFastScroller fastScroller;
    private FileInfoFilter fileFilter;
    private int viewMode;

    private final Runnable loadTask = new Runnable() {
        @Override
        public void run() {
            LoadResult result = new LoadResult();
            List<FileInfo> files = listFiles(currentPath, result);
            onLoadFinished(result, files);
            onLoadCompleted();
        }
    };

    public AbstractFileView(Context context, BrowserState state, FileViewListener listener) {
        this(context, state, listener, false);
    }

    /** grid: the files show as a grid instead of rows. */
    public AbstractFileView(Context context, BrowserState state, FileViewListener listener, boolean grid) {
        super(context);
        baseContext = context;
        activity = context instanceof Activity ? (Activity) context : null;
        browserState = state;
        pathListener = listener;
        finishListener = listener;
        mainHandler = new Handler(Looper.getMainLooper());
        handler = mainHandler;
        contentView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        statusView = findView(R.id.file_status);
        setRecyclerView((RecyclerView) findView(R.id.file_list), grid);
        // Tapping a folder opens it.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                FileInfo file = getItem(position);
                if (file != null && file.isDirectory()) {
                    openFolder(file, null);
                }
            }
        });
        initViews();
    }

    /** The layout of this screen; it holds a RecyclerView file_list and a TextView file_status if it lists files. */
    protected int getLayoutId() {
        return R.layout.file_view;
    }

    /** Looks up the screen's views, once, right after the layout is inflated. */
    protected void initViews() {
    }

    @Override
    protected ItemViewHolder createItemHolder(View itemView) {
        return new FileViewHolder(itemView);
    }

    public View getContentView() {
        return contentView;
    }

    public View findView(int id) {
        return contentView.findViewById(id);
    }

    public View findViewById(int id) {
        return findView(id);
    }

    /** The root of the window the screen is shown in. */
    public View getRootView() {
        return contentView.getRootView();
    }

    public Context getContext() {
        return baseContext;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getString(int resId) {
        return baseContext.getString(resId);
    }

    public String getStringRes(int resId) {
        return getString(resId);
    }

    public CharSequence getText(int resId) {
        return baseContext.getText(resId);
    }

    public void startIntent(Intent intent) {
        baseContext.startActivity(intent);
    }

    public Object getCurrentPath() {
        return currentPath;
    }

    /** The path form this screen stands for, such as "log://". */
    public String getPathString() {
        return currentPath;
    }

    public String getSchemeUrl() {
        return getPathString();
    }

    public boolean isVisible() {
        return contentView.getVisibility() == View.VISIBLE;
    }

    public void setFileFilter(FileInfoFilter filter) {
        fileFilter = filter;
    }

    public void setPath(String path) {
        setPath(path, null);
    }

    public void setPath(String path, TypedMap args) {
        open(new FilePath(path), args);
    }

    public void navigateTo(FileInfo file) {
        open(file, null);
    }

    public void openPath(String path) {
        openFolder(new FilePath(path), null);
    }

    private void open(FileInfo file, TypedMap args) {
        resetState();
        showCategoryBar();
        handleArguments(file, args);
    }

    /** Clears what belonged to the last path, before a new one is opened. */
    public void resetState() {
        clearSelection();
    }

    /** Sets up the window's category bar, before a path is opened. */
    public void showCategoryBar() {
    }

    protected void handleArguments(FileInfo file, TypedMap args) {
        onBrowse(file, args);
    }

    protected void onBrowse(FileInfo file, TypedMap args) {
        updateCategory(file, args);
    }

    protected void updateCategory(FileInfo file, TypedMap args) {
        openFolder(file, args);
    }

    protected void openFolder(FileInfo file, TypedMap args) {
        currentFile = file;
        currentPath = file.getPath();
        if (pathListener != null) {
            pathListener.onPathChanged(currentPath, true);
        }
        refresh(true);
    }

    public void refresh() {
        refresh(false);
    }

    public void refresh(boolean refreshCurrent) {
        reload(refreshCurrent);
    }

    /** Loads the current path again, on the main looper after the calls in progress. */
    public void reload(boolean disableCache) {
        cancelLoading();
        mainHandler.post(loadTask);
    }

    /** Drops a load that has not run yet. */
    public void cancelLoading() {
        mainHandler.removeCallbacks(loadTask);
    }

    /** The files of a folder, folders first, each group by name; result.hasError if it cannot be read. */
    protected List<FileInfo> listFiles(String path, LoadResult result) {
        List<FileInfo> files = new ArrayList<FileInfo>();
        File[] list = path == null ? null : new File(path).listFiles();
        if (list == null) {
            result.hasError = AppTypeChecker.isDirectoryPath(path);
            return files;
        }
        for (File f : list) {
            FileInfo file = new FileInfo(f);
            if ((browserState == null || !browserState.isFoldersOnly() || file.isDirectory())
                    && (fileFilter == null || fileFilter.accept(file))) {
                files.add(file);
            }
        }
        Collections.sort(files, new Comparator<FileInfo>() {
            @Override
            public int compare(FileInfo a, FileInfo b) {
                if (a.isDirectory() != b.isDirectory()) {
                    return a.isDirectory() ? -1 : 1;
                }
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        return files;
    }

    protected void onLoadFinished(LoadResult result, List<FileInfo> files) {
        if (statusView != null) {
            ((TextView) statusView).setText(result.hasError ? R.string.status_cannot_read : R.string.status_no_files);
        }
        setItems(files);
        onFilesLoaded(files);
        onListChanged(fileList);
    }

    public void onFilesLoaded(List<FileInfo> files) {
    }

    /** A load of this screen has ended: the host is told. */
    protected void onLoadCompleted() {
        if (finishListener != null) {
            finishListener.onLoadFinished(this, true);
        }
    }

    public void onListChanged(List<FileInfo> files) {
    }

    @Override
    public void setItems(List<FileInfo> items) {
        super.setItems(items);
        updateStatusView();
    }

    /** The status text shows in place of an empty list. */
    protected void updateStatusView() {
        if (statusView != null) {
            boolean empty = fileList.isEmpty();
            statusView.setVisibility(empty ? View.VISIBLE : View.GONE);
            if (recyclerView != null) {
                recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
            }
        }
    }

    public void showMessage(int resId) {
        showMessage(getString(resId));
    }

    /** Shows a text in place of the list. */
    public void showMessage(String message) {
        if (statusView != null) {
            ((TextView) statusView).setText(message);
            statusView.setVisibility(View.VISIBLE);
            if (recyclerView != null) {
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    public void refreshView() {
        notifyDataChanged();
    }

    public int getCurrentMode() {
        return viewMode;
    }

    public void onModeChanged(int mode) {
        setViewMode(mode);
    }

    public void setViewMode(int mode) {
        viewMode = mode;
        refreshView();
    }

    /** The parent folder, or null at the top or where the path is no folder. */
    public FileInfo getParentFileEntry() {
        String parent = AppTypeChecker.isDirectoryPath(currentPath) ? new File(currentPath).getParent() : null;
        return parent == null ? null : new FilePath(parent);
    }

    /** Opens the parent folder; returns it, or null if there is none. */
    public FileInfo navigateUp() {
        FileInfo parent = getParentFileEntry();
        if (parent != null) {
            openFolder(parent, null);
        }
        return parent;
    }

    /** Back: leaves the selection mode, else goes up; false when there is nothing to go back to. */
    public boolean onBackPressed() {
        if (isSelectionMode()) {
            exitSelectionMode();
            return true;
        }
        return navigateUp() != null;
    }

    public void onTabSelected(int index) {
    }

    public void onStart() {
    }

    public void onResume() {
        onResumeView();
    }

    public void onResumeView() {
    }

    public void onPause() {
    }

    /** The host went to the background. */
    public void onBackground() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
        onConfigChanged(newConfig);
    }

    public void onConfigChanged(Configuration newConfig) {
        refreshView();
    }

    /** The host is leaving this screen. */
    protected void onLeave() {
    }

    /** The screen is taken out of the window. */
    protected void onDetach() {
    }

    public void onDestroy() {
        cancelLoading();
    }

    /** The last call the host makes: onLeave, onDetach, then onDestroy. */
    public void release() {
        onLeave();
        onDetach();
        onDestroy();
    }
}
