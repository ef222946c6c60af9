/*
 * Floats a date-and-time panel beside the vertical scrollbar thumb of a vertical list and keeps it
 * next to the item under the thumb. The caller hands over the panel with setScrollBarPanel and
 * registers a position listener; both are needed before the scroll listener does anything. On each
 * scroll, the listener finds the thumb centre, finds the child under it and reports a change of
 * adapter position. It then re-measures and places the panel. onMeasure, onLayout and dispatchDraw
 * measure, place and draw the panel themselves. awakenScrollBars fades the panel in and schedules
 * a fade-out 2000 ms after the last wake-up.
 */
package calnofen.xiaoxiaotu.com.advance.view.xrecycler_view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

/**
 * 主页的RecyclerView
 *
 */
public class HomeXRecyclerView extends XRecyclerView {
    /**
     * Laid out and drawn by this view's own overrides rather than by normal child handling; null
     * until setScrollBarPanel is called.
     */
    private View scrollBarPanel = null;
    /**
     * Top of the panel in this view's coordinates, shared by the scroll listener and onLayout so a
     * relayout keeps the panel where the last scroll put it.
     */
    private int scrollBarOffsetY = 0;
    private Animation showAnimation = null;
    private Animation hideAnimation = null;
    /**
     * Adapter position last reported to the listener; -1 means none yet, so the first match always
     * fires.
     */
    private int currentPosition = -1;
    private OnPositionChangedListener positionListener;
    /**
     * Non-null only while the panel has content to show; awakenScrollBars re-shows the panel only
     * when this is set.
     */
    private MainNode currentNode;
    /**
     * Last specs seen by onMeasure, kept so the scroll listener can re-measure the panel outside a
     * measure pass.
     */
    private int widthMeasureSpec;
    private int heightMeasureSpec;

    public void setOnPositionChangedListener(OnPositionChangedListener listener) {
        positionListener = listener;
    }

