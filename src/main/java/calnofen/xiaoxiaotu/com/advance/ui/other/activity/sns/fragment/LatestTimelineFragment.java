/*
 * Shows a newest-posts timeline in a pull-to-refresh list that can mix in an ad row and has a
 * back-to-top button. A refresh or load-more sends one of two requests, chosen by whether the user
 * is logged in. Each request callback posts a message to the fragment's handler. handleMessage
 * then replaces or appends the rows, and for users who are not sync VIPs it loads an ad first. The
 * isRefreshing flag is set by onRefresh, cleared by onLoadMore, and read by the request, by the
 * response routing and by the no-data toast. Scroll callbacks report ad exposure, toggle the top
 * button and move the gift ad in and out.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;

import net.calvovel.userbehaviorsdk.bean.AttributeKeyValue;
import net.calvovel.userbehaviorsdk.util.UserBehaviorUtils;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerViewPauseOnScrollListener;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment.scrollable.ScrollAbleFragment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment.scrollable.ScrollableHelper;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.SnsTimeLineAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.GiftAdMoveCallBack;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.RefreshGiftAdCallBack;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.SquareBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.TimeLineResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.ad.AdManager;
import calnofen.xiaoxiaotu.com.advance.util.ad.CustomerAdUtils;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;
import calnofen.xiaoxiaotu.com.advance.view.other.view.RemindTipView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

/**
 * The fragment is its own click listener, its own retry callback for the tip view and its own load
 * listener for the list.
 */
