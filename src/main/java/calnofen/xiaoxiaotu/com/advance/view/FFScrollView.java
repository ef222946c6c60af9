package calnofen.xiaoxiaotu.com.advance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;

/**
 * 滚动监听，获得滚动方向的ScrollView。
 */

public class FFScrollView extends ScrollView {

    private final String TAG = getClass().getSimpleName();

    /**
     * Scroll Y recorded when each stop check is posted; an unchanged value one interval later
     * means scrolling stopped.
     */
    private int lastScrollY;

    /**
     * Milliseconds between stop checks.
     */
    private int checkInterval = 50;

    private OnScrollViewListener listener;

    private boolean scrolling = false;

    private Runnable scrollChecker;

    public FFScrollView(Context context) {
        super(context);
    }

    public FFScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FFScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置监听器
     * @param listener
     */
    public void setOnScrollViewListener(OnScrollViewListener listener){
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            //监听滚动

            listener.onScrollChanged(this, l, t, oldl, oldt);

            //监听是否滚动停止和滚动开始
            if (!scrolling) {
                // Only the first change of a scroll starts a check; later changes are picked up by
                // the check re-posting itself.
                postScrollCheck(this, l, t, oldl, oldt);
            }
            // 判断滚动方向
            if (t-oldt>0) {
                //向下滚动
                listener.onScrollDown(this, l, t, oldl, oldt);
                Log.i(TAG, "is scrolling down");
            }else{
                //向上滚动
                listener.onScrollUp(this, l, t, oldl, oldt);
                Log.i(TAG, "is scrolling up");
            }

            //scrollview已滑动到顶
            if (getScrollY() <= 0){
                listener.onScrollTop(this, l, t, oldl, oldt);
                Log.i(TAG, "the top has beenreached");
            }

            //scrollview已滑动到底
            if (lastChild == null){
                // Cached on first use, so a last child added or replaced afterwards is not seen;
                // throws if there are no children.
                lastChild = getChildAt(getChildCount()-1);
            }
            // Exact equality, so a bottom edge passed by even one pixel in a single step is not
            // reported.
            if ((lastChild.getBottom() - (getHeight()+getScrollY())) == 0) {
                listener.onScrollBottom(this, l, t, oldl, oldt);
                Log.i(TAG, "the bottom has beenreached");
            }
        }
    }

    private View lastChild;

    private void postScrollCheck(final FFScrollView scrollView, final int l, final int t, final int oldl, final int oldt){
        /**
         * 算作滚动开始
         */
        if (scrolling == false) {
            listener.onScrollStart(this, l, t, oldl, oldt);
            Log.i(TAG, "scroll start");
        }

        scrolling = true;

        if (scrollChecker == null) {
            // Created at the start of each scroll, so it reports that scroll's values on stop.
            scrollChecker = new Runnable() {
                @Override
                public void run() {
                    int newY = getScrollY();
                    // Not yet still: stores the new position and checks again after another
                    // interval.
                    if ((lastScrollY - newY) == 0) {//滑动停止了
                        //停止
                        if (listener != null) {
                            // With no listener the flag stays set and checking ends, so no new
                            // scroll start is reported until a stop is seen.
                            scrolling = false;
                            scrollChecker = null;
                            listener.onScrollStop(scrollView, l, t, oldl, oldt);
                            Log.i(TAG, "scroll stop");
                        }
                    } else {
                        postScrollCheck(scrollView, l, t, oldl, oldt);
                    }
                }
            };
        }
        lastScrollY = getScrollY();
        postDelayed(scrollChecker, checkInterval);
    }

    /**
     * 定义监听器
     */
    public interface OnScrollViewListener{
        /**
         * 滚动监听，在onscrollchanged里进行当前滚动更新
         * @param scrollView
         * @param l
         * @param t
         * @param oldl
         * @param oldt
         */
        void onScrollChanged(FFScrollView scrollView, int l, int t, int oldl, int oldt);

        /**
         * 滚动开始
         * @param scrollView
         * @param l l
         * @param t t
         * @param oldl oldl
         * @param oldt oldt
         */
        void onScrollStart(FFScrollView scrollView, int l, int t, int oldl, int oldt);

        /**
         * 滚动停止
         * @param scrollView
         * @param l l
         * @param t t
         * @param oldl oldl
         * @param oldt oldt
         */
        void onScrollStop(FFScrollView scrollView, int l, int t, int oldl, int oldt);

        /**
         * scrollview已滑动到顶
         * @param scrollView
         * @param l l
         * @param t t
         * @param oldl oldl
         * @param oldt oldt
         */
        void onScrollTop(FFScrollView scrollView, int l, int t, int oldl, int oldt);

        /**
         * scrollview已滑动到底
         * @param scrollView
         * @param l l
         * @param t t
         * @param oldl oldl
         * @param oldt oldt
         */
        void onScrollBottom(FFScrollView scrollView, int l, int t, int oldl, int oldt);

        /**
         * 滚动方向：向上
         * @param scrollView
         * @param l l
         * @param t t
         * @param oldl oldl
         * @param oldt oldt
         */
        void onScrollUp(FFScrollView scrollView, int l, int t, int oldl, int oldt);


        /**
         * 滚动方向：向下
         * @param scrollView
         * @param l l
         * @param t t
         * @param oldl oldl
         * @param oldt oldt
         */
        void onScrollDown(FFScrollView scrollView, int l, int t, int oldl, int oldt);
    }
}
