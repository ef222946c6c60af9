/*
 * Image span for EmojiTextView placeholders that reserves the drawable's width and height in the
 * line. When hidden it draws nothing but keeps its space, so revealing it does not shift the
 * layout.
 */
package com.ixdetec.bqmmsdk.ui2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class StickerSpan extends ImageSpan {

    private boolean hidden = false;

    public StickerSpan(Drawable b) {
        super(b);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fontMetricsInt) {
        Drawable drawable = getDrawable();
        // The width is bounds.right, so the drawable's bounds must be set before layout, as
        // showSticker does.
        Rect rect = drawable.getBounds();

        // Centre the drawable vertically against the text line
        if (fontMetricsInt != null) {
            Paint.FontMetricsInt textMetrics = paint.getFontMetricsInt();
            int textHeight = textMetrics.bottom - textMetrics.top;
            int drawableHeight = rect.bottom - rect.top;
            // Splits the drawable height around the baseline. Height 120 and text height 40 give
            // top 50 and bottom 70, so ascent is -70 and descent is 50, a 120 px line.
            int top = drawableHeight / 2 - textHeight / 4;
            int bottom = drawableHeight / 2 + textHeight / 4;
            fontMetricsInt.ascent = -bottom;
            fontMetricsInt.top = -bottom;
            fontMetricsInt.bottom = top;
            fontMetricsInt.descent = top;
        }
        return rect.right;
    }

    /**
     * hidden is unboxed here, so null throws.
     */
    public final void setHidden(Boolean hidden) {
        this.hidden = hidden;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        if (!hidden) {
            Drawable drawable = getDrawable();
            canvas.save();
            // Centres the drawable in the line: a 150 px line starting at 0 with a 120 px drawable
            // places it at 15.
            int transY = (bottom - top
                    - drawable.getBounds().bottom) / 2 + top;
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }
}
