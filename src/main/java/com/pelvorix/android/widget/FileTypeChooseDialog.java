package com.pelvorix.android.widget;

import android.app.Activity;
import android.view.View;

import com.file.android.filemanager.R;
import com.pelvorix.android.pop.app.log.LogChooseFileTypeItem;

import java.util.HashMap;
import java.util.List;

/**
 * Chooses the file types the file log lists. The map handed on holds each checked type, mapped to
 * its place in the list; it is empty when no type is checked, which lists all types.
 */
public class FileTypeChooseDialog extends LogBaseDialog {

    public interface OnChooseListener {
        void onChoose(String category, HashMap<Integer, Integer> map, List<LogChooseFileTypeItem> items);
    }

    public FileTypeChooseDialog(Activity activity, final OnChooseListener listener, final List<LogChooseFileTypeItem> items) {
        super(activity, R.string.log_choose_file_type);
        final boolean[] states = checkedStates(items);
        for (int i = 0; i < items.size(); i++) {
            addCheckBox(items.get(i), states, i);
        }
        addCancelButton();
        addButton(android.R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).checked = states[i];
                    if (states[i]) map.put(items.get(i).type, i);
                }
                String category = map.isEmpty() ? getContext().getString(R.string.log_choose_all_file_type) : checkedNames(items);
                dismiss();
                listener.onChoose(category, map, items);
            }
        });
    }
}
