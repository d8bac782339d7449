package com.pelvorix.android.widget;

import android.content.Context;
import android.widget.TextView;

/** The text a list shows in place of its items when it has none. */
public class EmptyView extends TextView {

    public EmptyView(Context context) {
        super(context);
    }
}
