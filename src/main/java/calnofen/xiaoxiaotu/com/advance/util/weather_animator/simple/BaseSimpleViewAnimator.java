/*
 * Abstract base for animators that move one target view: it holds the target, a duration handed to
 * the subclass animators, the parent geometry a subclass records once it is reported, and an
 * optional assist view kept only through its getter and setter.
 */
package calnofen.xiaoxiaotu.com.advance.util.weather_animator.simple;

import android.view.View;

import com.nineoldandroids.animation.Animator;

public abstract class BaseSimpleViewAnimator {
    public View target;
    protected int duration;
    protected int width, height, left, top;
    protected Animator animator;
    private View assistView;


    public BaseSimpleViewAnimator(View target, int duration, View assistView) {
        this.target = target;
        this.duration = duration;
        this.assistView = assistView;
    }

    public BaseSimpleViewAnimator(View target, int duration) {
        this.target = target;
        this.duration = duration;
    }

    public View getAssistView() {
        return assistView;
    }

    public void setAssistView(View assistView) {
        this.assistView = assistView;
    }

    /**
     * 开始动画
     */
    public abstract void start();

    /**
     * 停止或者销毁动画
     */
    public abstract void stop();
}
