/*
 * Shifts a Pullable child with the finger at half speed, showing a head view above it or a foot
 * view below it, and runs a small state machine. Pulling past the head's or the foot's own height
 * arms a release; releasing then calls the listener and holds the offset in REFRESHING or LOADING.
 * refreshFinish or loadmoreFinish animates the offset back to zero. dispatchTouchEvent reads
 * touches before the children see them, and onLayout places the views from the current offset on
 * every pass.
 */
package calnofen.xiaoxiaotu.com.advance.ui.customtable.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.Pullable;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;

/**
 * 可下拉、上拉的布局，内容为实现 Pullable 的子View。
 * 下拉松开：onRefresh、onLastPager（上一页）；上拉松开：还有数据时 onLoadMore，否则 onNextPager（下一页）。
 * 回调处理完后调用 refreshFinish / loadmoreFinish 收起头部、尾部。
 */
public class PullToRefreshLayout extends RelativeLayout {

    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    /**
     * INIT also covers a pull that has not reached its threshold yet; the RELEASE states mean that
     * letting go now fires the listener, and REFRESHING and LOADING ignore further pulling until
     * the matching finish call.
     */
    private static final int INIT = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_LOAD = 3;
    private static final int LOADING = 4;

    /**
     * 手指移动距离与布局移动距离之比
     */
    private static final float RADIO = 2f;

    private int state = INIT;
    private OnRefreshListener listener;

    private float lastY;
    /**
     * Downward offset, never negative; pullUpY is its upward counterpart and is never positive,
     * and at most one of the two is non-zero at a time.
     */
    private float pullDownY = 0;
    private float pullUpY = 0;
    /**
     * Thresholds copied from the measured heights of the head and the foot on each layout; both
     * are 0 before the first layout.
     */
    private float refreshDist;
    private float loadmoreDist;
    /**
     * Set once the current gesture has moved the content; reset on down and on up.
     */
    private boolean isPulling = false;

    /**
     * 是否还有下一页数据：有则上拉加载更多，没有则上拉进入下一页
     */
    private boolean isNextPager = true;

