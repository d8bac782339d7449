/*
 * Binds a simple layout with an icon, title, description, a close image and a done button, using
 * the base InfoShowSceneDialog with no subclass cast. isValid requires a non-empty title, msg and
 * btn. The close image emits a SceneDialogEvent with action 2 and the done button emits action 1;
 * the host dialog dismisses after either.
 */
package com.pelvorix.android.pop.app.scene.show.dialog.style;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvorix.android.pop.app.scene.info.show.InfoShowSceneDialog;
import com.pelvorix.android.util.LogUtil;
import com.file.android.filemanager.R;

import app.core.ImageLoadHelper;
import app.core.SceneDialogEvent;

public class SceneDialogStyle03 extends SceneDialogStyleBase {
    private ImageView iconView;
    private ImageView closeView;
    private TextView titleView;
    private TextView descView;
    private Button doneButton;

    /**
     * 是否有效
     */
    @Override
    public boolean isValid() {
        if (!super.isValid()) {
            return false;
        }

        // The button text is required here because bindViews puts dialog.btn straight onto the
        // done button.
        if ((TextUtils.isEmpty(dialog.title) || TextUtils.isEmpty(dialog.msg) || TextUtils.isEmpty(dialog.btn))) {
            LogUtil.d("========title、msg、btn为空");
            return false;
        }

        return true;
    }

    public SceneDialogStyle03(Context context, InfoShowSceneDialog dialog) {
        super(context, dialog);
    }

    @Override
    public void bindViews(View view, Listener listener) {
        iconView = view.findViewById(R.id.analysis_scene_dialog_img_icon);
        closeView = view.findViewById(R.id.analysis_scene_dialog_img_close);
        titleView = view.findViewById(R.id.analysis_scene_dialog_txt_title);
        descView = view.findViewById(R.id.analysis_scene_dialog_txt_desc);
        doneButton = view.findViewById(R.id.analysis_scene_dialog_btn_done);

        titleView.setText(dialog.title);
        descView.setText(dialog.msg);
        doneButton.setText(dialog.btn);

        // The close image reports action 2, distinct from done's action 1, so the helper can tell
        // the two apart.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SceneDialogEvent event = new SceneDialogEvent();
                event.action = 2;
                listener.onClickListener(event);
            }
        });

        // iconId applies only when it is greater than zero; a non-empty icon string then loads
        // over it, with image_dialog_analyse as the placeholder.
        if (dialog.iconId > 0) {
            iconView.setImageResource(dialog.iconId);
        }

        if (!TextUtils.isEmpty(dialog.icon)) {
            ImageLoadHelper.displayImage(iconView, dialog.icon, R.drawable.image_dialog_analyse);
        }

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SceneDialogEvent event = new SceneDialogEvent();
                event.action = 1;
                listener.onClickListener(event);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.scene_dialog_style_03;
    }
}
