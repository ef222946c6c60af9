/*
 * Bounces a ball view up and down inside its parent without end. start sets the started flag and
 * waits for the parent's size through ViewParamsHelper; the report then builds a translationY
 * animator over half the parent height, and stop clears the flag so a report arriving later does
 * nothing.
 */
package calnofen.xiaoxiaotu.com.advance.util.weather_animator.simple;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import calnofen.xiaoxiaotu.com.advance.util.view.ViewParamsHelper;

/**
 * 执球跳动动画
 *
 */
public class HotballAnimator extends BaseSimpleViewAnimator {
    private ObjectAnimator bounceAnimator;
    private boolean started;

    public HotballAnimator(View view) {
        // 240 * 50 gives a 12000 ms cycle.
        super(view, 240 * 50);
    }


    /**
     * 开始动画播放
     */
    public void start() {
        if (target != null && target.getVisibility() == View.VISIBLE) {
            if (target.getAnimation() != null) target.clearAnimation();
            started = true;
            new ViewParamsHelper((View) target.getParent())
                    .addOnViewParamsCallback(new ViewParamsHelper.OnViewParamsCallback() {
                        @Override
                        public void report(View v, int w, int h, int l, int t) {
                            if (!started) return;
                            // Ends an animator left by an earlier report before replacing it.
                            if (bounceAnimator != null) bounceAnimator.end();
                            width = w;
                            height = h;
                            left = l;
                            top = t;
                            // The view moves down by half the parent height, holds there, and
                            // returns: with h = 800 the keyframes are 0, 400, 400, 0. The path is
                            // symmetric, so the REVERSE repeat mode plays the same motion
                            // backwards.
                            int hh = h / 2;
                            bounceAnimator = ObjectAnimator.ofFloat(target,
                                    "translationY",
                                    new float[]{0, hh, hh, 0})
                                    .setDuration(duration);
                            bounceAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                            bounceAnimator.setRepeatMode(ObjectAnimator.REVERSE);
                            bounceAnimator.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {

                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            });
                            bounceAnimator.start();
                        }
                    });
        }
    }


    /**
     * 停止播放
     */
    public void stop() {
        // Clearing the flag makes a size report still pending from start return without building
        // an animator.
        started = false;
        if (target.getAnimation() != null) target.clearAnimation();
        if (bounceAnimator != null) {
            bounceAnimator.end();
            bounceAnimator = null;
        }
    }


}