    public HomeXRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public HomeXRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    public HomeXRecyclerView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Enables getChildDrawingOrder below, which swaps the first and last children when
        // drawing.
        setChildrenDrawingOrderEnabled(true);
        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.home_scroll_in);
        hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.home_scroll_out);
        final int duration = ViewConfiguration.getScrollBarFadeDuration();
        // The fade-out takes the platform's scrollbar fade time, and its end listener sets the
        // panel to GONE.
        hideAnimation.setDuration(duration);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (null != scrollBarPanel) {
                    scrollBarPanel.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int listViewItemCount = mLayoutManager.getItemCount();
                // 获取当前第一个可见view的位置
                int firstVisible = mLayoutManager.findFirstVisibleItemPosition();

                if (null != positionListener && null != scrollBarPanel && listViewItemCount > 0) {
                    int scrollBarWidth = getVerticalScrollbarWidth();
                    // Thumb length in pixels, from the extent/range ratio scaled to the view
                    // height. Example: height 1000, extent 500, range 2000 gives 250; offset 300
                    // then gives cutY = 300*(1000-250)/(2000-500) = 150. The float cast turns each
                    // whole product into float arithmetic.
                    int extent = Math.round((float) computeVerticalScrollExtent() * getMeasuredHeight() / computeVerticalScrollRange());
                    int cutY = Math.round((float) computeVerticalScrollOffset() * (getMeasuredHeight() - extent) / (computeVerticalScrollRange() - computeVerticalScrollExtent()));
                    // Keeps the thumb at least twice the scrollbar width tall, so the centre below
                    // stays consistent with a minimum-size thumb.
                    if (extent < 2 * scrollBarWidth) {
                        extent = 2 * scrollBarWidth;
                    }
                    // Moves cutY from the thumb top to its centre: 150 + 250/2 = 275 in the
                    // example.
                    cutY += (extent / 2);
                    int count = getChildCount();
                    for (int i = 0; i < count; ++i) {
                        View view = getChildAt(i);
                        if (null != view && cutY > view.getTop() && cutY < view.getBottom()) {
                            // The child index is added to the first visible position to get the
                            // adapter position. The listener fires only when that position differs
                            // from the last one reported.
                            if (currentPosition != firstVisible + i) {
                                currentPosition = i + firstVisible;
                                positionListener.onPositionChanged(HomeXRecyclerView.this, currentPosition, scrollBarPanel);
                                // 重新测量布局
                                measureChild(scrollBarPanel, widthMeasureSpec, heightMeasureSpec);
                            }
                            break;
                        }
                    }
                    // Centres the panel vertically on the thumb centre. startX puts its right edge
                    // just left of the scrollbar.
                    scrollBarOffsetY = cutY - scrollBarPanel.getMeasuredHeight() / 2;
                    int startX = getMeasuredWidth() - scrollBarPanel.getMeasuredWidth() - getVerticalScrollbarWidth();
                    int startY = scrollBarOffsetY;
                    scrollBarPanel.layout(startX, startY, startX + scrollBarPanel.getMeasuredWidth(), startY + scrollBarPanel.getMeasuredHeight());
                }
            }
        });

        setRefreshHeaderMode(1);
    }

    /**
     * Clearing currentNode stops awakenScrollBars from showing the panel again until
     * setScrollBarView supplies a node.
     */
    public void hideScrollBarView() {
        currentNode = null;
        scrollBarPanel.setVisibility(View.GONE);
    }

    /**
     * 设置悬浮的日期
     *
     * @param currentNode
     */
    public void setScrollBarView(MainNode currentNode) {
        this.currentNode = currentNode;
        // A null node or a zero date hides the panel.
        if (null == currentNode || currentNode.getDate_ymd() == 0) {
            scrollBarPanel.setVisibility(View.GONE);
        } else {
            scrollBarPanel.setVisibility(View.VISIBLE);
            int date = currentNode.getDate_ymd();// 获取当前的日期
            String time = currentNode.getTime_hms();// 获取当前的时间

            // time must hold at least one ':' with a numeric hour first, since tt[0] is parsed and
            // tt[1] is read. Example: "19:05:30" gives the night background and "19:05". Hours 6
            // through 18 inclusive count as day.
            if (!ActivityLib.isEmpty(time)) {
                String[] tt = time.split(":");
                int h = Integer.parseInt(tt[0]);
                if (h >= 6 && h <= 18) {
                    // 白天
                    scrollBarLayout.setBackgroundResource(R.drawable.home_scroll_bar_day);
                } else {
                    // 夜晚
                    scrollBarLayout.setBackgroundResource(R.drawable.home_scroll_bar_night);
                }
                timeText.setText(tt[0] + ":" + tt[1]);
            } else {
                scrollBarLayout.setBackgroundResource(R.drawable.home_scroll_bar_day);
                timeText.setText("08:00");
            }
            // The date text is set only for values of at least 100000; otherwise the previous date
            // text stays.
            if (date >= 100000) {
                dateText.setText(CalendarUtil.getMonth(date) + "-" + CalendarUtil.getDay(date));
            }
        }
    }

    private RelativeLayout scrollBarLayout;
    private TextView timeText, dateText;// 时间和日期

    /**
     * Looks up the panel's three sub-views, starts it hidden and requests layout so onMeasure
     * measures it.
     */
    public void setScrollBarPanel(View v) {
        scrollBarPanel = v;
        scrollBarLayout = scrollBarPanel.findViewById(R.id.home_scrollbar_lay);
        timeText = scrollBarPanel.findViewById(R.id.time_tv);
        dateText = scrollBarPanel.findViewById(R.id.date_tv);
        scrollBarPanel.setVisibility(View.GONE);
        requestLayout();
    }

    @Override
    protected boolean awakenScrollBars(int duration, boolean invalidate) {
        // The duration passed in is ignored; the scrollbars always stay awake for 2000 ms.
        boolean ret = super.awakenScrollBars(2000, invalidate);
        if (ret && null != scrollBarPanel) {// 显示滚动条
            if (scrollBarPanel.getVisibility() == View.GONE && null != currentNode) {// 显示动画
                scrollBarPanel.setVisibility(View.VISIBLE);
                if (null != showAnimation) {
                    scrollBarPanel.startAnimation(showAnimation);
                }
            }
            // Removing the pending hide first means only the newest schedule runs, so repeated
            // scrolling keeps the panel up.
            handler.removeCallbacks(hideRunnable);
            handler.postAtTime(hideRunnable, AnimationUtils.currentAnimationTimeMillis() + 2000);
        }
        return ret;
    }

    /**
     * Created with the constructing thread's looper, so hideRunnable runs on that thread.
     */
    private final Handler handler = new Handler();

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            // 开始隐藏动画
            if (null != hideAnimation) {
                scrollBarPanel.startAnimation(hideAnimation);
            }
        }
    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (null != scrollBarPanel && null != getAdapter()) {
            this.widthMeasureSpec = widthMeasureSpec;
            this.heightMeasureSpec = heightMeasureSpec;
            measureChild(scrollBarPanel, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (null != scrollBarPanel) {
            int startX = getMeasuredWidth() - scrollBarPanel.getMeasuredWidth() - getVerticalScrollbarWidth();
            int startY = scrollBarOffsetY;
            scrollBarPanel.layout(startX, startY, startX + scrollBarPanel.getMeasuredWidth(),
                    startY + scrollBarPanel.getMeasuredHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The panel is drawn after the list contents, so it appears above them, and only while it
        // is VISIBLE.
        if (null != scrollBarPanel && scrollBarPanel.getVisibility() == View.VISIBLE) {
            drawChild(canvas, scrollBarPanel, getDrawingTime());
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Swaps the first and last draw slots. With 4 children the order is 3, 1, 2, 0, and with 3
        // it is fully reversed. A single child stays at 0.
        if (i == childCount - 1) {
            if (0 <= i) {
                i = 0;
            }
        } else if (i == 0) {
            i = childCount - 1;
        }
        return i;
    }

    /**
     * Called from the scroll listener with the new adapter position and the panel view, which is
     * re-measured after the call returns.
     */
    public interface OnPositionChangedListener {
        void onPositionChanged(HomeXRecyclerView view, int position, View positionView);
    }
}