    private LinearLayout headView;
    private LinearLayout footView;
    private LastNextPagerView headArrow;
    private LastNextPagerView footArrow;
    private TextView headText;
    private TextView footText;
    private View pullableView;
    private ValueAnimator hideAnimator;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int size = DensityUtils.dp2px(context, 60);
        headArrow = new LastNextPagerView(context);
        headText = new TextView(context);
        headText.setText(R.string.table_pull_last_pager);
        headView = createStateView(context, headArrow, headText, size);
        footArrow = new LastNextPagerView(context);
        footText = new TextView(context);
        footView = createStateView(context, footArrow, footText, size);
        // footText exists by now and isNextPager already holds its initial true, so the foot
        // starts with the load-more text.
        setShowView();
    }

    private LinearLayout createStateView(Context context, LastNextPagerView arrow, TextView text, int size) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(arrow, new LinearLayout.LayoutParams(size, size / 2));
        layout.addView(text, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return layout;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first Pullable child is used. With none, touches pass through unchanged and the
        // foot is never laid out. Head and foot are added after inflation, so they come after the
        // XML children.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof Pullable) {
                pullableView = getChildAt(i);
                break;
            }
        }
        addView(headView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(footView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setNextPager(boolean isNextPager) {
        this.isNextPager = isNextPager;
    }

    /**
     * 按是否还有下一页数据更新尾部文字
     */
    public void setShowView() {
        footText.setText(isNextPager ? R.string.table_pull_load_more : R.string.table_pull_next_pager);
    }

    public void refreshFinish(int refreshResult) {
        // Acts only while REFRESHING, so a call at any other time leaves the layout as it is.
        if (state == REFRESHING) {
            hide();
        }
    }

    public void loadmoreFinish(int refreshResult) {
        if (state == LOADING) {
            hide();
        }
    }

    /**
     * State returns to INIT at once, so a new pull may start while the offsets are still
     * shrinking. A running hide animation is cancelled first so that two animators do not both
     * write the offsets. The new one scales the captured offsets from full to zero over 200 ms;
     * for example, 150 px becomes 75 px halfway through.
     */
    private void hide() {
        state = INIT;
        headArrow.recoverView();
        footArrow.recoverView();
        headText.setText(R.string.table_pull_last_pager);
        setShowView();
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }
        final float startDown = pullDownY;
        final float startUp = pullUpY;
        hideAnimator = ValueAnimator.ofFloat(1f, 0f);
        hideAnimator.setDuration(200);
        hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                pullDownY = startDown * fraction;
                pullUpY = startUp * fraction;
                requestLayout();
            }
        });
        hideAnimator.start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (pullableView == null) {
            return super.dispatchTouchEvent(ev);
        }
        Pullable pullable = (Pullable) pullableView;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                isPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Each step is measured from the previous event and halved, so a 300 px drag moves
                // the content 150 px.
                float dy = (ev.getY() - lastY) / RADIO;
                lastY = ev.getY();
                // While REFRESHING or LOADING, moves are not taken as pulling and reach the
                // children unchanged.
                if (state == INIT || state == RELEASE_TO_REFRESH || state == RELEASE_TO_LOAD) {
                    // A downward pull continues while the content is already shifted down, and
                    // starts from rest only when moving down and the child can pull down. Moving
                    // back up past zero clamps at 0 instead of switching to a pull-up.
                    if (pullDownY > 0 || (pullUpY == 0 && dy > 0 && pullable.canPullDown())) {
                        pullDownY = Math.max(0, pullDownY + dy);
                        isPulling = true;
                    } else if (pullUpY < 0 || (dy < 0 && pullable.canPullUp())) {
                        pullUpY = Math.min(0, pullUpY + dy);
                        isPulling = true;
                    }
                    if (isPulling) {
                        updatePullState();
                        requestLayout();
                        if (pullDownY > 0 || pullUpY < 0) {
                            // 拉动中不让子View滑动
                            ev.setAction(MotionEvent.ACTION_CANCEL);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isPulling = false;
                // A release past the head threshold fires onRefresh and then onLastPager.
                if (state == RELEASE_TO_REFRESH) {
                    state = REFRESHING;
                    if (listener != null) {
                        listener.onRefresh(this);
                        listener.onLastPager(this);
                    }
                } else if (state == RELEASE_TO_LOAD) {
                    state = LOADING;
                    if (listener != null) {
                        if (isNextPager) {
                            listener.onLoadMore(this);
                        } else {
                            listener.onNextPager(this);
                        }
                    }
                } else if (state == INIT && (pullDownY > 0 || pullUpY < 0)) {
                    hide();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void updatePullState() {
        if (pullDownY > 0) {
            // Example with a 150 px head: a 300 px drag gives pullDownY 150 and arms the refresh,
            // while a 298 px drag gives 149 and stays INIT.
            state = pullDownY >= refreshDist ? RELEASE_TO_REFRESH : INIT;
        } else if (pullUpY < 0) {
            state = -pullUpY >= loadmoreDist ? RELEASE_TO_LOAD : INIT;
        } else {
            state = INIT;
        }
        if (state == RELEASE_TO_REFRESH) {
            headArrow.updateLineView();
            headText.setText(R.string.table_pull_release);
        } else {
            headArrow.recoverView();
            headText.setText(R.string.table_pull_last_pager);
        }
        if (state == RELEASE_TO_LOAD) {
            footArrow.updateLineView();
            footText.setText(R.string.table_pull_release);
        } else {
            footArrow.recoverView();
            setShowView();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        refreshDist = headView.getMeasuredHeight();
        loadmoreDist = footView.getMeasuredHeight();
        // Only one of the two offsets can be non-zero, so their sum is the signed shift of the
        // content.
        int offset = (int) (pullDownY + pullUpY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headView && child != footView && child != pullableView) {
                // Other children go to the top-left at their measured size; RelativeLayout rules
                // do not apply here because super.onLayout is not called.
                child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
            }
        }
        // At offset 0 the head sits just above the top edge, from minus its height to 0, and
        // slides into view as the content moves down.
        headView.layout(0, offset - headView.getMeasuredHeight(), headView.getMeasuredWidth(), offset);
        if (pullableView != null) {
            int contentHeight = pullableView.getMeasuredHeight();
            // Example: offset -80 with content 1000 px tall places the content from -80 to 920 and
            // the foot from 920 down by its own height.
            pullableView.layout(0, offset, pullableView.getMeasuredWidth(), offset + contentHeight);
            footView.layout(0, offset + contentHeight, footView.getMeasuredWidth(), offset + contentHeight + footView.getMeasuredHeight());
        }
    }

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);

        void onNextPager(PullToRefreshLayout pullToRefreshLayout);

        void onLastPager(PullToRefreshLayout pullToRefreshLayout);
    }
}
