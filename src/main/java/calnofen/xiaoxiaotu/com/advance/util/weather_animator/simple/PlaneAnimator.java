/*
 * Flies a plane view across its parent from left to right without end, moving it to a random
 * height on each pass. start sets the started flag and waits for the parent's size through
 * ViewParamsHelper; the report builds an endless translationX animator, and stop clears the flag
 * so a later report does nothing. The path depends only on the parent width and the target width,
 * with no random part.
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
 * 飞机飞动动画播放
 *
 */
public class PlaneAnimator extends BaseSimpleViewAnimator {
    private ObjectAnimator moveAnimator;
    private int targetHeight = 0;
    private boolean started = false;


    public PlaneAnimator(View view) {
        // 240 * 200 gives a 48000 ms crossing.
        super(view, 240 * 200);
    }


    /**
     * 开始动画播放
     */
    public void start() {
        if (target != null && target.getVisibility() == View.VISIBLE) {
            started = true;
            if (target.getAnimation() != null) target.clearAnimation();
            new ViewParamsHelper((View) target.getParent())
                    .addOnViewParamsCallback(new ViewParamsHelper.OnViewParamsCallback() {
                        @Override
                        public void report(View v, int w, int h, int l, int t) {
                            if (!started) return;
                            // Ends an animator left by an earlier report so only one drives
                            // translationX.
                            if (moveAnimator != null) moveAnimator.end();
                            width = w;
                            height = h;
                            left = l;
                            top = t;
                            targetHeight = target.getHeight();
                            // A target not yet laid out reports height 0, so 40 px is then used
                            // for the margin range.
                            if (targetHeight == 0) targetHeight = 40;
                            // A width equal to the MATCH_PARENT constant (-1) is no real size, so
                            // the display's width is used instead.
                            if (w == ViewGroup.LayoutParams.MATCH_PARENT) {
                                Display display = ((Activity) target.getContext()).getWindowManager().getDefaultDisplay();
                                w = display.getWidth();
                                display.getHeight();
                            }
                            // The plane starts half a parent width beyond the left edge and ends
                            // half a width beyond the right: with w = 1080 and a 120 px target it
                            // runs from -660 to 1620. w / 2 is integer division.
                            moveAnimator = ObjectAnimator.ofFloat(target,
                                    "translationX",
                                    new float[]{-target.getWidth() - (w / 2),
                                            (w / 2) + w}).setDuration(duration);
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
                                    // Each new pass gets a top margin in [0, height -
                                    // targetHeight], 0 to 560 for a 600 px parent and a 40 px
                                    // plane; the cast requires the target to sit in a
                                    // RelativeLayout.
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
        // Clearing the flag drops a size report still pending from start.
        started = false;
        if (target.getAnimation() != null) target.clearAnimation();
        if (moveAnimator != null) {
            moveAnimator.end();
            moveAnimator = null;
        }
    }


}
