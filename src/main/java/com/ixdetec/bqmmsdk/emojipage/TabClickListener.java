/*
 * Handles a tap on one tab of PagerSlidingTabStrip2. It repaints every tab so that only the tapped
 * one is highlighted, jumps the pager to that page, resets the page's fragment to its first page
 * when the fragment is one of four known types, and records analytics events. The position is
 * fixed when addTab creates the listener, and the handler reads the strip's package-private
 * tabCount, tabsContainer and viewPager directly. The adapter must be an EmojiTabPagerAdapter with
 * a package entry at this position.
 */
package com.ixdetec.bqmmsdk.emojipage;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixdetec.baseframe.util.LogUtil2;
import com.ixdetec.bqmmsdk.adapter.EmojiTabPagerAdapter;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.event.EventReporter;
import com.ixdetec.bqmmsdk.ui2.ResourceHelper;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import java.util.Map;

final class TabClickListener implements View.OnClickListener {

	private PagerSlidingTabStrip2 tabStrip;
	private int position;

	TabClickListener(PagerSlidingTabStrip2 tabStrip,final int position) {
		this.tabStrip = tabStrip;
		this.position = position;
	}


	@Override
	public final void onClick(View v) {
		// Repaints the same way onPageSelected does, which setCurrentItem below also triggers when
		// the page changes.
		for (int i = 0; i < this.tabStrip.tabCount; i++) {
			View tabView = this.tabStrip.tabsContainer.getChildAt(i);
			RelativeLayout tabLayout = (RelativeLayout) tabView
					.findViewById((int) ((Map<String, Integer>) tabView.getTag())
							.get("tabItemRelativeLayout"));
			if (i == this.position) {
				GradientDrawable lineDrawablePressed = new GradientDrawable();
				int colorResId = ResourceHelper.getResourceId("color",
						"bqmm_tab_selected_color");
				if (colorResId == 0) {
					lineDrawablePressed.setColor(0x33BCBCBC);
				} else {
					lineDrawablePressed.setColor(this.tabStrip.getContext()
							.getResources().getColor(colorResId));
				}
				tabLayout.setBackgroundDrawable(lineDrawablePressed);
			} else {
				GradientDrawable lineDrawableNormal = new GradientDrawable();
				lineDrawableNormal.setColor(Color.TRANSPARENT);
				tabLayout.setBackgroundDrawable(lineDrawableNormal);
			}
		}
		// Jumps to the page without animation.
		this.tabStrip.viewPager.setCurrentItem(position, false);

		// The cast assumes the adapter returns Fragment instances from instantiateItem.
		Fragment item = (Fragment) this.tabStrip.viewPager.getAdapter().instantiateItem(
				this.tabStrip.viewPager, this.position);

		if (item instanceof RecommendPackageFragment) {
			((RecommendPackageFragment) item).goToFirstPage();
		} else if (item instanceof SmallEmojiFragment) {
			((SmallEmojiFragment) item).goToFirstPage();
		} else if (item instanceof BigEmojiFragment) {
			((BigEmojiFragment) item).goToFirstPage();
		} else if (item instanceof EmojiPanel) {
			((EmojiPanel) item).goToFirstPage();
		}

		BQMMEventParam tabParam = new BQMMEventParam();
		BQMMEventParam preloadParam = new BQMMEventParam();
		BQMMEventParam downloadedParam = new BQMMEventParam();
		// The analytics index is 1-based, so tapping position 0 reports index 1.
		tabParam.setIndex(position + 1);
		EventReporter.countWithParam(EventReporter.EventType.clickTabAt.toString(), tabParam);

		// Besides clickTabAt, the tab type adds at most one more event, and any other type sends
		// only clickTabAt. Type "2" splits on whether getIsDefaultPackage equals "0".
		EmojiPackage emojiPackage = ((EmojiTabPagerAdapter) this.tabStrip.viewPager.getAdapter())
				.getPackages().get(position);
		if ("0".equals(emojiPackage.getTab_type())) {// 代表推荐页面
			EventReporter.count(EventReporter.EventType.clickRecommendTab.toString());
		} else if ("2".equals(emojiPackage.getTab_type())
				&& emojiPackage.getIsDefaultPackage().equals("0")) {// 代表默认表情
			EventReporter.count(EventReporter.EventType.clickDefaultTab.toString());
		} else if ("1".equals(emojiPackage.getTab_type())) {// 代表预加载表情
			preloadParam.setPackageId(emojiPackage.getGuid());
			EventReporter.countWithParam(EventReporter.EventType.clickPreloadTab.toString(), preloadParam);
		} else if ("2".equals(emojiPackage.getTab_type())
				&& !emojiPackage.getIsDefaultPackage().equals("0")) {// 代表已下载表情
			downloadedParam.setPackageId(emojiPackage.getGuid());
			downloadedParam.setIndex(position + 1);
			EventReporter.countWithParam(EventReporter.EventType.clickDownloadedPackage.toString(), downloadedParam);
			LogUtil2.logInfo("clickDownloadedPackage");
		}
	}
}
