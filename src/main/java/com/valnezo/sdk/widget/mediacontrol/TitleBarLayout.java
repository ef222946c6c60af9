/*
 * Builds a title bar in code from a color scheme: a back icon pinned to the left edge, a
 * single-line title centered in the bar, and an empty frame at the right edge. Colors, the bar
 * height (read as dp) and the title text size all come from the scheme.
 */
package com.valnezo.sdk.widget.mediacontrol;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnezo.sdk.DensityUtil;
import com.valnezo.sdk.colors.ExtendedColorScheme;
import com.ixdetec.bqmmsdk.ui.TitleBarViews;

public final class TitleBarLayout extends RelativeLayout {

    public final LinearLayout iconContainer;
    public final TextView titleView;

    public TitleBarLayout(Context context, ExtendedColorScheme theme) {
        super(context);
        setBackgroundColor(theme.getPrimaryColor());
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                DensityUtil.dpToPx(context, (float) theme.getAccentColor()));

        setLayoutParams(params);

        iconContainer = new LinearLayout(context);
        // The box is 40 by 30 dp, and its 10dp left padding comes out of that width, so the back
        // image that fills it ends up 30 by 30 dp.
        LayoutParams iconParams = new LayoutParams(DensityUtil.dpToPx(context, 40f), DensityUtil.dpToPx(context, 30f));
        iconParams.addRule(ALIGN_PARENT_LEFT);
        iconParams.addRule(CENTER_VERTICAL);
        iconContainer.setPadding(DensityUtil.dpToPx(context, 10f), 0, 0, 0);
        iconContainer.setLayoutParams(iconParams);

        ImageView backView = new ImageView(context);
        backView.setBackgroundResource(TitleBarViews.getInstance().backRes);
        // FIT_XY stretches the back image over the whole padded box.
        LinearLayout.LayoutParams backParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        backParams.gravity = Gravity.CENTER_VERTICAL;
        backView.setScaleType(ImageView.ScaleType.FIT_XY);
        backView.setLayoutParams(backParams);
        iconContainer.addView(backView);
        addView(iconContainer);

        titleView = new TextView(context);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        titleParams.addRule(CENTER_VERTICAL);
        titleParams.addRule(CENTER_HORIZONTAL);

        titleView.setTextColor(theme.getSecondaryColor());
        // The scheme value is applied in sp, so the title size follows the system font scale.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, theme.getStrokeColor());
        // Marquee scrolling runs only on a single-line TextView that is focused or selected, which
        // is why the focusable calls and setSingleLine follow.
        titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        titleView.setFocusable(true);
        titleView.setFocusableInTouchMode(true);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine();
        titleView.setLayoutParams(titleParams);

        addView(titleView);

        // The right-side slot is added empty, sized to its content, vertically centered and kept
        // 15dp from the right edge, so it takes no width until something is put in it.
        FrameLayout rightContainer = new FrameLayout(context);
        LayoutParams containerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        containerParams.addRule(ALIGN_PARENT_RIGHT);
        containerParams.addRule(CENTER_VERTICAL);
        containerParams.setMargins(0, 0, DensityUtil.dpToPx(context, 15f), 0);
        rightContainer.setLayoutParams(containerParams);
        addView(rightContainer);
    }

}
