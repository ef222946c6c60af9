/*
 * Forwards width, height and repaint requests to one target view, so subclasses size drawing by
 * getWidth and getHeight and repaint via postInvalidate from any thread.
 */
package calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.progressindicator.indicator;

import android.animation.Animator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.List;

/**
 * 加载动画的画法：子类在目标view上画图形并提供驱动它的动画，尺寸和重画都交给目标view
 */
public abstract class BaseIndicatorController {

    private View target;

    /**
     * Must run before the other methods, each of which uses target.
     */
    public void setTarget(View target) {
        this.target = target;
    }

    public int getWidth() {
        return target.getWidth();
    }

    public int getHeight() {
        return target.getHeight();
    }

    public void postInvalidate() {
        target.postInvalidate();
    }

    public abstract void draw(Canvas canvas, Paint paint);

    public abstract List<Animator> createAnimation();
}
