/*
 * Shows one tab per page of a ViewPager in a horizontally scrolling row, draws a sliding
 * indicator, a full-width underline and dividers beneath the tabs, and keeps the row scrolled so
 * the current tab stays in view. Nothing is built or drawn until setViewPager runs: it needs an
 * adapter, registers the inner page listener, may open the pager on page 1 when
 * EmojiPackageManager reports a recommended package with downstate "0", and then builds the tabs.
 * If the adapter implements TabViewListener, each tab is an icon cell that the adapter fills;
 * otherwise each tab is a TextView holding the page title. Pager callbacks write selectedPosition
 * and positionOffset for onDraw, and onScrollChanged records scrollPosition for the auto-scroll
 * logic. TabClickListener reads tabCount, tabsContainer and viewPager directly, and the selected
 * page index is also copied into EmojiResources.selectedPosition.
 */
package com.ixdetec.bqmmsdk.emojipage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnezo.sdk.DensityUtil;
import com.ixdetec.baseframe.util.LogUtil2;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.manager.EmojiPackageManager;
import com.ixdetec.bqmmsdk.resourceutil.EmojiResources;
import com.ixdetec.bqmmsdk.ui2.ResourceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A horizontally scrolling tab strip that follows a ViewPager.
 */
public final class PagerSlidingTabStrip2 extends HorizontalScrollView {
	/**
	 * Callback interface that an adapter may use to populate its tab view
	 */
	public interface TabViewListener {

		/**
		 * Called to populate a tab view with the appropriate data.
		 * 
		 * @param position
		 *            tab position
		 * @param tabView
		 *            tab view to update
		 */
		void updateTab(int position, View tabView);
	}

	/**
	 * Notified when the pager starts a drag; it is dereferenced without a null check, so it must
	 * be set before the user can drag.
	 */
	private OnTopPageChangedListener onTopPageChangedListener;
	/**
	 * A single instance is handed to the ViewPager in setViewPager; as an inner class it writes
	 * this strip's fields directly.
	 */
	private final PageChangeListener pageChangeListener = new PageChangeListener();
	/**
	 * Package-private, like tabCount, scrollPosition and tabsContainer, because TabClickListener
	 * reads them.
	 */
	ViewPager viewPager;
	/**
	 * Number of adapter pages at the last rebuild; drawing and highlighting loops run to this
	 * count, not to the container's child count.
	 */
	int tabCount;

	/**
	 * Page at the left edge of the current swipe, as reported by onPageScrolled; onDraw places the
	 * indicator under this tab.
	 */
	int selectedPosition = 0;
	/**
	 * Fraction from 0 to 1 of the swipe from selectedPosition toward the next page; onDraw
	 * interpolates the indicator with it.
	 */
	private float positionOffset = 0;

	private final Paint rectPaint;
	private final Paint dividerPaint;

	private int indicatorColor = 0xFF666666;
	private int underlineColor = 0x1A000000;
	private int dividerColor = 0x1A000000;

	private boolean expandTabs = false;
	private final LinearLayout.LayoutParams defaultTabLayoutParams;
	private final LinearLayout.LayoutParams expandedTabLayoutParams;

	private boolean allCaps = true;

	/**
	 * The size fields start in dp (tabTextSize in sp) and are converted to pixels once in the
	 * constructor; setTabPadding stores its argument as pixels.
	 */
	private int tabHeight = 52;
	private int indicatorHeight = 8;
	private int underlineHeight = 2;
	private int dividerPadding = 12;
	private int tabPadding = 24;
	private int dividerWidth = 1;

	private int tabTextSize = 12;
	private int tabTextColor = 0xFF666666;
	private Typeface tabTypeface = null;
	private int tabTypefaceStyle = Typeface.BOLD;
	private int currentTabState = 0;

	/**
	 * Used only to upper-case titles on devices older than ICS.
	 */
	private Locale currentLocale;

	/**
	 * Stays true until updateTabs highlights the initial tab, and while it is true setViewPager
	 * also chooses the start page. Once it is cleared, rebuilds highlight the pager's current item
	 * instead.
	 */
	private boolean shouldSelectInitialTab = true;

