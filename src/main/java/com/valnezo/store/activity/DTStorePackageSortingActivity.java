/*
 * Lets the user reorder the showing packages by dragging them in an EmojiListView, then save that
 * order. Views come from an EmojiCategoryView whose header divider tag maps view names to ids.
 * Each drop goes to PackageSortingListener, which moves the item inside the adapter and sets
 * orderChanged. The finish button's SortingSaveClickListener writes the adapter's list back to the
 * manager only when that flag is set, and the list is refilled on each onResume and manager
 * update.
 */
package com.valnezo.store.activity;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetec.baseframe.ui.KJActivity;
import com.ixdetec.bqmmsdk.adapter.EmojiPackageAdapter;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.manager.EmojiPackageManager;
import com.ixdetec.bqmmsdk.resourceutil.StringResources;
import com.ixdetec.bqmmsdk.ui2.ResourceHelper;
import com.ixdetec.bqmmsdk.utils.widget.EmojiListView;
import com.ixdetec.bqmmsdk.ui.EmojiCategoryView;

import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class DTStorePackageSortingActivity extends KJActivity implements
		Observer {

	private EmojiCategoryView contentView;
	private LinearLayout backButton;
	private TextView sortButton;
	private TextView titleText;

	private EmojiListView sortList;
	/**
	 * Package-visible, like progressDialog and orderChanged, because the drop and save listeners
	 * read and change them directly.
	 */
	EmojiPackageAdapter adapter;
	private List<EmojiPackage> packages;

	ProgressDialog progressDialog;
	/**
	 * Set by any drop that moves an item; nothing in this class resets it.
	 */
	boolean orderChanged = false;

	@Override
	public void setRootView() {
		contentView = new EmojiCategoryView(this);
		setContentView(contentView);
	}

	@Override
	public void initData() {
		super.initData();

		packages = EmojiPackageManager.getInstance().getShowingPackages();
	}

	@Override
	public void initWidget() {
		super.initWidget();

		Map<String, Integer> ids = (Map<String, Integer>) contentView.headerDivider
				.getTag();
		backButton = (LinearLayout) contentView.findViewById(ids
				.get("titleViewButtonBack"));
		sortButton = (TextView) contentView.findViewById(ids
				.get("titleViewTextViewSort"));
		titleText = (TextView) contentView.findViewById(ids
				.get("titleViewTextViewText"));

		sortList = contentView.itemList;

		backButton.setClickable(true);
		backButton.setOnClickListener(new SortingBackClickListener(this));

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("更新中……");
		progressDialog.setCanceledOnTouchOutside(false);

		sortButton.setText(StringResources.ResourceKeys.sortFinishText);
		sortButton.setTextColor(ResourceHelper.getColor2(
				"bqmm_sort_finish_button_color", -15022369));
		sortButton.setVisibility(View.VISIBLE);
		sortButton.setOnClickListener(new SortingSaveClickListener(this));

		titleText.setText(StringResources.ResourceKeys.packageSettingTitle);

		sortList.setDropListener(sortListener);

		EmojiPackageManager.getInstance().addObserver(this);
	}

	@Override
	public void update(Observable observable, Object data) {
		refreshPackageList();
	}

	@Override
	protected void onResume() {
		super.onResume();

		refreshPackageList();
	}

	private void refreshPackageList() {

		packages = EmojiPackageManager.getInstance().getShowingPackages();
		// On a null or empty list only the hint label changes; the adapter and list stay
		// untouched.
		if (packages == null || packages.size() <= 0) {

			contentView.titleLabel.setText(StringResources.ResourceKeys.noPackageHint);
			return;
		}

		contentView.titleLabel.setText(StringResources.ResourceKeys.sortHintText);

		// Dragging is switched on only when the adapter is first attached; later refreshes hand
		// the existing adapter the new list.
		if (adapter == null) {
			adapter = new EmojiPackageAdapter(packages, this);
			sortList.setAdapter(adapter);
			sortList.setDragEnabled(true);
		} else {
			adapter.setPackages(packages);
		}

		sortList.setVisibility(View.VISIBLE);
	}

	/**
	 * A field initializer runs during construction, before initWidget, so the listener exists when
	 * setDropListener is called.
	 */
	private EmojiListView.DropListener sortListener = new PackageSortingListener(
			this);

	@Override
	protected void onDestroy() {
		EmojiPackageManager.getInstance().deleteObserver(this);
		super.onDestroy();
	}
}
