/*
 * Builds a white, full-size vertical screen with a title bar on top. Below it sit a padded
 * category label and an emoji list, which callers reach through the public final fields. Only the
 * one-argument constructor is public.
 */
package com.ixdetec.bqmmsdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnezo.sdk.DensityUtil;
import com.ixdetec.bqmmsdk.resourceutil.StringResources.ResourceKeys;
import com.ixdetec.bqmmsdk.utils.widget.EmojiListView;

public final class EmojiCategoryView extends LinearLayout {
    public final View headerDivider;
    public final TextView titleLabel;
    public final EmojiListView itemList;

    public EmojiCategoryView(Context context) {
        // Delegates with null attributes. The two-argument constructor passes null to super
        // anyway, so no XML attributes are ever applied.
        this(context, null);
    }

    private EmojiCategoryView(Context context, AttributeSet attrs) {
        super(context, null);

        LayoutParams rootLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setBackgroundColor(Color.WHITE);
        setOrientation(VERTICAL);
        setLayoutParams(rootLp);

        // Header
        headerDivider = TitleBarViews.createView(context);
        // The header and the list get fixed ids instead of generated ones, so the ids are the same
        // on every instance.
        headerDivider.setId(603979777);
        addView(headerDivider);

        // Content layout
        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(VERTICAL);
        // This wrapper wraps its content, while the list inside it asks for MATCH_PARENT height.
        contentLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Category label
        titleLabel = new TextView(context);
        LayoutParams labelLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleLabel.setPadding(Math.round(DensityUtil.dp(5)), Math.round(DensityUtil.dp(5)), Math.round(DensityUtil.dp(5)), Math.round(DensityUtil.dp(5)));
        // Margins go on the layout params and padding on the text view. The label's text therefore
        // starts 20 dp from the left edge (15 dp margin plus 5 dp padding).
        labelLp.setMargins(Math.round(DensityUtil.dp(15)), Math.round(DensityUtil.dp(10)), Math.round(DensityUtil.dp(5)), Math.round(DensityUtil.dp(5)));
        titleLabel.setText(ResourceKeys.categoryTitleText);
        titleLabel.setTextColor(-4408132);
        titleLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleLabel.setLayoutParams(labelLp);
        contentLayout.addView(titleLabel);

        // List
        itemList = new EmojiListView(context, 620756997);
        itemList.setId(603979779);
        LayoutParams listLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        itemList.setPadding(Math.round(DensityUtil.dp(5)), Math.round(DensityUtil.dp(5)), Math.round(DensityUtil.dp(5)), Math.round(DensityUtil.dp(5)));
        listLp.setMargins(Math.round(DensityUtil.dp(15)), Math.round(DensityUtil.dp(5)), Math.round(DensityUtil.dp(15)), Math.round(DensityUtil.dp(5)));
        // A zero divider height makes the list rows sit directly against each other.
        itemList.setDividerHeight(0);
        itemList.setVerticalScrollBarEnabled(false);
        itemList.setLayoutParams(listLp);
        contentLayout.addView(itemList);

        addView(contentLayout);
    }
}
