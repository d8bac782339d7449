package com.pelvorix.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A panel made from one layout. It is added to its parent, or, standalone, shown by its owner
 * through getView() (in a dialog, for instance).
 */
public abstract class BasePanel {
    protected Context context;
    protected View view;

    public BasePanel(Context context, ViewGroup parent, boolean standalone) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(getLayout(), parent, false);
        if (!standalone) {
            parent.addView(view);
        }
    }

    protected abstract int getLayout();

    public View getView() {
        return view;
    }

    /** The view with this id, or null if the layout has none. */
    public View findView(int id) {
        return view.findViewById(id);
    }
}
