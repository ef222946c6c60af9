/*
 * Tracks the page whose content sits under a collapsing header, and lets the header's owner ask
 * whether that content is at its top or hand it leftover fling speed. The owner must call
 * setCurrentScrollableContainer whenever the visible page changes. With no container, or with a
 * container that returns a null view, isTop falls back to headScrollEnable and smoothScrollBy does
 * nothing.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment.scrollable;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * 头部可滚动布局的帮助类：判断当前页面的可滚动内容是否已到顶部，并把剩余的惯性滑动交给它。
 */
public class ScrollableHelper {

    /**
     * 当前页面没有可滚动内容时，头部是否仍可随手势滚回
     */
    private boolean headScrollEnable;
    /**
     * Null until set; held by a strong reference until it is replaced.
     */
    private ScrollableContainer currentScrollableContainer;

    public ScrollableHelper(boolean headScrollEnable) {
        this.headScrollEnable = headScrollEnable;
    }

    /**
     * 提供可滚动内容的页面（Fragment 或 Activity）
     */
    public interface ScrollableContainer {
        /**
         * @return 可滚动的内容，可为 null
         */
        View getScrollableView();
    }

    public void setCurrentScrollableContainer(ScrollableContainer scrollableContainer) {
        this.currentScrollableContainer = scrollableContainer;
    }

    private View getScrollableView() {
        if (currentScrollableContainer == null) {
            return null;
        }
        return currentScrollableContainer.getScrollableView();
    }

    /**
     * 可滚动内容是否已滚到顶部
     */
    public boolean isTop() {
        View scrollableView = getScrollableView();
        if (scrollableView == null) {
            return headScrollEnable;
        }
        // canScrollVertically(-1) is true while the content can still move up, so negating it
        // gives true only at the top edge.
        return !scrollableView.canScrollVertically(-1);
    }

    /**
     * 头部吸顶后，把剩下的惯性滑动交给可滚动内容
     */
    public void smoothScrollBy(int velocityY, int distance, int duration) {
        View scrollableView = getScrollableView();
        // Views that fling on their own get velocityY so they keep decelerating; RecyclerView
        // flings on two axes, hence the 0 for x.
        if (scrollableView instanceof RecyclerView) {
            ((RecyclerView) scrollableView).fling(0, velocityY);
        } else if (scrollableView instanceof AbsListView) {
            ((AbsListView) scrollableView).fling(velocityY);
        } else if (scrollableView instanceof ScrollView) {
            ((ScrollView) scrollableView).fling(velocityY);
        } else if (scrollableView != null) {
            // A plain view has no fling here, so it jumps by distance pixels at once.
            scrollableView.scrollBy(0, distance);
        }
    }
}
