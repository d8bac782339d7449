package com.pelvorix.android.ui.addressbar.style;

import android.graphics.drawable.Drawable;

/**
 * How the address bar draws its segments.
 */
public class AddressBarDrawableRes {
    public Drawable background;
    public Drawable pressedBackground;
    public int textColorRes;
    public boolean showIcon;
    public int iconRes;
    public Drawable arrowDrawable;
}
