/*
 * Draws a rounded button in one of three looks chosen by setState. State 0 is a plain bordered
 * fill. State 1 is a download bar whose fill and label colour switch at the progress fraction.
 * State 2 is a pill with the label and two animated dots. onDraw draws the label itself from the
 * text field. setProgress sets a target and restarts a 500 ms animator whose
 * ProgressUpdateListener eases progress toward it. In state 2, an endless set of two 1243 ms
 * animators drives DotOffsetListener and DotAlphaListener, which write the dot offsets and paints
 * this class exposes.
 */
package com.ixdetec.bqmmsdk.ui2;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.valnezo.sdk.DensityUtil;

public final class ProgressButton extends Button {

    private LinearGradient backgroundGradient;
    private LinearGradient textGradient;
    private Paint fillPaint;
    private volatile Paint textPaint;
    Paint dot1Paint;
    Paint dot2Paint;
    private Context context;
    private RectF bounds;

    private int minProgress;
    private int maxProgress;
    /**
     * Current drawn progress in 0..maxProgress, written by ProgressUpdateListener on each frame;
     * it is -1 until the constructor sets it to 0.
     */
    float progress = -1.0F;

    private CharSequence text;
    private int backgroundColor = Color.WHITE;

    /**
     * Half the height for the pill shape of state 2, cached on the first draw that has a non-zero
     * measured height.
     */
    private float fullRadius;

    private int textColor = -15022369;
    int dotColor = Color.WHITE;
    private int progressEndColor = backgroundColor;
    private int progressStartColor = textColor;
    private int borderColor = -3421237;
    private float borderWidth = 1.0f;

    /**
     * Fraction of the width that the progress fill covers. It is computed in state 1 and reused to
     * split the label colour.
     */
    private float gradientOffset;

    private int cornerRadius = Math.round(DensityUtil.dp(8.0F));

    private int state ;
    private int textSize;

    private AnimatorSet dotAnimatorSet;

    private ProgressButton(Context context, AttributeSet attrs) {
        super(context, null);
        // Layout previews skip all setup, and onDraw returns early in edit mode because the paints
        // are never created there.
        if (isInEditMode()) {
            return;
        }
        this.context = context;
        // textSize is still 0 at this point, so it is always computed from dp here.
        if (textSize == 0) {
            if ("English".equals(null)) {
                textSize = DensityUtil.dpToPx(this.context,10.0F);
            } else {
                textSize = DensityUtil.dpToPx(this.context,14.0F);
            }
        }
        maxProgress = 100;
        minProgress = 0;
        progress = 0;

        fillPaint = new Paint();
        fillPaint.setAntiAlias(false);
        fillPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Renders the view in a software layer, with textPaint as the layer paint.
            setLayerType(View.LAYER_TYPE_SOFTWARE, textPaint);
        }

        dot1Paint = new Paint();
        dot1Paint.setAntiAlias(true);
        dot1Paint.setTextSize(textSize);

        dot2Paint = new Paint();
        dot2Paint.setAntiAlias(true);
        dot2Paint.setTextSize(textSize);

        state = 0;
        invalidate();

        // Slides the dots from 0 to 20 px once per 1243 ms cycle with cubic-bezier easing,
        // repeating forever.
        ValueAnimator dot1Offset = ValueAnimator.ofFloat(0, 20);
        dot1Offset.setInterpolator(PathInterpolatorCompat.create(0.11f, 0f, 0.12f, 1f));
        dot1Offset.addUpdateListener(new DotOffsetListener(this));
        dot1Offset.setDuration(1243);
        dot1Offset.setRepeatMode(ValueAnimator.RESTART);
        dot1Offset.setRepeatCount(ValueAnimator.INFINITE);

        // Counts 0 to 1243 in 1243 ms, so DotAlphaListener receives the millisecond within the
        // cycle.
        ValueAnimator dot1ColorAnim = ValueAnimator.ofInt(0, 1243).setDuration(1243);
        dot1ColorAnim.addUpdateListener(new DotAlphaListener(this, dot1ColorAnim));
        dot1ColorAnim.addListener(new DotAnimatorListener(this));

        dot1ColorAnim.setRepeatMode(ValueAnimator.RESTART);
        dot1ColorAnim.setRepeatCount(ValueAnimator.INFINITE);

