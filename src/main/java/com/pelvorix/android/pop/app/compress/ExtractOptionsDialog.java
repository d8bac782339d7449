/*
 * showDialog builds its layout in code: three radio buttons for the modes, an editable destination
 * field and, only when showApplyToAll is set, an apply-to-all box. OK reports the chosen options
 * to the listener. The cancel button, back and a touch outside all report null.
 */
package com.pelvorix.android.pop.app.compress;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.file.android.filemanager.R;
import com.pelvorix.fs.util.FileUtil;

import java.io.File;

/** Asks where to extract: the archive's folder (mode 1), a folder named after it (2) or a chosen one (3). */
public class ExtractOptionsDialog {
    private final Context context;
    private final boolean showApplyToAll;
    private final String archivePath;
    private final String destPath;
    private final OnOptionsChosenListener listener;

    public ExtractOptionsDialog(Context context, boolean showApplyToAll, String archivePath, String encoding, String destPath, OnOptionsChosenListener listener) {
        this.context = context;
        this.showApplyToAll = showApplyToAll;
        this.archivePath = archivePath;
        // A null destPath defaults to the archive's folder, so "/sdcard/dl/a.zip" gives
        // "/sdcard/dl".
        this.destPath = destPath != null ? destPath : new File(archivePath).getParent();
        this.listener = listener;
    }

    public void showDialog() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final RadioGroup modes = new RadioGroup(context);
        String[] labels = {context.getString(R.string.extract_here), context.getString(R.string.extract_to_folder, FileUtil.getBaseName(archivePath)), context.getString(R.string.extract_to_chosen)};
        for (int i = 0; i < labels.length; i++) {
            RadioButton button = new RadioButton(context);
            // Ids 1 to 3 make getCheckedRadioButtonId return the mode number itself.
            button.setId(i + 1);
            button.setText(labels[i]);
            modes.addView(button);
        }
        // Mode 2, the folder named after the archive, is preselected. Since the user cannot empty
        // a radio group, mode is always 1 to 3.
        modes.check(2);
        final EditText dest = new EditText(context);
        // The field starts with destPath and is returned as typed whatever mode is chosen; the
        // listener decides when it applies.
        dest.setText(destPath);
        final CheckBox applyToAll = new CheckBox(context);
        applyToAll.setText(R.string.apply_to_all);
        layout.addView(modes);
        layout.addView(dest);
        // When the box is left out it is never shown or checked, so applyToAll is then always
        // false.
        if (showApplyToAll) {
            layout.addView(applyToAll);
        }
        new AlertDialog.Builder(context).setTitle(R.string.extract_to).setView(layout)
                .setPositiveButton(R.string.confirm_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ExtractOptions options = new ExtractOptions();
                        options.mode = modes.getCheckedRadioButtonId();
                        options.destPath = dest.getText().toString();
                        options.applyToAll = applyToAll.isChecked();
                        listener.onOptionsChosen(ExtractOptionsDialog.this, options);
                    }
                })
                .setNegativeButton(R.string.confirm_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onOptionsChosen(ExtractOptionsDialog.this, null);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Back or a touch outside cancels the dialog. The cancel button dismisses
                        // it without cancelling, so these two paths never both fire.
                        listener.onOptionsChosen(ExtractOptionsDialog.this, null);
                    }
                }).show();
    }

    /**
     * Created only when OK is tapped; mode holds 1 to 3 as the radio ids set it.
     */
    public static class ExtractOptions {
        public int mode;
        public String destPath;
        public boolean applyToAll;
    }

    public interface OnOptionsChosenListener {
        /** options is null when the dialog is cancelled. */
        void onOptionsChosen(ExtractOptionsDialog dialog, ExtractOptions options);
    }
}
