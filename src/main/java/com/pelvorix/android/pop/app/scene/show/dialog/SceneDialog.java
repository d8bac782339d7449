/*
 * Shows a scene popup as an Android Dialog by pairing a SceneDialogHelp, which handles button
 * events, with a SceneDialogStyle, which supplies, inflates and binds the layout. Callers are
 * expected to call attachContent before showDialog, because attachContent inflates the style's
 * layout and hooks every style click into onResult. onResult passes each event to the helper and
 * then dismisses, except for unlock actions 4 and 5. release dismisses the dialog and drops both
 * collaborators, so attachContent, showDialog and isValid must not run after it.
 */
package com.pelvorix.android.pop.app.scene.show.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.pelvorix.android.pop.app.scene.show.dialog.style.SceneDialogStyle;
import com.pelvorix.android.pop.app.unlock.UnlockSceneDialogHelp;
import com.pelvorix.android.pop.esclasses.ESLayoutInflater;
import com.pelvorix.android.util.LogUtil;
import com.file.android.filemanager.R;

import app.core.SceneDialogEvent;
import app.core.SceneDialogHelp;
import app.core.UnlockDialogEvent;

/**
 * 场景对话框
 */
public class SceneDialog extends Dialog implements SceneDialogApi {
    // Context
    protected Context context;
    // 背后的按钮事件处理类
    private SceneDialogHelp dialogHelper;
    // 对话框样式
    private SceneDialogStyle dialogStyle;

    /**
     * 是否有效
     */
    @Override
    public boolean isValid() {
        // Both collaborators are checked for null first so that the isValid calls below cannot
        // dereference null.
        if (dialogHelper == null || dialogStyle == null) {
            LogUtil.d("========SceneDialogHelp or SceneDialogStyle 为空");
            return false;
        }

        return dialogHelper.isValid() && dialogStyle.isValid();
    }

    /**
     * The dialog uses the common_alert_dialog theme; an UnlockSceneDialogHelp also turns off
     * cancel on outside touch, so such a dialog closes only through its buttons, back, or an
     * event.
     */
    public SceneDialog(Context context, SceneDialogHelp dialogHelp, SceneDialogStyle dialogStyle) {
        super(context, R.style.common_alert_dialog);

        this.context = context;
        this.dialogHelper = dialogHelp;
        this.dialogStyle = dialogStyle;

        if (dialogHelp instanceof UnlockSceneDialogHelp) {

            setCanceledOnTouchOutside(false);
        }
    }

    /**
     * 显示
     */
    @Override
    public void showDialog() {
        // A failure in show() is only printed, and the helper is told of the showing only when
        // show() succeeded.
        try {
            show();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        dialogHelper.onShow();
    }


    @Override
    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    /**
     * 内容
     */
    @Override
    public void attachContent() {
        View view = inflateContent();
        // The style reports every click through this lambda, so all button results pass through
        // onResult.
        dialogStyle.bindViews(view, event -> onResult(event));
    }

    /**
     * A null event skips the helper but still dismisses the dialog; for example, a
     * SwitchDialogEvent with action 1 is handled and then closes the dialog, while an
     * UnlockDialogEvent with action 4 is handled and leaves it open.
     */
    private void onResult(SceneDialogEvent event) {
        if (event != null) {
            dialogHelper.handleEvent(event);
        }

        // actions 4 and 5 of the unlock dialog keep it open
        if (event instanceof UnlockDialogEvent) {
            switch (((UnlockDialogEvent) event).action) {
                case 4:
                case 5:
                    return;
            }
        }

        dismiss();
    }

    /**
     * 释放资源
     */
    @Override
    public void release() {
        // The dialog is dismissed before the style is released, so the views bound by the style
        // are torn down while the style still exists.
        if (isShowing()) {
            dismiss();
        }

        // After this, onBackPressed is guarded, but showDialog and attachContent would dereference
        // null.
        dialogHelper = null;

        if (dialogStyle != null) {
            dialogStyle.release();
            dialogStyle = null;
        }
    }

    @Override
    public void onBackPressed() {
        if (dialogHelper != null) {
            dialogHelper.onBackPressed();
        }

        // The helper hears about back before the default handling cancels the dialog.
        super.onBackPressed();
    }

    ///////////////////////////////////////////////////////////////////////////

    private View inflateContent() {
        // The view is inflated with no parent, so its layout params are supplied explicitly here
        // as WRAP_CONTENT in both directions.
        View customView = ESLayoutInflater.from(context).inflate(dialogStyle.getLayoutId(), null);
        super.setContentView(customView,
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        return customView;
    }
}
