package com.pelvorix.android.widget;

import android.app.Activity;
import android.view.View;

import com.file.android.filemanager.R;
import com.pelvorix.android.pop.app.log.LogChooseFileTypeItem;

import java.util.ArrayList;
import java.util.List;

import app.core.LogPageResources;

/**
 * Chooses the apps whose files the file log lists: the user apps, then the system apps. Until a
 * choice was made (selected false) both lists come fresh from the installed apps. The names handed
 * on are each checked app's package name and label; none checked lists the files of all apps.
 */
public class ApkFromChooseDialog extends LogBaseDialog {

    public interface OnChooseListener {
        void onChoose(String category, ArrayList<String> appNames, List<LogChooseFileTypeItem> userApps, List<LogChooseFileTypeItem> sysApps);
    }

    public ApkFromChooseDialog(Activity activity, final OnChooseListener listener, boolean selected,
                               ArrayList<LogChooseFileTypeItem> userApps, ArrayList<LogChooseFileTypeItem> sysApps) {
        super(activity, R.string.log_choose_apk_from);
        if (!selected) {
            userApps = LogPageResources.createAppItems(activity, false);
            sysApps = LogPageResources.createAppItems(activity, true);
        }
        final ArrayList<LogChooseFileTypeItem> all = new ArrayList<LogChooseFileTypeItem>(userApps);
        all.addAll(sysApps);
        final boolean[] states = checkedStates(all);
        addText(activity.getString(R.string.log_user_apps));
        for (int i = 0; i < all.size(); i++) {
            if (i == userApps.size()) addText(activity.getString(R.string.log_system_apps));
            addCheckBox(all.get(i), states, i);
        }
        final ArrayList<LogChooseFileTypeItem> users = userApps;
        final ArrayList<LogChooseFileTypeItem> systems = sysApps;
        addCancelButton();
        addButton(android.R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> names = new ArrayList<String>();
                for (int i = 0; i < all.size(); i++) {
                    LogChooseFileTypeItem item = all.get(i);
                    item.checked = states[i];
                    if (item.checked) {
                        names.add(item.packageName);
                        names.add(item.name);
                    }
                }
                String category = names.isEmpty() ? getContext().getString(R.string.log_choose_all_apks_type) : checkedNames(all);
                dismiss();
                listener.onChoose(category, names, users, systems);
            }
        });
    }
}
