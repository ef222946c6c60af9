/*
 * Helpers for dialog window animations and for view property animations. getInstance returns the
 * stored instance when one is set, otherwise a new manager for the given context. The dialog
 * methods pin the dialog window to the bottom of the screen and choose an enter or exit animation
 * resource. shake plays a one-second rotation wobble, and rotate builds or reuses an endlessly
 * repeating spin that the caller controls through ANIMATION_STATE.
 */
package calnofen.xiaoxiaotu.com.advance.util.manager;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import calnofen.xiaoxiaotu.com.R;

/**
 * 动画管理器
 */
public class AnimationManager {
    private static AnimationManager instance = null;
    private Context context;

    private AnimationManager(Context context) {
        this.context = context;
    }

    /**
     * A new manager is created whenever instance is null.
     */
    public static AnimationManager getInstance(Context context) {
        return instance == null ? new AnimationManager(context) : instance;
    }

    /**
     * 从底部进入弹窗
     * @param dialog
     */
    @SuppressLint("ResourceType")
    public void bottomInDialog(Dialog dialog) {
        // 设置dialog的布局在底部
        Window window = dialog.getWindow();
        // Bottom gravity, together with the full display width set below, makes the dialog a
        // full-width panel along the bottom edge.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.anim.animation_bottom_in);
        // 弹窗宽度设为屏幕宽度
        Display d = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // The width is the display width in pixels, read from the window's default display.
        p.width = d.getWidth();
        dialog.getWindow().setAttributes(p);
    }

    /**
     * 从底部出去退出弹窗
     */
    @SuppressLint("ResourceType")
    public void bottomOutDialog(Dialog dialog) {
        Window window = dialog.getWindow();
        // Sets only the gravity and the exit animation; the width is not changed.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.anim.animation_bottom_out);
    }

    public void shake(View v, Animator.AnimatorListener animatorListener) {

        // Keyframes at every tenth of the run swing the view's rotation between -0.5 and 0.5
        // degrees and bring it back to 0 at the end; with the 1000 ms duration, each step lasts
        // 100 ms.
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(v,
                PropertyValuesHolder.ofKeyframe(View.ROTATION,
                        Keyframe.ofFloat(0f, 0),
                        Keyframe.ofFloat(.1f, -0.5f),
                        Keyframe.ofFloat(.2f, -0.5f),
                        Keyframe.ofFloat(.3f, 0.5f),
                        Keyframe.ofFloat(.4f, -0.5f),
                        Keyframe.ofFloat(.5f, 0.5f),
                        Keyframe.ofFloat(.6f, -0.5f),
                        Keyframe.ofFloat(.7f, 0.5f),
                        Keyframe.ofFloat(.8f, -0.5f),
                        Keyframe.ofFloat(.9f, 0.5f),
                        Keyframe.ofFloat(1.0f, 0)));
        anim.setDuration(1000);
        // The listener lets the caller act when the shake ends; each call attaches it to a new
        // animator.
        anim.addListener(animatorListener);
        anim.start();
    }

    public enum ANIMATION_STATE {
        START, PAUSE, RESUME, END
    }

    /**
     * Pass back the animator returned by an earlier call so that PAUSE, RESUME and END act on the
     * running spin; a null animator creates a new 0 to 360 degree rotation of v. The duration and
     * repeat settings are applied again on every call.
     */
    public ObjectAnimator rotate(View v, ObjectAnimator objectAnimator, ANIMATION_STATE state) {
        if (null == objectAnimator) {
            objectAnimator = ObjectAnimator.ofFloat(v, "rotation", 0f, 360f);
        }
        objectAnimator.setDuration(1000); // control rotate speed
        // Together with RESTART below, the spin restarts from 0 on each turn and never stops, so
        // one full turn takes 1000 ms.
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);//-1 无限循环
        objectAnimator.setRepeatMode(ValueAnimator.RESTART);//每次从头开始

        switch (state) {
            case START:
                objectAnimator.start();
                break;
            case PAUSE:
                objectAnimator.pause();
                break;
            case RESUME:
                objectAnimator.resume();
                break;
            case END:
                objectAnimator.end();
                break;
            default:
                break;
        }
        return objectAnimator;
    }
}
