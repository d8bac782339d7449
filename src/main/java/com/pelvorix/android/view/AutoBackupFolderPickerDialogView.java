/*
 * Shows a folder grid for picking auto-backup folders, limited to folders with pictures (mode 3)
 * or videos (mode 4). The constructor reuses the folder-only browser options and folder filter
 * from AutoBackupFolderPickerView and hides the address bar. It then installs a mode object
 * through setMode, which loads that mode's start folder. From then on, binding, checking, loading,
 * status text, back presses, the add button and config filling are all forwarded to that mode
 * object. The mode object is the one piece of shared state, and it is never replaced after
 * construction.
 */
package com.pelvorix.android.view;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.pelvorix.android.ui.addressbar.style.AddressBarDrawableRes;
import com.pelvorix.android.ui.autobackup.activity.AutoBackupConfig;
import com.pelvorix.android.ui.autobackup.activity.BackupConfigProvider;
import com.pelvorix.android.ui.view.ToastHelper;
import com.pelvorix.android.util.AppTypeChecker;
import com.pelvorix.android.util.MediaFileUtils;
import com.pelvorix.android.util.ObjectFilter;
import com.file.android.filemanager.R;

import app.core.FolderModeBase;
import app.core.ModeHandler;

import com.pelvorix.fs.FileInfo;

import java.util.List;

