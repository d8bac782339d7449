/*
 * One shared instance resolves colour and drawable resources through ContextCompat on the
 * application context from AppConfig, so callers need no context of their own.
 */
package com.pelvorix.android.ui.theme;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.pelvorix.android.pop.AppConfig;

/** Colours and drawables of the app's theme. */
public class ThemeManager {
    private static final ThemeManager instance = new ThemeManager();

    public static ThemeManager getInstance() {
        return instance;
    }

    public int getColor(int colorRes) {
        return ContextCompat.getColor(AppConfig.getContext(), colorRes);
    }

    public Drawable getDrawable(int drawableRes) {
        return ContextCompat.getDrawable(AppConfig.getContext(), drawableRes);
    }
}
