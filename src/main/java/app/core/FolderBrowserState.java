package app.core;

/**
 * The listing of a folder picker.
 */
public class FolderBrowserState extends BrowserState {

    public FolderBrowserState(boolean foldersOnly) {
        this.foldersOnly = foldersOnly;
    }

    public void setFoldersOnly(boolean foldersOnly) {
        this.foldersOnly = foldersOnly;
    }
}
