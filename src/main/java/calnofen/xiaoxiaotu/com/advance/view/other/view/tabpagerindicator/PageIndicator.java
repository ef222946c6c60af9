package calnofen.xiaoxiaotu.com.advance.view.other.view.tabpagerindicator;

import android.support.v4.view.ViewPager;

/**
 * An indicator bound to a ViewPager that takes the pager's page change listener. Other listeners
 * must be set through setOnPageChangeListener to keep receiving events.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /**
     * 设置 ViewPager
     *
     * @param view 设置 ViewPager
     */
    void setViewPager(ViewPager view);

    /**
     * 设置 ViewPager
     *
     * @param view        设置 ViewPager
     * @param initialItem 起始索引
     */
    void setViewPager(ViewPager view, int initialItem);

    /**
     * 设置当前显示内容
     *
     * @param item 项
     */
    void setCurrentItem(int item);


    /**
     * 设置 当页面改变时
     *
     * @param listener 监听器
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * 通知数据改变
     */
    void notifyDataSetChanged();
}
