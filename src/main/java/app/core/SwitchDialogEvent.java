/*
 * A scene dialog event that also carries its switch's checked state.
 */
package app.core;

public class SwitchDialogEvent extends SceneDialogEvent {
    public boolean switchChecked;
}
