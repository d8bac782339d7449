/*
 * Wraps the platform AlertDialog.Builder, built on the given context, with nothing added to it.
 */
package com.pelvorix.android.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class CommonAlertDialog {

    public static class Builder extends AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }
    }
}
