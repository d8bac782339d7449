package com.pelvorix.android.pop.app.analysis;

/**
 * The scene an analysis was opened from; handed on with the "scene" argument.
 */
public class AnalysisScene {
}
