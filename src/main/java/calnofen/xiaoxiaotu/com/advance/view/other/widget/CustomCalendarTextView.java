/*
 * Draws optional marker bitmaps over a calendar cell's text: a holiday mark at the top-left and a
 * data tag at the top-right, each only when its visibility is View.VISIBLE.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;

public class CustomCalendarTextView extends TextView {

    /**
     * Both flags start as GONE, so a new instance draws no marks.
     */
    private int holidayVisibility = View.GONE;
    private int dataVisibility = View.GONE;

    public static final int RED_TIP_INVISIBLE = 0;
    public static final int RED_TIP_VISIBLE = 1;
    public static final int RED_TIP_GONE = 2;

    public CustomCalendarTextView(Context context) {
        super(context);
    }

    public CustomCalendarTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomCalendarTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Markers are drawn after super.onDraw so they sit on top of the text; each bitmap is
        // decoded again on every draw.
        if (holidayVisibility == View.VISIBLE) {
            Paint p = new Paint();
            p.setAntiAlias(true);
            p.setDither(true);
            Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(),
                    R.drawable.holiday);
            int x = 0;
            int y = 0;
            canvas.drawBitmap(bitmap, x, y, p);
        }
        if (dataVisibility == View.VISIBLE) {
            Paint p = new Paint();
            p.setAntiAlias(true);
            p.setDither(true);
            Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(),
                    R.drawable.data_tag);
            // Right-aligned with a 1px inset: a 100px-wide cell and a 20px-wide tag give x = 79.
            int x = getWidth() - bitmap.getWidth() - 1;
            int y = 0;
            canvas.drawBitmap(bitmap, x, y, p);
        }
    }

    /**
     * Any value other than View.VISIBLE hides the mark; invalidate makes onDraw pick up the
     * change.
     */
    public void setHolidayVisibility(int visibility) {
        this.holidayVisibility = visibility;
        invalidate();
    }

    public void setDataVisibility(int visibility) {
        this.dataVisibility = visibility;
        invalidate();
    }

}
