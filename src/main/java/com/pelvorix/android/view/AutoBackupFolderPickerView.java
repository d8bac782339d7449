/*
 * Provides a navigable folder browser for choosing an auto-backup source folder, with a clickable
 * path bar. Mode codes 1, 2 and 5 install a picture, video or default mode handler. A pending mode
 * stored in the shared AutoBackupConfig instance overrides the constructor argument once. Bind,
 * click, long-click, data-change, load, status, back and refresh events go to the handler first,
 * and the normal grid behavior runs when the handler does not consume them. openFolder remembers
 * the last opened folder, and fillConfig writes the handler's settings together with that folder
 * and the mode into the config. The static options and filter built here are also used by the
 * dialog variant.
 */
package com.pelvorix.android.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelvorix.android.pop.esclasses.ESHorizontalScrollView;
import com.pelvorix.android.ui.addressbar.AdvancedAddressBar;
import com.pelvorix.android.ui.addressbar.style.AddressBarDrawableRes;
import com.pelvorix.android.ui.autobackup.activity.AutoBackupConfig;
import com.pelvorix.android.ui.autobackup.activity.BackupConfigProvider;
import com.pelvorix.android.ui.drag.DragItem;
import com.pelvorix.android.ui.theme.ThemeManager;
import com.pelvorix.android.ui.view.ToastHelper;
import com.pelvorix.android.util.AppTypeChecker;
import com.pelvorix.android.util.TypedMap;
import com.file.android.filemanager.R;

import app.core.AddressPathHelper;
import app.core.BrowserState;
import app.core.DefaultFolderModeHandler;
import app.core.DimenUtils;
import app.core.FolderBrowserState;
import app.core.ModeHandler;
import app.core.PicFolderModeHandler;
import app.core.VideoFolderModeHandler;

import com.pelvorix.fs.FileInfo;
import com.pelvorix.fs.FileInfoFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Auto backup choose folder view's main logic.
 */
