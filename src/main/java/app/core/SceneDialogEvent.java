package app.core;

/**
 * A click in a scene dialog: 1 confirm, 2 close; the unlock dialog's 4 and 5 keep it open.
 */
public class SceneDialogEvent {
    public int action;
}
