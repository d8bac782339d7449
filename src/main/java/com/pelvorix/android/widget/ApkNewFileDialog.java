package com.pelvorix.android.widget;

import android.app.Activity;

import com.file.android.filemanager.R;
import com.pelvorix.android.pop.app.log.LogChooseFileTypeItem;

import java.util.ArrayList;

/**
 * Reminds, after an app source filter was chosen, that the new-file alerts are off.
 */
public class ApkNewFileDialog extends LogBaseDialog {

    public ApkNewFileDialog(Activity activity, ArrayList<LogChooseFileTypeItem> userApps, ArrayList<LogChooseFileTypeItem> sysApps) {
        super(activity, R.string.log_reminder_title);
        ArrayList<LogChooseFileTypeItem> all = new ArrayList<LogChooseFileTypeItem>(userApps);
        all.addAll(sysApps);
        addReminder(checkedNames(all), "key_log_set_apk_from_reminder_alert");
    }
}
