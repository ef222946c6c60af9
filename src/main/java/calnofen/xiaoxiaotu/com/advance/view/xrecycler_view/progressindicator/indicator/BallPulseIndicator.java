/*
 * Draws three balls in a row, centred in the view, with each ball scaled by its own entry in
 * scales. createAnimation starts three looping animators that are staggered by start delay. Each
 * animator's update listener writes into one slot of scales and asks for a redraw, so draw always
 * paints the values the animators last wrote.
 */
package calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.progressindicator.indicator;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class BallPulseIndicator extends BaseIndicatorController {

    public static final float SCALE = 1.0f;

    //Scale x,y
    private float[] scales = new float[]{SCALE, SCALE, SCALE};

    @Override
    public void draw(Canvas canvas, Paint paint) {
        float circleSpacing = 4;
        // Three diameters (six radii) and two gaps must fit in the shorter side. For example, at
        // 100x60: (60 - 8) / 6 ≈ 8.67.
        float radius = (Math.min(getWidth(), getHeight()) - circleSpacing * 2) / 6;
        // This is the centre of the left ball: one diameter plus one gap left of the middle, so
        // the middle ball is centred.
        float x = getWidth() / 2 - (radius * 2 + circleSpacing);
        float y = getHeight() / 2;
        for (int i = 0; i < 3; i++) {
            // save and restore limit the translate and scale to this one ball.
            canvas.save();
            float translateX = x + radius * 2 * i + circleSpacing * i;
            canvas.translate(translateX, y);
            canvas.scale(scales[i], scales[i]);
            canvas.drawCircle(0, 0, radius, paint);
            canvas.restore();
        }
    }

    @Override
    public List<Animator> createAnimation() {
        List<Animator> animators = new ArrayList<>();
        int[] delays = new int[]{120, 240, 360};
        for (int i = 0; i < 3; i++) {
            final int index = i;
            // Each ball shrinks to 30% and grows back every 750ms. The animator is set to
            // repeat until cancelled.
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.3f, 1);
            scaleAnim.setDuration(750);
            scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
            // Delays of 120, 240 and 360 ms offset the balls so they pulse in turn.
            scaleAnim.setStartDelay(delays[i]);
            scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scales[index] = (float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            // Each animator is started here, before the list is returned.
            scaleAnim.start();
            animators.add(scaleAnim);
        }
        return animators;
    }
}
