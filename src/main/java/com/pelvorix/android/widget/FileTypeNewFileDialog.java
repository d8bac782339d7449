package com.pelvorix.android.widget;

import android.app.Activity;

import com.file.android.filemanager.R;
import com.pelvorix.android.pop.app.log.LogChooseFileTypeItem;

import java.util.List;

/**
 * Reminds, after a file type filter was chosen, that the new-file alerts are off.
 */
public class FileTypeNewFileDialog extends LogBaseDialog {

    public FileTypeNewFileDialog(Activity activity, List<LogChooseFileTypeItem> items) {
        super(activity, R.string.log_reminder_title);
        addReminder(checkedNames(items), "key_log_set_new_file_reminder_alert");
    }
}
