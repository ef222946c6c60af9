/*
 * Lists the packages EmojiPackageManager reports as showing, under a title bar with back and sort
 * buttons. setRootView builds the layout in code, initData takes a first snapshot, and initWidget
 * wires the buttons and registers the activity as a manager observer. refreshPackageList fills the
 * list on each onResume and each observer update, and onDestroy removes the observer.
 */
package com.valnezo.store.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valnezo.sdk.DensityUtil;
import com.ixdetec.baseframe.ui.KJActivity;
import com.ixdetec.bqmmsdk.adapter.EmojiPackageListAdapter;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.manager.EmojiPackageManager;
import com.ixdetec.bqmmsdk.resourceutil.StringResources;
import com.ixdetec.bqmmsdk.ui.TitleBarViews;

import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class DTStorePackageSettingActivity extends KJActivity implements Observer {

	private LinearLayout backButton;
	private TextView sortButton;
	private TextView titleText;

	private ListView packageList;

	private List<EmojiPackage> packages;
	private EmojiPackageListAdapter adapter;

	@Override
	public void setRootView() {
		LinearLayout rootLayout = new LinearLayout(this);
		rootLayout.setBackgroundColor(Color.WHITE);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));

		View titleView = TitleBarViews.createView(this);
		// The title bar view carries a map from view names to ids in its tag, and each child below
		// is found by looking up its id there.
		Map<String, Integer> ids = (Map<String, Integer>) titleView.getTag();
		backButton = (LinearLayout) titleView.findViewById(ids
				.get("titleViewButtonBack"));
		backButton.setClickable(true);

		sortButton = (TextView) titleView.findViewById(ids
				.get("titleViewTextViewSort"));
		sortButton.setVisibility(View.VISIBLE);
		sortButton.setText(StringResources.ResourceKeys.sortText);

		titleText = (TextView) titleView.findViewById(ids
				.get("titleViewTextViewText"));
		rootLayout.addView(titleView);

		packageList = new ListView(this);
		packageList.setCacheColorHint(Color.TRANSPARENT);
		packageList.setDivider(null);
		packageList.setDividerHeight(0);
		packageList
				.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		packageList.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
		
		// 14 dp converted by DensityUtil and rounded to whole pixels, used as the list's left and
		// right padding.
		int margin = Math.round(DensityUtil.dipToPx(14.0F));
		packageList.setPadding(margin, 0, margin, 0);

		rootLayout.addView(packageList);

		this.setContentView(rootLayout);
	}

	@Override
	public void initData() {
		super.initData();

		packages = EmojiPackageManager.getInstance().getShowingPackages();
	}

	@Override
	public void initWidget() {
		super.initWidget();

		backButton.setOnClickListener(new BackClickListener(this));
		titleText.setText(StringResources.ResourceKeys.packageSettingTitle);
		
		packageList.setCacheColorHint(Color.TRANSPARENT);
		packageList.setBackgroundDrawable(null);
		packageList.setBackgroundColor(Color.TRANSPARENT);

		sortButton.setOnClickListener(new SortClickListener(this));
		
		EmojiPackageManager.getInstance().addObserver(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		refreshPackageList();
	}

	/**
	 * Reads the manager's showing list again instead of reusing the field, so it reflects changes
	 * made elsewhere. The adapter is created and attached once; later calls only hand it the new
	 * list. On a null list it returns early and leaves the list view as it was.
	 */
	private void refreshPackageList() {

		packages = EmojiPackageManager.getInstance().getShowingPackages();
		if (packages == null || packages.size() < 0) {
			return;
		}

		if (adapter == null) {
			adapter = new EmojiPackageListAdapter(packages, this);
			packageList.setAdapter(adapter);
		} else {
			adapter.setPackages(packages);
		}
		
		packageList.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		// Unregisters before teardown so the manager no longer calls update on a destroyed
		// activity.
		EmojiPackageManager.getInstance().deleteObserver(this);
		super.onDestroy();
	}

	/**
	 * Runs when the manager notifies its observers; the data argument is ignored and the whole
	 * list is reloaded.
	 */
	@Override
	public void update(Observable observable, Object data) {

		refreshPackageList();
	}
}