public class AutoBackupFolderPickerView extends AbstractFileView implements BackupConfigProvider,
        FeaturedGridViewWrapper.OnItemClickListener, FeaturedGridViewWrapper.OnItemLongClickListener,
        FeaturedGridViewWrapper.OnDataChangedListener<FileInfo>, FolderChooserView {

    /**
     * Current mode code, kept in step by setMode and copied into the config by fillConfig.
     */
    private int mode;

    /**
     * Last folder that openFolder accepted; it stays null until a folder is opened, and fillConfig
     * stores it as-is.
     */
    private FileInfo selectedFolder;
    private TypedMap selectedExtras;

    private final TextView addButton;
    /**
     * Saved before the constructor installs this view as the item click listener, so onItemClick
     * can fall back to the earlier listener.
     */
    private final FeaturedGridViewWrapper.OnItemClickListener parentItemListener;

    private ModeHandler modeHandler;
    private AdvancedAddressBar addressBar;
    private ESHorizontalScrollView scrollView;

    static BrowserState createFolderListOptions() {
        FolderBrowserState options = new FolderBrowserState(true);
        options.setFoldersOnly(true);
        return options;
    }

    // Skips entries of the excluded type and hidden (dot-prefixed) entries.
    static FileInfoFilter createFolderFilter() {
        return new FileInfoFilter() {
            @Override
            public boolean accept(FileInfo file) {
                if (file.getFileType().isFile()) {
                    return false;
                }
                // For example, a folder named ".thumbnails" is rejected here, while "DCIM" passes
                // both checks.
                return !file.getName().startsWith(".");
            }
        };
    }

    public AutoBackupFolderPickerView(Context context, int mode) {
        super(context, createFolderListOptions(), null);
        this.mode = mode;
        scrollView = (ESHorizontalScrollView) findView(R.id.scrollView);

        addButton = (TextView) findView(R.id.btn_add);
        addButton.setOnClickListener(this::onAddClick);

        setupAddressBar();
        setTextColor(ContextCompat.getColor(getContext(), R.color.window_txt_color_bcc));
        setFileFilter(createFolderFilter());

        AutoBackupConfig backupState = AutoBackupConfig.getInstance();
        // A pending mode in the config wins over the argument. Resetting it to 0 uses it up, so
        // with config mode 2 and argument 1 the video handler is chosen and the next construction
        // uses its own argument.
        if (backupState != null && backupState.mode > 0) {
            setMode(backupState.mode);
            backupState.mode = 0;
        } else {
            setMode(mode);
        }

        // Must run before setOnItemClickListener(this); otherwise it would return this view, and
        // onItemClick would call itself without end.
        parentItemListener = getOnItemClickListener();
        setOnDataChangedListener(this);
        setOnItemClickListener(this);
        setOnItemLongClickListener(this);
    }

    private void onAddClick(View v) {
        modeHandler.onAddClick();
    }

    private void setupAddressBar() {
        addressBar = (AdvancedAddressBar) findView(R.id.address_bar);
        AddressBarDrawableRes style = new AddressBarDrawableRes();
        style.background = getContext().getResources().getDrawable(R.color.transparent);
        style.pressedBackground = getContext().getResources()
                .getDrawable(R.drawable.main_addressbar_address_bg_click_02);
        style.textColorRes = R.color.window_addressbar_text;
        style.showIcon = false;
        style.iconRes = 0;
        style.arrowDrawable = getContext().getResources().getDrawable(R.drawable.arrow_gray);
        // Applies a transparent, icon-less style with a gray arrow to the address bar.
        addressBar.setDrawableRes(style);
    }

    @Override
    protected void onBindItem(FeaturedGridViewWrapper.ItemViewHolder holder, int position) {
        if (modeHandler != null && holder instanceof AbstractFileView.FileViewHolder) {
            modeHandler.bindView((AbstractFileView.FileViewHolder) holder, position);
        }
    }

    @Override
    protected void onGridItemClick(FeaturedGridViewWrapper.ItemViewHolder holder, View v, int pos) {
        // The handler gets the first chance at the click; returning true ends the handling here.
        if (modeHandler != null && modeHandler.handleItemClick(holder, pos)) {
            return;
        }

        if (selectionMode) {
            boolean checked = holder.checkBox.isChecked();
            holder.checkBox.setChecked(!checked);
            toggleItemChecked(pos);
            // Reads the checked state after the toggle, so the branch matches the new state: a
            // checked item gets drag bounds and the pressed color, and an unchecked one loses
            // both.
            if (isItemChecked(pos)) {
                DragItem dragItem = new DragItem();
                dragItem.setBounds(DimenUtils.getViewBounds(holder.container));
                selectedDragItems.put(getItem(pos), dragItem);
                holder.container.setBackgroundColor(ThemeManager.getInstance()
                        .getColor(R.color.window_bg_press_color));
            } else {
                selectedDragItems.remove(getItem(pos));
                holder.container.setBackgroundDrawable(ThemeManager.getInstance()
                        .getDrawable(R.drawable.background_content_grid));
            }
        } else if (onItemClickListener != null) {
            // After construction this listener is this view, so the click reaches onItemClick and
            // the handler once more.
            onItemClickListener.onItemClick(recyclerView, holder.itemView, pos);
        }
    }

    @Override
    protected void openFolder(FileInfo current, TypedMap data) {
        // Unsupported paths show a toast and return before the superclass call, so neither the
        // listing nor selectedFolder changes.
        if (current != null && AppTypeChecker.isUnsupportedPath(current.getAbsolutePath())) {
            ToastHelper.show(R.string.operation_not_supported_message);
            return;
        }
        super.openFolder(current, data);
        showPathBar(current.getAbsolutePath());
        // Recorded only after the folder has opened, which makes it the folder that fillConfig
        // later saves.
        selectedFolder = current;
        selectedExtras = data;
    }

    private void showPathBar(String path) {
        addressBar.setIsBroadMode(true);
        ArrayList<String> pathList = new ArrayList<>();
        ArrayList<String> nameList = new ArrayList<>();
        // Fills pathList and nameList, which the click listener below indexes by the same
        // position.
        AddressPathHelper.splitPath(getContext(), path, pathList, nameList);
        // Posted so the scroll runs after the new segments are laid out, keeping the deepest
        // segment visible at the right end.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_RIGHT);
            }
        });

        addressBar.setOnAddressBarClickListener(new AdvancedAddressBar.OnAddressBarClickListener() {
            @Override
            public void onClick(View view, int currentPosition, int lastPosition) {
                // Leaves selection mode before any navigation, so checked items do not carry over
                // into another folder.
                if (isSelectionMode()) {
                    exitSelectionMode();
                    refresh(false);
                }
                // The last segment is the current folder, so only earlier ones navigate.
                if (currentPosition < lastPosition - 1) {
                    openPath(pathList.get(currentPosition));
                }
            }
        });

        addressBar.setDisplayPaths(nameList.toArray(new String[nameList.size()]));
    }

    @Override
    public void refresh(boolean refreshCurrent) {
        super.refresh(refreshCurrent);
        // The handler receives the same flag after the grid reloads and then refreshes its views.
        modeHandler.onRefresh(refreshCurrent);
        modeHandler.updateViews();
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public TextView getAddButton() {
        return addButton;
    }

    public void switchMode(int mode) {
        // Stops the running load and empties the list before the new handler is installed, so the
        // old mode's results do not reach the new handler.
        cancelLoading();
        clearFiles();
        setMode(mode);
    }

    /**
     * Accepts codes 1, 2 and 5; any other code throws IllegalArgumentException. Each branch
     * creates the handler, runs init and updates its views.
     */
    private void setMode(int mode) {
        this.mode = mode;
        switch (mode) {
            case 1:
                modeHandler = new PicFolderModeHandler(this);
                modeHandler.init();
                modeHandler.updateViews();
                break;
            case 2:
                modeHandler = new VideoFolderModeHandler(this);
                modeHandler.init();
                modeHandler.updateViews();
                break;
            case 5:
                modeHandler = new DefaultFolderModeHandler(this);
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
            // The handler writes its status text before the superclass update runs.
            modeHandler.updateStatusView((TextView) statusView);
        }
        super.updateStatusView();
    }

    @Override
    public boolean onBackPressed() {
        if (modeHandler != null) {
            return modeHandler.onBackPressed();
        }
        return false;
    }

    public void setAddressBarVisible(boolean visible) {
        addressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onChanged(List<FileInfo> files) {
        if (modeHandler != null) {
            modeHandler.onDataChanged(files);
            modeHandler.updateViews();
        }
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        // The handler returns true to consume the click; otherwise the listener saved in the
        // constructor handles it.
        if (modeHandler.onItemClick(parent, view, position)) {
            return;
        }
        parentItemListener.onItemClick(parent, view, position);
    }

    @Override
    public boolean onItemLongClick(RecyclerView parent, View view, int position, boolean longClick, boolean left) {
        if (modeHandler != null) {
            // Long clicks are left entirely to the handler; with no handler they are not consumed.
            return modeHandler.onItemLongClick(parent, view, position, longClick, left);
        }
        return false;
    }

    @Override
    public void fillConfig(AutoBackupConfig backupState) {
        // The handler fills its part first, then this view adds the mode and the opened folder,
        // which is null if no folder was opened. When the shared config instance is passed, a
        // later construction reads this mode back as the pending mode.
        modeHandler.fillConfig(backupState);
        backupState.mode = mode;
        backupState.folder = selectedFolder;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auto_backup_choose_folder;
    }
}
