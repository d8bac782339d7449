package app.core;

import com.pelvorix.android.view.FolderChooserView;

/**
 * Mode 2 of the folder picker: the folders checked are backed up for their videos.
 */
public class VideoFolderModeHandler extends DefaultFolderModeHandler {

    public VideoFolderModeHandler(FolderChooserView chooser) {
        super(chooser);
    }

    @Override
    protected int getMode() {
        return 2;
    }
}
