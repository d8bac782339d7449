package com.pelvorix.android.ui.addressbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvorix.android.ui.addressbar.style.AddressBarDrawableRes;

/**
 * Shows a path as a row of tappable segments, separated by arrows.
 */
public class AdvancedAddressBar extends LinearLayout {

    public interface OnAddressBarClickListener {
        void onClick(View view, int currentPosition, int lastPosition);
    }

    private AddressBarDrawableRes style = new AddressBarDrawableRes();
    private boolean broadMode;
    private OnAddressBarClickListener listener;

    public AdvancedAddressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setDrawableRes(AddressBarDrawableRes style) {
        this.style = style;
    }

    /** In broad mode every segment shows its whole name; otherwise long names are cut short. */
    public void setIsBroadMode(boolean broadMode) {
        this.broadMode = broadMode;
    }

    public void setOnAddressBarClickListener(OnAddressBarClickListener listener) {
        this.listener = listener;
    }

    public void setDisplayPaths(String[] names) {
        removeAllViews();
        for (int i = 0; i < names.length; i++) {
            if (i > 0 && style.arrowDrawable != null) {
                ImageView arrow = new ImageView(getContext());
                arrow.setImageDrawable(copy(style.arrowDrawable));
                addView(arrow);
            }
            TextView segment = new TextView(getContext());
            segment.setText(names[i]);
            segment.setGravity(Gravity.CENTER_VERTICAL);
            segment.setPadding(16, 0, 16, 0);
            segment.setSingleLine(true);
            if (!broadMode) {
                segment.setMaxEms(8);
                segment.setEllipsize(TextUtils.TruncateAt.END);
            }
            if (style.textColorRes != 0) {
                segment.setTextColor(ContextCompat.getColor(getContext(), style.textColorRes));
            }
            if (i == 0 && style.showIcon && style.iconRes != 0) {
                segment.setCompoundDrawablesWithIntrinsicBounds(style.iconRes, 0, 0, 0);
            }
            StateListDrawable background = new StateListDrawable();
            if (style.pressedBackground != null) {
                background.addState(new int[]{android.R.attr.state_pressed}, copy(style.pressedBackground));
            }
            if (style.background != null) {
                background.addState(new int[0], copy(style.background));
            }
            segment.setBackgroundDrawable(background);
            final int position = i;
            final int count = names.length;
            segment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v, position, count);
                    }
                }
            });
            addView(segment, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }

    private static Drawable copy(Drawable drawable) {
        Drawable.ConstantState state = drawable.getConstantState();
        return state != null ? state.newDrawable().mutate() : drawable;
    }
}
