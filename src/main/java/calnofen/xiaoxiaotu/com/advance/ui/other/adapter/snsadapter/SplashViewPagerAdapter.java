/*
 * Pages a fixed list of prebuilt views. instantiateItem adds the view at a position to the
 * container and returns the view itself as the page key, which is why isViewFromObject compares by
 * identity and destroyItem removes that same object. setViews ignores a null or empty list but
 * still notifies. Because getItemPosition returns POSITION_NONE, each notify makes the pager
 * rebuild every page.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 启动页面展示viewpager适配器
 */
public class SplashViewPagerAdapter extends PagerAdapter {

	private List<View> views;
	public SplashViewPagerAdapter(List<View> views) {
		this.views = views;
	}

	public void setViews(List<View> views) {
		if (views != null && views.size() > 0) {
			this.views = views;
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return null == views ? 0 : views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

}
