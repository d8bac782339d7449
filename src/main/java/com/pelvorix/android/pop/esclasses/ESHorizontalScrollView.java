/*
 * A HorizontalScrollView adding nothing; its one constructor is the one layout inflation calls.
 */
package com.pelvorix.android.pop.esclasses;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class ESHorizontalScrollView extends HorizontalScrollView {

    public ESHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
