/*
 * Binds a layout with two switches for an InfoShowSceneDialogStyle02 data object. isValid requires
 * that subclass and a non-empty title, msg, switchTxt1 and switchTxt2, and bindViews depends on
 * that for its unchecked cast. Both switches start on. The one button emits a
 * DoubleSwitchDialogEvent that carries both switch states, read at click time, with action 1.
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

import app.core.DoubleSwitchDialogEvent;
import app.core.ImageLoadHelper;

import java.io.Serializable;

public class SceneDialogStyle02 extends SceneDialogStyleBase {
    // views
    private RelativeLayout topLayout;
    private SwitchCompat switchWidget1;
    private TextView switchText1;
    private SwitchCompat switchWidget2;
    private TextView switchText2;
    private ImageView iconView;
    private TextView titleView;
    private TextView descView;

    public SceneDialogStyle02(Context context, InfoShowSceneDialog dialog) {
        super(context, dialog);
    }

    @Override
    public boolean isValid() {
        if (!super.isValid()) {
            return false;
        }

        // Without this check, the cast in bindViews would throw for any other InfoShowSceneDialog.
        if (!(dialog instanceof InfoShowSceneDialogStyle02)) {
            LogUtil.d("========InfoShowSceneDialogStyle02 类型不匹配");
            return false;
        }

        InfoShowSceneDialogStyle02 info = (InfoShowSceneDialogStyle02) dialog;

        // All four texts are required, so a dialog missing either switch label is never treated as
        // valid.
        if ((TextUtils.isEmpty(info.title) || TextUtils.isEmpty(info.msg) || TextUtils.isEmpty(info.switchTxt1) || TextUtils.isEmpty(info.switchTxt2))) {
            LogUtil.d("========title、msg、switchTxt1、switchTxt2为空");
            return false;
        }

        return true;
    }

    @Override
    public void bindViews(View view, Listener listener) {
        InfoShowSceneDialogStyle02 dialog = (InfoShowSceneDialogStyle02) this.dialog;

        topLayout = view.findViewById(R.id.top);
        // A topBg of zero or less leaves the layout's own background in place.
        if (dialog.topBg > 0) {
            topLayout.setBackgroundResource(dialog.topBg);
        }

        switchWidget1 = view.findViewById(R.id.switchWidget_01);
        // Each switch is set on independently; if the user turns off only the second, the event
        // carries firstSwitchChecked true and secondSwitchChecked false.
        switchWidget1.setChecked(true);

        switchWidget2 = view.findViewById(R.id.switchWidget_02);
        switchWidget2.setChecked(true);

        switchText1 = view.findViewById(R.id.txt_switch_01);
        switchText2 = view.findViewById(R.id.txt_switch_02);

        iconView = view.findViewById(R.id.img);
        titleView = view.findViewById(R.id.title);
        descView = view.findViewById(R.id.description);

        view.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DoubleSwitchDialogEvent event = new DoubleSwitchDialogEvent();
                // The states are read when the click happens rather than when the views are bound.
                event.firstSwitchChecked = switchWidget1.isChecked();
                event.secondSwitchChecked = switchWidget2.isChecked();
                event.action = 1;
                listener.onClickListener(event);
            }
        });

        // The resource icon is set first, and a non-empty icon string then loads over it with a
        // placeholder.
        if (dialog.iconId > 0) {
            iconView.setImageResource(dialog.iconId);
        }

        if (!TextUtils.isEmpty(dialog.icon)) {
            ImageLoadHelper.displayImage(iconView, dialog.icon, R.drawable.img_file_notify_dialog);
        }

        titleView.setText(dialog.title);
        descView.setText(dialog.msg);
        switchText1.setText(dialog.switchTxt1);
        switchText2.setText(dialog.switchTxt2);
    }

    @Override
    public int getLayoutId() {
        return R.layout.scene_dialog_style_02;
    }

    /**
     * style2 dialog class
     */
    public static class InfoShowSceneDialogStyle02 extends InfoShowSceneDialog implements Serializable {
        /**
         * Label for the first switch; it must be non-empty for isValid to pass.
         */
        public String switchTxt1;
        /**
         * Label for the second switch; it must also be non-empty.
         */
        public String switchTxt2;
        /**
         * The top background drawable id; it is used only when it is greater than zero.
         */
        public int topBg;
    }
}
