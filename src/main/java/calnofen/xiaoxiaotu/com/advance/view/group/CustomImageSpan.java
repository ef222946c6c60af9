/*
 * Draws an image span that lines up with the text around it. getSize resizes the line's font
 * metrics to the drawable's height and returns the drawable's right bound as the span width. draw
 * shifts the canvas to a vertical offset chosen from the alignment passed to the constructor; a
 * centering case sits beside the bottom and baseline cases.
 */
package calnofen.xiaoxiaotu.com.advance.view.group;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 自定义的ImageSpan，解决表情与文本混排时候的对齐问题
 */
public class CustomImageSpan extends ImageSpan {

    /**
     * Compared with mVerticalAlignment in draw; passing 2 as verticalAlignment selects the
     * centering branch.
     */
    private int verticalAlignCenter = 2;

    public CustomImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public CustomImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    public CustomImageSpan(Context context, Bitmap bitmap, int verticalAlignment) {
        super(context, bitmap, verticalAlignment);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top,
                     int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();

        FontMetricsInt fm = paint.getFontMetricsInt();
        // The default offset puts the drawable's bottom on the line bottom, as for bottom
        // alignment. The baseline branch then raises it by the font descent.
        int transY = bottom - drawable.getBounds().bottom;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY -= fm.descent;
        } else if (mVerticalAlignment == verticalAlignCenter) {
            // Centers the drawable on the middle of the text. With y=100, ascent=-40 and
            // descent=10, the middle is (110+60)/2=85. A 30px-tall drawable then gets
            // transY=85-15=70 and spans 70 to 100.
            transY = (y + fm.descent + y + fm.ascent) / 2
                    - drawable.getBounds().bottom / 2;
        }

        // save and restore around the translate keep the shift from leaking into later drawing on
        // the same canvas.
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();

    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, FontMetricsInt fm) {

        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            FontMetricsInt fmPaint = paint.getFontMetricsInt();

            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            // Makes the line exactly as tall as the drawable, raised by a quarter of the font
            // height. With top=-50 and bottom=12 (fontHeight 62) and a 40px drawable,
            // bottomOffset=20-15=5 and topOffset=20+15=35. So ascent and top become -35, and
            // descent and bottom become 5.
            int bottomOffset = drHeight / 2 - fontHeight / 4;
            int topOffset = drHeight / 2 + fontHeight / 4;
            fm.ascent = -topOffset;
            fm.top = -topOffset;
            fm.bottom = bottomOffset;
            fm.descent = bottomOffset;

        }
        return rect.right;
    }

}
