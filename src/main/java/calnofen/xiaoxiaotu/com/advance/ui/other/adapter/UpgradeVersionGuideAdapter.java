/*
 * Shows a fixed series of guide images in a ViewPager, one drawable resource per page.
 * instantiateItem inflates the same page layout for each position and sets that page's image. On
 * the last page it also reveals a confirm image whose click sends message 26001 to the Handler
 * passed to the constructor. Each page object is the page view itself, so isViewFromObject
 * compares by equality and destroyItem removes that view from the pager.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

/**
 * 版本升级引导
 * 引导适配器
 */
public class UpgradeVersionGuideAdapter extends PagerAdapter{

	private Context context;
	/**
	 * Drawable ids in page order. A null or empty array gives zero pages.
	 */
	private int[] resourceIds;
     private String logTag="UpgradeVersionGuideAdapter";
	/**
	 * 引导布局加载器
	 */
	private LayoutInflater inflater;

	private Handler handler;

	public UpgradeVersionGuideAdapter(Context context,int[] resourceIds,Handler handler){
		this.context=context;
		this.resourceIds=resourceIds;
		this.handler=handler;
		inflater=LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return resourceIds!=null?resourceIds.length:0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View itemView=null;
		if(resourceIds!=null&&resourceIds.length>0){
			LogUtil.d(logTag,"position===="+position);
			 itemView=inflater.inflate(R.layout.upgrade_version_item_pager_image, container,false);
			ImageView itemImg=(ImageView)itemView.findViewById(R.id.upgrade_version_item_image);
			itemImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
			itemImg.setImageResource(resourceIds[position]);
			// Inserted at child index 0. The pager matches pages by the returned object, not by
			// child order.
			container.addView(itemView,0);
           // Only the final position shows the confirm image. For example, with 3 ids this is
           // position 2.
           if(position+1==resourceIds.length){
        	   ImageView sureClickImage=(ImageView)itemView.findViewById(R.id.upgrade_version_sure);
        	   sureClickImage.setVisibility(View.VISIBLE);
        	   sureClickImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					handler.sendEmptyMessage(26001);	
				}
			});
           }
		 }
		return itemView;  
	}
	

	/**
	 * Casts the container to ViewPager, so this adapter works only inside a ViewPager.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView((View)object);  
	}

	@Override
	public void finishUpdate(View container) {
		
	}
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		
	}
	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
		
	}

}
