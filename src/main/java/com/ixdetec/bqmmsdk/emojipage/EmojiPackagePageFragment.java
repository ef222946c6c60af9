/*
 * Shows a preview of one emoji package inside the keyboard and lets the user download it. initData
 * reads the package from the arguments, then either uses a list given through setEmojis or fetches
 * the package detail, whose callback stores the full list and passes it to showEmojis. Only the
 * first page (21 emojis or 8 stickers) is paged into grids, with one indicator button per page.
 * PreloadClickListener starts the download, and DownloadObserver, registered only between onResume
 * and onPause, moves the button through progress, done and failure states. Views are found in
 * inflaterView and must exist before initData runs.
 */
package com.ixdetec.bqmmsdk.emojipage;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valnezo.sdk.DensityUtil;
import com.valnezo.store.api.request.PackageApi;
import com.ixdetec.baseframe.ui.BaseFragment;
import com.ixdetec.baseframe.util.LogUtil2;
import com.ixdetec.bqmmsdk.adapter.EmojiGridAdapter2;
import com.ixdetec.bqmmsdk.adapter.EmojiThumbAdapter;
import com.ixdetec.bqmmsdk.adapter.GridPagerAdapter;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.image.EmojiRemoteLoader;
import com.ixdetec.bqmmsdk.download.DownloadStateNotifier;
import com.ixdetec.bqmmsdk.download.DownloadTask;
import com.ixdetec.bqmmsdk.download.StateObserver;
import com.ixdetec.bqmmsdk.resourceutil.EmojiResources;
import com.ixdetec.bqmmsdk.resourceutil.StringResources;
import com.ixdetec.bqmmsdk.ui.DrawableUtil;
import com.ixdetec.bqmmsdk.ui.KeyboardViews;
import com.ixdetec.bqmmsdk.ui2.EmojiGridView;
import com.ixdetec.bqmmsdk.ui2.ProgressButton;
import com.ixdetec.bqmmsdk.ui2.ResourceHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EmojiPackagePageFragment extends BaseFragment {
	/**
	 * Set in initData from the "face_folder_path" argument; getCacheKey and the observer read its
	 * guid, so both need initData to have run.
	 */
	EmojiPackage emojiPackage;
	Activity activity;
	private ViewPager viewPager;
	private GridView[] gridViews;
	private LinearLayout radioGroup;
	RadioButton[] radioButtons;
	private int pageCount;
	/**
	 * Full emoji list of the package, given by setEmojis or filled by PackageDetailCallback;
	 * PreloadClickListener starts no download while it is null or empty.
	 */
	List<Emoji> emojis;
	/**
	 * Sublist of each built page, appended by both build methods.
	 */
	private List<List<Emoji>> pages = new ArrayList<List<Emoji>>();
	/**
	 * Receives the package guid and the full list when PackageDetailCallback loads them.
	 */
	PreloadDataListener preloadListener;

	ProgressButton downloadButton;
	private LinearLayout preloadLayout;
	private TextView preloadNameText;

	/**
	 * One observer for the fragment's lifetime, so the same instance is added in onResume and
	 * deleted in onPause.
	 */
	private DownloadObserver downloadObserver = new DownloadObserver(this);
	private int pageType;

	/**
	 * Updates the download button for the task whose package guid matches this fragment's; the
	 * weak reference keeps the notifier from holding the fragment reachable.
	 */
	static final class DownloadObserver extends StateObserver {
		private float progress;
		private WeakReference<EmojiPackagePageFragment> fragmentRef = null;
		
		DownloadObserver(EmojiPackagePageFragment fragment) {
			fragmentRef = new WeakReference<EmojiPackagePageFragment>(fragment);
		}
		
		@Override
		public final void notifyUpdate(DownloadTask task) {
			// Fragment already collected: nothing to update.
			if (fragmentRef == null || fragmentRef.get() == null) {
				return;
			}
			
			EmojiPackagePageFragment fragment = fragmentRef.get();
			
			if (task.getEmojiPackage().getGuid().equals(fragment.emojiPackage.getGuid())) {
				if (task.state.equals(DownloadTask.DownloadState.DOWNLOADING)) {
					fragment.downloadButton.setEnabled(false);
					fragment.downloadButton.setState(1);
					fragment.downloadButton.setTextColor(ResourceHelper.getColor2(
							"bqmm_preload_button_text_color_download", Color.WHITE));
					// Fraction done, turned into a whole percent below, e.g. progress 0.42 gives
					// Math.round(42.0) = 42.
					progress = task.getProgress() / task.getTotal();
					fragment.downloadButton.setProgress(
							StringResources.ResourceKeys.downloading, Math.round(progress * 100));
				} else if (task.state.equals(DownloadTask.DownloadState.DONE)) {
					// On completion only the button is re-enabled; its state and text stay as set
					// during the download.
					fragment.downloadButton.setEnabled(true);
				} else if (task.state.equals(DownloadTask.DownloadState.FAIL)) {
					// Failure returns the button to its idle state with the download label so the
					// user can try again.
					fragment.downloadButton.setState(0);
					fragment.downloadButton.setText("下载");
					fragment.downloadButton.setEnabled(true);
				}
			}
		}
	}

	public EmojiPackagePageFragment() {
		super();
	}

	public EmojiPackagePageFragment(int pageType) {
		super();
		this.pageType = pageType;
	}

	public final void setPageType(int pageType) {
		this.pageType = pageType;
	}

	@Override
	protected final View inflaterView() {
		// The activity is kept for the grids, indicators and toasts built later.
		activity = getActivity();
		View fragmentLayout = KeyboardViews.createKeyboardView(activity);
		// The keyboard view carries a map from view names to ids in its tag; each lookup below
		// needs its key present.
		@SuppressWarnings("unchecked")
		Map<String, Integer> viewTagMap = (Map<String, Integer>) fragmentLayout.getTag();
		viewPager = (ViewPager) fragmentLayout.findViewById(viewTagMap.get(
				"fragmentChildViewPager"));
		radioGroup = (LinearLayout) fragmentLayout.findViewById(viewTagMap.get(
				"fragmentRadioGroup"));
		preloadLayout = (LinearLayout) fragmentLayout.findViewById(viewTagMap.get(
				"fragmentPreloadLinearLayout"));
		preloadNameText = (TextView) fragmentLayout.findViewById(viewTagMap.get(
				"fragmentTextViewPreloadName"));
		downloadButton = (ProgressButton) fragmentLayout.findViewById(viewTagMap.get(
				"fragmentButtonPreloadDownLoad"));
		preloadLayout.setVisibility(View.VISIBLE);
		return fragmentLayout;
	}

	@Override
	public void onResume() {
		super.onResume();
		EmojiRemoteLoader.getInstance();
		// Registered only while resumed, so button updates reach the fragment only in that window.
		DownloadObserver localObserver = downloadObserver;
		DownloadStateNotifier.getInstance().addObserver(localObserver);
	}

	@Override
	public void onPause() {
		super.onPause();
		EmojiRemoteLoader.getInstance();
		DownloadObserver localObserver = downloadObserver;
		// Removed here to match the add in onResume.
		DownloadStateNotifier.getInstance().deleteObserver(localObserver);
	}

	@Override
	protected final void initData() {
		super.initData();
		// The package comes from the fragment arguments under this key; a missing entry only logs
		// and leaves the page empty.
		emojiPackage = (EmojiPackage) getArguments().getSerializable("face_folder_path");

		if (this.emojiPackage == null) {
			LogUtil2.logInfo("emojiPackage is null in FacePageFragment");
		} else {

			preloadNameText.setText(emojiPackage.getName());

			// A list handed in through setEmojis avoids the network request; otherwise
			// PackageDetailCallback shows the page when the detail arrives.
			if (emojis != null && emojis.size() > 0) {
				List<Emoji> showEmojis = firstPageEmojis(emojis);
				showEmojis(showEmojis);
			} else {
				PackageApi api = new PackageApi();
				api.getPackage(emojiPackage.getGuid(), new PackageDetailCallback(this));
			}
			// The button starts in its idle state (0) with the download label.
			downloadButton.setState(0);
			downloadButton.setText("下载");
			downloadButton.setOnClickListener(new PreloadClickListener(this));
		}
	}

	// The preview shows at most one page: 21 emojis or 8 stickers.
	static List<Emoji> firstPageEmojis(List<Emoji> emojis) {
		List<Emoji> showEmojis = new ArrayList<Emoji>();
		int showSize = 0;
		// The kind is taken from the first entry, so the list must be non-empty; e.g. 30 emojis
		// give the first 21, 5 stickers give all 5.
		if (emojis.get(0).isEmoji()) {
			showSize = (emojis.size() >= 21) ? 21 : emojis.size();
		} else {
			showSize = (emojis.size() >= 8) ? 8 : emojis.size();
		}
		for (int i = 0; i < showSize; i++) {
			showEmojis.add(emojis.get(i));
		}
		return showEmojis;
	}
	
	protected final void showEmojis(List<Emoji> pageEmojis) {
		// Null or empty input shows nothing; the first entry's kind decides the layout for the
		// whole list.
		if (pageEmojis == null || pageEmojis.size() == 0) {
			return;
		}
		if (pageEmojis.get(0).isEmoji()) {
			buildEmojiPages(pageEmojis);
		} else {
			buildStickerPages(pageEmojis);
		}
	}

	/**
	 * Appends an entry coded "delete_flag" to the given list, which must therefore be modifiable,
	 * then splits it into 21-cell pages in a 7-column grid.
	 */
	private void buildEmojiPages(List<Emoji> pageEmojis) {
		Emoji emoji = new Emoji();
		emoji.setEmoCode("delete_flag");
		pageEmojis.add(emoji);

		int emojiSize = pageEmojis.size();
		int pageSize = 21;
		// Ceiling division: 21 emojis plus the delete entry make 22 cells, so 22 / 21 = 1 and 22 %
		// 21 = 1 give 2 pages, the second holding only the delete entry.
		pageCount = emojiSize / pageSize + (emojiSize % pageSize == 0 ? 0 : 1);
		gridViews = new GridView[pageCount];
		radioButtons = new RadioButton[pageCount];

		for (int i = 0; i < pageCount; i++) {
			int start = i * pageSize;
			// The last page is clipped to the list size; each subList is a view backed by
			// pageEmojis.
			int end = start + pageSize > emojiSize ? emojiSize : start + pageSize;
			List<Emoji> pageEmoji = pageEmojis.subList(start, end);
			EmojiGridView gridView = new EmojiGridView(activity);
			EmojiThumbAdapter adapter = new EmojiThumbAdapter(activity, pageEmoji);
			gridView.setAdapter(adapter);
			gridView.setNumColumns(7);
			gridView.setBackgroundColor(Color.TRANSPARENT);
			gridView.setHorizontalSpacing(1);
			gridView.setVerticalSpacing(1);
			gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			gridView.setCacheColorHint(Color.TRANSPARENT);
			gridView.setVerticalScrollBarEnabled(false);
			gridView.setPadding(2, 0, 2, 0);
			gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			gridView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT));
			gridView.setGravity(Gravity.CENTER);
			
			gridViews[i] = gridView;
			pages.add(pageEmoji);

			RadioButton radioButton = new RadioButton(activity);
			// With a single page no background selector is set; the button drawable below is set
			// either way.
			if (pageCount > 1) { 
				Drawable fragmentRadioButtonSelector = DrawableUtil.createOvalSelector();
				radioButton.setBackgroundDrawable(fragmentRadioButtonSelector);
			}
			Drawable fragmentRadioButtonSelector = DrawableUtil.createOvalSelector();
			radioButton.setButtonDrawable(fragmentRadioButtonSelector);
			RadioGroup.LayoutParams layoutParams = 
					new RadioGroup.LayoutParams(EmojiResources.radioButtonSize, EmojiResources.radioButtonSize);
			layoutParams.leftMargin = Math.round(DensityUtil.dpToPx(10.0F));
			radioGroup.addView(radioButton, layoutParams);
			// The first indicator starts checked to match the pager's initial page 0.
			if (i == 0) {
				radioButton.setChecked(true);
			}
			radioButtons[i] = radioButton;
		}
		GridPagerAdapter adapter = new GridPagerAdapter(gridViews);
		viewPager.setAdapter(adapter);
		// The listener keeps the checked indicator in step with the shown page.
		viewPager.setOnPageChangeListener(new EmojiPageChangeListener(this));
	}

	/**
	 * Same layout as buildEmojiPages but with 8-cell pages in 4 columns, EmojiGridAdapter2 and no
	 * delete entry; e.g. 8 stickers give 8 / 8 = 1 page with no remainder.
	 */
	private void buildStickerPages(List<Emoji> pageEmojis) {
		int emojiSize = pageEmojis.size();
		int pageSize = 8;
		pageCount = emojiSize / pageSize + (emojiSize % pageSize == 0 ? 0 : 1);
		gridViews = new GridView[pageCount];
		radioButtons = new RadioButton[pageCount];

		for (int i = 0; i < pageCount; i++) {
			// Shifting by 3 equals i * 8, the sticker page size.
			int start = i << 3;
			int end = start + pageSize > emojiSize ? emojiSize : start + pageSize;
			List<Emoji> pageEmoji = pageEmojis.subList(start, end);
			EmojiGridView gridView = new EmojiGridView(activity);
			EmojiGridAdapter2 adapter = new EmojiGridAdapter2(pageEmoji);
			gridView.setAdapter(adapter);
			gridView.setNumColumns(4);
			gridView.setBackgroundColor(Color.TRANSPARENT);
			gridView.setHorizontalSpacing(1);
			gridView.setVerticalSpacing(1);
			gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			gridView.setCacheColorHint(Color.TRANSPARENT);
			gridView.setVerticalScrollBarEnabled(false);
			gridView.setPadding(5, 0, 5, 0);
			gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			gridView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT));
			gridView.setGravity(Gravity.CENTER);
			gridViews[i] = gridView;
			pages.add(pageEmoji);

			RadioButton radioButton = new RadioButton(activity);
			if (pageCount > 1) {
				Drawable fragmentRadioButtonSelector = DrawableUtil.createOvalSelector();
				radioButton.setBackgroundDrawable(fragmentRadioButtonSelector);
			}
			Drawable fragmentRadioButtonSelector = DrawableUtil.createOvalSelector();
			radioButton.setButtonDrawable(fragmentRadioButtonSelector);
			RadioGroup.LayoutParams layoutParams = 
					new RadioGroup.LayoutParams(EmojiResources.radioButtonSize, EmojiResources.radioButtonSize);
			layoutParams.leftMargin = Math.round(DensityUtil.dpToPx(10.0F));
			radioGroup.addView(radioButton, layoutParams);
			if (i == 0) {
				radioButton.setChecked(true);
			}
			radioButtons[i] = radioButton;
		}
		GridPagerAdapter adapter = new GridPagerAdapter(gridViews);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new StickerPageChangeListener(this));
	}

	public final void setPreloadListener(PreloadDataListener preloadListener) {
		this.preloadListener = preloadListener;
	}

	public final void setEmojis(List<Emoji> emojis) {
		this.emojis = emojis;
	}

	@Override
	public final String getCacheKey() {
		// The class name plus the package guid gives each package its own key; emojiPackage must
		// already be set.
		return EmojiPackagePageFragment.class.getName() + emojiPackage.getGuid();
	}
	
	public final void enableDownloadButton() {
		// Guarded because downloadButton is null until inflaterView runs.
		if (downloadButton != null) {
			downloadButton.setEnabled(true);
		}
	}
}
