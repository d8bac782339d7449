package app.core;

/**
 * Handles what a scene dialog reports; handed in by the dialog's caller.
 */
public interface SceneDialogHelp {
    boolean isValid();

    void onShow();

    void handleEvent(SceneDialogEvent event);

    void onBackPressed();
}
