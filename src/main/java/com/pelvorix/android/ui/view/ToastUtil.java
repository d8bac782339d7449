package com.pelvorix.android.ui.view;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    /** duration: 0 short, 1 long (Toast.LENGTH_SHORT, Toast.LENGTH_LONG). */
    public static void show(Context context, CharSequence text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static void show(Context context, int resId, int duration) {
        show(context, context.getText(resId), duration);
    }
}
