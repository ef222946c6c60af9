/*
 * Shows a looping banner carousel that pages through banners every five seconds and also takes ad
 * nodes pushed in through a callback. The banner height comes from the screen width and an aspect
 * ratio read from XML attributes. A single-thread scheduler posts "current item + 1" to a Handler,
 * which calls setCurrentItem on the thread that built the view. A manual drag shuts the scheduler
 * down, and returning to idle builds a new one. onLoadAd puts the ad node into the shared banners
 * list, removing one existing ad node first, then calls showBanners again to rebuild the pager and
 * the indicator dots.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.AdEnumConst;
import calnofen.xiaoxiaotu.com.advance.ui.ad.helper.AdListener;
import calnofen.xiaoxiaotu.com.advance.ui.ad.helper.AdOnListener;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.SnsBannerAdapter;
import calnofen.xiaoxiaotu.com.advance.util.ad.AdManager;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdShowRule;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;

public class CustomViewPager extends LinearLayout implements ViewPager.OnPageChangeListener, AdOnListener
{
	private ViewPager viewPager;
	private RelativeLayout topBanner;
	private LinearLayout circleLayout;
	private LayoutParams indicatorParams;
	private SnsBannerAdapter adapter;
	private List banners;
	private int bannerCount;
	private boolean autoScrolling = true;//自动滚动标志位
	private ScheduledExecutorService scheduler;
	
	/**
	 * 0 by default; readAttributes sets it to 1 when an aspect height is given, and setType can
	 * replace it later.
	 */
	private int viewType = 0;
	private int aspectWidth;
	private int aspectHeight;
	
	private boolean fromFm = false;
	private int listenerId;
	
	public CustomViewPager(Context context) 
	{
		super(context);
		readAttributes(context, null, 0);
		initView(context);
	}
	
	public CustomViewPager(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		readAttributes(context, attrs, 0);
		initView(context);
	}
	
	public CustomViewPager(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		readAttributes(context, attrs, defStyle);
		initView(context);
	}
	
	public void setFromFM(boolean isFmOpen)
	{
		this.fromFm = isFmOpen;
	}
	
	private void readAttributes(Context context, AttributeSet set, int defStyle)
	{
		// Runs before initView so that the aspect values and viewType are ready when the banner
		// height is sized and the adapter is built.
		TypedArray typeArray = context.obtainStyledAttributes( set, R.styleable.CustomViewPager, defStyle, 0 );
		if(typeArray != null)
		{
			// Styleable index 0 is read as the width part of the ratio and index 1 as the height
			// part; both default to 0.
			aspectWidth = typeArray.getInteger(0, 0);
			aspectHeight = typeArray.getInteger(1, 0);
			if(aspectHeight != 0) {
				viewType =1;
			}
			typeArray.recycle();
		}
	}
	
	/**
	 * The Handler belongs to the looper of the thread that built the view, so the page change runs
	 * there even though AutoScrollTask posts from the scheduler thread; msg.what carries the
	 * target item index.
	 */
	Handler messageHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
        {
			viewPager.setCurrentItem(msg.what); 
			super.handleMessage(msg);
        }
	};
	
	private void initView(Context context)
	{
		LinearLayout view = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.custom_banner_viewpaper, null);
		addView(view);
		view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		
		topBanner = (RelativeLayout) view.findViewById(R.id.sns_emotion_top_banner);
		adjustBannerHeight(topBanner, context);	
		viewPager = (ViewPager) view.findViewById(R.id.custom_viewpager);
		viewPager.setOnPageChangeListener(this);
		circleLayout = (LinearLayout) view.findViewById(R.id.circle_lay);
		indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		indicatorParams.rightMargin = DensityUtils.dp2px(context,10);
		indicatorParams.bottomMargin = DensityUtils.dp2px(context, 3);
		// The adapter gets the viewType read from attributes; setType can change it later through
		// setIsFromHome.
		adapter = new SnsBannerAdapter(getContext(), viewType);
	}
	
	public void setType(int type) {
		this.viewType = type;
		adapter.setIsFromHome(this.viewType);
	}
	
	public void showBanners(List banners) {
		this.banners = banners;
		if(banners!=null){
			// The adapter receives a LinkedList copy, while the banners field keeps the caller's
			// list, which onLoadAd later edits in place.
			List list = new LinkedList(banners);
			bannerCount = list.size();			
			adapter.setData(list);
			viewPager.setAdapter(adapter);	
			// Starts far from item 0 so the user can also swipe backwards; onPageSelected maps
			// items back with position % size, so with 3 banners item 30000 gives 30000 % 3 = 0,
			// the first banner.
			viewPager.setCurrentItem( list.size() * 10000);
			adapter.notifyDataSetChanged();
			// A scheduler is only created when none exists, so repeated showBanners calls from
			// onLoadAd never stack a second timer.
			if(scheduler == null) {
				scheduler = getScheduledExecutorService();
				scrollTask = new AutoScrollTask();
				scheduler.scheduleAtFixedRate(scrollTask, 5, 5, TimeUnit.SECONDS);
				autoScrolling =true;
			}
		}
	}
	
	public void setListener(int id) {
		this.listenerId = id;
		AdListener.getListenerNode().registerListener( id
				, this);		
	}	
	
	public void removeListener(int listenerId) {
		AdListener.getListenerNode().unRegisterListener(listenerId);
	}
	
	private void adjustBannerHeight(RelativeLayout rl, Context context)
	{
		int bannerHeight = 0;
		if(aspectHeight == 0) {
			// Without attributes the ratio is 280:640, so a 1080 px wide screen gives 1080 * 280 /
			// 640 = 472 px after integer division.
			bannerHeight = 280 * ScreenUtils.getScreenWidth(context) / 640;
		}else
		{
			bannerHeight = aspectHeight * ScreenUtils.getScreenWidth(context) / aspectWidth;
		}
		
		ViewGroup.LayoutParams layoutParam = rl.getLayoutParams();
		layoutParam.height = bannerHeight;
		
		rl.setLayoutParams(layoutParam);
	}
	
	/**
	 * 设置viewPager的滑动状态，处理手动滑动，与自动滑动线程之间的同步问题
	 */
	@Override
	public void onPageScrollStateChanged(int state) 
	{
		// Dragging shuts the timer down so it cannot jump pages mid-swipe; on idle a fresh timer
		// starts, with a new 5-second delay before the next auto advance.
		if((state == ViewPager.SCROLL_STATE_DRAGGING) ) {
			stopScrollBanner();				
		}else if((state == ViewPager.SCROLL_STATE_IDLE) ) {
			if(scheduler ==null) {
				scheduler = getScheduledExecutorService();
				scrollTask = new AutoScrollTask();
				scheduler.scheduleAtFixedRate(scrollTask, 5, 5, TimeUnit.SECONDS);
				autoScrolling =true;
			}
		}
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) 
	{

	}
	
	@Override
	public void onPageSelected(int position) 
	{

		// The dots are rebuilt on each selection, one per banner, and the dot at position % size
		// is drawn as checked.
		circleLayout.removeAllViews();
		if(banners!=null){
			for(int i=0; i<banners.size(); i++) {
				ImageView image = new ImageView(getContext());
				if(i==position%banners.size()) {
					image.setImageDrawable(getResources().getDrawable(R.drawable.circle_guide_checked));
				} else {
					image.setImageDrawable(getResources().getDrawable(R.drawable.circle_guide_not_checked));
				}
				circleLayout.addView(image, indicatorParams);
			}			
			// 只有一张banner，即bannerCount==1，则不显示圆点指示器
			
			if(bannerCount == 1){
				circleLayout.removeAllViews();				
			}
			int moveTo=position%banners.size();
			// When the selected banner is an ad node, a display report is sent each time that page
			// is shown.
			Object data = banners.get(moveTo);
			if(data !=null && data instanceof AdStdNode){
				AdStdNode node=(AdStdNode) data;
				if(node!=null)
					AdManager.getInstance(getContext()).displayReport(node);
			}
			
		}

	}

	private AutoScrollTask scrollTask;
	
	class AutoScrollTask implements Runnable {
		private AutoScrollTask() {
		}

		@Override
		public void run()
		{
			// Only scrolls when there is more than one banner and stopScrollBanner has not cleared
			// the flag; the next index is read under a lock on viewPager.
			if(bannerCount > 1 && autoScrolling) //多于一张banner时才自动滚动
			{
				synchronized(viewPager)
				{
					Message msg = messageHandler.obtainMessage();
					msg.what = viewPager.getCurrentItem() + 1;
					messageHandler.sendMessage(msg);
				}
			}
		}
	}
	
	public void stopScrollBanner()
	{
		if (scheduler != null && !scheduler.isShutdown()) 
		{
			// Shuts down and clears the scheduler so that the null checks in showBanners and
			// onPageScrollStateChanged will build a new one.
			scheduler.shutdown();
			scheduler = null;
		}
		
		if(scrollTask!=null) {
			autoScrolling=false;
			scrollTask = null;
		}
	}
	
	public ScheduledExecutorService getScheduledExecutorService() 
	{
		if(scheduler == null)
			scheduler = Executors.newSingleThreadScheduledExecutor(); 
		return scheduler;
	}

	/**
	 * 广告数据更新回调
	 */
	@Override
	public void onLoadAd(int position, AdStdNode node) {
		if(node != null) {
			AdShowRule showRule = node.getAdShowRule();
			if(showRule !=null && showRule.getType() == AdEnumConst.AdShowType.I) {
				if(banners == null) {
					banners = new ArrayList();
				}
				
				Object dNode = null;
				// The loop keeps the last non-null AdStdNode it finds, so only that one is removed
				// even if the list holds several.
				for(Object item : banners) {
					if(item == null) {
						continue;
					}
					
					if(item instanceof AdStdNode) {
						dNode = item;
					}
				}
				if(dNode != null) {
					banners.remove(dNode);	//移除已有的广告node
				}
				// An index beyond the list size appends the ad, so with 2 banners an index of 5
				// adds it at the end, while an index of 1 inserts it second.
				if(banners.size() < showRule.getIndex()) {
					banners.add(node);
				}else{
					banners.add(showRule.getIndex(), node);
				}
				
				showBanners(banners);
			}
		}
	}
	
	@Override
	protected void onDetachedFromWindow() 
	{
		super.onDetachedFromWindow();
		// When fromFm is set the timer and the ad listener are kept alive across detach.
		if(!fromFm){
			stopScrollBanner();
			AdListener.getListenerNode().unRegisterListener(listenerId);
		}
	}
}
