/*
 * Builds the file log's dialogs in code: the constructor lays out a padded vertical column with a
 * title, a scroll view holding the content column, and a bottom row of buttons. Subclasses fill
 * the content with addText, addCheckBox and addReminder, and fill the button row with addButton or
 * addCancelButton. Check boxes write into a boolean array the subclass made with checkedStates, so
 * the items keep their old checked flags until an OK handler copies the array back; checkedNames
 * then reads those flags. onStart sizes the window to nine tenths of the screen width each time
 * the dialog is shown.
 */
package com.pelvorix.android.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.file.android.filemanager.R;
import com.pelvorix.android.pop.PopPreferences;
import com.pelvorix.android.pop.app.log.LogChooseFileTypeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The file log's dialogs: a title, a scrolling content column and a row of buttons.
 */
public class LogBaseDialog extends Dialog {
    // Back closes the dialog.
    public DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only the back key is handled. It returns true on both the down and the up event, so
            // the key is consumed, but it dismisses only on the up event, so one press closes the
            // dialog once.
            if (keyCode != KeyEvent.KEYCODE_BACK) return false;
            if (event.getAction() == KeyEvent.ACTION_UP) dismiss();
            return true;
        }
    };
    protected final Activity activity;
    protected final LinearLayout content;
    private final LinearLayout buttons;

    public LogBaseDialog(Activity activity, int titleRes) {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 density-independent pixels converted to pixels; at a density of 2.0 the padding is 32
        // px on every side.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(activity);
        title.setText(titleRes);
        title.setTextSize(18);
        root.addView(title);
        ScrollView scroll = new ScrollView(activity);
        content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(content);
        // A height of 0 with weight 1 gives the scroll view the space left over after the title
        // and the buttons, so a long list scrolls inside it rather than taking that space.
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        buttons = new LinearLayout(activity);
        root.addView(buttons);
        setContentView(root);
    }

    protected void addText(CharSequence text) {
        TextView view = new TextView(activity);
        view.setText(text);
        content.addView(view);
    }

    // A check box for the item; its state is kept in states[index] until the choice is confirmed.
    protected void addCheckBox(LogChooseFileTypeItem item, final boolean[] states, final int index) {
        CheckBox box = new CheckBox(activity);
        box.setText(item.name);
        // The box starts from the array, which checkedStates filled from item.checked, so
        // reopening shows the choice last confirmed.
        box.setChecked(states[index]);
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // Only the array changes here; item.checked is untouched, so Cancel leaves the
                // items as they were.
                states[index] = isChecked;
            }
        });
        content.addView(box);
    }

    protected void addButton(int textRes, View.OnClickListener listener) {
        Button button = new Button(activity);
        button.setText(textRes);
        button.setOnClickListener(listener);
        buttons.addView(button);
    }

    protected void addCancelButton() {
        addButton(android.R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    // The reminder of FileTypeNewFileDialog and ApkNewFileDialog; "don't remind" sets the key for good.
    protected void addReminder(String names, final String key) {
        // The checked names fill the format argument of the message string.
        addText(activity.getString(R.string.log_reminder_message, names));
        addButton(R.string.log_reminder_never, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's key is stored as true in PopPreferences; the two reminder dialogs
                // pass different keys, so each is silenced on its own.
                PopPreferences.getInstance().putBoolean(key, true);
                dismiss();
            }
        });
        addButton(android.R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * A copy of the current flags that the check boxes can change without touching the items; an
     * empty list gives an empty array.
     */
    protected static boolean[] checkedStates(List<LogChooseFileTypeItem> items) {
        boolean[] states = new boolean[items.size()];
        for (int i = 0; i < states.length; i++) states[i] = items.get(i).checked;
        return states;
    }

    // The names of the checked items, comma separated; "" when none is checked.
    protected static String checkedNames(List<LogChooseFileTypeItem> items) {
        List<String> names = new ArrayList<String>();
        for (LogChooseFileTypeItem item : items) {
            if (item.checked) names.add(item.name);
        }
        // Names keep list order: with "Apk" and "Doc" both checked the result is "Apk, Doc".
        return android.text.TextUtils.join(", ", names);
    }

    // Fits the dialog to the current screen width.
    public void updateLayout() {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // On a screen 1080 px wide the dialog becomes 972 px wide, and its height wraps the
        // content.
        getWindow().setLayout(dm.widthPixels * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Applied on every start, so a dialog shown again after the screen width changed takes the
        // new width.
        updateLayout();
    }
}
