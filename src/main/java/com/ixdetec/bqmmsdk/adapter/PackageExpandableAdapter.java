/*
 * Feeds an expandable list of emoji package categories: each group is a category header and each
 * child is a package row with a cover, name, intro and a download button. All rows and headers are
 * built in code with fixed ids, recorded in a map that is read back once into a view holder; the
 * holder then replaces the map as the view's tag for recycling. Each child bind draws the button
 * from the package's downstate and attaches fresh DownloadClickListener and DetailClickListener
 * instances, which read context and getFlatPosition from this adapter. The row's id is set to its
 * flat position so the download listener can find the row later.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnezo.sdk.DensityUtil;
import com.valnezo.sdk.widget.mediacontrol.AssetBitmapDrawable;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.bean.PackageCategoryBean;
import com.ixdetec.bqmmsdk.cache.ImageLoader2;
import com.ixdetec.bqmmsdk.resourceutil.StringResources.ResourceKeys;
import com.ixdetec.bqmmsdk.ui.DrawableUtil;
import com.ixdetec.bqmmsdk.ui2.ProgressButton;
import com.ixdetec.bqmmsdk.ui2.ResourceHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PackageExpandableAdapter extends BaseExpandableListAdapter {
	/**
	 * Package-visible because both click listeners use it to start activities, show toasts and
	 * check the network.
	 */
	Context context;
	/**
	 * Held by reference, so changes to the list or to a package's downstate made elsewhere are
	 * seen by later binds.
	 */
	private List<PackageCategoryBean> packageCategories;

	public PackageExpandableAdapter(Context context,
			List<PackageCategoryBean> packageCategories) {
		super();
		this.context = context;
		this.packageCategories = packageCategories;
	}

	@Override
	public final Object getChild(final int groupPosition, int childPosition) {
		// Indexes the category list and then its package list directly, so out-of-range positions
		// throw instead of returning null.
		return packageCategories.get(groupPosition).getEmojiPackages()
				.get(childPosition);
	}

	@Override
	public final long getChildId(final int groupPosition, final int childPosition) {
		// Child ids are positions within their group, so children of different groups share ids;
		// hasStableIds reports false.
		return childPosition;
	}

	@Override
	public final View getChildView(final int groupPosition,
			final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		final EmojiPackage emojiPackage = (EmojiPackage) getChild(groupPosition,
				childPosition);
		ChildViewHolder childViewHolder;
		// A fresh row is built only when there is nothing to recycle; a recycled row carries a
		// ChildViewHolder as its tag, which the else branch casts.
		if (convertView == null) {
			childViewHolder = new ChildViewHolder();
			// maps lookup keys to the ids assigned to the item's views
			Map idMap = new HashMap();
			RelativeLayout rootLayout = new RelativeLayout(context);
			convertView = rootLayout;
			AbsListView.LayoutParams rootParams = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT);
			// StateListDrawable uses the first listed state the view matches, so the four gray
			// states must come before the white enabled one; with enabled listed first, a pressed,
			// enabled row would stay white.
			StateListDrawable background = new StateListDrawable();
			background.addState(new int[] { android.R.attr.state_checked },
					new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
							new int[] { 0xFFEFEFEF, 0xFFEFEFEF }));
			background.addState(new int[] { android.R.attr.state_focused },
					new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
							new int[] { 0xFFEFEFEF, 0xFFEFEFEF }));
			background.addState(new int[] { android.R.attr.state_selected },
					new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
							new int[] { 0xFFEFEFEF, 0xFFEFEFEF }));
			background.addState(new int[] { android.R.attr.state_pressed },
					new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
							new int[] { 0xFFEFEFEF, 0xFFEFEFEF }));
			background.addState(new int[] { android.R.attr.state_enabled },
					new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
							new int[] { 0xFFFFFFFF, 0xFFFFFFFF }));
			rootLayout.setBackgroundDrawable(background);
			rootLayout.setId(570425345);
			idMap.put("listItemRoot", 570425345);
			rootLayout.setLayoutParams(rootParams);

			ImageView coverView = new ImageView(context);
			RelativeLayout.LayoutParams coverParams = new RelativeLayout.LayoutParams(
					Math.round(DensityUtil.dpToPx(63.0F)),
					Math.round(DensityUtil.dpToPx(63.0F)));
			coverParams.setMargins(Math.round(DensityUtil.dpToPx(15.0F)),
					Math.round(DensityUtil.dpToPx(15.0F)),
					Math.round(DensityUtil.dpToPx(15.0F)),
					Math.round(DensityUtil.dpToPx(15.0F)));
			coverView.setLayoutParams(coverParams);
			// The cover's id must be set before the divider and content rules read it through
			// getId, because addRule stores the id value current at that call.
			coverView.setId(570425346);
			idMap.put("listItemImageView", 570425346);
			rootLayout.addView(coverView);

			ImageView newEmojiView = new ImageView(context);
			newEmojiView.setId(570425347);
			idMap.put("listItemImageViewNewEmoji", 570425347);
			RelativeLayout.LayoutParams newEmojiParams = new RelativeLayout.LayoutParams(
					Math.round(DensityUtil.dpToPx(40.0F)),
					Math.round(DensityUtil.dpToPx(40.0F)));
			newEmojiParams.setMargins(Math.round(DensityUtil.dpToPx(10.0F)), 0, 0, 0);
			newEmojiParams.addRule(RelativeLayout.ALIGN_TOP);
			newEmojiView.setLayoutParams(newEmojiParams);
			newEmojiView.bringToFront();
			newEmojiView.setImageDrawable(DrawableUtil.loadAsset(
					"bqmm_new3x.png", context));
			rootLayout.addView(newEmojiView);

			// The button starts with the download text color and a transparent selector; the bind
			// below sets its text, colors and state from downstate.
			ProgressButton downloadButton = new ProgressButton(context);
			RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
					Math.round(DensityUtil.dpToPx(65.0F)),
					Math.round(DensityUtil.dpToPx(35.0F)));
			downloadButton.setId(570425348);
			idMap.put("listItemButtonDownload", 570425348);
			buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
			buttonParams.setMargins(0, 0, Math.round(DensityUtil.dpToPx(10.0F)), 0);
			downloadButton.setTextColor(0xFF1AC6DF);
			downloadButton.setGravity(Gravity.CENTER);
			downloadButton.setDotColor(ResourceHelper.getColor2(
					"bqmm_download_button_text_color_downloading", 0xFFFFFFFF));
			downloadButton.setBackgroundDrawable(DrawableUtil.createTransparentSelector());
			downloadButton.setLayoutParams(buttonParams);
			rootLayout.addView(downloadButton);

			TextView divider = new TextView(context);
			// The divider's height of 2 is in raw pixels, unlike the dp-converted sizes around it;
			// it sits below the 63dp cover and its 15dp margins.
			RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, 2);
			dividerParams.addRule(RelativeLayout.BELOW, coverView.getId());
			dividerParams.setMargins(Math.round(DensityUtil.dpToPx(10.0F)), 0,
					Math.round(DensityUtil.dpToPx(10.0F)), 0);
			divider.setBackgroundColor(0xFFBCBCBC);
			divider.setLayoutParams(dividerParams);
			rootLayout.addView(divider);

			LinearLayout contentLayout = new LinearLayout(context);
			RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			contentLayout.setId(570425349);
			idMap.put("listItemLinearLayoutContent", 570425349);
			contentParams.addRule(RelativeLayout.CENTER_VERTICAL);
			// Placed right of the cover and left of the button, the text column takes the space
			// between them, and a long title ends with an ellipsis on one line.
			contentParams.addRule(RelativeLayout.RIGHT_OF, coverView.getId());
			contentParams.addRule(RelativeLayout.LEFT_OF, downloadButton.getId());
			contentParams.setMargins(0, 0, Math.round(DensityUtil.dpToPx(5.0F)), 0);
			contentLayout.setOrientation(LinearLayout.VERTICAL);
			contentLayout.setLayoutParams(contentParams);

			TextView titleTextView = new TextView(context);
			LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			titleTextView.setSingleLine(true);
			titleTextView.setEllipsize(TextUtils.TruncateAt.END);
			titleTextView.setId(570425350);
			idMap.put("listItemTextViewTitle", 570425350);
			titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0F);
			titleTextView.setTextColor(0xFF303030);
			titleTextView.setLayoutParams(titleParams);
			contentLayout.addView(titleTextView);

			TextView introTextView = new TextView(context);
			LinearLayout.LayoutParams introParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			introTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
			introTextView.setTextColor(0xFFBCBCBC);
			introTextView.setMaxLines(2);
			introTextView.setId(570425351);
			idMap.put("listItemTextViewIntroduction", 570425351);
			introParams.setMargins(0, Math.round(DensityUtil.dpToPx(5.0F)), 0, 0);
			introTextView.setLayoutParams(introParams);
			contentLayout.addView(introTextView);

			TextView timeTextView = new TextView(context);
			LinearLayout.LayoutParams timeParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			timeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
			timeTextView.setTextColor(0xFF9A9A9A);
			timeTextView.setVisibility(View.GONE);
			timeTextView.setId(570425352);
			idMap.put("listItemTextViewTime", 570425352);
			timeParams.setMargins(0, Math.round(DensityUtil.dpToPx(5.0F)), 0, 0);
			timeTextView.setLayoutParams(timeParams);
			contentLayout.addView(timeTextView);

			rootLayout.addView(contentLayout);
			// The id map is the tag only briefly: it is read back just below to fill the holder,
			// and setTag(childViewHolder) then replaces it.
			rootLayout.setTag(idMap);

			Map tag = (Map) convertView.getTag();
			childViewHolder.imageView = (ImageView) convertView
					.findViewById((Integer) tag.get("listItemImageView"));
			childViewHolder.newEmojiImageView = (ImageView) convertView
					.findViewById((Integer) tag.get("listItemImageViewNewEmoji"));
			childViewHolder.root = (RelativeLayout) convertView
					.findViewById((Integer) tag.get("listItemRoot"));
			childViewHolder.titleView = (TextView) convertView
					.findViewById((Integer) tag.get("listItemTextViewTitle"));
			childViewHolder.introView = (TextView) convertView
					.findViewById((Integer) tag.get("listItemTextViewIntroduction"));
			childViewHolder.timeView = (TextView) convertView
					.findViewById((Integer) tag.get("listItemTextViewTime"));
			childViewHolder.downloadButton = (ProgressButton) convertView
					.findViewById((Integer) tag.get("listItemButtonDownload"));
			convertView.setTag(childViewHolder);
		} else {
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}

		// Promotion 0 hides the new badge and 1 shows it; any other value leaves whatever
		// visibility a recycled row last had.
		if (emojiPackage.getPromotion() == 0) {
			childViewHolder.newEmojiImageView.setVisibility(View.GONE);
		} else if (emojiPackage.getPromotion() == 1) {
			childViewHolder.newEmojiImageView.setVisibility(View.VISIBLE);
		}
		// The cover is requested on every bind, new or recycled, with the named placeholder.
		ImageLoader2.with(childViewHolder.imageView)
				.placeholder("bqmm_ui_image_bg")
				.load(emojiPackage.getCover());
		// A null name, intro or creation time keeps whatever text a recycled row last showed.
		if (emojiPackage.getName() != null) {
			childViewHolder.titleView.setText(emojiPackage.getName());
		}
		if (emojiPackage.getIntro() != null) {
				// Two fixed lines with an end ellipsis keep rows the same height whether the intro
				// is short or long.
				childViewHolder.introView.setLines(2);
				childViewHolder.introView
						.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			childViewHolder.introView.setText(emojiPackage.getIntro());
		}
		if (emojiPackage.getCreatetime() != null) {
			// Prints the creation time only when one is present.
			childViewHolder.timeView.setText(emojiPackage.getCreatetime()
					.toString());
		}

		// Downstate "1" draws a disabled, downloaded button and resets the stored progress to -1.
		// getDownstate must not be null here, since equals is called on it.
		if (emojiPackage.getDownstate().equals("1")) {
			emojiPackage.setDownloadpro(-1);
			childViewHolder.downloadButton.setEnabled(false);
			childViewHolder.downloadButton.setProgress(
					ResourceKeys.downloadComplete, 0);
			childViewHolder.downloadButton
					.setText(ResourceKeys.downloaded);
			childViewHolder.downloadButton.setTextColor(ResourceHelper
					.getColor2("bqmm_download_button_text_color_downloaded", 0xFFBCBCBC));
			childViewHolder.downloadButton
					.setBorderColor(ResourceHelper
							.getColor2("bqmm_download_button_border_color_downloaded",
									0xFFBCBCBC));
			childViewHolder.downloadButton.setBackgroundColor(ResourceHelper.getColor2("bqmm_download_button_background_color_downloaded",0xFFFFFFFF));
			childViewHolder.downloadButton.setEnabled(false);
			childViewHolder.downloadButton.setState(0);
		} else if (emojiPackage.getDownstate().equals("0")) {
			// Downstate "0" draws an enabled download button. Its state, enabled flag and colors
			// are all set here because a recycled row may arrive from any other state.
			childViewHolder.downloadButton.setEnabled(true);
			childViewHolder.downloadButton.setState(0);
			childViewHolder.downloadButton.cancelAnimations();

			childViewHolder.downloadButton
					.setText(ResourceKeys.download);
			childViewHolder.downloadButton.setTextColor(ResourceHelper
					.getColor2("bqmm_download_button_text_color_download", 0xFF1AC6DF));
			childViewHolder.downloadButton
					.setBorderColor(ResourceHelper
							.getColor2("bqmm_download_button_border_color_download",
									0xFFBCBCBC));
			childViewHolder.downloadButton.setBackgroundColor(ResourceHelper.getColor2("bqmm_download_button_background_color_download", 0xFFFFFFFF));
		} else if (emojiPackage.getDownstate().equals("2")) {
			// Downstate "2" shows the downloading look; any downstate other than "0", "1" and "2"
			// changes nothing, so the button keeps its recycled state.
			childViewHolder.downloadButton.setDotColor(ResourceHelper.getColor2("bqmm_download_button_text_color_downloading",0xFFFFFFFF));
			childViewHolder.downloadButton.setTextColor(ResourceHelper
					.getColor2("bqmm_download_button_text_color_download", 0xFF1AC6DF));
			childViewHolder.downloadButton.setState(1);
			childViewHolder.downloadButton.setEnabled(false);
			// A downloadpro of -1, which is also what DownloadClickListener passes when a download
			// starts, goes through unchanged; otherwise the value is a fraction scaled to a
			// percentage, so 0.42 becomes 42.
			if (emojiPackage.getDownloadpro() == -1) {
				childViewHolder.downloadButton.setProgress(
						ResourceKeys.downloading, -1);
			} else {
				childViewHolder.downloadButton.setProgress(
						ResourceKeys.downloading,
						Math.round(emojiPackage.getDownloadpro() * 100));
			}
		}

		final PackageCategoryBean category = packageCategories
				.get(groupPosition);
		// New listeners are made on every bind so a recycled row's button and root act on the
		// package shown now; the download listener keeps parent, the list itself, so it can find
		// the row later.
		childViewHolder.downloadButton.setOnClickListener(new DownloadClickListener(this,
				category, childPosition, parent, groupPosition));
		childViewHolder.root.setOnClickListener(new DetailClickListener(this, category,
				childPosition));
		// Set on every bind so a recycled row takes the flat position of its current place;
		// DownloadClickListener looks the row up by this id.
		convertView.setId(getFlatPosition(groupPosition, childPosition));
		return convertView;
	}

	/**
	 * Holds a child row's views so a recycled row needs no findViewById calls.
	 */
	final class ChildViewHolder {
		RelativeLayout root;
		ImageView imageView;
		TextView titleView;
		TextView introView;
		TextView timeView;
		ProgressButton downloadButton;
		ImageView newEmojiImageView;
	}

	/**
	 * Holds a group header's title and icon for reuse.
	 */
	final class GroupViewHolder {
		TextView title;
		ImageView dtIcon;
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		// Returns -1 when the list is null or empty or groupPosition is past its end, and the
		// package count otherwise.
		if (packageCategories != null && packageCategories.size() > 0
				&& groupPosition < packageCategories.size())
			return packageCategories.get(groupPosition).getEmojiPackages().size();
		else
			return -1;
	}

	@Override
	public final Object getGroup(int groupPosition) {
		return packageCategories.get(groupPosition);
	}

	@Override
	public final int getGroupCount() {
		return packageCategories.size();
	}

	@Override
	public final long getGroupId(int groupPosition) {

		return groupPosition;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		PackageCategoryBean category = (PackageCategoryBean) getGroup(groupPosition);
		GroupViewHolder groupViewHolder = new GroupViewHolder();
		// As with child rows, the id map is read back once into the holder, which then replaces it
		// as the tag that recycled headers are cast from.
		if (convertView == null) {
			// maps lookup keys to the ids assigned to the group's views
			Map idMap = new HashMap();
			RelativeLayout rootLayout = new RelativeLayout(context);
			convertView = rootLayout;
			AbsListView.LayoutParams rootParams = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT);
			rootLayout.setBackgroundColor(0xFFFFFFFF);
			rootLayout.setLayoutParams(rootParams);

			TextView titleView = new TextView(context);
			RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
			titleView.setTextColor(0xFF6F6F6F);
			titleView.setId(570425353);
			idMap.put("groupItmeTextViewTitle", 570425353);
			titleParams.setMargins(Math.round(DensityUtil.dpToPx(14.0F)),
					Math.round(DensityUtil.dpToPx(14.0F)),
					Math.round(DensityUtil.dpToPx(14.0F)),
					Math.round(DensityUtil.dpToPx(14.0F)));
			titleView.setLayoutParams(titleParams);
			rootLayout.addView(titleView);

			TextView divider = new TextView(context);
			RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, 2);
			// The divider sits below the title, so the title's id must be set before this rule
			// reads it.
			dividerParams.addRule(RelativeLayout.BELOW, titleView.getId());
			dividerParams.setMargins(Math.round(DensityUtil.dpToPx(10.0F)), 0,
					Math.round(DensityUtil.dpToPx(10.0F)), 0);
			divider.setBackgroundColor(0xFFBCBCBC);
			divider.setLayoutParams(dividerParams);
			rootLayout.addView(divider);

			ImageView dtIconView = new ImageView(context);
			dtIconView.setImageDrawable(AssetBitmapDrawable.fromAssets(context,
					"dt_icon_shop.png"));
			// Icon size and margin are converted from dp once and reused; the icon is pinned to
			// the right edge and centered vertically.
			int iconWidth = Math.round(DensityUtil.dpToPx(50.0F));
			int iconHeight = Math.round(DensityUtil.dpToPx(28.0F));
			int iconMargin = Math.round(DensityUtil.dpToPx(10.0F));
			dtIconView.setId(570425360);
			idMap.put("groupItemImageViewDTIcon", 570425360);
			RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
					iconWidth, iconHeight);
			iconParams.alignWithParent = true;
			iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
			iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			iconParams.rightMargin = iconMargin;
			dtIconView.setLayoutParams(iconParams);
			rootLayout.addView(dtIconView);
			rootLayout.setTag(idMap);

			Map tag = (Map) convertView.getTag();
			groupViewHolder.title = (TextView) convertView
					.findViewById((Integer) tag.get("groupItmeTextViewTitle"));
			groupViewHolder.dtIcon = (ImageView) convertView
					.findViewById((Integer) tag.get("groupItemImageViewDTIcon"));
			convertView.setTag(groupViewHolder);
		} else {
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}
		// A null category name leaves the title that a recycled header last showed.
		if (category.getCategoryName() != null) {
			groupViewHolder.title.setText(category.getCategoryName());
		}
		// Only the first group shows the icon; both branches set visibility because headers are
		// recycled across groups.
		if (groupPosition != 0) {
			groupViewHolder.dtIcon.setVisibility(View.GONE);
		} else {
			groupViewHolder.dtIcon.setVisibility(View.VISIBLE);
		}
		// A clickable header handles its own taps, so they are not passed to the list as group
		// clicks, and tapping a header does not collapse or expand its group.
		convertView.setClickable(true);
		return convertView;
	}

	// id given to a child view, derived from its place in the flattened list
	final int getFlatPosition(int groupPosition, int childPosition) {
		// Starting at 2, each earlier group adds one for its header plus its child count. With
		// groups of 3 and 4 packages, child 2 of group 1 gets 2 + (1 + 3) + 2 = 8.
		int flatPosition = 2;
		for (int i = 0; i < groupPosition; i++) {
			flatPosition++;
			flatPosition += getChildrenCount(i);
		}
		return flatPosition + childPosition;
	}

	@Override
	public final boolean hasStableIds() {
		return false;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
