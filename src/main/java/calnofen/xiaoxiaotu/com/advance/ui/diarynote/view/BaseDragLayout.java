/*
 * Slides a menu view down from above the layout and back. A ValueAnimator drives a 0 to 1 offset,
 * which becomes a negative Y translation of the menu. The subclass supplies the menu in initView
 * through setContentView, receives every offset through onViewOffset, and is told of each
 * completed open or close through onViewStatus. Touches reaching the layout are consumed only
 * while it is open, and releasing a tap outside the menu closes it unless setDisableTouch(true)
 * was called.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diarynote.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 从顶部展开的菜单布局：菜单内容(setContentView)收起时移出布局上方，展开时滑入覆盖宿主布局。
 * 收起时不拦截触摸；展开时点菜单外的区域收起菜单。
 */
public abstract class BaseDragLayout extends FrameLayout {

    private static final long ANIM_DURATION = 250;

    private View contentView;
    private boolean isOpen;
    private boolean disableTouch;
    private float offset;// 0 收起，1 展开
    private ValueAnimator animator;

    public BaseDragLayout(Context context) {
        super(context);
    }

    public BaseDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseDragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Android calls onFinishInflate only after inflation from XML, so a layout built in code
        // does not reach initView this way.
        initView();
    }

    /**
     * 设置菜单内容
     */
    public void setContentView(View contentView) {
        this.contentView = contentView;
        // Only the reference is kept; the translation is applied in the next onLayout, once the
        // view has a height.
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Reapplies the current offset after every layout, because the menu's height, and with it
        // the hidden position, can change. This also reports the offset to onViewOffset, so
        // onViewOffset receives 0 on each layout while the menu is closed.
        applyOffset(offset);
    }

    private void applyOffset(float scale) {
        offset = scale;
        if (contentView != null) {
            // Lifts the menu by the hidden fraction of its height: with a height of 400 and a
            // scale of 0.25, it sits 300 px above its laid-out top.
            contentView.setTranslationY(-(1 - scale) * contentView.getHeight());
        }
        onViewOffset(scale);
    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * 展开时是否禁止点菜单外收起
     */
    public void setDisableTouch(boolean disableTouch) {
        this.disableTouch = disableTouch;
    }

    public void open() {
        animateTo(true);
    }

    public void close() {
        animateTo(false);
    }

    private void animateTo(final boolean open) {
        if (animator != null) {
            animator.cancel();
        }
        // isOpen changes when the animation starts, so touch handling follows the target state
        // during the animation. Each animation starts from the current offset, so reversing
        // halfway through does not jump.
        isOpen = open;
        animator = ValueAnimator.ofFloat(offset, open ? 1 : 0);
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Each animation keeps its own flag. An animation cancelled by a newer open or close
            // still gets an end callback, but it skips onViewStatus, so only the last target is
            // reported.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled) {
                    onViewStatus(open);
                }
            }
        });
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isOpen) {
            return false;
        }
        if (!disableTouch && event.getAction() == MotionEvent.ACTION_UP && !isInContent(event)) {
            close();
        }
        // While open, every touch that reaches this layout is consumed, so views behind it get
        // none.
        return true;
    }

    private boolean isInContent(MotionEvent event) {
        if (contentView == null) {
            return false;
        }
        Rect rect = new Rect();
        contentView.getHitRect(rect);
        return rect.contains((int) event.getX(), (int) event.getY());
    }

    /**
     * 展开或收起完成
     */
    public abstract void onViewStatus(boolean isOpen);

    /**
     * 展开的比例，0 收起，1 展开
     */
    public abstract void onViewOffset(float scale);

    /**
     * 布局加载完成，子类在这里指定菜单内容
     */
    public abstract void initView();
}
