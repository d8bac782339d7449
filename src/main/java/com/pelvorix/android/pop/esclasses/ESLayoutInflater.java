/*
 * Passes straight through to LayoutInflater.from for the given context.
 */
package com.pelvorix.android.pop.esclasses;

import android.content.Context;
import android.view.LayoutInflater;

public class ESLayoutInflater {

    public static LayoutInflater from(Context context) {
        return LayoutInflater.from(context);
    }
}
