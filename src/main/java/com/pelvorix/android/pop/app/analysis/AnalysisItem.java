package com.pelvorix.android.pop.app.analysis;

/**
 * One step of an analysis, a row of the loading list.
 */
public class AnalysisItem {
    public int id;
    public String title;
    public boolean finished;

    public AnalysisItem(int id, String title) {
        this.id = id;
        this.title = title;
    }
}
