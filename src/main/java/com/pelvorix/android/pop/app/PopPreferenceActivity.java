/*
 * Builds its whole screen in onCreate: the title and one TextView both show the category's text.
 */
package com.pelvorix.android.pop.app;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The settings screen: shows the preference category named by the "category" extra.
 */
public class PopPreferenceActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String category = getIntent().getStringExtra("category");
        // The category is looked up as a string resource name, and getIdentifier gives 0 when none
        // matches. A category "general" with no such string is then shown as the raw text, and a
        // missing extra leaves the title null.
        int id = category == null ? 0 : getResources().getIdentifier(category, "string", getPackageName());
        CharSequence title = id != 0 ? getText(id) : category;
        setTitle(title);
        TextView view = new TextView(this);
        view.setText(title);
        setContentView(view);
    }
}
