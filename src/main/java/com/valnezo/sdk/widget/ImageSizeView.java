/*
 * Measures a view whose background is an AnimatedBitmapDrawable so that it follows the image's
 * aspect ratio. Whichever side is fixed exactly sets the scale, the other side is capped, and
 * AT_MOST limits clip the result. When both sides are exact, or the background is another kind,
 * normal View measuring applies.
 */
package com.valnezo.sdk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.valnezo.sdk.DensityUtil;
import com.valnezo.sdk.util.AnimatedBitmapDrawable;

public final class ImageSizeView extends View {

    public ImageSizeView(Context context) {
        super(context);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        final boolean resizeWidth = widthMode == MeasureSpec.EXACTLY;
        final boolean resizeHeight = heightMode == MeasureSpec.EXACTLY;
        final boolean limitWidth = widthMode == MeasureSpec.AT_MOST;
        final boolean limitHeight = heightMode == MeasureSpec.AT_MOST;

        Drawable drawable = getBackground();
        if (drawable == null || !(drawable instanceof AnimatedBitmapDrawable)
                || resizeWidth && resizeHeight) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        AnimatedBitmapDrawable gifDrawable = (AnimatedBitmapDrawable) drawable;
        int requestWidth = gifDrawable.getIntrinsicWidth();
        int requestHeight = gifDrawable.getIntrinsicHeight();
        int resultWidth, resultHeight;
        // Example: a 100×300 image at exact width 200 scales to height 600, which exceeds 2×200,
        // so it is cut to 400.
        if (resizeWidth) {
            // 按比例计算的高度超过宽度的两倍时，限制为宽度的两倍
            resultHeight = (int) ((float) requestHeight * widthSize / requestWidth);
            if (resultHeight > widthSize * 2) {
                resultHeight = widthSize * 2;
                resultWidth = widthSize;
            } else {
                resultWidth = widthSize;
            }
        } else if (resizeHeight) {
            // Example: a 400×100 image at exact height 100 scales to width 400, which is above
            // 1.7×100, so the width becomes 170.
            resultWidth = (int) ((float) heightSize * requestWidth / requestHeight);
            if (resultWidth > heightSize * 1.7) {
                resultWidth = (int) (heightSize * 1.7);
                resultHeight = heightSize;
            } else {
                resultHeight = heightSize;
            }
        } else {
            // With no exact side, the intrinsic size is treated as dp and converted to pixels.
            resultWidth = DensityUtil.dpToPx(getContext(), requestWidth);
            resultHeight = DensityUtil.dpToPx(getContext(), requestHeight);
        }

        // AT_MOST limits clamp each side on its own, so the aspect ratio may not be kept.
        final int finalWidth = limitWidth && resultWidth > widthSize ? widthSize : resultWidth;
        final int finalHeight = limitHeight && resultHeight > heightSize ? heightSize : resultHeight;

        setMeasuredDimension(finalWidth, finalHeight);
    }

}
