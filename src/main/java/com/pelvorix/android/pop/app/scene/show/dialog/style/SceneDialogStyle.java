package com.pelvorix.android.pop.app.scene.show.dialog.style;

import android.view.View;

import app.core.SceneDialogEvent;

/**
 * The look of a scene dialog: its layout, and the views bound to its info.
 */
public interface SceneDialogStyle {
    boolean isValid();

    void bindViews(View view, Listener listener);

    void release();

    int getLayoutId();

    interface Listener {
        void onClickListener(SceneDialogEvent event);
    }
}
