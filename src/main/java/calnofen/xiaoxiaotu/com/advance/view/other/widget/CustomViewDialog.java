/*
 * Shows a dialog with a two-page image pager, a dot indicator and a caption that changes with the
 * current page. The constructor builds everything through init, so show only has to display the
 * finished dialog. This class is also the pager's page-change listener: onPageSelected picks the
 * caption from a string array using the same index the adapter uses to pick each page's image, so
 * both arrays need at least two entries.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.other.ImgResArray;
import calnofen.xiaoxiaotu.com.advance.view.other.view.pagerindicator.CirclePageIndicator;
import calnofen.xiaoxiaotu.com.advance.view.other.view.pagerindicator.HackyViewPager;

public class CustomViewDialog implements ViewPager.OnPageChangeListener{
	private View view;
	private HackyViewPager viewPager;
	private TipPagerAdapter adapter;
	private CirclePageIndicator indicator;
	private Context context;
	private Dialog dialog = null;
	private TextView explanationView;
	private String[] explanations;
	
	public CustomViewDialog(Context context) {
		this.context = context;
		init();
	}
	
	private CustomViewDialog(Context context, int i) {
		this.context = context;
	}
	
	private void init() {
		LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.plugins_menses_learning_tip, null);
		adapter = new TipPagerAdapter();
		viewPager = (HackyViewPager) view.findViewById(R.id.menses_more_record_viewpager);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
		indicator=(CirclePageIndicator)view.findViewById(R.id.menses_more_indicator);
		indicator.setViewPager(viewPager);
		indicator.setOnPageChangeListener(this);
		dialog = new Dialog(context, R.style.sns_custom_dialog);
		explanations = context.getResources().getStringArray(R.array.menses_more_explain);
		explanationView = (TextView) view.findViewById(R.id.menses_more_explain);
		// The pager starts on page 0 without firing a selection callback, so the first caption is
		// set here directly.
		explanationView.setText(explanations[0]);
		dialog.setContentView(view);
	}
	
	public void show() {
		dialog.show();
	}
	
	/**
	 * Supplies exactly two pages. Each page is a freshly inflated image view whose picture comes
	 * from ImgResArray.getMensesTipPic() at the page position, and that view is also the page's
	 * key object.
	 */
	class TipPagerAdapter extends PagerAdapter {
		
		private TipPagerAdapter() {
		}
		
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
		
		@Override
		public int getCount() {
			return 2;
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// A page matches its key because instantiateItem returns the page view itself.
			return view.equals(object);
		}
		
		@Override
		public Object instantiateItem(View container, int position) {
			View view = View.inflate(context, R.layout.item_viewpager_image, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.viewpager_image);
			imageView.setImageResource(ImgResArray.getMensesTipPic()[position]);
			((ViewPager) container).addView(view, 0);
			return view;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// The position indexes the caption array, e.g. swiping to the second page shows
		// explanations[1].
		explanationView.setText(explanations[position]);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
}
