/*
 * Premium screen showing only the premium features text in a TextView; start packs from, extra and
 * route into extras that onCreate does not read.
 */
package com.pelvorix.android.pop.app.premium.newui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.file.android.filemanager.R;

/**
 * The premium page.
 */
public class NewPremiumActivity extends Activity {

    public static void start(Activity activity, int from, String extra, String route) {
        // A null activity starts nothing.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, NewPremiumActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("extra", extra);
        intent.putExtra("route", route);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText(R.string.premium_features);
        // The text view is the whole content; no layout resource is inflated.
        setContentView(view);
    }
}