public class LatestTimelineFragment extends ScrollAbleFragment implements
		View.OnClickListener,
		ScrollableHelper.ScrollableContainer,
		RemindTipView.RemindRefresh,
		XRecyclerView.LoadingListener{

	/**
	 * Set before a request goes out and read again when its reply arrives, so a reply is routed by
	 * whichever action started last.
	 */
	private boolean isRefreshing; // 是否正在刷新
	private LinearLayoutManager layoutManager;
	private SnsTimeLineAdapter adapter;
	/**
	 * Rows backing the adapter: SnsNode posts with an AdStdNode row mixed in for some pages, hence
	 * Object. It stays null until the first successful load.
	 */
	private ArrayList<Object> dataList;
	private Button topButton;
	private RemindTipView emptyView;
	private AdStdNode adNode;
	private GiftAdMoveCallBack giftAdMoveCallBack;
	private RefreshGiftAdCallBack refreshGiftAdCallBack;
	private View rootView;
	
	public void setGiftAdMoveCallBack(GiftAdMoveCallBack giftAdMoveCallBack){
		this.giftAdMoveCallBack = giftAdMoveCallBack;
	}
	
	public void setRefreshAdCallBack(RefreshGiftAdCallBack refreshGiftAdCallBack){
		this.refreshGiftAdCallBack = refreshGiftAdCallBack;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		PinkClickEvent.onEvent(activity, "sns_diary_time_line");
		// The inflated view is kept across onCreateView calls so the list and adapter survive. It
		// is detached from any previous parent before being returned, because Android refuses to
		// add a view that already has a parent.
		if (rootView == null){
			rootView = inflater.inflate(R.layout.fragment_home_follow, container, false);
			initAdapter();
			initViews(); 
		}
		
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		return rootView;
	}
 
	private void initAdapter() {
		adapter = new SnsTimeLineAdapter(activity);
	}

	private void initViews() {
		topButton = (Button)rootView.findViewById(R.id.rocket_btn_top);
		topButton.setOnClickListener(this);
		emptyView = (RemindTipView)rootView.findViewById(R.id.empty_lay);
		emptyView.setRemindRefresh(this);
		// The tip view starts as the network-error type, and it stays hidden until setComplete
		// finds no rows.
		emptyView.setMtype(RemindTipView.NET_WORK_ERROR); // 初始value
		mRecyclerView = (XRecyclerView)rootView.findViewById(R.id.recycler_view);
		layoutManager = new LinearLayoutManager(activity);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setAdapter(adapter);
		mRecyclerView.setLoadingListener(this);
		mRecyclerView.setRefreshing(true); // 首次进入刷新一次
		mRecyclerView.addOnScrollListener(new RecyclerViewPauseOnScrollListener(activity, true, true, new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// The position checked is the first fully visible row, which is
				// RecyclerView.NO_POSITION (-1) when no row is fully visible.
				int lastVisibleItemPos = layoutManager.findFirstCompletelyVisibleItemPosition();
				if (adapter != null){
					// get throws for -1 or for a position past the list; the catch keeps scrolling
					// working in that case.
					try {
						// 滑到广告位时上报曝光
						if (adapter.getList() != null){
							Object object = adapter.getList().get(lastVisibleItemPos);
							if (object != null && object instanceof AdStdNode){
								AdManager.getInstance(getContext()).displayReport((AdStdNode)object);
							}
						}
					}catch (Exception e){
						e.printStackTrace();
					}
				}
				// The button appears once row 10 or later is the first fully visible one; at 9 or
				// less it is hidden.
				if(lastVisibleItemPos > 9){
					topButton.setVisibility(View.VISIBLE);
				}else{
					topButton.setVisibility(View.GONE);
				}
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// The gift ad moves in only while the list is idle and moves out during any drag
				// or fling.
				if (giftAdMoveCallBack != null) {
					if (newState == RecyclerView.SCROLL_STATE_IDLE) {
						giftAdMoveCallBack.moveIn();
					} else {
						giftAdMoveCallBack.moveOut();
					}
				}
			}
		}));
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 5167:  //刷新
			final ArrayList<SnsNode> snsList = (ArrayList<SnsNode>) msg.obj;
			// Sync VIPs skip the ad request. Other users see the rows only after the ad load
			// reports back, whichever way it went, so a slow ad load delays the list.
			if (UserUtil.isSyncVip()){
				showList(snsList, null);
			}else {
				AdManager.getInstance(getActivity())
						.loadAds(EnumConst.AdPosition.TL_NEW.getCode(),
								new NetCallbacks.LoadResultCallback() {
									@Override
									public void report(boolean success, Object obj) {
										handleResult(success, (AdStdNode) obj);
									}

									public void handleResult(boolean success, AdStdNode adNode) {
                                         showList(snsList, adNode);
									}
								});
			}
			break;
		// Next page: the same ad rule as 5167 applies, but the rows are appended instead of
		// replaced.
		case 5168:
			final ArrayList<SnsNode> snsList1 = (ArrayList<SnsNode>) msg.obj;
			if (UserUtil.isSyncVip()){
				appendList(snsList1, null);
			}else {
				AdManager.getInstance(getActivity())
						.loadAds(EnumConst.AdPosition.TL_NEW.getCode(),
								new NetCallbacks.LoadResultCallback() {
									@Override
									public void report(boolean success, Object obj) {
										handleResult(success, (AdStdNode) obj);
									}

									public void handleResult(boolean success, AdStdNode adNode) {
                                        appendList(snsList1, adNode);
									}
								});
			}
			break;
			
		case 5170:  //没有数据
			// isRefreshing tells an empty refresh from an empty next page and so picks the toast.
			if (isRefreshing) {
				ToastUtil.makeToast(activity, R.string.sq_data_norefresh);
			} else {
				ToastUtil.makeToast(activity, R.string.sq_data_nomore);
			}
			setComplete();
			break;
		default:
			break;
		}
		// The base handler also receives every message, including those handled above.
		return super.handleMessage(msg);
	}

	/**
	 * Replaces all rows. The ad goes at index 5 only when there are more than 6 posts; for example
	 * 20 posts give 21 rows with the ad sixth. A null snsList leaves both the rows and the loading
	 * state untouched.
	 */
	private void showList(ArrayList<SnsNode> snsList,AdStdNode node) {
		if (snsList != null) {
			dataList = new ArrayList<>();
			dataList.addAll(snsList);
			if (node != null && dataList.size() > 6 && !UserUtil.isSyncVip()){
				dataList.add(5, node);
			}
			updateAdapter();
			setComplete();
		}
	}
	
	
	/**
	 * Appends a page. The ad goes at index 2 of the new batch when the batch has more than 3 posts
	 * and canShowPageAd allows it. For example, 20 existing rows plus 20 new posts give 41 rows
	 * with the ad at overall index 22.
	 */
	private void appendList(ArrayList<SnsNode> snsList, AdStdNode node) {
		if (snsList != null) {
			ArrayList<Object> tempSnsList = new ArrayList<>();
			tempSnsList.addAll(snsList);
			if (node != null && tempSnsList.size() > 3 && CustomerAdUtils.canShowPageAd(node)) {
				tempSnsList.add(2, node);
			}
			if (dataList == null) {
				dataList = new ArrayList<>();
			}
			dataList.addAll(tempSnsList);
			updateAdapter();
			setComplete();
		}
	}

	/**
	 * Hands over the dataList reference itself and redraws every row.
	 */
	private void updateAdapter(){
		try{
			adapter.setList(dataList);
			adapter.notifyDataSetChanged();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rocket_btn_top:  //回到最顶端
			int firstVisiPos = layoutManager.findFirstVisibleItemPosition(); //RecyclerView 第一个可见item的pos
			// More than 50 rows down, the list jumps to the top; otherwise it scrolls there with
			// animation.
			if (firstVisiPos > 50) {
				mRecyclerView.scrollToPosition(0);
			} else {
				mRecyclerView.smoothScrollToPosition(0);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void setComplete() {
		super.setComplete();
		if(dataList!=null && dataList.size()!=0){
			emptyView.setVisibility(View.GONE);
		}else{
			emptyView.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Logged-in request. requesType 2036 (used by refresh) sends mode 0; any other value
	 * (onLoadMore passes 2035) sends mode 1. The reply is routed by the same requesType rather
	 * than by isRefreshing. A non-empty list becomes a 5167 or 5168 message, an empty one becomes
	 * 5170, and a null body sends nothing.
	 */
	private void requestSquareList(int timeLineId, int hotLineId, int limit, int requesType) {
		int mode = requesType == 2036 ? 0 : 1;
		HttpClient.getInstance().enqueue(
				SquareBuild.getSquareList(timeLineId, hotLineId, limit, MyPeopleNode.getPeopleNode().getUid(), mode, 2), 
				new TimeLineResponseHandler(activity) {
					@Override
					public void onSuccess(HttpResponse response) {
						super.onSuccess(response);
						SnsNodes nodes = (SnsNodes) response.getObject();
						if (nodes != null) {
							ArrayList<SnsNode> snsList =  nodes.getSnsNode();
							if (requesType != 2036) { // 加载更多
								if (snsList != null && snsList.size() > 0) {
									Message msg = handler.obtainMessage();
									msg.obj = snsList;
									msg.what = 5168;
									handler.sendMessage(msg);
								} else {
									handler.sendEmptyMessage(5170);
								}
								
							} else { // 刷新
								if (snsList != null && snsList.size() > 0) {
									Message msg = handler.obtainMessage();
									msg.obj = snsList;
									msg.what = 5167;
									handler.sendMessage(msg);
								} else {
									handler.sendEmptyMessage(5170);
								}
							}
						}
					}

					@Override
					public void onFailure(int statusCode, ResponseNode responseNode) {
						super.onFailure(statusCode, responseNode);
						// A failure ends the loading state and keeps the current rows.
						setComplete();
					}
				});
	}

	/**
	 * 最新查看
	 */
	private void requestLatestDiary(int lastId, int limit){
		// Logged-out request: type 0 on refresh, 1 on load more. The reply reads isRefreshing
		// again to pick 5167 or 5168.
		int type = isRefreshing ? 0 : 1;
		HttpClient.getInstance().enqueue(
				SquareBuild.getLatestDiary(lastId, type, limit),
				new TimeLineResponseHandler(activity) {
			@Override
			public void onSuccess(HttpResponse response) {
				super.onSuccess(response);
				SnsNodes nodes = (SnsNodes) response.getObject();
				// With a null body no message is sent, so the loading state is not completed here.
				if (nodes == null) return;
				ArrayList<SnsNode> snsList =  nodes.getSnsNode();
				if (snsList != null && snsList.size() > 0) {
					if (!isRefreshing){ // 加载更多
						Message msg = handler.obtainMessage();
						msg.obj = snsList;
						msg.what = 5168;
						handler.sendMessage(msg);
					}else { // 刷新
						Message msg = handler.obtainMessage();
						msg.obj = snsList;
						msg.what = 5167;
						handler.sendMessage(msg);
					}
				} else {
					handler.sendEmptyMessage(5170);
				}
			}

			@Override
			public void onFailure(int statusCode, ResponseNode responseNode) {
				super.onFailure(statusCode, responseNode);
				setComplete();
			}
		});
	}

	@Override
	public void onRefresh() {
		LogUtil.d(TAG, "onRefresh");
		isRefreshing = true;
		if (FApplication.checkLoginAndToken()) {
			// The first page asks for 20 posts starting from cursor 0.
			requestSquareList(0, 0, 20, 2036);
		} else {
			requestLatestDiary(0, 2);
		}
		// The gift ad is refreshed on every pull-to-refresh, before the request has returned.
		if (refreshGiftAdCallBack != null) {
			refreshGiftAdCallBack.refreshGiftAd();
		}
	}
	
	@Override
	public void onLoadMore() {
		LogUtil.d(TAG, "onLoadMore");
		isRefreshing = false;
		// The id of the last row's post is the cursor for the next page.
		if (dataList != null && dataList.size() > 0) {
			SnsNode lastEle = (SnsNode) dataList.get(dataList.size() - 1); // 上一页的最后一条
			if (FApplication.checkLoginAndToken()) {
				requestSquareList(lastEle.getSnsListNode().getId(), 0, 20, 2035);
			} else {
				requestLatestDiary(lastEle.getSnsListNode().getId(), 2);
			}
			// The page number counts every row, ads included, in steps of 20: 20 rows give page 2
			// and 41 rows give page 3.
			int pagenum = dataList.size()/20 + 1;
			UserBehaviorUtils.onEvent(this, "sns_new_loadmore", new AttributeKeyValue("page", pagenum + ""));
		}else {
			if (FApplication.checkLoginAndToken()) {
				requestSquareList(0, 0, 20, 2035);
			} else {
				requestLatestDiary(0, 2);
			}
			UserBehaviorUtils.onEvent(this, "sns_new_loadmore", new AttributeKeyValue("page", 1 + ""));
		}
	}
	
	@Override
	public void call(RxBusEvent event) {
		switch (event.getWhat()) {
		case 20009:
		case 20117:
		case 20118:
		case 26039:
			// These events restart the pull-to-refresh and redraw the current rows.
			if (mRecyclerView != null && adapter != null) {
				mRecyclerView.setRefreshing(true);
				adapter.notifyDataSetChanged();
			}
			break;

		case 20122:
			refreshSkin();
			break;
			
		default:
			break;
		}
	}
	
	private void refreshSkin() {
		try{
			adapter.changeSkin();
			adapter.notifyDataSetChanged();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void refreshView() {
		mRecyclerView.setRefreshing(true);
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Any playing video is released when the fragment stops being visible to the user.
		if (!isVisibleToUser){
			JCVideoPlayer.releaseAllVideos();
		}
	}

	@Override
	public View getScrollableView() {
		// Returns the list as the view ScrollableHelper works with; it is null before the first
		// onCreateView.
		return mRecyclerView;
	}
}
