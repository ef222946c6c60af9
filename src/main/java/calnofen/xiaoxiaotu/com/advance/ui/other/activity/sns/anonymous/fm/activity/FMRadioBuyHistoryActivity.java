/*
 * Lists the user's purchased FM radio entries in a pull-to-refresh, load-more list and opens a
 * tapped entry in FmRadioActivity. initRMethod creates the presenter first, then initView wires
 * the back button, adapter, list and empty view and asks the list to start refreshing. Refresh and
 * load-more requests go through FMHistoryPresenter.getFMList. Results come back through
 * getFMListSucceed or getFMListFailure, which stop the loading indicators and update the empty
 * view and adapter.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.BaseViewHolder;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.CommonAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.presenter.FMHistoryPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.presenter.contract.FMHistoryContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.FMEntranceNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.FMHistoryList;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.view.PinkEmptyView;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class FMRadioBuyHistoryActivity extends BaseActivity implements View.OnClickListener, FMHistoryContract.IView, PinkEmptyView.PinkEmptyRefresh, XRecyclerView.LoadingListener {

	private FMHistoryPresenter presenter;
	private CommonAdapter<FMEntranceNode> adapter;
	/**
	 * The list from the last successful response. Its size is the offset for load-more, and it is
	 * what the empty view receives on failure.
	 */
	private ArrayList<FMEntranceNode> fmList;
	private PinkEmptyView<FMEntranceNode> emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fm_radio_buy_history);

		// Runs before initView, whose setRefreshing(true) starts the refresh path that calls the
		// presenter.
		initRMethod();

		initIntent();
		initData();
		initView();
		initViewData();

	}

	@Override
	public void initIntent() {

	}

	@Override
	public void initData() {
	}

	@Override
	public void initView() {

		findViewById(R.id.fm_btn_back).setOnClickListener(this);

		// Starts with no data. Each row goes through convert and bindNode to bindHolder.
		adapter = new CommonAdapter<FMEntranceNode>(this, R.layout.fm_radio_history_item, null) {

			@Override
			protected void convert(BaseViewHolder holder, FMEntranceNode node, int position) {
				bindNode(holder, node, position);
			}

			protected void bindNode(BaseViewHolder holder, FMEntranceNode node, int position) {
				bindHolder(holder, node, position);
			}

		};

		mRecyclerView = (XRecyclerView) findViewById(R.id.reyFmHistory);
		BaseViewHolder.setRecycleManager(this, mRecyclerView);
		mRecyclerView.setLoadingListener(this);
		mRecyclerView.setAdapter(adapter);
		// The loading listener and adapter are set before the refresh is requested, so that
		// refresh reaches onRefresh.
		mRecyclerView.setRefreshing(true);
		emptyView = (PinkEmptyView<FMEntranceNode>) findViewById(R.id.pinkEmptyView);
		emptyView.setOnRefreshListener(this);
	}

	/**
	 * Fills one history row: cover, duration, start date, title and, when anchor info exists, the
	 * anchor's nickname.
	 */
	private void bindHolder(BaseViewHolder holder, final FMEntranceNode node, int position) {
		holder.setVisible(R.id.ivFmMore, true);
		holder.setImageWithUrl(R.id.ivFmCover, node.getCover_s());
		// The start and end times are strings parsed as longs, and their difference is scaled by
		// 1000 before formatting. Example: start 1000 and end 4600 pass 3,600,000 to
		// getTimeString.
		holder.setText(R.id.tvFmTimeLength, CalendarUtil.getTimeString((Long.valueOf(node.getEnd_time()) - Long.valueOf(node.getStart_time())) * 1000));
		holder.setText(R.id.tvFmTime, CalendarUtil.timestamp3Date(Long.valueOf(node.getStart_time())));
		holder.setText(R.id.tvFmTitle, node.getTitle());
		if (node.getAnchor_info() != null) {
			holder.setText(R.id.tvUserName, node.getAnchor_info().getNickname());
		}
		holder.setOnClickListener(R.id.llFmHistory, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a valid login and token, the tap opens login and does not start
				// playback.
				if (!FApplication.checkLoginAndToken()) {
					ActionUtil.goLogin("", FMRadioBuyHistoryActivity.this);
					return;
				}
				Intent intent = new Intent(FMRadioBuyHistoryActivity.this, FmRadioActivity.class);
				// body_id is a string parsed to an int for the "bodyId" extra.
				intent.putExtra("bodyId", Integer.valueOf(node.getBody_id()));
				intent.putExtra("object", true);
				startActivity(intent);
			}
		});
	}

	@Override
	public void initViewData() {

	}

	@Override
	public void initRMethod() {
		presenter = new FMHistoryPresenter(this, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fm_btn_back:
			this.finish();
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
		// Each success replaces fmList and the adapter data with the returned list. The empty view
		// gets the list even when it is null.
		super.setComplete();
		fmList = list;
		emptyView.setEmptyView(list, true);
		if (list != null) {
			adapter.setNewData(list);
		}
	}

	@Override
	public void getFMAdListSucceed(FMHistoryList list) {

	}

	@Override
	public void getFMListFailure() {
		super.setComplete();
		// On failure the empty view gets the last list received, so earlier rows stay on screen.
		emptyView.setEmptyView(fmList, false);
	}

	@Override
	public void onRefresh() {
		isHeadFresh = true;
		// A head refresh passes 1 and offset 0.
		presenter.getFMList(isHeadFresh, 1, 0);
	}

	@Override
	public void onLoadMore() {
		isHeadFresh = false;
		// The offset is the count already held. Example: with 20 rows, the request starts at 20.
		// With no rows, nothing is requested.
		if (fmList != null && fmList.size() > 0) {
			presenter.getFMList(isHeadFresh, 0, fmList.size());
		}
	}

	@Override
	public void pinkRefresh() {
		// Retry from the empty view re-enters the same refresh path as a pull-down.
		mRecyclerView.setRefreshing(true);
	}

}
