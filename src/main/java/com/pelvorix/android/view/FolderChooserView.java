package com.pelvorix.android.view;

import android.widget.TextView;

/**
 * A screen where folders are chosen, as its mode handlers see it.
 */
public interface FolderChooserView {
    TextView getAddButton();

    void onDismiss();
}
