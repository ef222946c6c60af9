/*
 * Draws a seek bar as a thick two-tone track, a gradient rounded block over the thumb and a
 * progress/max time label centred on that block, all painted after AppCompatSeekBar has drawn
 * itself. The constructor loads the thumb drawable and builds the paints. onMeasure records the
 * usable width and pins the height to the thumb's minimum height. onDraw copies the thumb's
 * current bounds into fields that the three draw helpers then share. initThumbOffset only has an
 * effect once a measure pass has set viewWidth.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;

public class PinkFmSeekBar extends AppCompatSeekBar {
    /**
     * Loaded once in the constructor; its minimum height sets both the measured view height and
     * the label text size.
     */
    private Drawable thumb;
    /**
     * Thumb geometry, refreshed from the thumb's bounds on every onDraw before any helper reads
     * it.
     */
    private int thumbWidth;
    private int thumbHeight;
    private int thumbCenterX;
    private int thumbCenterY;
    private RectF progressRect;
    private Paint progressPaint;
    private Paint thumbPaint;
    private Paint textPaint;
    /**
     * Track width: the measured width minus left and right padding, set in onMeasure; it stays 0
     * until the first measure.
     */
    private int viewWidth;


    public PinkFmSeekBar(Context context) {
        this(context, null);
    }

    public PinkFmSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinkFmSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The thumb must be loaded before initPaints runs, because the text size is taken from its
        // minimum height.
        thumb = context.getResources().getDrawable(R.drawable.fm_radio_seekbar_thumb);
        setThumb(thumb);
        setThumbOffset(0);
        initPaints();
    }

    private void initPaints() {
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        // Integer arithmetic: a 60px minimum height gives a 40px text size.
        textPaint.setTextSize(thumb.getMinimumHeight() * 2 / 3);
        textPaint.setTextAlign(Paint.Align.CENTER);
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    /**
     * Moves the thumb by position/max of viewWidth, and only when 0 < position < max, max > 0 and
     * the view has been measured; otherwise the offset is left as it was. Example: position 30,
     * max 120 and viewWidth 400 give 0.25 * 400 = 100.
     */
    public void initThumbOffset(int position) {
        float positionPercent;
        int thumbOffset;
        int max = getMax();
        if (position > 0 && max > 0) {
            positionPercent = (float) position / max;
            if (positionPercent > 0 && positionPercent < 1 && viewWidth > 0) {
                thumbOffset = (int) (positionPercent * viewWidth);
                setThumbOffset(thumbOffset);
            }
        }
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // Height is forced to exactly the thumb's minimum height whatever the parent offers, so
        // the track, thumb and label share one band.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(thumb.getMinimumHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The helpers run in this order so that the track lies under the highlight and the label
        // is painted last, on top.
        Rect thumbRect = getThumb().getBounds();
        thumbWidth = thumbRect.width();
        thumbHeight = thumbRect.height();
        thumbCenterX = thumbRect.centerX();
        thumbCenterY = thumbRect.centerY();
        drawProgressBar(canvas);
        drawThumbHighlight(canvas);
        drawTimeText(canvas);
    }

    private void drawThumbHighlight(Canvas canvas) {
        // Fixed 20px radii on all four corners, independent of the thumb size.
        float rx = 20;
        float ry = 20;
        float[] floats = {rx, ry, rx, ry, rx, ry, rx, ry};
        // The rectangle matches the thumb bounds up to integer halving: a 120x60 thumb centred at
        // (200, 30) gives left 140, top 0, right 260, bottom 60.
        RectF thumbHightlightRect = new RectF(thumbCenterX - thumbWidth / 2,
                thumbCenterY - thumbHeight / 2, thumbCenterX + thumbWidth / 2, thumbCenterY + thumbHeight / 2);
        // The gradient runs diagonally from the top-left corner to the bottom-right corner of that
        // rectangle.
        LinearGradient thumbHighlightGradient = new LinearGradient(thumbHightlightRect.left, thumbHightlightRect.top, thumbHightlightRect.right, thumbHightlightRect.bottom, new int[]{getResources().getColor(R.color.fmStartColor), getResources().getColor(R.color.fmEndColor)}, null, Shader.TileMode.MIRROR);
        thumbPaint.setShader(thumbHighlightGradient);
        Path path = new Path();
        path.addRoundRect(thumbHightlightRect, floats, Path.Direction.CW);
        canvas.drawPath(path, thumbPaint);
    }

    private void drawProgressBar(Canvas canvas) {
        float rX;
        float rY;
        // The bar is thumbHeight/6 thick and centred on the thumb's vertical centre. A 60px thumb
        // gives a half-thickness of 5, so with a centre of 30 the bar spans 25 to 35, with 5px
        // corner radii.
        progressRect = new RectF();
        progressRect.left = 0;
        // Played part: from the left edge to the thumb centre, painted with the two-colour
        // gradient.
        progressRect.right = thumbCenterX;
        progressRect.top = thumbCenterY - thumbHeight / 12;
        progressRect.bottom = thumbCenterY + thumbHeight / 12;
        LinearGradient progressGradient = new LinearGradient(progressRect.left, progressRect.top, progressRect.right, progressRect.bottom, new int[]{getResources().getColor(R.color.fmStartColor), getResources().getColor(R.color.fmEndColor)}, null, Shader.TileMode.MIRROR);
        progressPaint.setShader(progressGradient);
        rX = thumbHeight / 12;
        rY = thumbHeight / 12;
        canvas.drawRoundRect(progressRect, rX, rY, progressPaint);
        // Remaining part: the same rectangle is reused from the thumb centre to viewWidth; equal
        // start and end colours make it solid gray.
        progressRect.left = thumbCenterX;
        progressRect.right = viewWidth;
        progressRect.top = thumbCenterY - thumbHeight / 12;
        progressRect.bottom = thumbCenterY + thumbHeight / 12;
        LinearGradient progressGradient2 = new LinearGradient(progressRect.left, progressRect.top, progressRect.right, progressRect.bottom, new int[]{Color.GRAY, Color.GRAY}, null, Shader.TileMode.MIRROR);
        progressPaint.setShader(progressGradient2);
        canvas.drawRoundRect(progressRect, rX, rY, progressPaint);
    }

    private void drawTimeText(Canvas canvas) {
        // The label is the current progress and then max, each formatted by
        // CalendarUtil.getMinAndSec, joined by a slash.
        String duration = CalendarUtil.getMinAndSec(getMax());
        String current = CalendarUtil.getMinAndSec(getProgress()) + "/" + duration;
        Rect rect = new Rect();
        textPaint.getTextBounds(current, 0, current.length(), rect);
        int textHeight = rect.height();
        // CENTER alignment centres the text horizontally on the thumb. The baseline is pushed down
        // by half the measured text height so the glyphs sit roughly centred vertically on the
        // thumb.
        canvas.drawText(current, thumbCenterX, thumbCenterY + textHeight / 2, textPaint);
    }

}
