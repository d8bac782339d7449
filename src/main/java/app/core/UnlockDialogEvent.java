/*
 * A scene dialog event that also names the lock it concerns.
 */
package app.core;

public class UnlockDialogEvent extends SceneDialogEvent {
    public String lockId;
}
