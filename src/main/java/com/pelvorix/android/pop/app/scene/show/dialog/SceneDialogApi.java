/*
 * Contract of a scene dialog: validity check, attaching content, showing, dismiss callback and
 * release.
 */
package com.pelvorix.android.pop.app.scene.show.dialog;

import android.content.DialogInterface;

public interface SceneDialogApi {
    boolean isValid();

    void showDialog();

    void setDismissListener(DialogInterface.OnDismissListener listener);

    void attachContent();

    void release();
}
