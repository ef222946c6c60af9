// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no package registry serves.
// A line under the selected tab, as wide as the tab (MODE_MATCH_EDGE) or as its text
// (MODE_WRAP_CONTENT), that slides between tabs as the pager moves.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {

    /**
     * The library also has MODE_EXACTLY, a line of set width; here any mode but MODE_WRAP_CONTENT
     * spans the whole title.
     */
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    private int mode = MODE_MATCH_EDGE;
    private float lineHeight;

    public LinePagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        invalidate();
    }

    /** The line's colour; the first of the colours given. */
    public void setColors(int... colors) {
        if (colors.length > 0) {
            paint.setColor(colors[0]);
            invalidate();
        }
    }

    @Override
    public void onPageScrolled(List<View> titleViews, int position, float positionOffset) {
        if (position < 0 || position >= titleViews.size()) {
            return;
        }
        float[] from = edges(titleViews.get(position));
        float[] to = position + 1 < titleViews.size() ? edges(titleViews.get(position + 1)) : from;
        float left = from[0] + (to[0] - from[0]) * positionOffset;
        float right = from[1] + (to[1] - from[1]) * positionOffset;
        line.set(left, getHeight() - lineHeight, right, getHeight());
        invalidate();
    }

    /** Left and right of the line under the title, by the mode. */
    private float[] edges(View title) {
        float left = title.getLeft();
        float right = title.getRight();
        if (mode == MODE_WRAP_CONTENT && title instanceof TextView) {
            TextView text = (TextView) title;
            float textWidth = text.getPaint().measureText(text.getText().toString());
            float center = (left + right) / 2;
            left = center - textWidth / 2;
            right = center + textWidth / 2;
        }
        return new float[]{left, right};
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        line.top = h - lineHeight;
        line.bottom = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Square corners always; the library draws a rounded rectangle whose corner radius can be
        // set.
        canvas.drawRect(line, paint);
    }
}
