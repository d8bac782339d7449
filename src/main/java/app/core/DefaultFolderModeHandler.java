package app.core;

import com.pelvorix.android.view.FolderChooserView;
import com.pelvorix.fs.FileInfo;

import java.util.List;

/**
 * Mode 5 of the folder picker: any folder, browsed from the storage. The folder open is the
 * choice, with the checked ones, so "add" is always possible.
 */
public class DefaultFolderModeHandler extends FolderModeBase {

    public DefaultFolderModeHandler(FolderChooserView chooser) {
        super(chooser);
    }

    /** The main picker's mode this handler stands for. */
    protected int getMode() {
        return 5;
    }

    @Override
    public void init() {
    }

    @Override
    public void onAddClick() {
        addSelectedFolders(getMode());
    }

    @Override
    public void onFilesLoaded(List<FileInfo> files) {
    }

    @Override
    public void updateViews() {
        chooser.getAddButton().setEnabled(true);
    }

    /** Back leaves the selection mode first, then goes up. */
    @Override
    public boolean onBackPressed() {
        if (view.isSelectionMode()) {
            view.exitSelectionMode();
            return true;
        }
        return super.onBackPressed();
    }
}