	/**
	 * Horizontal scroll offset in pixels, which the page listener compares with tab edges to
	 * decide whether to scroll.
	 */
	int scrollPosition = 0;

	/**
	 * Sole child of this scroll view; it holds the tab views in page order, so a child's index
	 * equals its page position.
	 */
	final LinearLayout tabsContainer;

	public PagerSlidingTabStrip2(Context context) {
		this(context, null);
	}

	private PagerSlidingTabStrip2(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private PagerSlidingTabStrip2(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, 0);
		// Fill viewport stretches the container to at least the strip's width. Without
		// setWillNotDraw(false) this ViewGroup would skip onDraw and no indicator would appear.
		setFillViewport(true);
		setWillNotDraw(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		addView(tabsContainer);

		// Converts the dp and sp defaults to pixels for this screen; for example, indicatorHeight
		// 8dp becomes 16px at density 2.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		tabHeight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, tabHeight, dm);
		indicatorHeight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, indicatorHeight, dm);
		underlineHeight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, underlineHeight, dm);
		dividerPadding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dividerPadding, dm);
		tabPadding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, tabPadding, dm);
		dividerWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dividerWidth, dm);
		tabTextSize = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, tabTextSize, dm);

		rectPaint = new Paint();
		rectPaint.setAntiAlias(true);
		rectPaint.setStyle(Paint.Style.FILL);

		dividerPaint = new Paint();
		dividerPaint.setAntiAlias(true);
		dividerPaint.setStrokeWidth(1);

		// Tabs wrap their content by default, while the expanded params give each tab width 0 and
		// weight 1 so that all tabs share the row equally.
		defaultTabLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		expandedTabLayoutParams = new LinearLayout.LayoutParams(0,
				LayoutParams.MATCH_PARENT, 1.0f);

		if (currentLocale == null) {
			currentLocale = getResources().getConfiguration().locale;
		}
	}

	/**
	 * Throws IllegalStateException if the pager has no adapter. The start page is set before
	 * updateTabs because updateTabs reads getCurrentItem to decide which tab to highlight.
	 */
	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;

		if (viewPager.getAdapter() == null) {
			throw new IllegalStateException(
					"ViewPager does not have adapter instance.");
		}

		// Uses the pager's single-listener setter, which replaces any listener registered the same
		// way.
		viewPager.setOnPageChangeListener(pageChangeListener);
		List<EmojiPackage> packageList = EmojiPackageManager.getInstance()
				.getNotDownloadedRecommends();

		// If any recommended package is not yet downloaded, the pager opens on page 1 instead of
		// page 0, but only while shouldSelectInitialTab is still true.
		Boolean hasNotDownloaded = hasUndownloadedPackage(packageList);
		if (shouldSelectInitialTab) {
			if (hasNotDownloaded) {
				viewPager.setCurrentItem(1);

			} else {
				viewPager.setCurrentItem(0);
			}
		}

		updateTabs();
	}

	/**
	 * Returns true when the list is non-null and at least one package has downstate "0"; a null or
	 * empty list gives false.
	 */
	private static boolean hasUndownloadedPackage(List<EmojiPackage> packages) {
		boolean hasUndownloadedPackage = false;
		if (packages != null && packages.size() >= 0) {
			List<EmojiPackage> undownloadedList = new ArrayList<>();
			for (int i = 0; i < packages.size(); i++) {
				if (packages.get(i).getDownstate().equals("0")) {
					undownloadedList.add(packages.get(i));
				}
			}
			if (undownloadedList.size() > 0) {
				hasUndownloadedPackage = true;
			}
		}

		return hasUndownloadedPackage;
	}

	/**
	 * Rebuilds every tab from the adapter on each setViewPager call. It removes the old views,
	 * adds one view per page at that page's index, highlights one tab, and then styles the text
	 * tabs.
	 */
	private void updateTabs() {
		LogUtil2.logInfo("pagerSlidingTabStrip notifyDataSetChanged -----ssss");
		// Read before the views are removed; once the initial selection has been made, it decides
		// which tab to highlight.
		int currentItem = viewPager.getCurrentItem();
		tabsContainer.removeAllViews();
		tabCount = viewPager.getAdapter().getCount();
		View tabView;
		for (int i = 0; i < tabCount; i++) {
			// Adapters that implement TabViewListener get icon tabs; all other adapters get plain
			// text tabs from getPageTitle.
			if (viewPager.getAdapter() instanceof TabViewListener) {
				Context context = getContext();
				// Each icon tab is 50dp wide and 34dp high, with a centred 28dp square image.
				int iconTabHeight = Math.round(DensityUtil.dpToPxWithApp(34));
				int tabWidth = Math.round(DensityUtil.dpToPxWithApp(50));
				int tabImageWH = Math.round(DensityUtil.dpToPxWithApp(28));
				// The tag maps fixed keys to view ids; onPageSelected and TabClickListener read
				// the "tabItemRelativeLayout" entry back, so that key must match theirs.
				Map<String, Integer> viewTag = new HashMap<String, Integer>();

				// 创建relativelayout
				ViewGroup.LayoutParams tabLayoutParams;

				RelativeLayout tabLayout = new RelativeLayout(context);
				tabLayout.setId(352321537);
				viewTag.put("tabItemRelativeLayout", 352321537);
				tabLayoutParams = new ViewGroup.LayoutParams(
						tabWidth, iconTabHeight);
				tabLayout.setPadding(0, 0, 0, 0);

				GradientDrawable lineDrawablePressed = new GradientDrawable();
				lineDrawablePressed.setColor(0x6633B5E5);
				GradientDrawable lineDrawableNormal = new GradientDrawable();
				lineDrawableNormal.setColor(Color.TRANSPARENT);

				StateListDrawable stateListDrawable = new StateListDrawable();
				// StateListDrawable uses the first matching entry, so focused and pressed must
				// come before enabled; otherwise every enabled tab would match the transparent
				// entry first.
				stateListDrawable.addState(
						new int[] { android.R.attr.state_focused },
						lineDrawablePressed);
				stateListDrawable.addState(
						new int[] { android.R.attr.state_pressed },
						lineDrawablePressed);
				stateListDrawable.addState(
						new int[] { android.R.attr.state_enabled },
						lineDrawableNormal);
				tabLayout.setBackgroundDrawable(stateListDrawable);
				tabLayout.setLayoutParams(tabLayoutParams);

				// 创建ImageView
				RelativeLayout.LayoutParams imageLayoutParams;
				ImageView tabImage = new ImageView(context);
				tabImage.setId(352321538);
				viewTag.put("tabItemImageView", 352321538);
				imageLayoutParams = new RelativeLayout.LayoutParams(
						tabImageWH, tabImageWH);
				imageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				tabImage.setLayoutParams(imageLayoutParams);

				tabLayout.addView(tabImage);

				tabLayout.setTag(viewTag);

				((TabViewListener) viewPager.getAdapter()).updateTab(i,
						tabLayout);
				tabView = tabLayout;

				// For the selected tab only, the highlight below replaces the state-list
				// background with a flat color.
				addTab(i, tabView);
				List<EmojiPackage> packageList = EmojiPackageManager
						.getInstance().getNotDownloadedRecommends();

				// Queried again for each tab. The answer picks page 1 or page 0 as the initial
				// tab, the same choice setViewPager made.
				Boolean hasNotDownloaded = hasUndownloadedPackage(packageList);
				if (hasNotDownloaded) {
					// Example with three tabs and a pending recommendation on the first build: tab
					// 0 takes the else branch and is not highlighted because currentItem is 1, tab
					// 1 is highlighted and clears the flag, and tab 2 takes the else branch and
					// stays plain.
					if (shouldSelectInitialTab && (i == 1)) {
						GradientDrawable lineDrawablePressed1 = new GradientDrawable();
						lineDrawablePressed1.setColor(ResourceHelper.getColor2(
								"bqmm_tab_selected_color", 0x33BCBCBC));
						tabLayout
								.setBackgroundDrawable(lineDrawablePressed1);
						shouldSelectInitialTab = false;
					} else {
						if (i == currentItem) {
							GradientDrawable lineDrawablePressed1 = new GradientDrawable();
							lineDrawablePressed1
									.setColor(ResourceHelper.getColor2(
											"bqmm_tab_selected_color",
											0x33BCBCBC));
							tabLayout
									.setBackgroundDrawable(lineDrawablePressed1);
						}
					}
				} else {
					if (shouldSelectInitialTab && (i == 0)) {
						GradientDrawable lineDrawablePressed1 = new GradientDrawable();
						lineDrawablePressed1.setColor(ResourceHelper.getColor2(
								"bqmm_tab_selected_color", 0x33BCBCBC));
						tabLayout
								.setBackgroundDrawable(lineDrawablePressed1);
						shouldSelectInitialTab = false;
					} else {
						if (i == currentItem) {
							GradientDrawable lineDrawablePressed1 = new GradientDrawable();
							lineDrawablePressed1
									.setColor(ResourceHelper.getColor2(
											"bqmm_tab_selected_color",
											0x33BCBCBC));
							tabLayout
									.setBackgroundDrawable(lineDrawablePressed1);
						}
					}
				}
			} else {
				// Text tabs carry no tag map, so the tag-based highlighting in onPageSelected and
				// TabClickListener expects icon tabs.
				String title = viewPager.getAdapter().getPageTitle(i)
						.toString();

				tabView = new TextView(getContext());
				((TextView) tabView).setText(title);
				((TextView) tabView).setGravity(Gravity.CENTER);
				((TextView) tabView).setSingleLine();
				addTab(i, tabView);
			}
		}
		// Affects only TextView tabs; the instanceof check skips icon tabs.
		updateTabTextStyle();
		getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
		LogUtil2.logInfo("pagerSlidingTabStrip notifyDataSetChanged -----eeee");

	}

	/**
	 * The click listener captures the position when the tab is created. Padding goes on both
	 * sides, and the shared layout params are chosen from expandTabs as it stands at this call.
	 */
	private void addTab(final int position, View tabView) {
		tabView.setFocusable(true);
		tabView.setOnClickListener(new TabClickListener(this,position));
		tabView.setPadding(tabPadding, 0, tabPadding, 0);
		tabsContainer.addView(tabView, position,
				expandTabs ? expandedTabLayoutParams : defaultTabLayoutParams);
	}

	/**
	 * Applies size, typeface, color and upper-casing to text tabs; tabTextSize is already in
	 * pixels, hence COMPLEX_UNIT_PX.
	 */
	private void updateTabTextStyle() {
		for (int i = 0; i < tabCount; i++) {
			View childAt = tabsContainer.getChildAt(i);
			if (childAt instanceof TextView) {
				TextView tabView = (TextView) childAt;
				tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
				tabView.setTypeface(tabTypeface, tabTypefaceStyle);
				tabView.setTextColor(tabTextColor);

				// setAllCaps() is only available from API 14, so the upper case
				// is made manually if we are on a
				// pre-ICS-build
				if (allCaps) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						tabView.setAllCaps(true);
					} else {
						tabView.setText(tabView.getText().toString()
								.toUpperCase(currentLocale));
					}
				}
			}
		}
	}

	@Override
	protected final void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Stores the new left scroll offset for the page listener's visibility checks.
		scrollPosition = l;
		super.onScrollChanged(l, t, oldl, oldt);
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Skips drawing in the layout editor and before any tabs exist, since the child lookups
		// below need tabs.
		if (isInEditMode() || tabCount == 0) {
			return;
		}

		final int height = getHeight();

		// draw indicator line

		rectPaint.setColor(indicatorColor);

		// default: line below current tab
		View currentTab = tabsContainer.getChildAt(selectedPosition);
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();

		// if there is an offset, start interpolating left and right coordinates
		// between current and next tab
		if (positionOffset > 0.f && selectedPosition < (tabCount - 1)) {

			// Example: selectedPosition 2 at offset 0.25, with tab 2 spanning 100–200 and tab 3
			// spanning 200–260, gives left = 0.25*200 + 0.75*100 = 125 and right = 0.25*260 +
			// 0.75*200 = 215. The last tab has no next tab, so it is never interpolated.
			View nextTab = tabsContainer.getChildAt(selectedPosition + 1);
			final float nextTabLeft = nextTab.getLeft();
			final float nextTabRight = nextTab.getRight();

			lineLeft = (positionOffset * nextTabLeft)
					+ ((1f - positionOffset) * lineLeft);
			lineRight = (positionOffset * nextTabRight)
					+ ((1f - positionOffset) * lineRight);
		}

		// The indicator fills the bottom indicatorHeight pixels, and the underline drawn after it
		// paints over the indicator's lower part.
		canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height,
				rectPaint);

		// draw underline

		rectPaint.setColor(underlineColor);
		// The underline spans the whole tab container, which can be wider than the visible area.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(),
				height, rectPaint);

		// draw divider
		dividerPaint.setColor(dividerColor);
		// Draws one full-height divider at the right edge of each tab except the last.
		for (int i = 0; i < tabCount - 1; i++) {
			View tab = tabsContainer.getChildAt(i);
			canvas.drawLine(tab.getRight(), 0, tab.getRight(), height,
					dividerPaint);
		}
	}

	/**
	 * A color change needs only a redraw, not a new layout.
	 */
	public final void setIndicatorColor(int indicatorColor) {
		this.indicatorColor = indicatorColor;
		invalidate();
	}

	public final void setUnderlineColor(int underlineColor) {
		this.underlineColor = underlineColor;
		invalidate();
	}

	/**
	 * Only tabs that addTab adds later use the new params; requestLayout does not swap the params
	 * of tabs already built.
	 */
	public final void setExpandTabs(boolean expandTabs) {
		this.expandTabs = expandTabs;
		requestLayout();
	}

	/**
	 * Stored in pixels and read by addTab, so existing tabs keep their old padding until the tabs
	 * are rebuilt.
	 */
	public final void setTabPadding(int tabPadding) {
		this.tabPadding = tabPadding;
		updateTabTextStyle();
	}

	@Override
	public final void onRestoreInstanceState(Parcelable state) {
		// Expects the state produced by onSaveInstanceState below. Only selectedPosition is
		// restored, and the indicator follows it on the next draw.
		final SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());

		selectedPosition = ss.selectedPosition;

		requestLayout();
	}

	/**
	 * Holds only the selected position after the superclass state; writeToParcel and the Parcel
	 * constructor must write and read in the same order.
	 */
	static final class SavedState extends BaseSavedState {
		int selectedPosition;

		public SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel in) {
			super(in);
			selectedPosition = in.readInt();
		}

		@Override
		public final void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(selectedPosition);
		}

		/**
		 * Android finds this CREATOR field by name to rebuild the state from a Parcel.
		 */
		public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
	}

	@Override
	public final Parcelable onSaveInstanceState() {
		final Parcelable superState = super.onSaveInstanceState();
		final SavedState ss = new SavedState(superState);
		ss.selectedPosition = selectedPosition;
		return ss;
	}

	public final void setOnTopPageChangedListener(
			final OnTopPageChangedListener onTopPageChangedListener) {
		this.onTopPageChangedListener = onTopPageChangedListener;
	}

	/**
	 * Mirrors the pager onto the strip: it moves the indicator, keeps the current tab in view,
	 * repaints highlights on selection and reports drags.
	 */
	final class PageChangeListener implements ViewPager.OnPageChangeListener {

		private PagerSlidingTabStrip2 outer = PagerSlidingTabStrip2.this;

		@Override
		public final void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			outer.selectedPosition = position;
			outer.positionOffset = positionOffset;

			// Skips the scroll adjustment when there is no tab at this position, for example
			// before the tabs are built.
			if (outer.tabsContainer.getChildAt(position) != null) {
				if (outer.tabCount != 0) {
					DisplayMetrics dm = getResources().getDisplayMetrics();
					int screenWidth = dm.widthPixels;
					// Treats the tab's right edge plus a 60dp margin as the point that must stay
					// visible. Example with 1dp = 1px and a 1000px screen: at scroll 0, a tab
					// ending at 980 gives right 1040, which is past 1000, so the strip scrolls to
					// 40. At scroll 300, a tab ending at 100 gives right 160, which is below 300 +
					// 120, so the strip scrolls to 160 - 120 + 4 = 44.
					int right = outer.tabsContainer.getChildAt(position)
							.getRight()
							+ Math.round(DensityUtil.dpToPxWithApp(60));
					// When right lands exactly on either boundary, the outer test passes but
					// neither inner branch does, so no scroll happens. scrollTo here is the
					// strip's own, since this is an inner class.
					if (right <= outer.scrollPosition
							+ Math.round(DensityUtil.dpToPxWithApp(60)) * 2
							|| right >= outer.scrollPosition + screenWidth) {
						if (right > outer.scrollPosition + screenWidth) {
							scrollTo(right - screenWidth, 0);
						} else if (right < outer.scrollPosition
								+ Math.round(DensityUtil.dpToPxWithApp(60)) * 2) {
							scrollTo(
									right
											- Math.round(DensityUtil
													.dpToPxWithApp(60)) * 2
											+ Math.round(DensityUtil
													.dpToPxWithApp(4)), 0);
						}
					}
				}
			}

			// Redraws so that the indicator follows the swipe.
			outer.invalidate();
		}

		@Override
		public final void onPageScrollStateChanged(int state) {
			// When a swipe settles, repeats the same visibility adjustment for the pager's current
			// item.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				int position = outer.viewPager.getCurrentItem();
				if (outer.tabCount != 0) {
					DisplayMetrics dm = getResources().getDisplayMetrics();
					int screenWidth = dm.widthPixels;
					// The current item's tab must exist here, since it is read without the null
					// check that onPageScrolled uses.
					int right = outer.tabsContainer.getChildAt(position)
							.getRight()
							+ Math.round(DensityUtil.dpToPxWithApp(60));
					if (right <= outer.scrollPosition
							+ Math.round(DensityUtil.dpToPxWithApp(60)) * 2
							|| right >= outer.scrollPosition + screenWidth) {
						if (right > outer.scrollPosition + screenWidth) {
							scrollTo(right - screenWidth, 0);
						} else if (right < outer.scrollPosition
								+ Math.round(DensityUtil.dpToPxWithApp(60)) * 2) {
							scrollTo(
									right
											- Math.round(DensityUtil
													.dpToPxWithApp(60)) * 2
											+ Math.round(DensityUtil
													.dpToPxWithApp(4)), 0);
						}
					}
				}
			}
			// At the start of every drag, reports the last position from onPageScrolled and the
			// current tab count.
			if (state == ViewPager.SCROLL_STATE_DRAGGING) {
				outer.onTopPageChangedListener.onTopPageChanged(
						outer.selectedPosition, outer.tabCount);
			}
		}

		/**
		 * Highlights the selected tab with bqmm_tab_selected_color, or with 0x33BCBCBC when that
		 * resource id is 0, and clears all other tabs. Each tab's tag must be the id map built in
		 * updateTabs.
		 */
		@Override
		public final void onPageSelected(int position) {
			for (int i = 0; i < outer.tabCount; i++) {
				View tabView = outer.tabsContainer.getChildAt(i);
				// findViewById also matches the view itself, so this lookup yields the tab's own
				// RelativeLayout.
				RelativeLayout tabLayout = (RelativeLayout) tabView
						.findViewById((int) ((Map<String, Integer>) tabView
								.getTag()).get("tabItemRelativeLayout"));
				if (i == position) {
					GradientDrawable lineDrawablePressed = new GradientDrawable();
					int colorResId = ResourceHelper.getResourceId("color",
							"bqmm_tab_selected_color");
					if (colorResId == 0) {
						lineDrawablePressed.setColor(0x33BCBCBC);
					} else {
						lineDrawablePressed.setColor(outer.getContext()
								.getResources().getColor(colorResId));
					}
					tabLayout.setBackgroundDrawable(lineDrawablePressed);
				} else {
					GradientDrawable lineDrawableNormal = new GradientDrawable();
					lineDrawableNormal.setColor(Color.TRANSPARENT);
					tabLayout.setBackgroundDrawable(lineDrawableNormal);
				}
			}
			// Publishes the selection to a static field that code outside this view can read.
			EmojiResources.selectedPosition = position;
		}

	}
}
