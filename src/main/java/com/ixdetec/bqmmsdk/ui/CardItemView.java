/*
 * Builds a white vertical card in code, with a square icon, a dark title and a grey subtitle, each
 * centred horizontally and stacked in that order. The views are exposed as public final fields so
 * callers can fill them. A single spacing value, DensityUtil.toScaledPixels(12) rounded, is used
 * as every top margin and also as the subtitle's text size in pixels.
 */
package com.ixdetec.bqmmsdk.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnezo.sdk.DensityUtil;

public final class CardItemView extends LinearLayout {
    public final ImageView icon;
    public final TextView title;
    public final TextView subtitle;

    public CardItemView(Context context) {
        super(context);
        setBackgroundColor(0xffffffff);
        setOrientation(LinearLayout.VERTICAL);

        // The unrounded value is kept to serve as the subtitle text size, and the rounded copy is
        // used for the margins.
        float ems = DensityUtil.toScaledPixels(12);
        int padding = Math.round(ems);

        icon = new ImageView(context);
        // The icon is a square r by r, so width and height always match.
        int r = DensityUtil.toPixelSize(80);
        LinearLayout.LayoutParams ilp = new LayoutParams(r, r);
        ilp.gravity = Gravity.CENTER_HORIZONTAL;
        ilp.topMargin = padding;
        icon.setLayoutParams(ilp);
        addView(icon);

        title = new TextView(context);
        // The size is passed in COMPLEX_UNIT_PX because toScaledPixels has already done the
        // conversion, and a second conversion would scale it twice.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.toScaledPixels(22));
        title.setTextColor(0xff333333);
        LinearLayout.LayoutParams tlp = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        );
        tlp.gravity = Gravity.CENTER_HORIZONTAL;
        tlp.topMargin = padding;
        title.setLayoutParams(tlp);
        addView(title);

        subtitle = new TextView(context);
        subtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ems);
        subtitle.setTextColor(0xff656565);
        // A minimum of two lines keeps the card the same height whether the subtitle is short or
        // long.
        subtitle.setMinLines(2);
        int p = DensityUtil.toPixelSize(40);
        subtitle.setPadding(p, 0, p, 0);
        LinearLayout.LayoutParams slp = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        );
        slp.gravity = Gravity.CENTER_HORIZONTAL;
        slp.topMargin = padding;
        // Only the subtitle has a bottom margin, which leaves space between the last line and the
        // card's bottom edge.
        slp.bottomMargin = DensityUtil.toPixelSize(18);
        subtitle.setLayoutParams(slp);
        addView(subtitle);
    }

    @Override
    public final void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
    }
}
