/*
 * A plain Button adding no behaviour, with only the constructor that layout inflation calls.
 */
package com.pelvorix.android.pop.app.premium.newui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class PremiumPayButton extends Button {

    public PremiumPayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
