/*
 * An indeterminate ProgressBar whose start and stop only switch its visibility. stop uses
 * INVISIBLE, so the bar keeps its space in the layout.
 */
package com.pelvorix.android.pop.app.analysis.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/**
 * The spinning loading animation of the analysis page.
 */
public class AnalysisLoadingView extends ProgressBar {

    public AnalysisLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void start() {
        setVisibility(View.VISIBLE);
    }

    public void stop() {
        setVisibility(View.INVISIBLE);
    }
}
