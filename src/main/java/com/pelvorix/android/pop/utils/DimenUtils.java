/*
 * Reads a dimension resource as whole pixels through the context's resources.
 */
package com.pelvorix.android.pop.utils;

import android.content.Context;

public class DimenUtils {

    public static int getDimensionPixelSize(Context context, int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }
}
