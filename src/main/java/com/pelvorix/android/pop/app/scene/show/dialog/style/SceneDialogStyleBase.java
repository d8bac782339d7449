/*
 * Base for scene dialog styles: keeps the context and the dialog info for subclasses, which still
 * supply the layout id and bindViews.
 */
package com.pelvorix.android.pop.app.scene.show.dialog.style;

import android.content.Context;

import com.pelvorix.android.pop.app.scene.info.show.InfoShowSceneDialog;
import com.pelvorix.android.util.LogUtil;

public abstract class SceneDialogStyleBase implements SceneDialogStyle {
    protected Context context;
    protected InfoShowSceneDialog dialog;

    public SceneDialogStyleBase(Context context, InfoShowSceneDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public boolean isValid() {
        // Missing info makes the style invalid; the reason goes to the debug log.
        if (dialog == null) {
            LogUtil.d("========InfoShowSceneDialog 为空");
            return false;
        }
        return true;
    }

    @Override
    public void release() {
    }
}
