/*
 * Builds the failed-load screen in code: a vertical, centered column of an image loaded from the
 * SDK's assets, a centered message and a reload button. The texts come from the SDK's resource
 * keys.
 */
package com.ixdetec.bqmmsdk.ui.loadview;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetec.bqmmsdk.resourceutil.StringResources.ResourceKeys;
import com.ixdetec.bqmmsdk.ui.DrawableUtil;

/**
 * Shown when a page failed to load: an image, a line of text and a button to load again. The
 * screens that use it style the three views and set the button's click listener.
 */
public class FailedLoadLayout extends LinearLayout {
    /**
     * Public and final so that each screen using this layout can restyle the views and attach its
     * own reload action.
     */
    public final ImageView failImageView;
    public final TextView failTextView;
    public final Button reloadButton;

    public FailedLoadLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        failImageView = new ImageView(context);
        // The image is read from the bundled asset bqmm_failload.png instead of a drawable
        // resource.
        failImageView.setImageDrawable(DrawableUtil.loadAsset("bqmm_failload.png", context));
        addView(failImageView);

        failTextView = new TextView(context);
        failTextView.setGravity(Gravity.CENTER);
        failTextView.setText(ResourceKeys.failedGetPackageText);
        addView(failTextView);

        // The button has no click listener until a caller sets one.
        reloadButton = new Button(context);
        reloadButton.setText(ResourceKeys.refreshButtonText);
        addView(reloadButton);
    }
}
