package com.ixdetec.bqmmsdk.ui2;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnezo.sdk.DensityUtil;

/**
 * One emoji cell: the thumbnail on top and the emoji text in one line below it.
 */
public final class EmojiItemView extends LinearLayout {
    private final ImageView imageView;
    private final TextView textView;

    public EmojiItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Padding of 5 dp on all sides, rounded to whole pixels.
        int padding = Math.round(DensityUtil.dpToPx(5.0f));
        setPadding(padding, padding, padding, padding);

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Height 0 with weight 1: the image gets all the height the label leaves.
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));

        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
        textView.setTextColor(0xff656565);
        // One line with an end ellipsis keeps long texts from changing the cell height.
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public final ImageView getImageView() {
        return imageView;
    }

    /** Text under the image; an empty text hides the label. */
    public final void setEmoText(String text) {
        textView.setText(text);
        // GONE rather than INVISIBLE, so the image also takes the label's space.
        textView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /** Clears the image of a recycled cell before the next load. */
    public final void reset() {
        imageView.setImageDrawable(null);
        // A caller may have hidden the image through getImageView; a reused cell shows it again.
        imageView.setVisibility(VISIBLE);
    }
}
