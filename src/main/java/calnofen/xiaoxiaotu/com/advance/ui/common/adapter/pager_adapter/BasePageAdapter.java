/*
 * Shows a list of page models in a ViewPager whose page views are built by the subclass. With
 * looping on and at least two items, the pager is told it has Integer.MAX_VALUE pages. Each pager
 * position is mapped back onto the list by remainder, so swiping keeps wrapping around. Each page
 * view is added to the container when created and removed when destroyed, and the view itself
 * serves as the page key.
 */
package calnofen.xiaoxiaotu.com.advance.ui.common.adapter.pager_adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 每个数据一页的 PagerAdapter，页面由子类的 createItemView 生成。
 * loop 为 true 且多于一页时可以无限循环滑动。
 */
public abstract class BasePageAdapter<T extends ViewPagerItemModel> extends PagerAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> list;
    private boolean loop;

    public BasePageAdapter(Context context, List<T> list, boolean loop) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        this.loop = loop;
    }

    public abstract View createItemView(T item, int position);

    /** 数据的个数 */
    public int getSize() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getCount() {
        // With a single item the real count is used even when loop is true, so one page cannot be
        // swiped in circles.
        return loop && getSize() > 1 ? Integer.MAX_VALUE : getSize();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Example: 3 items and pager position 7 give 7 % 3 = 1, the second item. Without looping,
        // positions stay below the size, so the remainder is the position itself.
        int realPosition = position % getSize();
        View view = createItemView(list.get(realPosition), realPosition);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This holds because instantiateItem returns the added view itself as the page key.
        return view == object;
    }
}