public class AutoBackupFolderPickerDialogView extends MediaFileGridView
        implements BackupConfigProvider, FolderChooserView {

    private final TextView addButton;
    /**
     * Set once by setMode in the constructor. Some callbacks check it for null, but onAddClick,
     * updateFolderList, onItemCheckedChanged and fillConfig assume it is set.
     */
    private ModeHandler modeHandler;

    public AutoBackupFolderPickerDialogView(Activity activity, int mode) {
        super(activity, AutoBackupFolderPickerView.createFolderListOptions(), null);

        addButton = (TextView) findView(R.id.btn_add);
        addButton.setOnClickListener(this::onAddClick);

        hideAddressBar();
        setTextColor(ContextCompat.getColor(getContext(), R.color.window_txt_color_bcc));
        setFileFilter(AutoBackupFolderPickerView.createFolderFilter());

        // Runs after the filter and text color are applied, so the start folder loaded by the
        // mode's init already uses the folder filter.
        setMode(mode);
        // Each data change is passed to the mode object first and then used to refresh its views.
        setOnDataChangedListener(list -> updateFolderList(list));
    }

    private void onAddClick(View v) {
        modeHandler.onAddClick();
    }

    private void updateFolderList(List<FileInfo> list) {
        modeHandler.onDataChanged(list);
        modeHandler.updateViews();
    }

    private void hideAddressBar() {
        // The dialog does not show the path bar, so the address bar view is set to GONE.
        findView(R.id.address_bar).setVisibility(View.GONE);
        AddressBarDrawableRes style = new AddressBarDrawableRes();
        style.background = getContext().getResources().getDrawable(R.color.transparent);
        style.pressedBackground = getContext().getResources()
                .getDrawable(R.drawable.main_addressbar_address_bg_click_02);
        style.textColorRes = R.color.window_addressbar_text;
        style.showIcon = false;
        style.iconRes = 0;
        style.arrowDrawable = getContext().getResources().getDrawable(R.drawable.arrow_gray);
    }

    @Override
    protected void onBindItem(FeaturedGridViewWrapper.ItemViewHolder holder, int position) {
        if (modeHandler != null && holder instanceof AbstractFileView.FileViewHolder) {
            modeHandler.bindView((AbstractFileView.FileViewHolder) holder, position);
        }
    }

    @Override
    protected void onItemCheckedChanged(FeaturedGridViewWrapper.ItemViewHolder holder, int position, boolean checked) {
        // The limit is checked only when an item becomes checked, so unchecking is always allowed.
        if (checked) {
            // At most 5 folders can be selected for backup.
            if (modeHandler.isLimitReached(5)) {
                ToastHelper.show(getContext().getString(R.string.auto_backup_up_to_n_folders, 5));
                // Returning here skips both handleItemClick and the superclass call. For example,
                // with the limit reached, checking another folder only shows the toast and changes
                // no selection state.
                return;
            }
        }

        // The mode object updates its own selection before the superclass updates the grid's
        // checked state.
        modeHandler.handleItemClick(holder, position);
        super.onItemCheckedChanged(holder, position, checked);
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void refresh(boolean refreshCurrent) {
        super.refresh(refreshCurrent);
        if (modeHandler != null) {
            // The grid reloads first, so the mode object refreshes its views against the new data.
            modeHandler.updateViews();
        }
    }

    @Override
    public TextView getAddButton() {
        return addButton;
    }

    /**
     * Only codes 3 and 4 are accepted; any other code throws IllegalArgumentException, so
     * constructing the view with it fails. Each branch creates the mode, lets init load its start
     * folder, and then updates its views.
     */
    private void setMode(int mode) {
        switch (mode) {
            case 3:
                modeHandler = new PicFolderMode(this);
                modeHandler.init();
                modeHandler.updateViews();
                break;
            case 4:
                modeHandler = new VideoFolderMode(this);
                modeHandler.init();
                modeHandler.updateViews();
                break;
            default:
                throw new IllegalArgumentException("wrong mode=" + mode);
        }
    }

    @Override
    public void onFilesLoaded(List<FileInfo> files) {
        super.onFilesLoaded(files);
        if (modeHandler != null) {
            modeHandler.onFilesLoaded(files);
        }
    }

    @Override
    protected void updateStatusView() {
        if (modeHandler != null) {
            // The mode object writes its status text before the superclass updates the status
            // view.
            modeHandler.updateStatusView((TextView) statusView);
        }
        super.updateStatusView();
    }

    @Override
    public boolean onBackPressed() {
        if (modeHandler != null) {
            // Back handling is left entirely to the mode object; false means the press was not
            // consumed here.
            return modeHandler.onBackPressed();
        }
        return false;
    }

    @Override
    public void fillConfig(AutoBackupConfig backupState) {
        modeHandler.fillConfig(backupState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auto_backup_choose_folder;
    }

    /**
     * Mode object for picture folders; creating it sets the host activity's title.
     */
    public static class PicFolderMode extends FolderModeBase implements ObjectFilter {
        private AutoBackupFolderPickerDialogView pickerView;

        public PicFolderMode(AutoBackupFolderPickerDialogView pickerView) {
            super(pickerView);
            this.pickerView = pickerView;
            pickerView.getHostActivity().setTitle(R.string.auto_backup_choose_folder);
        }

        @Override
        public void init() {
            // History is cleared before loading the start path, so earlier browsing does not
            // remain in the history.
            pickerView.clearHistory();

            loadPath(AppTypeChecker.IMAGE_PATH);
        }

        @Override
        public void onAddClick() {
            addSelectedFolders(1);
        }

        @Override
        public boolean accept(Object obj) {
            // Casts without checking, so any object that is not a FileInfo throws
            // ClassCastException.
            return acceptsPicFolder((FileInfo) obj);
        }

        @Override
        public void onFilesLoaded(List<FileInfo> files) {
            updateFolders(files, 1);
        }

        @Override
        protected void decorateFile(FileInfo file) {
            // Passes this mode to findThumbnailFile as its ObjectFilter, which is the accept
            // method above, and stores the result under the "thumb-file" extra.
            file.putExtra("thumb-file", MediaFileGridView.findThumbnailFile(file, this));
        }

        public boolean acceptsPicFolder(FileInfo file) {
            return MediaFileUtils.containsPictures(file);
        }
    }

    /**
     * Same flow as PicFolderMode, but it starts from the video path and uses the video check in
     * accept and in thumbnail lookup.
     */
    public static class VideoFolderMode extends FolderModeBase implements ObjectFilter {
        private AutoBackupFolderPickerDialogView pickerView;

        public VideoFolderMode(AutoBackupFolderPickerDialogView pickerView) {
            super(pickerView);
            this.pickerView = pickerView;
            pickerView.getHostActivity().setTitle(R.string.auto_backup_choose_folder);
        }

        @Override
        public void init() {
            pickerView.clearHistory();

            loadPath(AppTypeChecker.VIDEO_PATH);
        }

        @Override
        public void onAddClick() {
            addSelectedFolders(2);
        }

        @Override
        public boolean accept(Object obj) {
            return acceptsVideoFolder((FileInfo) obj);
        }

        @Override
        public void onFilesLoaded(List<FileInfo> files) {
            updateFolders(files, 2);
        }

        @Override
        protected void decorateFile(FileInfo file) {
            file.putExtra("thumb-file", MediaFileGridView.findThumbnailFile(file, this));
        }

        public boolean acceptsVideoFolder(FileInfo file) {
            return MediaFileUtils.containsVideos(file);
        }
    }
}
