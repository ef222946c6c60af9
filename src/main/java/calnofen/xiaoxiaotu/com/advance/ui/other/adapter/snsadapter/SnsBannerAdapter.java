/*
 * Pages an endlessly looping banner whose untyped list mixes AdStdNode, BannerNode and BannerBean
 * items. getCount reports Integer.MAX_VALUE and instantiateItem folds each page position onto the
 * list by modulo, so paging wraps around. Ad pages keep the last touch coordinates and pass them
 * to AdManager on click; banner pages log a click event named by fromPage and the item index, then
 * open the item's action or link. setData must supply a non-empty list before any page is built.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.ImageSize;
import calnofen.xiaoxiaotu.com.advance.ui.group.activity.PinkGroupActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.BannerBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.BannerNode;
import calnofen.xiaoxiaotu.com.advance.util.ad.AdManager;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdTouch;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.ad.MoveCoordinateImageView;

public class SnsBannerAdapter extends PagerAdapter{
	private String logTag = "SnsBannerAdapter";
	private Context context;
	private List data;
	/**
	 * Adapter-wide, so it holds the latest touch from whichever ad page reported last.
	 */
	private AdStdTouch clickTouch;
	private ImageSize imageSize;
	/**
	 * Picks the click-event name prefix in the banner click handlers; 1 and 2 have their own
	 * names, any other value uses the circle name.
	 */
	private int fromPage;
	
	public SnsBannerAdapter(Context context , int fromPage) {
		this.context = context;
		// Height keeps a 640:280 ratio to screen width, e.g. 1080 wide gives 1080*280/640 = 472
		// after integer division.
		this.imageSize = new ImageSize(ScreenUtils.getScreenWidth(context),
				ScreenUtils.getScreenWidth(context) * 280 / 640);
		this.fromPage = fromPage;
	}
	
	
	/**
	 * Overwrites the same field set by the constructor's fromPage.
	 */
	public void setIsFromHome(int isFromHome){
		this.fromPage = isFromHome;
	}
	
	public void setData(List data) {
		this.data = data;
	}
	
	@Override
	public int getCount() {
		 // The pager can scroll almost without end; instantiateItem reduces each position to a
		 // real list index.
		 return Integer.MAX_VALUE; //无限循环轮播
	}
	
	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);//重写PagerAdapter中的getItemPosition方法
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// With 3 items, position 7 gives index 1; an empty list would divide by zero, so data must
		// be non-empty.
		final int index = position % data.size();
		final Object objResp = data.get(index);
		if (objResp instanceof AdStdNode) {
			final AdStdNode adNode = (AdStdNode)objResp;
			// An ad without an image URL builds no page and falls through to return null.
			if(null != adNode && !TextUtils.isEmpty(adNode.getAdImgUrl())) {
				View view = View.inflate(context, R.layout.banner_ad_item,	null);
				MoveCoordinateImageView ivAd = (MoveCoordinateImageView)view.findViewById(R.id.bannerAdIv);
				TextView tv = (TextView)view.findViewById(R.id.sns_spares);
				tv.setText(R.string.generalize);
				
				GlideImageLoader.create(ivAd).loadImage(adNode.getAdImgUrl(),R.drawable.sns_big_example);
				container.addView(view);
				
				// Records where the image was touched so the click below can report coordinates
				// with the ad.
				ivAd.setOnClickCoordinateListener(new MoveCoordinateImageView.OnClickCoordinateListener() {
					@Override
					public void getClickCoordinate(AdStdTouch touch) {
						clickTouch = touch;
					}
				});
				
				ivAd.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AdManager.getInstance(context).clickAd(adNode,clickTouch);
					}
				});
				
				return view;
			}	
		} else if (objResp instanceof BannerNode) {
			final BannerNode bannerNode = (BannerNode)objResp;
			ImageView imageView = new ImageView(context);
			// Sized from imageSize, so every banner has the screen-width, 640:280 shape.
			imageView.setLayoutParams(new ViewGroup.LayoutParams(imageSize.getWidth(),imageSize.getHeight()));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setVisibility(View.VISIBLE);
			GlideImageLoader.create(imageView).loadImage(bannerNode.getImage());
			
			container.addView(imageView);
			
			imageView.setOnClickListener(new View.OnClickListener() {
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					// The index is the list index, not the pager position, e.g. index 2 from the
					// home page gives "home_banner_ad_2".
					if(fromPage == 1) { //来自于首页
						PinkClickEvent.onEvent(context, "home_banner_ad_" + index);
					} else if(fromPage == 2){ //来自于时尚街
						PinkClickEvent.onEvent(context, "sns_banner_dress_" + index);
					} else {//来自于圈子
						PinkClickEvent.onEvent(context, "sns_banner_ad_" + index);
					}

					// Prefers the action and falls back to the link when the action is empty.
					String action = bannerNode.getAction();
					if (TextUtils.isEmpty(action)) {
						action = bannerNode.getLink();
					}

					if (!ActivityLib.isEmpty(action)) {
						// These two group URIs open PinkGroupActivity directly, only when context
						// is an Activity; every other action goes to stepToWhere.
						if (action.equals("pinksns://group/commentme")
								|| action.equals("pinksns://group/list")) {
							if (context != null && context instanceof Activity) {
								ActionUtil.goActivity(context, new Intent(context, PinkGroupActivity.class));
							}
						} else {
							ActionUtil.stepToWhere(context, action, "");
						}
					}
				}
			});
			
			return imageView;
		} else if (objResp instanceof BannerBean) {
			final BannerBean bannerBean = (BannerBean)objResp;
			ImageView imageView = new ImageView(context);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(imageSize.getWidth(),imageSize.getHeight()));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setVisibility(View.VISIBLE);
			GlideImageLoader.create(imageView).loadImage(bannerBean.getImage());
			
			container.addView(imageView);
			
			imageView.setOnClickListener(new View.OnClickListener() {
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					if(fromPage == 1) { //来自于首页
						PinkClickEvent.onEvent(context, "home_banner_ad_" + index);
					} else if(fromPage == 2){ //来自于时尚街
						PinkClickEvent.onEvent(context, "sns_banner_dress_" + index);
					} else {//来自于圈子
						PinkClickEvent.onEvent(context, "sns_banner_ad_" + index);
					}

					String action = bannerBean.getAction();
					if (TextUtils.isEmpty(action)) {
						action = bannerBean.getLink();
					}

					if (!ActivityLib.isEmpty(action)) {
						if (action.equals("pinksns://group/commentme")
								|| action.equals("pinksns://group/list")) {
							if (context != null && context instanceof Activity) {
								ActionUtil.goActivity(context, new Intent(context, PinkGroupActivity.class));
							}
						} else {
							ActionUtil.stepToWhere(context, action, "");
						}
					}
				}
			});
			
			return imageView;
		}
		// Reached for item types not handled above or for ads without an image.
		return null;
	}
	
	/**
	 * Removes the view returned by instantiateItem; the container is cast to ViewPager.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView((View)object);
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so the view and key must be the
		// same object.
		return view.equals(object);
	}

	@Override
	public void finishUpdate(View container) {
	}
	
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}
	
	@Override
	public Parcelable saveState() {
		// Nothing is kept across state saves; pages are rebuilt from data.
		return null;
	}
	
	@Override
	public void startUpdate(View container) {
	}


}
