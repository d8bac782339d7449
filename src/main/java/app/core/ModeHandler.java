package app.core;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelvorix.android.ui.autobackup.activity.AutoBackupConfig;
import com.pelvorix.android.view.AbstractFileView;
import com.pelvorix.android.view.FeaturedGridViewWrapper;
import com.pelvorix.fs.FileInfo;

import java.util.List;

/**
 * What one mode of a backup folder picker lists, checks and adds. The pickers call init() right
 * after construction; the boolean methods return true when they consumed the event.
 */
public interface ModeHandler {
    void init();

    void updateViews();

    void onAddClick();

    void onDataChanged(List<FileInfo> files);

    void onFilesLoaded(List<FileInfo> files);

    void updateStatusView(TextView statusView);

    boolean onBackPressed();

    void fillConfig(AutoBackupConfig config);

    void bindView(AbstractFileView.FileViewHolder holder, int position);

    boolean handleItemClick(FeaturedGridViewWrapper.ItemViewHolder holder, int position);

    boolean isLimitReached(int max);

    void onRefresh(boolean refreshCurrent);

    boolean onItemClick(RecyclerView parent, View view, int position);

    boolean onItemLongClick(RecyclerView parent, View view, int position, boolean longClick, boolean left);
}
