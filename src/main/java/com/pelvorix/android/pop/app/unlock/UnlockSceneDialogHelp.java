/*
 * Reports the unlock dialog's show, each handled event and back presses as unlock_dialog
 * statistics events; isValid is always true.
 */
package com.pelvorix.android.pop.app.unlock;

import com.pelvorix.android.statistics.StatisticsManager;

import app.core.SceneDialogEvent;
import app.core.SceneDialogHelp;
import app.core.UnlockDialogEvent;

/**
 * Helper of the unlock dialog: the style does the work itself, this reports what the user did.
 */
public class UnlockSceneDialogHelp implements SceneDialogHelp {

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void onShow() {
        StatisticsManager.getInstance().reportEvent("unlock_dialog", "show");
    }

    @Override
    public void handleEvent(SceneDialogEvent event) {
        // Only UnlockDialogEvent carries a lock id; others get an empty one, so the label ends in
        // the action and a trailing space.
        String lockId = event instanceof UnlockDialogEvent ? ((UnlockDialogEvent) event).lockId : "";
        StatisticsManager.getInstance().reportEvent("unlock_dialog", "action " + event.action + " " + lockId);
    }

    @Override
    public void onBackPressed() {
        StatisticsManager.getInstance().reportEvent("unlock_dialog", "back");
    }
}
