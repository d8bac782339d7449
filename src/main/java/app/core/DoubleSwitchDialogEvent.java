/*
 * A scene dialog event that carries the checked state of two switches.
 */
package app.core;

public class DoubleSwitchDialogEvent extends SceneDialogEvent {
    public boolean firstSwitchChecked;
    public boolean secondSwitchChecked;
}
