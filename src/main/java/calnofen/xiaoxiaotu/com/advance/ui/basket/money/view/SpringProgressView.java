/*
 * Rounded bar showing a percentage of 100 that animates from empty up to the value on each new
 * value or size change. Each animation frame updates shownCount, tells the listener where a slider
 * should sit and redraws. currentCount keeps the raw value, which alone decides the over colour
 * and the over flag once it exceeds 100. An animation starts only when the view has a width, so a
 * value set before layout is shown when onSizeChanged first fires.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.money.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;

/**
 * 预算进度条：按已花费的百分比从左往右伸长，超过100%变红。
 * 伸长时把滑块应在的左边距告诉 {@link SpringProgressListener}。
 */
public class SpringProgressView extends View {

    public interface SpringProgressListener {
        /**
         * @param marginLeft 滑块的左边距（像素）
         * @param type       1 超出预算，0 未超出
         */
        void moveProgress(int marginLeft, int type);
    }

    private static final float MAX_COUNT = 100f;
    private static final long ANIMATION_DURATION = 600;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final int normalColor;
    private final int overColor;
    private final int sliderHalfWidth;
    private float currentCount;
    /**
     * Animated fill; unlike currentCount, which may be above 100 or negative, it stays within
     * 0..100.
     */
    private float shownCount;
    private SpringProgressListener progressListener;
    private ValueAnimator animator;

    public SpringProgressView(Context context) {
        this(context, null);
    }

    public SpringProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setColor(ContextCompat.getColor(context, R.color.new_color5));
        normalColor = ContextCompat.getColor(context, R.color.account_gather_income);
        overColor = ContextCompat.getColor(context, R.color.money_pay);
        sliderHalfWidth = DensityUtils.dp2px(context, 10);
    }

    public void setProgressListener(SpringProgressListener listener) {
        this.progressListener = listener;
    }

    /**
     * @param count 已花费占预算的百分比，可以超过100
     */
    public void setCurrentCount(float count) {
        currentCount = count;
        // Before layout the width is 0 and the fill would have no length; onSizeChanged starts the
        // animation instead.
        if (getWidth() > 0) {
            startAnimation();
        }
    }

    public float getCurrentCount() {
        return currentCount;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0) {
            startAnimation();
        }
    }

    private void startAnimation() {
        if (animator != null) {
            // Cancelling first keeps two animators from writing shownCount at once.
            animator.cancel();
        }
        // Clamped, so 130 fills the bar completely and a negative value draws no fill.
        float target = Math.max(0f, Math.min(currentCount, MAX_COUNT));
        // Each run restarts from empty rather than from the current fill.
        animator = ValueAnimator.ofFloat(0f, target);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shownCount = (Float) animation.getAnimatedValue();
                notifyProgress();
                invalidate();
            }
        });
        animator.start();
    }

    private void notifyProgress() {
        if (progressListener == null) {
            return;
        }
        int progressRight = (int) (getWidth() * shownCount / MAX_COUNT);
        // The slider centres on the fill's right end in the parent's coordinates via getLeft; e.g.
        // width 600, left 30, fill 50% and half width 20 px give 30 + 300 - 20 = 310, never below
        // 0.
        int marginLeft = Math.max(0, getLeft() + progressRight - sliderHalfWidth);
        // Type follows the raw value, so an over-budget bar reports 1 on every frame of its
        // animation.
        progressListener.moveProgress(marginLeft, currentCount > MAX_COUNT ? 1 : 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the height as corner radius makes both ends fully round.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, backgroundPaint);
        if (shownCount > 0) {
            // Colour follows currentCount, not the animated fill, so an over-budget bar is red
            // from its first frame.
            progressPaint.setColor(currentCount > MAX_COUNT ? overColor : normalColor);
            rect.set(0, 0, getWidth() * shownCount / MAX_COUNT, getHeight());
            canvas.drawRoundRect(rect, radius, radius, progressPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            // Stops frame callbacks and listener calls once the view leaves the window.
            animator.cancel();
        }
    }
}
