/*
 * Hosts one file screen at a time. onCreate turns the intent into a path and an argument map,
 * createView picks the screen by path, and showView adds its content, shows the path, passes path
 * and arguments on and selects tab 0. Lifecycle, configuration and back events go to that screen,
 * and the static instance lets other code find the live activity and its current screen. An
 * archive screen also gets an extract option in the menu.
 */
package com.pelvorix.android.pop.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import com.file.android.filemanager.R;
import com.pelvorix.android.pop.StorageConfig;
import com.pelvorix.android.util.AppTypeChecker;
import com.pelvorix.android.util.TypedMap;
import com.pelvorix.android.util.FileTypeHelper;
import com.pelvorix.android.view.AbstractFileView;
import com.pelvorix.android.view.ArchiveFileGridViewWrapper;
import com.pelvorix.android.view.AnalysisPopupView;
import com.pelvorix.android.view.AppCategoryPanel;
import com.pelvorix.android.view.LogPage;
import com.pelvorix.fs.FileInfo;

import app.core.BrowserState;

import java.util.ArrayList;
import java.util.List;

/**
 * The file explorer's window: it shows the screen for the path in its launch intent's data
 * ("file:///sdcard/a.zip", "log://", ...; the primary storage without data), opened with the
 * intent's extras as arguments (null without extras), and passes its lifecycle on to it.
 */
public class FileExplorerActivity extends Activity implements AbstractFileView.Listener, AbstractFileView.Callback {

    /**
     * Set in onCreate; onDestroy clears it only while it still points here, so an older activity's
     * teardown does not wipe a newer one.
     */
    private static FileExplorerActivity instance;
    private AbstractFileView currentView;
    private TextView pathView;

    public static FileExplorerActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.file_explorer);
        pathView = (TextView) findViewById(R.id.address_path);
        Intent intent = getIntent();
        Uri data = intent.getData();
        String path = data == null ? StorageConfig.getStoragePath()
                : "file".equals(data.getScheme()) ? data.getPath() : data.toString();
        TypedMap args = null;
        Bundle extras = intent.getExtras();
        if (extras != null) {
            args = new TypedMap();
            for (String key : extras.keySet()) {
                args.put(key, extras.get(key));
            }
        }
        if (args == null && path.startsWith("analysis://") && path.length() > "analysis://".length()) {
            args = new TypedMap();
        }
        showView(path, args);
    }

    private void showView(String path, TypedMap args) {
        AbstractFileView view = createView(path, args);
        // No matching screen leaves the content area empty.
        if (view == null) {
            return;
        }
        currentView = view;
        ((ViewGroup) findViewById(R.id.content)).addView(view.getContentView());
        pathView.setText(path);
        view.setPath(path, args);
        view.onTabSelected(0);
    }

    /** The screen for a path: one branch per screen; null shows nothing. */
    protected AbstractFileView createView(String path, TypedMap args) {
        // Checked in order and the first match wins, so the analysis and log prefixes come before
        // the archive and app tests.
        if (path.startsWith("analysis://")) {
            // "analysis:///sdcard/DCIM" or "analysis://music://" analyses that path unless the
            // arguments name one.
            if (path.length() > "analysis://".length() && args.getString("path") == null) {
                args.put("path", path.substring("analysis://".length()));
            }
            return new AnalysisPopupView(this, new BrowserState(), this);
        }
        if (path.startsWith("log://")) {
            return new LogPage(this, new BrowserState(), this);
        }
        if (FileTypeHelper.isArchiveName(AppTypeChecker.getArchiveFilePath(path))) {
            return new ArchiveFileGridViewWrapper(this, new BrowserState(), this);
        }
        if (AppTypeChecker.isApp(path)) {
            return new AppCategoryPanel(this, new BrowserState(), this);
        }
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only the archive screen gets the item.
        if (currentView instanceof ArchiveFileGridViewWrapper) {
            menu.add(R.string.extract_to).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        return true;
    }

    /** Extracts the checked entries, or all of the folder when none is checked. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The cast holds because the one item exists only for an archive screen. With nothing
        // checked, a new list of all files is passed rather than the screen's own list.
        List<FileInfo> files = currentView.getSelectedFiles();
        ((ArchiveFileGridViewWrapper) currentView).runWithOptions(
                files.isEmpty() ? new ArrayList<FileInfo>(currentView.getAllFiles()) : files, false);
        return true;
    }

    public AbstractFileView getCurrentView() {
        return currentView;
    }

    /** Takes the screen away and closes the window. */
    public void closeView(AbstractFileView view) {
        // Calls for a screen that is no longer current are ignored.
        if (view != currentView) {
            return;
        }
        // Cleared before release so onDestroy does not release the screen again.
        currentView = null;
        ((ViewGroup) findViewById(R.id.content)).removeView(view.getContentView());
        view.release();
        finish();
    }

    @Override
    public void onPathChanged(String path, boolean changed) {
        pathView.setText(path);
    }

    @Override
    public void onLoadFinished(AbstractFileView view, boolean done) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (currentView != null) {
            currentView.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (currentView != null) {
            currentView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (currentView != null) {
            currentView.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (currentView != null) {
            // Stopping reaches the screen as onBackground.
            currentView.onBackground();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (currentView != null) {
            currentView.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onBackPressed() {
        // The screen handles back first; only when it returns false does the activity's default
        // back run.
        if (currentView == null || !currentView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released here too for a screen still open when the activity is destroyed.
        if (currentView != null) {
            currentView.release();
            currentView = null;
        }
        if (instance == this) {
            instance = null;
        }
    }
}
