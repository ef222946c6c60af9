/*
 * Shows the FM radio history list under a banner header, with a button that opens the purchase
 * history screen. initRMethod creates the presenter and an empty banner list before initView sets
 * up the list and asks it to refresh. Refresh and load-more call FMHistoryPresenter.getFMList, and
 * results arrive in getFMAdListSucceed, which resets or appends entries and banners and adds the
 * banner header once. The banner listener registered under 29501 when the header is added is
 * removed in onDestroy.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.BaseViewHolder;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.adapter.FmHistoryAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.presenter.FMHistoryPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.presenter.contract.FMHistoryContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.FMEntranceNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.FMHistoryList;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.view.PinkEmptyView;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.BannerBean;
import calnofen.xiaoxiaotu.com.advance.view.other.view.CustomViewPager;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class FMRadioHistoryActivity extends BaseActivity implements View.OnClickListener, FMHistoryContract.IView, PinkEmptyView.PinkEmptyRefresh, XRecyclerView.LoadingListener {

	private FMHistoryPresenter presenter;
	private ArrayList<FMEntranceNode> fmList;
	private PinkEmptyView<FMEntranceNode> emptyView;
	private FmHistoryAdapter adapter;
	private List<BannerBean> bannerList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fm_radio_history);
		initRMethod();
		initView();
	}

	@Override
	public void initView() {
		findViewById(R.id.fm_btn_back).setOnClickListener(this);
		findViewById(R.id.tvFmBuy).setOnClickListener(this);
		adapter = new FmHistoryAdapter(this, null);
		mRecyclerView = (XRecyclerView) findViewById(R.id.reyFmHistory);
		BaseViewHolder.setRecycleManager(this, mRecyclerView);
		mRecyclerView.setLoadingListener(this);
		mRecyclerView.setAdapter(adapter);
		mRecyclerView.setRefreshing(true);
		emptyView = (PinkEmptyView<FMEntranceNode>) findViewById(R.id.pinkEmptyView);
		emptyView.setOnRefreshListener(this);
		// The banner pager is built here but only attached as a list header by addBannerHeader
		// once banners arrive.
		topBanner = new CustomViewPager(this);
		topBanner.setFromFM(true);
	}

	private CustomViewPager topBanner;

	/**
	 * Adds the header only while isFirst is set and then clears it. Later refreshes collect
	 * banners into bannerList but do not attach a second header or call showBanners again.
	 */
	private void addBannerHeader() {
		if (bannerList == null || bannerList.size() == 0) {
			return;
		}
		if (isFirst && topBanner != null) {
			topBanner.setListener(29501);
			topBanner.showBanners(bannerList);
			isFirst = false;
			mRecyclerView.addHeaderView(topBanner);
		}
	}

	@Override
	public void initRMethod() {
		bannerList = new ArrayList<>();
		presenter = new FMHistoryPresenter(this, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fm_btn_back:
			this.finish();
			break;
		case R.id.tvFmBuy:
			startActivity(new Intent(this, FMRadioBuyHistoryActivity.class));
			break;

		default:
			break;
		}
	}

	@Override
	public void initSkin() {
		super.initSkin();
		mapSkin.put(R.id.fm_top_layout, "s3_top_banner3");
	}

	@Override
	public void updateSkin() {
		initSkin();
		skinResourceUtil.changeSkin(mapSkin);
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void getFMListSucceed(ArrayList<FMEntranceNode> list) {

	}

	@Override
	public void getFMAdListSucceed(FMHistoryList list) {
		super.setComplete();
		emptyView.setVisibility(View.GONE);
		// A null response or null entry list shows the empty view with the previous fmList and
		// leaves the data unchanged.
		if (list == null || list.getFMS() == null) {
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setEmptyView(fmList, true);
			return;
		}
		List<FMEntranceNode> partList = list.getFMS();
		// A head refresh starts both lists fresh, and load-more appends. Example: 10 held rows
		// plus a 10-row page give 20.
		if (isHeadFresh || fmList == null) {
			fmList = new ArrayList<>();
		}
		if (isHeadFresh || bannerList == null) {
			bannerList = new ArrayList<>();
		}
		fmList.addAll(partList);
		// A null banner list adds nothing.
		if (list.getBannerList() != null) {
			bannerList.addAll(list.getBannerList());
		}
		adapter.setNewData(fmList);
		addBannerHeader();
	}

	@Override
	public void getFMListFailure() {
		super.setComplete();
		emptyView.setEmptyView(fmList, false);
	}

	@Override
	public void onRefresh() {
		isHeadFresh = true;
		// Refresh passes offset 0.
		presenter.getFMList(isHeadFresh, 0, 0);
	}

	@Override
	public void onLoadMore() {
		isHeadFresh = false;
		if (fmList != null && fmList.size() > 0) {
			// Load-more uses the held row count as offset and does nothing while the list is
			// empty.
			presenter.getFMList(isHeadFresh, 0, fmList.size());
		}
	}

	@Override
	public void pinkRefresh() {
		mRecyclerView.setRefreshing(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the listener that addBannerHeader registered under 29501.
		if (topBanner != null) {
			topBanner.removeListener(29501);
		}
	}
}
