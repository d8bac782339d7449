package app.core;

import android.app.Activity;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.file.android.filemanager.R;
import com.pelvorix.android.ui.autobackup.activity.AutoBackupConfig;
import com.pelvorix.android.ui.autobackup.activity.BackupConfigProvider;
import com.pelvorix.android.ui.theme.ThemeManager;
import com.pelvorix.android.util.MediaFileUtils;
import com.pelvorix.android.view.AbstractFileView;
import com.pelvorix.android.view.FeaturedGridViewWrapper;
import com.pelvorix.android.view.FolderChooserView;
import com.pelvorix.fs.FileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What the modes of the backup folder pickers share. The checked folders are the view's checked
 * items; "add" hands them to the shared AutoBackupConfig and closes the host.
 */
public abstract class FolderModeBase implements ModeHandler {
    protected final AbstractFileView view;
    protected final FolderChooserView chooser;
    private boolean mediaList;

    public FolderModeBase(FolderChooserView chooser) {
        this.chooser = chooser;
        this.view = (AbstractFileView) chooser;
    }

    /**
     * Opens a media list ("pic://", "video://"): every folder of the storage goes through
     * onFilesLoaded, where the mode keeps those holding its media (updateFolders).
     */
    protected void loadPath(String path) {
        mediaList = true;
        List<FileInfo> folders = new ArrayList<FileInfo>();
        collectFolders(Environment.getExternalStorageDirectory(), folders);
        view.onFilesLoaded(folders);
    }

    private static void collectFolders(File dir, List<FileInfo> out) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File f : files) {
            if (f.isDirectory() && !f.getName().startsWith(".")) {
                out.add(new FileInfo(f));
                collectFolders(f, out);
            }
        }
    }

    /** Shows the folders holding media of the mode (1 pictures, 2 videos), each decorated. */
    protected void updateFolders(List<FileInfo> files, int mode) {
        List<FileInfo> folders = new ArrayList<FileInfo>();
        for (FileInfo file : files) {
            if (mode == 1 ? MediaFileUtils.containsPictures(file) : MediaFileUtils.containsVideos(file)) {
                decorateFile(file);
                folders.add(file);
            }
        }
        view.setItems(folders);
    }

    protected void decorateFile(FileInfo file) {
    }

    /** Puts the choice into the config; mode is the main picker's mode of it (1 pictures, 2 videos). */
    protected void addSelectedFolders(int mode) {
        AutoBackupConfig config = AutoBackupConfig.getInstance();
        ((BackupConfigProvider) chooser).fillConfig(config);
        config.mode = mode;
        chooser.onDismiss();
        Activity host = view.getActivity();
        if (host != null) {
            host.setResult(Activity.RESULT_OK);
            host.finish();
        }
    }

    @Override
    public void fillConfig(AutoBackupConfig config) {
        config.folders = view.getSelectedFiles();
    }

    @Override
    public boolean isLimitReached(int max) {
        return view.getSelectedFiles().size() >= max;
    }

    /** "Add" is possible once a folder is checked. */
    @Override
    public void updateViews() {
        chooser.getAddButton().setEnabled(!view.getSelectedFiles().isEmpty());
    }

    @Override
    public void updateStatusView(TextView statusView) {
        if (mediaList) {
            statusView.setText(R.string.auto_backup_no_media_folders);
        }
    }

    /** A rebound item gets the background of its check state. */
    @Override
    public void bindView(AbstractFileView.FileViewHolder holder, int position) {
        if (view.isItemChecked(position)) {
            holder.container.setBackgroundColor(ThemeManager.getInstance().getColor(R.color.window_bg_press_color));
        } else {
            holder.container.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(R.drawable.background_content_grid));
        }
    }

    /** Back goes to the folder opened before; false where there is none. */
    @Override
    public boolean onBackPressed() {
        return view.navigateUp() != null;
    }

    @Override
    public void onDataChanged(List<FileInfo> files) {
    }

    @Override
    public boolean handleItemClick(FeaturedGridViewWrapper.ItemViewHolder holder, int position) {
        return false;
    }

    @Override
    public void onRefresh(boolean refreshCurrent) {
    }

    @Override
    public boolean onItemClick(RecyclerView parent, View view, int position) {
        return false;
    }

    @Override
    public boolean onItemLongClick(RecyclerView parent, View view, int position, boolean longClick, boolean left) {
        return false;
    }
}
