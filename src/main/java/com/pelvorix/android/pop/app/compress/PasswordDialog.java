/*
 * Password prompt built on AlertDialog, with a text field that shows or masks the input. Button
 * listeners are held back and bound to the buttons only after show, replacing the built-in
 * handling, so a click no longer dismisses the dialog.
 */
package com.pelvorix.android.pop.app.compress;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;

import com.file.android.filemanager.R;

/** Asks for an archive's password. Its buttons leave closing to their listeners. */
public class PasswordDialog extends AlertDialog {
    private final EditText input;
    /**
     * Keyed by button constant; setting a button again replaces its listener.
     */
    private final SparseArray<OnClickListener> listeners = new SparseArray<OnClickListener>();

    public PasswordDialog(Context context, boolean visiblePassword, boolean cancelable) {
        super(context);
        setTitle(R.string.password_title);
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_TEXT | (visiblePassword ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        setView(input);
        setCancelable(cancelable);
    }

    @Override
    public void setButton(int whichButton, CharSequence text, OnClickListener listener) {
        // Registering with a null listener still creates the button, so getButton finds it once
        // shown.
        super.setButton(whichButton, text, (OnClickListener) null);
        listeners.put(whichButton, listener);
    }

    @Override
    public void show() {
        // Buttons exist only after the dialog is shown, so listeners are bound afterwards.
        super.show();
        for (int i = 0; i < listeners.size(); i++) {
            final int which = listeners.keyAt(i);
            getButton(which).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listeners.get(which).onClick(PasswordDialog.this, which);
                }
            });
        }
    }

    public String getPassword() {
        return input.getText().toString();
    }

    /**
     * True for any typed character, spaces included.
     */
    public boolean hasPassword() {
        return input.length() > 0;
    }
}
