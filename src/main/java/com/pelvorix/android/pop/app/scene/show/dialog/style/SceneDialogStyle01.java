/*
 * Binds a layout with one switch for an InfoShowSceneDialogStyle01 data object. isValid requires
 * that exact subclass and non-empty title, msg and switchTxt. bindViews casts without checking, so
 * it relies on isValid having passed first. The single button sends a SwitchDialogEvent carrying
 * the switch state and action 1.
 */
package com.pelvorix.android.pop.app.scene.show.dialog.style;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.file.android.filemanager.R;
import com.pelvorix.android.pop.app.scene.info.show.InfoShowSceneDialog;
import com.pelvorix.android.util.LogUtil;

import app.core.ImageLoadHelper;
import app.core.SwitchDialogEvent;

import java.io.Serializable;

public class SceneDialogStyle01 extends SceneDialogStyleBase {
    // views
    private RelativeLayout topLayout;
    private SwitchCompat switchWidget;
    private TextView switchText;
    private ImageView iconView;
    private TextView titleView;
    private TextView descView;

    public SceneDialogStyle01(Context context, InfoShowSceneDialog dialog) {
        super(context, dialog);
    }

    @Override
    public boolean isValid() {
        if (!super.isValid()) {
            return false;
        }

        // This type check is what makes the unchecked cast in bindViews hold.
        if (!(dialog instanceof InfoShowSceneDialogStyle01)) {
            LogUtil.d("========InfoShowSceneDialogStyle01 类型不匹配");
            return false;
        }

        InfoShowSceneDialogStyle01 info = (InfoShowSceneDialogStyle01) dialog;

        if ((TextUtils.isEmpty(info.title) || TextUtils.isEmpty(info.msg) || TextUtils.isEmpty(info.switchTxt))) {
            LogUtil.d("========title、msg、switchTxt为空");
            return false;
        }

        return true;
    }

    @Override
    public void bindViews(View view, Listener listener) {
        InfoShowSceneDialogStyle01 dialog = (InfoShowSceneDialogStyle01) this.dialog;

        topLayout = view.findViewById(R.id.top);
        // A topBg of zero or less keeps the background defined in the layout.
        if (dialog.topBg > 0) {
            topLayout.setBackgroundResource(dialog.topBg);
        }

        switchWidget = view.findViewById(R.id.switchWidget);
        // The switch starts on; its state is read only when the button is clicked, so the event
        // reflects any toggle the user made.
        switchWidget.setChecked(true);

        switchText = view.findViewById(R.id.txt_switch);

        iconView = view.findViewById(R.id.img);
        titleView = view.findViewById(R.id.title);
        descView = view.findViewById(R.id.description);

        view.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SwitchDialogEvent event = new SwitchDialogEvent();
                event.switchChecked = switchWidget.isChecked();
                event.action = 1;
                listener.onClickListener(event);
            }
        });

        // When both are set, iconId shows first and the loaded icon then replaces it, with
        // img_file_notify_dialog as the placeholder.
        if (dialog.iconId > 0) {
            iconView.setImageResource(dialog.iconId);
        }

        if (!TextUtils.isEmpty(dialog.icon)) {
            ImageLoadHelper.displayImage(iconView, dialog.icon, R.drawable.img_file_notify_dialog);
        }

        titleView.setText(dialog.title);
        descView.setText(dialog.msg);
        switchText.setText(dialog.switchTxt);
    }

    @Override
    public int getLayoutId() {
        return R.layout.scene_dialog_style_01;
    }

    /**
     * style1 dialog class
     */
    public static class InfoShowSceneDialogStyle01 extends InfoShowSceneDialog implements Serializable {
        /**
         * Text beside the switch; isValid requires it to be non-empty.
         */
        public String switchTxt;
        /**
         * A drawable resource id for the top area; it is applied only when it is greater than
         * zero.
         */
        public int topBg;
    }
}
