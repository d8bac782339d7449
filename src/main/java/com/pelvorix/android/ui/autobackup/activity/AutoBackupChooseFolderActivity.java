package com.pelvorix.android.ui.autobackup.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import com.pelvorix.android.view.AbstractFileView;
import com.pelvorix.android.view.AutoBackupFolderPickerDialogView;
import com.pelvorix.android.view.AutoBackupFolderPickerView;

/**
 * Hosts the backup folder pickers for the mode in the intent's "mode" extra: 1, 2 and 5 browse
 * from the intent's data path (else the storage), 3 and 4 list the picture or video folders with
 * this activity shown as a dialog. The picker fills AutoBackupConfig and closes it on "add".
 */
public class AutoBackupChooseFolderActivity extends Activity {
    public static final String EXTRA_MODE = "mode";

    private AbstractFileView view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int mode = getIntent().getIntExtra(EXTRA_MODE, 5);
        boolean dialog = mode == 3 || mode == 4;
        if (dialog) {
            setTheme(android.R.style.Theme_DeviceDefault_Light_Dialog);
        }
        super.onCreate(savedInstanceState);
        if (dialog) {
            view = new AutoBackupFolderPickerDialogView(this, mode);
        } else {
            view = new AutoBackupFolderPickerView(this, mode);
        }
        setContentView(view.getContentView());
        if (!dialog) {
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
        view.release();
        super.onDestroy();
    }
}
