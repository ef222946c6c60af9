/*
 * Drifts a cloud view across its parent without end, giving it a new height on each pass. start
 * waits for the parent's size through ViewParamsHelper, then builds an endless translationX
 * animator from beyond the left edge to beyond the right edge, and each repeat moves the view to a
 * random top margin. The startCount token lets stop, or a newer start, discard a size report still
 * pending from an earlier start.
 */
package calnofen.xiaoxiaotu.com.advance.util.weather_animator.simple;

import android.app.Activity;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import calnofen.xiaoxiaotu.com.advance.util.view.ViewParamsHelper;

/**
 * 云彩飘动动画播放
 *
 */
public class CloudAnimator extends BaseSimpleViewAnimator {
    private ObjectAnimator moveAnimator;
    private int targetHeight = 0;
    private int startCount = 0;


    public CloudAnimator(View view) {
        // Each cloud gets its own duration, from 48000 ms up to just under 72000 ms, so several
        // clouds drift at different speeds.
        super(view, (int) (48 * 1000 + 24 * 1000 * Math.random()));
    }


    /**
     * 开始动画播放
     */
    public void start() {
        if (target != null && target.getVisibility() == View.VISIBLE) {
            if (target.getAnimation() != null) target.clearAnimation();
            final int token = ++startCount;
            // The animator is built only once the parent's size is reported; a later stop() or
            // start() drops this pending build.
            new ViewParamsHelper((View) target.getParent())
                    .addOnViewParamsCallback(new ViewParamsHelper.OnViewParamsCallback() {
                        @Override
                        public void report(View v, int w, int h, int l, int t) {
                            if (token != startCount) return;
                            width = w;
                            height = h;
                            left = l;
                            top = t;
                            targetHeight = target.getHeight();
                            // A target not yet laid out reports height 0, so 40 px is used to keep
                            // the margin range below based on a nonzero height.
                            if (targetHeight == 0) targetHeight = 40;
                            // A width equal to the MATCH_PARENT constant (-1) is not a real size,
                            // so the display's width is used instead.
                            if (w == ViewGroup.LayoutParams.MATCH_PARENT) {
                                Display display = ((Activity) target.getContext()).getWindowManager().getDefaultDisplay();
                                w = display.getWidth();
                                display.getHeight();
                            }
                            // Ends an animator built by an earlier report so two never drive
                            // translationX at once.
                            if (moveAnimator != null) moveAnimator.end();
                            // Both ends are drawn once per report, so every repeat follows the
                            // same path: with w = 1080 and a 100 px wide target, the start lies
                            // between -100 and -2260 and the end between 1080 and 3240, both off
                            // screen.
                            moveAnimator = ObjectAnimator.ofFloat(target,
                                    "translationX",
                                    new float[]{-target.getWidth() - (int) (2 * Math.random() * w),
                                            (int) (2 * Math.random() * w) + w}).setDuration(duration);
                            moveAnimator.setRepeatCount(Integer.MAX_VALUE);
                            moveAnimator.setRepeatMode(ObjectAnimator.RESTART);
                            moveAnimator.addListener(new Animator.AnimatorListener() {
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
                                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) target.getLayoutParams();
                                    // Picks a new top margin in [0, height - targetHeight]; with a
                                    // 600 px parent and a 40 px cloud that is 0 to 560. The cast
                                    // requires the target to sit in a RelativeLayout.
                                    layoutParams.setMargins(0, (int) Math.round((Math.random() * (height - targetHeight))), 0, 0);
                                    target.setLayoutParams(layoutParams);
                                }
                            });
                            moveAnimator.start();
                        }
                    });
        }
    }


    /**
     * 停止播放
     */
    public void stop() {
        // Moving the token on makes any report still pending from start return early.
        startCount++;
        if (target.getAnimation() != null) target.clearAnimation();
        if (moveAnimator != null) {
            moveAnimator.end();
            moveAnimator = null;
        }
    }


}
