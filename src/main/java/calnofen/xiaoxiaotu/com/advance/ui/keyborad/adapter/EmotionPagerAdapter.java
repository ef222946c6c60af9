/*
 * Shows a fixed list of prebuilt RecyclerView pages in a ViewPager. Each page view is added to the
 * container when the pager asks for it and removed when the pager drops it, and the view itself is
 * the key object the pager tracks.
 */
package calnofen.xiaoxiaotu.com.advance.ui.keyborad.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class EmotionPagerAdapter extends PagerAdapter {
    private List<RecyclerView> pages;

    public EmotionPagerAdapter(List<RecyclerView> pages) {
        this.pages = pages;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view as its key, so comparing identities is enough to
        // match a view to its item.
        return view == o;
    }

    @Override
    public int getCount() {
        // A null page list is treated as having no pages, so the pager shows nothing.
        return pages == null ? 0 : pages.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (pages != null && pages.size() >= position) {
            container.removeView(pages.get(position));
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (pages != null && pages.size() >= position) {
            container.addView(pages.get(position));
            return pages.get(position);
        }
        return null;
    }
}
