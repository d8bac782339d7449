/*
 * Shows a short toast from a text or a resource id on the application context from AppConfig, so
 * callers need no context.
 */
package com.pelvorix.android.ui.view;

import android.widget.Toast;

import com.pelvorix.android.pop.AppConfig;

/** A short toast on the application's context. */
public class ToastHelper {

    public static void show(int resId) {
        ToastUtil.show(AppConfig.getContext(), resId, Toast.LENGTH_SHORT);
    }

    public static void show(CharSequence text) {
        ToastUtil.show(AppConfig.getContext(), text, Toast.LENGTH_SHORT);
    }
}
