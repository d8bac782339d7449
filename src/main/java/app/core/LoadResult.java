package app.core;

/** The outcome of loading a list, given with the list to AbstractFileView.onLoadFinished. */
public class LoadResult {
    /** The location could not be read. */
    public boolean hasError;
}
