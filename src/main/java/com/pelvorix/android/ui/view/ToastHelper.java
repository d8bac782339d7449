package com.pelvorix.android.ui.view;

import com.pelvorix.android.pop.AppConfig;

/** A short toast on the application's context. */
public class ToastHelper {

    public static void show(int resId) {
        ToastUtil.show(AppConfig.getContext(), resId, 0);
    }

    public static void show(CharSequence text) {
        ToastUtil.show(AppConfig.getContext(), text, 0);
    }
}
