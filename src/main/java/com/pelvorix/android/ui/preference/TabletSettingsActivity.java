package com.pelvorix.android.ui.preference;

import com.pelvorix.android.pop.app.PopPreferenceActivity;

/**
 * The settings screen of the tablet layout.
 */
public class TabletSettingsActivity extends PopPreferenceActivity {
}
