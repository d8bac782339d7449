/*
 * Wraps Toast.makeText and shows the toast at once. The resource form reads its text from the
 * given context first.
 */
package com.pelvorix.android.ui.view;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    /** duration: Toast.LENGTH_SHORT or Toast.LENGTH_LONG. */
    public static void show(Context context, CharSequence text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static void show(Context context, int resId, int duration) {
        show(context, context.getText(resId), duration);
    }
}
