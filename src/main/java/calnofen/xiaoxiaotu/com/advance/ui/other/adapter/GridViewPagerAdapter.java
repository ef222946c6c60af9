package calnofen.xiaoxiaotu.com.advance.ui.other.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * Pages are ready-made GridViews; replacing them with setData does not notify the pager.
 */
public class GridViewPagerAdapter extends PagerAdapter {
    private String logTag = "GridViewPagerAdapter";
    private GridView[] gridViews;

    public GridViewPagerAdapter(GridView[] gridViews) {
        this.gridViews = gridViews;
    }

    public void setData(GridView[] gridViews){
        this.gridViews = gridViews;
    }

    @Override
    public int getCount() {
        return gridViews == null ? 0 : gridViews.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity in effect, since instantiateItem returns the grid view itself as the key.
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(gridViews[position]);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so each grid has to be removed in destroyItem before it
        // is added again.
        container.addView(gridViews[position]);
        return gridViews[position];
    }
}