        dotAnimatorSet = new AnimatorSet();
        // Played together so alpha and offset stay in step; only setState(2) starts the set.
        dotAnimatorSet.playTogether(dot1ColorAnim, dot1Offset);
        // Animates a 0..1 fraction that ProgressUpdateListener uses to move progress toward
        // targetProgress.
        progressAnimator = ValueAnimator.ofFloat(0, 1).setDuration(500);
        progressAnimator.addUpdateListener(new ProgressUpdateListener(this));
    }

    public ProgressButton(Context context) {
        this(context, null);
    }


    @Override
    public final void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }


    public final void setProgressEndColor(int color) {
        this.progressEndColor = color;
    }


    public final void setProgressStartColor(int color) {
        this.progressStartColor = color;
    }


    public final void setBorderWidth(float width) {
        borderWidth = 2;
    }


    public final void setBorderColor(int color) {
        this.borderColor = color;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode()) {
            return;
        }
        // Inset by 1 px so the fill sits inside the border, which drawBorder strokes on the full
        // view rectangle.
        bounds = new RectF();
        if (fullRadius == 0) {
            fullRadius = getMeasuredHeight() / 2;
        }
        bounds.left = 1.0F;
        bounds.top = 1.0F;
        bounds.right = getMeasuredWidth() - 1.0F;
        bounds.bottom = getMeasuredHeight() - 1.0F;

        switch (state) {
            case 0:
                // Clears a gradient left over from state 1.
                if (fillPaint.getShader() != null) {
                    fillPaint.setShader(null);
                }
                fillPaint.setColor(backgroundColor);
                drawBorder(canvas, borderColor);
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);
                break;
            case 1:
                // Progress 40 of 100 gives 0.4. Stops at 0.4 and 0.401 make a hard edge: start
                // colour on the left 40% of the width, end colour to the right, clamped beyond.
                gradientOffset = progress / (maxProgress + 0.0F);
                backgroundGradient = new LinearGradient(0, 0, getMeasuredWidth(), 0, new int[]{progressStartColor, progressEndColor}, new float[]{gradientOffset, gradientOffset + 0.001f}, Shader.TileMode.CLAMP);
                fillPaint.setColor(progressStartColor);
                fillPaint.setShader(backgroundGradient);
                drawBorder(canvas, borderColor);
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);
                break;
            case 2:
                fillPaint.setShader(null);
                fillPaint.setColor(progressEndColor);
                // State 2 has no border and uses full-height rounding, which gives a pill.
                canvas.drawRoundRect(bounds, fullRadius, fullRadius, fillPaint);
                break;
            default:
                break;
        }

        // Centres the text vertically: ascent -30 and descent 8 put the baseline 11 px below the
        // middle.
        float textY = canvas.getHeight() / 2 - (textPaint.descent() / 2.0f + textPaint.ascent() / 2.0f);
        if (text == null) {
            // A null label is drawn as empty text.
            text = "";
        }
        float textWidth = textPaint.measureText(text.toString());

        switch (state) {
            case 0:
                textPaint.setShader(null);
                textPaint.setColor(textColor);
                canvas.drawText(text.toString(), (getMeasuredWidth() - textWidth) / 2.0f, textY, textPaint);
                break;
            case 1:
                // The text switches colour where the progress fill crosses it
                float offset = gradientOffset * getMeasuredWidth();
                float textLeft = getMeasuredWidth() / 2 - textWidth / 2.0f;
                float textCenter = getMeasuredWidth() / 2 + textWidth / 2.0f;
                // Fraction of the label width that the fill covers. Width 200, label 60 and
                // progress 50 give offset 100, left edge 70 and (30 - 100 + 100) / 60 = 0.5. The
                // left half is then drawn in dotColor and the right half in textColor.
                float textGradientOffset = (textWidth / 2.0f - getMeasuredWidth() / 2 + gradientOffset * getMeasuredWidth()) / textWidth;
                // While the fill ends left of the label, all text is textColor. Once it passes the
                // label's right end, all text is dotColor. In between, the label gets a split
                // shader.
                if (offset <= textLeft) {
                    textPaint.setShader(null);
                    textPaint.setColor(textColor);
                } else if (textLeft < offset && offset <= textCenter) {
                    textGradient = new LinearGradient((getMeasuredWidth() - textWidth) / 2.0f, 0, (getMeasuredWidth() + textWidth) / 2.0f, 0, new int[]{dotColor, textColor}, new float[]{textGradientOffset, textGradientOffset + 0.001f}, Shader.TileMode.CLAMP);
                    textPaint.setColor(textColor);
                    textPaint.setShader(textGradient);
                } else {
                    textPaint.setShader(null);
                    textPaint.setColor(dotColor);
                }
                canvas.drawText(text.toString(), (getMeasuredWidth() - textWidth) / 2.0f, textY, textPaint);
                break;
            case 2:
                textPaint.setColor(dotColor);
                canvas.drawText(text.toString(), (getMeasuredWidth() - textWidth) / 2.0f, textY, textPaint);
                // Dots of radius 4 start 4 and 24 px past the label's right end. Each is shifted
                // by its animated offset and drawn with the alpha that DotAlphaListener set.
                canvas.drawCircle((getMeasuredWidth() + textWidth) / 2.0f + 4 + dot1Offset, textY, 4, dot1Paint);
                canvas.drawCircle((getMeasuredWidth() + textWidth) / 2.0f + 24 + dot2Offset, textY, 4, dot2Paint);
                break;
        }
    }

    private void drawBorder(Canvas canvas, int borderColor) {
        // Makes a new stroke paint on every draw and strokes the full view rectangle, using the
        // same corner radius as the fill.
        Paint paint = new Paint();
        paint.setColor(borderColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0.0f, 0.0f, this.getWidth(), this.getHeight());
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
    }


    // 0: idle, 1: progress fill, 2: animated dots
    public final void setState(int state) {
        // Repeating the current state returns early, so calling setState(2) twice does not restart
        // the dots.
        if (this.state == state) {
            return;
        }
        this.state = state;
        invalidate();
        // Leaving for state 0 or 1 cancels the dot set; any other value only redraws.
        if (state == 2) {
            dotAnimatorSet.start();
        } else if (state == 0) {
            dotAnimatorSet.cancel();
        } else if (state == 1) {
            dotAnimatorSet.cancel();
        }
    }


    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // setText on this button sets the label that onDraw draws over the fill
        this.text = text;
    }

    public final void setButtonText(CharSequence text) {
        this.text = text;
        // Redraws at once with the new label, unlike the colour setters, which wait for the next
        // draw.
        invalidate();
    }


    public final void setProgress(String defaultStr, float progress) {
        if (progress >= 0 && progress <= maxProgress) {
            // The label becomes the localized percentage; 42 gives " 42 %" through the fallback
            // format.
            text = ResourceHelper.getLocalizedString("bqmm_downloaded", " %s %%",
                    (int) progress);
            this.targetProgress = progress;
            // start() on a running animator restarts it from fraction 0, so the next easing begins
            // from the partly moved progress.
            if (progressAnimator.isRunning()) {
                progressAnimator.start();
            } else {
                progressAnimator.start();
            }
        } else if (progress < 0) {
            // Negative input resets both progress and target to 0 without animation and shows
            // defaultStr.
            this.targetProgress = progress = 0;
            this.progress = progress;
            text = defaultStr;
            invalidate();
        } else if (progress > maxProgress) {
            // Above the maximum, progress jumps to 100 without animation and targetProgress keeps
            // its old value. An input of 150 shows defaultStr followed by " 150 %".
            this.progress = 100;
            text = defaultStr + ResourceHelper.getLocalizedString("bqmm_downloaded", " %s %%",
                    (int) progress);
            invalidate();
        }
    }

    private ValueAnimator progressAnimator;
    /**
     * The value progressAnimator is easing progress toward, written by setProgress.
     */
    float targetProgress;


    /**
     * Stops the endlessly repeating dot set and the progress animator, and drops the lifecycle
     * listeners registered on the set and on progressAnimator.
     */
    public final void cancelAnimations() {
        dotAnimatorSet.cancel();
        dotAnimatorSet.removeAllListeners();
        progressAnimator.cancel();
        progressAnimator.removeAllListeners();
    }

    /**
     * Sets only the colour onDraw uses for the label; super is not called, so TextView's own text
     * colour is untouched.
     */
    @Override
    public final void setTextColor(int textColor) {
        this.textColor = textColor;
    }


    /**
     * dotColor paints the dots, and also the part of the label that the fill covers in states 1
     * and 2.
     */
    public final void setDotColor(int dotColor) {
        this.dotColor = dotColor;
    }

    /**
     * Horizontal dot shifts written by DotOffsetListener, which always gives both the same value.
     */
    float dot1Offset;
    float dot2Offset;
}
