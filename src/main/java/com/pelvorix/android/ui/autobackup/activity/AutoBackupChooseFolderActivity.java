package com.pelvorix.android.ui.autobackup.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import com.pelvorix.android.view.AbstractFileView;
import com.pelvorix.android.view.AutoBackupFolderPickerDialogView;
import com.pelvorix.android.view.AutoBackupFolderPickerView;

/**
 * Hosts the backup folder pickers for the mode in the intent's "mode" extra: 1, 2 and 5 browse
 * from the intent's data path (else the storage) in the window, 3 and 4 list the picture or video
 * folders in a dialog. The picker fills AutoBackupConfig and closes this activity on "add".
 */
public class AutoBackupChooseFolderActivity extends Activity {
    public static final String EXTRA_MODE = "mode";

    private AbstractFileView view;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int mode = getIntent().getIntExtra(EXTRA_MODE, 5);
        if (mode == 3 || mode == 4) {
            view = new AutoBackupFolderPickerDialogView(this, mode);
            dialog = new Dialog(this);
            dialog.setTitle(getTitle());
            dialog.setContentView(view.getContentView());
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    finish();
                }
            });
            dialog.show();
        } else {
            view = new AutoBackupFolderPickerView(this, mode);
            setContentView(view.getContentView());
            Uri data = getIntent().getData();
            view.setPath(data != null ? data.getPath() : Environment.getExternalStorageDirectory().getAbsolutePath());
        }
    }

    public AbstractFileView getView() {
        return view;
    }

    @Override
    protected void onResume() {
        super.onResume();
        view.onResume();
    }

    @Override
    protected void onPause() {
        view.onPause();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        if (!view.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
        }
        view.release();
        super.onDestroy();
    }
}
