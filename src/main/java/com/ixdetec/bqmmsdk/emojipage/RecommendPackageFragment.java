/*
 * Shows recommended emoji packages one per ViewPager page, each with a download button and a dot
 * indicator. If visiblePackages was supplied, initData builds the pages directly. Otherwise it
 * requests the recommended category: CategoryRequestCallback fills allPackages and starts
 * PackageIdLoader, and PackageMessageHandler then keeps the packages that are not stored locally,
 * sets their download state and builds the pages. Downloads started by DownloadClickListener
 * report back through PackageDownloadObserver, registered only between onResume and onPause, which
 * updates the package state and its button. With no network, or when nothing is left to recommend,
 * the listener's onPackageAllDownload is called.
 */
package com.ixdetec.bqmmsdk.emojipage;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valnezo.sdk.DensityUtil;
import com.valnezo.store.api.request.CategoryApi;
import com.ixdetec.baseframe.ui.BaseFragment;
import com.ixdetec.baseframe.util.NetworkUtil;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.cache.ImageLoader2;
import com.ixdetec.bqmmsdk.cache.PreferenceHelper;
import com.ixdetec.bqmmsdk.image.EmojiRemoteLoader;
import com.ixdetec.bqmmsdk.download.DownloadStateNotifier;
import com.ixdetec.bqmmsdk.download.DownloadTask;
import com.ixdetec.bqmmsdk.download.StateObserver;
import com.ixdetec.bqmmsdk.resourceutil.EmojiResources;
import com.ixdetec.bqmmsdk.resourceutil.StringResources;
import com.ixdetec.bqmmsdk.ui.DrawableUtil;
import com.ixdetec.bqmmsdk.ui.KeyboardViews;
import com.ixdetec.bqmmsdk.ui2.ProgressButton;
import com.ixdetec.bqmmsdk.ui2.ResourceHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecommendPackageFragment extends BaseFragment
{
	private View rootView;
	/**
	 * Page views in the same order as visiblePackages; an index here is the page position used by
	 * the click listener and the observer.
	 */
	List<View> pageViews = new ArrayList<View>();
	/**
	 * Every recommended package from the server, written by CategoryRequestCallback and read by
	 * the handler.
	 */
	List<EmojiPackage> allPackages = new ArrayList<EmojiPackage>();
	/**
	 * Packages actually shown. downstate "0" means not downloaded, "2" downloading, and "1" is
	 * what the observer sets on completion.
	 */
	List<EmojiPackage> visiblePackages = new ArrayList<EmojiPackage>();
	private ViewPager viewPager;
	/**
	 * One indicator per page, indexed like pageViews; each buildPages call replaces this array.
	 */
	RadioButton[] radioButtons;
	private LinearLayout radioGroupLayout;
	/**
	 * May be null; every use in this package checks it first.
	 */
	PackageDownloadListener listener;
	/**
	 * Set to the hosting activity in inflaterView and cast to Activity in buildPages.
	 */
	Context context;

	/**
	 * Message codes that PackageMessageHandler dispatches on; OK_PACKAGE equals the literal that
	 * PackageIdLoader sends.
	 */
	private static final int OK_PACKAGE = 74503;
	private static final int EXIT_APP=74504;
	/**
	 * Created along with the fragment, so it posts to the Looper of the thread that constructs the
	 * fragment.
	 */
	Handler handler = new PackageMessageHandler(RecommendPackageFragment.this);

	private PackageDownloadObserver downloadObserver = new PackageDownloadObserver(RecommendPackageFragment.this);

	public RecommendPackageFragment()
	{
	}

	/**
	 * 构造函数
	 *
	 * @param startMode 启动模式，等于EmojiResources.restoreMode时恢复上次浏览的页
	 */
	public RecommendPackageFragment(int startMode)
	{
		this.startMode = startMode;
	}

	/**
	 * Compared against EmojiResources.selectedPosition in buildPages; the no-arg constructor leaves it
	 * 0.
	 */
	private int startMode;

	/**
	 * 创建推荐表情包页面的根视图，只创建一次
	 */
	@Override
	protected final View inflaterView()
	{

		// Returns the cached root, so repeated calls reuse the same views and the viewPager and
		// radioGroupLayout found on first creation.
		if (null != rootView)
		{
			return rootView;
		}
		context = getActivity();
		View view = KeyboardViews.createKeyboardView(context);
		// The keyboard view carries a map from view names to ids in its tag; a missing name yields
		// a null Integer, which throws NullPointerException when unboxed for findViewById.
		Map<String, Integer> viewIds = (Map<String, Integer>) view.getTag();
		this.viewPager = (ViewPager) view.findViewById(viewIds.get("fragmentChildViewPager"));
		radioGroupLayout = (LinearLayout) view.findViewById(viewIds.get("fragmentRadioGroup"));
		rootView = view;
		return rootView;
	}

	/**
	 * 组装預览表情包
	 */
	@Override
	protected final void initData()
	{
		super.initData();
		// A caller-supplied list skips both the network request and the filtering against local
		// packages.
		if (visiblePackages.size() > 0){
			buildPages(visiblePackages);
		} else {
			if(!NetworkUtil.isNetworkAvailable(context)){
				//没有网络时直接通知外部
				handler.sendEmptyMessageDelayed(EXIT_APP, 100);
			}else{
				//加载推荐表情包
				CategoryApi categoryApi = new CategoryApi();
				// The callback fills allPackages and leads to OK_PACKAGE in the handler, which
				// calls buildPages.
				categoryApi.getRecommendCategories(new CategoryRequestCallback(this));
			}
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		EmojiRemoteLoader.getInstance();
		// Registered only while resumed, so download updates arriving while paused change neither
		// buttons nor package states here.
		DownloadStateNotifier.getInstance().addObserver(downloadObserver);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		EmojiRemoteLoader.getInstance();
		DownloadStateNotifier.getInstance().deleteObserver(downloadObserver);
	}

	private void buildPages(List<EmojiPackage> availablePackages)
	{
		int size = availablePackages.size();
        // Sized to the list so that radioButtons[i] belongs to page i.
        radioButtons = new RadioButton[size];

        for (int i = 0; i < size; i++)
        {

            View packageView = KeyboardViews.createRecommendView(context);

            final EmojiPackage key_ad = availablePackages.get(i);
			Map<String, Integer> packageViewIds = (Map<String, Integer>) packageView.getTag();

            ImageView imageView = (ImageView) packageView.findViewById(packageViewIds.get("recommendImageView"));
            TextView textView_name = (TextView) packageView.findViewById(packageViewIds.get("recommendTextViewName"));
			ProgressButton recommendButton = (ProgressButton) packageView.findViewById(packageViewIds.get("recommendButtonDownLoad"));

            //activity已销毁时不再继续
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&
                    ((Activity)context).isDestroyed()){
                // On API 17 and above, building stops if the activity is destroyed; any pages
                // already added stay in pageViews, but no adapter is set. Below API 17 this check
                // is skipped.
                return;
            }

			ImageLoader2.with(imageView)
					.error(DrawableUtil.loadAsset("bqmm_failload.png", context))
					.load((Object) key_ad.getRecommend_pic());

			textView_name.setText(key_ad.getName());

			// "0" gives an enabled download button. "2" gives a disabled downloading one, showing
			// a percentage when progress is known. Any other state keeps the button's default
			// look.
			if (key_ad.getDownstate().equals("0")){
				//未下载
				recommendButton.setEnabled(true);
				recommendButton.setState(0);
				recommendButton.cancelAnimations();

				recommendButton.setText(StringResources.ResourceKeys.download);
				recommendButton.setTextColor(ResourceHelper.getColor2("bqmm_download_button_text_color_download", 0xFF1AC6DF));
				recommendButton.setBorderColor(ResourceHelper.getColor2("bqmm_download_button_border_color_download", 0xFFBCBCBC));
				recommendButton.setBackgroundColor(ResourceHelper.getColor2("bqmm_download_button_background_color_download", 0xFFFFFFFF));

			} else if (key_ad.getDownstate().equals("2")){
				//下载中
				recommendButton.setState(1);
				recommendButton.setEnabled(false);
				// -1 is the value the observer stores when no progress applies, so the plain
				// downloading text is shown instead of a percentage.
				if (key_ad.getDownloadpro() == -1) {
					recommendButton.setText(StringResources.ResourceKeys.downloading);
				}
				else {
					recommendButton.setState(1);
					// The stored fraction becomes a whole percentage, e.g. 0.456 × 100 = 45.6,
					// which rounds to 46.
					recommendButton.setProgress(StringResources.ResourceKeys.downloading, Math.round(key_ad.getDownloadpro() * 100));
				}
			}

            // Added in loop order, so pageViews[i] is the page for availablePackages[i].
            pageViews.add(packageView);


			// The listener captures i as the page index, which it uses against both pageViews and
			// visiblePackages.
			recommendButton.setOnClickListener(new DownloadClickListener(this, key_ad, i));

			//表情包预览点
			RadioButton radioButton = new RadioButton(context);
			// With a single page, only the button drawable is set, not the oval background.
			if (size > 1) {
				radioButton.setBackgroundDrawable(DrawableUtil.createOvalSelector());
			}

			radioButton.setButtonDrawable(DrawableUtil.createOvalSelector());
			RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(EmojiResources.radioButtonSize, EmojiResources.radioButtonSize);
			// A 10 dp left margin, converted to pixels, spaces the dots.
			lp.leftMargin = Math.round(DensityUtil.dpToPx(10.0F));
			radioGroupLayout.addView(radioButton, lp);

			// The first dot starts checked; PageChangeListener moves the check as pages change.
			if (i == 0)
			{
				radioButton.setChecked(true);
			}

			radioButtons[i] = radioButton;
		}

        PagePagerAdapter pagePagerAdapter = new PagePagerAdapter(pageViews);

        viewPager.setAdapter(pagePagerAdapter);
        viewPager.setOnPageChangeListener(new PageChangeListener(this));

		if (startMode == EmojiResources.selectedPosition)
		{
			// Restores the page saved by PageChangeListener, clamped to the last page: savedPage 5
			// with 3 pages selects page 2.
			viewPager.setCurrentItem(EmojiResources.savedPage<size?EmojiResources.savedPage:size-1);
		}
    }

	/**
	 * 按下载状态刷新指定位置的下载按钮
	 */
	private void updateDownloadButton(int position, DownloadTask task, boolean downloading, float progress)
	{
		// Looks up the button in the page at position by a fixed id, not through the page's tag
		// map. When downloading is true it shows the progress; otherwise task.state picks the DONE
		// or FAIL look, and any other state leaves the button unchanged.
		int currentPosition = viewPager.getCurrentItem();
		int p = (currentPosition>0?currentPosition-1:0);
		int m = (currentPosition < viewPager.getChildCount()?currentPosition+1:currentPosition);
		if (currentPosition <= m && currentPosition >= p) {
			View recommendButton = pageViews.get(position).findViewById(385875971);
			if (recommendButton != null && recommendButton instanceof ProgressButton)
			{
				if (downloading) {
					((ProgressButton) recommendButton).setState(1);
					((ProgressButton) recommendButton).setProgress(StringResources.ResourceKeys.downloading, Math.round(100.0F * progress));
					((ProgressButton) recommendButton).setProgressStartColor(ResourceHelper.getColor2("bqmm_recommend_download_button_progress_color", 0xFFFFFFFF));
					((ProgressButton) recommendButton).setProgressEndColor(ResourceHelper.getColor2("bqmm_recommend_download_button_progress_background_color", 0xFFFFFFFF));
				} else if (task.state.equals(DownloadTask.DownloadState.DONE)) {
					((ProgressButton) recommendButton).setProgress(StringResources.ResourceKeys.downloadComplete, 0.0F);
					((ProgressButton) recommendButton).setText(StringResources.ResourceKeys.downloaded);
					((ProgressButton) recommendButton).setTextColor(ResourceHelper.getColor2("bqmm_download_button_text_color_downloaded", 0xFFBCBCBC));
					((ProgressButton) recommendButton).setBorderColor(ResourceHelper.getColor2("bqmm_download_button_border_color_downloaded", 0xFFBCBCBC));
					recommendButton.setBackgroundColor(ResourceHelper.getColor2("bqmm_download_button_background_color_downloaded", 0xFFFFFFFF));
					recommendButton.setEnabled(false);
					((ProgressButton) recommendButton).setState(0);
				} else if (task.state.equals(DownloadTask.DownloadState.FAIL)) {
					((ProgressButton) recommendButton).setState(0);
					recommendButton.setEnabled(true);
					((ProgressButton) recommendButton).setText(StringResources.ResourceKeys.download);
					((ProgressButton) recommendButton).setTextColor(ResourceHelper.getColor2("bqmm_download_button_text_color_download", 0xFF1AC6DF));
					((ProgressButton) recommendButton).setBorderColor(ResourceHelper.getColor2("bqmm_download_button_border_color_download", 0xFFBCBCBC));
					recommendButton.setBackgroundColor(ResourceHelper.getColor2("bqmm_download_button_background_color_download", 0xFFFFFFFF));
				}
			}
		}
	}

	public final void setListener(PackageDownloadListener listener)
	{
		this.listener = listener;
	}

	public final void setVisiblePackages(List<EmojiPackage> visiblePackages)
	{
		this.visiblePackages = visiblePackages;
	}

	public final void goToLastPage()
	{
		if (viewPager != null)
		{
			// Jumps without animation to the last visible package's page.
			viewPager.setCurrentItem(visiblePackages.size() - 1, false);
		}
	}

	public final void goToFirstPage()
	{
		if (viewPager != null)
		{
			viewPager.setCurrentItem(0, false);
		}
	}

	/**
	 * pageview的适配器
	 */
	final class PagePagerAdapter extends PagerAdapter
	{

		/**
		 * Holds the same list object as the fragment's pageViews, not a copy.
		 */
		private List<View> pageViews;

		public PagePagerAdapter(List<View> pageViews)
		{
			this.pageViews = pageViews;
		}

		@Override
		public final int getCount()
		{
			return pageViews.size();
		}

		@Override
		public final boolean isViewFromObject(View view, Object object)
		{
			// Each page's key is the view itself, so identity comparison is enough.
			return view == object;
		}

		@Override
		public final int getItemPosition(Object object)
		{
			// PagerAdapter's default returns POSITION_UNCHANGED, so pages keep their positions
			// when the data set changes.
			return super.getItemPosition(object);
		}

		@Override
		public final void destroyItem(View container, int position, Object object)
		{
			((ViewPager) container).removeView(pageViews.get(position));
		}

		@Override
		public final Object instantiateItem(View container, int position)
		{
			((ViewPager) container).addView(pageViews.get(position));
			// Returns the view as its own key, matching isViewFromObject.
			return pageViews.get(position);
		}
	}

	@Override
	public final String getCacheKey()
	{
		return null;
	}

	/**
	 * Runs messages on the fragment's handler thread: EXIT_APP reports that everything is
	 * downloaded, and OK_PACKAGE filters the recommended packages and builds the pages.
	 */
	static final class PackageMessageHandler extends Handler{
		/**
		 * A weak reference means a pending message does not keep the fragment alive; messages that
		 * arrive after the fragment is collected are dropped.
		 */
		private WeakReference<RecommendPackageFragment> fragmentRef;

		PackageMessageHandler(RecommendPackageFragment f){
			fragmentRef = new WeakReference<>(f);
		}

		@Override
		public final void handleMessage(Message msg)
		{
			RecommendPackageFragment fragment = fragmentRef.get();
			if(fragment == null){
				return;
			}
			switch (msg.what){
				case EXIT_APP:
					if (fragment.listener != null)
					{
						fragment.listener.onPackageAllDownload();
					}
					break;
				case OK_PACKAGE:
					List<String> packageIds = (List<String>)msg.obj;
					// With an empty allPackages nothing is built and the listener is not told.
					if (fragment.allPackages.size() > 0){
						// Replaces visiblePackages with packages whose guid is not stored locally.
						// Each starts at "0", or "2" when preferences record it as downloading.
						// For example, allPackages A, B, C with local guids [B] leaves A and C.
						fragment.visiblePackages = new ArrayList<>();
						for (int i=0;i< fragment.allPackages.size();i++){
							EmojiPackage ep = fragment.allPackages.get(i);
							if (!packageIds.contains(ep.getGuid())){
								fragment.visiblePackages.add(ep);
								fragment.visiblePackages.get(fragment.visiblePackages.size()-1).setDownstate("0");
								String state = PreferenceHelper.getInstance().getPackageDownState(ep.getGuid());
								if (state!=null && state.equals("downloading")){
									fragment.visiblePackages.get(fragment.visiblePackages.size()-1).setDownstate("2");
								}
							}
						}
						fragment.buildPages(fragment.visiblePackages);
						// When every recommended package is already local, onPackageAllDownload is
						// called and the all-downloaded flag is stored only if a listener is set;
						// otherwise the flag is cleared.
						if (fragment.visiblePackages.size()<=0){
							if (fragment.listener != null)
							{
								fragment.listener.onPackageAllDownload();
								PreferenceHelper.getInstance().setRecommendAllDown(true);
							}
						} else {
							PreferenceHelper.getInstance().setRecommendAllDown(false);
						}
					}
					break;
			}
		}
	}

	/**
	 * Receives download task updates while registered and mirrors each one into the matching
	 * visible package and its button.
	 */
	final static class PackageDownloadObserver extends StateObserver {
		private WeakReference<RecommendPackageFragment> fragmentRef = null;

		PackageDownloadObserver(RecommendPackageFragment f) {
			fragmentRef = new WeakReference<>(f);
		}

		@Override
		public final void notifyUpdate(final DownloadTask task)
		{
			// get() returns null once the fragment is collected, and the update is then ignored.
			if (fragmentRef == null || fragmentRef.get() == null) {
				return;
			}
			RecommendPackageFragment fragment = fragmentRef.get();
			int pIndex = -1;
			// Finds the visible package with the task's guid; updates for packages not shown are
			// ignored.
			for (int i=0;i<fragment.visiblePackages.size();i++) {
				if (fragment.visiblePackages.get(i).getGuid().equals(task.getEmojiPackage().getGuid())) {
					pIndex = i;
					break;
				}
			}
			if (pIndex == -1) {
				return;
			}
			if (task.state.equals(DownloadTask.DownloadState.DOWNLOADING)) {
				// The fraction is stored in the package as well, so a page rebuilt by buildPages
				// shows the same percentage.
				float progress = task.getProgress() / task.getTotal();
				fragment.visiblePackages.get(pIndex).setDownloadpro(progress);
				fragment.visiblePackages.get(pIndex).setDownstate("2");
				fragment.updateDownloadButton(pIndex, task, true, progress);
			} else if (task.state.equals(DownloadTask.DownloadState.DONE)) {
				// Completion sets state "1" and progress -1.
				fragment.visiblePackages.get(pIndex).setDownstate("1");
				fragment.visiblePackages.get(pIndex).setDownloadpro(-1);
				fragment.updateDownloadButton(pIndex, task, false, -1);
			} else if (task.state.equals(DownloadTask.DownloadState.FAIL)) {
				// Failure returns the state to "0", so a rebuilt page shows the download button
				// again.
				fragment.visiblePackages.get(pIndex).setDownstate("0");
				fragment.visiblePackages.get(pIndex).setDownloadpro(-1);
				fragment.updateDownloadButton(pIndex, task, false, -1);
			}
		}
	}
}
