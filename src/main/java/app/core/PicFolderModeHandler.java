package app.core;

import com.pelvorix.android.view.FolderChooserView;

/**
 * Mode 1 of the folder picker: the folders checked are backed up for their pictures.
 */
public class PicFolderModeHandler extends DefaultFolderModeHandler {

    public PicFolderModeHandler(FolderChooserView chooser) {
        super(chooser);
    }

    @Override
    protected int getMode() {
        return 1;
    }
}
