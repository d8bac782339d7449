/*
 * Tells a phone layout from a tablet one by the smallest screen width in dp.
 */
package com.pelvorix.android.ui.navigation;

import android.content.Context;

public class NavigationHelper {

    public static boolean isPhoneLayout(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp < 600;
    }
}
