package com.pelvorix.android.ui.drag;

import android.graphics.Rect;

/**
 * A checked item that can be dragged, with its on-screen bounds when it was checked.
 */
public class DragItem {
    private Rect bounds;

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }
}
