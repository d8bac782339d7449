package app.core;

/**
 * How a view lists a folder.
 */
public class BrowserState {
    protected boolean foldersOnly;

    public boolean isFoldersOnly() {
        return foldersOnly;
    }
}
