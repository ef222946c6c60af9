/*
 * Fits the text to the view's current box by binary-searching the largest pixel size, between
 * fixed bounds, at which no line is wider than the box and the laid-out text is no taller than it.
 * The search runs on size changes and after font or letter-spacing changes, and those two setters
 * also request a new layout. An optional outline is drawn by painting the text twice: first
 * stroked in the outline color, then filled in the normal color.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.stickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;

/**
 * 手帐文字：字号随控件大小变化，文字正好填满控件；可加描边和字间距
 */
public class AutoResizeTextView extends TextView {

    /** 新建时的字号（sp） */
    private static final float DEFAULT_TEXT_SIZE_SP = 24;
    /**
     * Pixel bounds of the search; the result is never below 8, even when nothing fits.
     */
    private static final float MIN_TEXT_SIZE_PX = 8;
    private static final float MAX_TEXT_SIZE_PX = 400;
    /** 字间距每一级对应的 em */
    private static final float KERNING_STEP_EM = 0.05f;

    /**
     * Pixel size of 24sp captured in the constructor; resizing never changes it.
     */
    private final float defeatFontSize;
    private final float strokeWidth;
    private int strokeColor = Color.TRANSPARENT;
    private boolean drawingStroke;

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Font padding is turned off so the view's drawn height matches the StaticLayout in fits,
        // which is also built without padding.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_SP);
        setIncludeFontPadding(false);
        defeatFontSize = getTextSize();
        strokeWidth = DensityUtils.dp2px(context, 2);
    }

    /**
     * 新建时的字号（像素）
     */
    public float getDefeatFontSize() {
        return defeatFontSize;
    }

    public void setFont(Typeface typeface) {
        setTypeface(typeface);
        // Before the first layout the width and height are 0, so resizeText returns without
        // changing the size.
        resizeText(getWidth(), getHeight());
        requestLayout();
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        invalidate();
    }

    public void setKerningFactor(int kerningFactor) {
        setLetterSpacing(kerningFactor * KERNING_STEP_EM);
        resizeText(getWidth(), getHeight());
        requestLayout();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Resizes only when a dimension actually changed.
        if (w != oldw || h != oldh) {
            resizeText(w, h);
        }
    }

    /**
     * 找出能放进 width x height 的最大字号
     */
    private void resizeText(int width, int height) {
        // Compound padding includes any drawable space, so only the area the text can use is
        // measured.
        int availableWidth = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int availableHeight = height - getCompoundPaddingTop() - getCompoundPaddingBottom();
        CharSequence text = getText();
        // Keeps the current size when the view is not measured yet or has no text.
        if (availableWidth <= 0 || availableHeight <= 0 || text == null || text.length() == 0) {
            return;
        }
        float low = MIN_TEXT_SIZE_PX;
        float high = MAX_TEXT_SIZE_PX;
        // Probing uses a copy, so trial sizes never touch the view's own paint, while the copy
        // keeps its typeface and letter spacing.
        TextPaint paint = new TextPaint(getPaint());
        // Stops once the interval is 0.5px or less. From 8 to 400 that takes 10 halvings (392 /
        // 1024 is about 0.38). low only ever moves to sizes that fit.
        while (high - low > 0.5f) {
            float size = (low + high) / 2;
            if (fits(paint, text, size, availableWidth, availableHeight)) {
                low = size;
            } else {
                high = size;
            }
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, low);
    }

    private boolean fits(TextPaint paint, CharSequence text, float size, int width, int height) {
        paint.setTextSize(size);
        // 每行不能折行，所以按最长的一行量宽度
        float widest = 0;
        // A limit of -1 keeps trailing empty lines, which add no width.
        for (String line : text.toString().split("\n", -1)) {
            widest = Math.max(widest, Layout.getDesiredWidth(line, paint));
        }
        if (widest > width) {
            return false;
        }
        // Line-spacing extra is scaled in proportion to the trial size. Example: 6px at a current
        // size of 24px becomes 12px when probing 48px.
        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra() * size / getTextSize(), false);
        return layout.getHeight() <= height;
    }

    @Override
    public void invalidate() {
        // 画描边时临时改文字颜色，不要因此再次重绘
        if (!drawingStroke) {
            super.invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A transparent stroke color means no outline pass is drawn.
        if (strokeColor != Color.TRANSPARENT) {
            int textColor = getCurrentTextColor();
            drawingStroke = true;
            Paint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            // This color change calls invalidate, which the flag above suppresses.
            setTextColor(strokeColor);
            super.onDraw(canvas);
            paint.setStyle(Paint.Style.FILL);
            setTextColor(textColor);
            drawingStroke = false;
        }
        // The normal fill pass is always drawn, on top of any outline.
        super.onDraw(canvas);
    }
}
