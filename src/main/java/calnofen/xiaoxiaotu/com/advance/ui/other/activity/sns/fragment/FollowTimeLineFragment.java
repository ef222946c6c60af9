/*
 * Shows the signed-in user's follow timeline in a RecyclerView, backed by a shared dataList of
 * SnsNode posts and AdStdNode ads. Refresh, load-more and tab-result paths set the refreshing flag
 * and then send a timeline request. That request is handled by the single timeLineHandler, so the
 * flag's value when the response arrives decides whether the response replaces the list or is
 * appended to it. For users who are not sync VIPs, each response gets a placeholder ad, which an
 * asynchronous AdManager load later swaps for a real ad by id. Empty, no-login and no-network
 * views cover the failure cases, and RxBus events can trigger a reload, a skin change or a clear
 * on logout.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import net.calvovel.userbehaviorsdk.bean.AttributeKeyValue;
import net.calvovel.userbehaviorsdk.util.UserBehaviorUtils;

import org.jetbrains.annotations.NotNull;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerViewPauseOnScrollListener;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.home.view.HomeItemRecyclerView;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.LoginSreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment.scrollable.ScrollAbleFragment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment.scrollable.ScrollableHelper;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsListNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.SnsTimeLineAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.GiftAdMoveCallBack;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.RefreshGiftAdCallBack;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.CommonBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.TimeLineResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.ad.AdManager;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.interf.OnTabAactivityResultListener;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;

/**
 * 粉圈Timeline
 * 
 */
public class FollowTimeLineFragment extends ScrollAbleFragment implements
		View.OnClickListener, HomeItemRecyclerView.LoadingListener, HomeItemRecyclerView.NeedIntercepectListener,
		ScrollableHelper.ScrollableContainer, OnTabAactivityResultListener {
	private View rootView;
	private LinearLayoutManager layoutManager;
	private EmptyRemindView emptyView;
	private EmptyRemindView noLoginEmptyView;
	private EmptyRemindView secondEmptyView;
	private HomeItemRecyclerView recyclerView;
	private SnsTimeLineAdapter adapter;
	/**
	 * Number of load-more pages appended since the last refresh; it is reset to 0 on refresh and
	 * incremented before a page's ad is inserted.
	 */
	private int pageCount;
	private int meFollowTimes;
	private Button rocketButton;
	/**
	 * Set before each request is sent and read when the response arrives: true replaces dataList,
	 * false appends to it.
	 */
	private boolean refreshing;
	private NetCallbacks.LoadCallback loadCallback;
	private RecyclerView rootRecyclerView;
	private GiftAdMoveCallBack giftAdMoveCallBack;
	private RefreshGiftAdCallBack refreshGiftAdCallBack;
	private String logTag = "TimeLineFrage";
	/**
	 * Once pageCount exceeds this limit, load-more shows a toast instead of sending a request.
	 */
	private int maxPage = 50;

	private BaseResponseHandler timeLineHandler;
	private ArrayList<Object> dataList = new ArrayList<Object>();
	/**
	 * Index of the ad within each page, e.g. the third row after a refresh.
	 */
	private int adPosition = 2;

	/**
	 * The inflated view is cached, so the handler, views and first refresh are set up only once.
	 * The view is then detached from any previous parent, because Android refuses to add a view
	 * that still has a parent.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		PinkClickEvent.onEvent(activity, "sns_diary_time_line");
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.sns_time_line_layout,
					container, false);
			initTimeLineHandler();
			initViews();
			updateSkin();
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	private void initTimeLineHandler() {
		// The handler is shared by every request, so onSuccess reads the current refreshing flag
		// to choose between replacing and appending.
		timeLineHandler = new TimeLineResponseHandler(activity) {
			@Override
			public void onSuccess(HttpResponse response) {
				super.onSuccess(response);
				boolean cache=response.isCache();
				SnsNodes object = (SnsNodes) response.getObject();
				if (object == null) {
					showNoData();
				} else {
					final ArrayList<SnsNode> snsNode = object.getSnsNode();
					if (snsNode == null || snsNode.size()==0) {
						showNoData();
					} else {
						if (dataList == null)
							dataList = new ArrayList<Object>();
						// Load-more path. pageCount is incremented first, so insertAd computes the
						// ad slot from the new page number.
						if (!refreshing) {
							pageCount++;
							dataList.addAll(snsNode);
							if (UserUtil.isSyncVip()) {
								adapter.setList(dataList);
								adapter.notifyDataSetChanged();
								setComplete();
							} else {
								loadAd(cache);
							}
						} else {
							// Refresh path: hides every empty view and rebuilds the list from this
							// response alone.
							emptyView.setVisibility(View.GONE);
							secondEmptyView.setVisibility(View.GONE);
							noLoginEmptyView.setVisibility(View.GONE);
							dataList = new ArrayList<Object>();
							pageCount = 0;
							dataList.addAll(snsNode);
							if (UserUtil.isSyncVip()) {
								adapter.setList(dataList);
								adapter.notifyDataSetChanged();
								setComplete();
							} else {
								loadAd(cache);
							}
						}
					}
				}
			}

			@Override
			public void onFailure(int rspCode, ResponseNode errorResp) {
				super.onFailure(rspCode, errorResp);
				// A failed request shows the empty view and still calls setComplete, which ends
				// the list's loading state.
				showEmptyView(false);
				setComplete();
			}
		};
	}


	/**
	 * Stores the outer loading callback and parent RecyclerView. initViews hands rootRecyclerView
	 * to the inner list, so this must be called before onCreateView to take effect there.
	 */
	public void setCallBack(NetCallbacks.LoadCallback loadCallback, RecyclerView recyclerView){
		this.loadCallback = loadCallback;
		this.rootRecyclerView = recyclerView;
	}

	/**
	 * Inserts a blank AdStdNode at once so the slot exists, then loads the real ad. The
	 * placeholder's id is captured so the loaded ad can take that id and replace the placeholder
	 * in replaceAd. setComplete is skipped here for cached responses.
	 */
	private void loadAd(final boolean cached) {
		final AdStdNode kp = new AdStdNode();
		insertAd(kp);
		if(!cached) {
			setComplete();
		}
		final long adId = kp.getId();
		AdManager.getInstance(getActivity()).loadAds(EnumConst.AdPosition.TL_FO.getCode(), new NetCallbacks.LoadResultCallback() {
			@Override
			public void report(boolean isSuccess, Object data) {
				AdStdNode kp = (AdStdNode) data;
				handleLoadedAd(isSuccess, kp);
			}

			public void handleLoadedAd(final boolean isSuccess, AdStdNode kp) {
				if(isSuccess && kp != null) {
					kp.setId(adId);
					replaceAd(kp);
				}
			}
		});
	}

	/**
	 * Finds the first AdStdNode whose id matches and swaps it in place, refreshing only that row.
	 * It returns early when there is no adapter or list, or when the id is not positive.
	 */
	private void replaceAd(final AdStdNode advertisement){
		if(adapter == null || adapter.getList() == null || advertisement == null || advertisement.getId() <= 0) {
			return;
		}
		List<Object> list = adapter.getList();
		int index = 0;
		for (Object object : list) {
			if(object != null && object instanceof AdStdNode && ((AdStdNode) object).getId() == advertisement.getId()) {
				list.set(index, advertisement);
				adapter.notifyItemChanged(index);
				break;
			}
			index ++;
		}
	}

	/**
	 * Places the ad according to the current mode, then pushes dataList to the adapter.
	 */
	private void insertAd(@NotNull final AdStdNode advertisement) {
		if(advertisement == null) {
			adapter.setList(dataList);
			adapter.notifyDataSetChanged();
			return;
		}
		// Refresh insertion at adPosition, only when the list has more than three items. A post at
		// that slot is pushed down, while an existing ad there is overwritten. Any other type
		// leaves the list and adapter untouched.
		if (refreshing && dataList != null    // 下拉刷新方式插入
				&& dataList.size() > 3) {
			if (dataList.get(adPosition) instanceof SnsNode) {
				dataList.add(adPosition, advertisement);
			} else if (dataList.get(adPosition) instanceof AdStdNode) {
				dataList.set(adPosition, advertisement);
			} else {
				return;
			}

			adapter.setList(dataList);
			adapter.notifyDataSetChanged();

		} else if (!refreshing && dataList != null     // 加载更多方式插入
				&& dataList.size() > adPosition - 1 + (pageCount) * 21) {
			dataList.add(adPosition + (pageCount) * 21, advertisement);
			adapter.setList(dataList);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Exceptions from the adapter are printed and swallowed here.
	 */
	private void refreshAdapter(){
		try {
			adapter.setList(dataList);
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * An empty response clears the list and shows the empty view only on refresh. On load-more it
	 * just tells the user there is no more data.
	 */
	private void showNoData() {
		if (refreshing) {
			dataList.clear();
			refreshAdapter();
			showEmptyView(true);
			ToastUtil.makeToast(activity, R.string.sq_data_norefresh);
		} else {
			ToastUtil.makeToast(activity, R.string.sq_data_nomore);
		}
		setComplete();
	}

	/**
	 * Same first-page request as onRefresh, with 0 instead of 2 as the last argument, and without
	 * the login check.
	 */
	@Override
	public void initRMethod() {
		refreshing = true;
		HttpClient.getInstance().enqueue(CommonBuild.getTimeLine(0, MyPeopleNode.getPeopleNode().getUid(), 0, 20, 0,0),
				timeLineHandler);
	}

	/**
	 * The no-login and no-network states share noLoginEmptyView and differ only in the setter
	 * called.
	 */
	private void showNoLoginView() {
		noLoginEmptyView.setVisibility(View.VISIBLE);
		noLoginEmptyView.setNoLoginEmptyView(true, dataList);
		emptyView.setVisibility(View.GONE);
		secondEmptyView.setVisibility(View.GONE);
	}

	private void showNoNetView() {
		noLoginEmptyView.setVisibility(View.VISIBLE);
		noLoginEmptyView.setNoNetEmptyView(true, dataList);
		emptyView.setVisibility(View.GONE);
		secondEmptyView.setVisibility(View.GONE);
	}

	public void setGiftAdMoveCallBack(GiftAdMoveCallBack giftAdMoveCallBack) {
		this.giftAdMoveCallBack = giftAdMoveCallBack;
	}

	public void setRefreshAdCallBack(
			RefreshGiftAdCallBack refreshGiftAdCallBack) {
		this.refreshGiftAdCallBack = refreshGiftAdCallBack;
	}

	private void initViews() {
		pageCount = 0;
		dataList = new ArrayList<Object>();
		adapter = new SnsTimeLineAdapter(activity);
		adapter.setFollowTimeLine(true);
		noLoginEmptyView = (EmptyRemindView) rootView
				.findViewById(R.id.notLoginViewStub);
		emptyView = (EmptyRemindView) rootView.findViewById(R.id.viewStub);
		emptyView.setActivity(getActivity());
		secondEmptyView = (EmptyRemindView) rootView
				.findViewById(R.id.secViewStub);

		rocketButton = (Button) rootView.findViewById(R.id.rocket_btn_top);
		rocketButton.setOnClickListener(this);

		recyclerView = (HomeItemRecyclerView) rootView
				.findViewById(R.id.recycler_view);
		layoutManager = new LinearLayoutManager(activity);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		recyclerView.setLoadingListener(this);
		// The first refresh starts here, before the intercept listener, root view and scroll
		// listener are attached.
		onRefresh();
		recyclerView.setNeedIntercepectListener(this);
		recyclerView.setRootRecycleView(rootRecyclerView);
		recyclerView.addOnScrollListener(
				new RecyclerViewPauseOnScrollListener(activity, true, true,
						new RecyclerView.OnScrollListener(){
							@Override
							public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
								super.onScrolled(recyclerView, dx, dy);
								// The rocket button appears once the first fully visible row is
								// past index 9. The ad-display report for that row is wrapped in
								// try/catch, because the position can be -1 when no row is fully
								// visible, which makes get throw.
								int items = layoutManager
										.findFirstCompletelyVisibleItemPosition();
								if (items > 9) {
									rocketButton.setVisibility(View.VISIBLE);
								} else {
									rocketButton.setVisibility(View.GONE);
								}
								if(adapter != null) {
									try {
										if(adapter.getList() != null) {
											Object object = adapter.getList().get(items);
											if(object != null && object instanceof AdStdNode) {
												AdManager.getInstance(getContext()).displayReport((AdStdNode) object);
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}

							@Override
							public void onScrollStateChanged(RecyclerView recyclerView,
															 int newState) {
								super.onScrollStateChanged(recyclerView, newState);
								if (giftAdMoveCallBack != null) {
									// The gift ad moves in only when scrolling stops and moves out
									// on any drag or fling.
									if (newState == RecyclerView.SCROLL_STATE_IDLE) {
										giftAdMoveCallBack.moveIn();
									} else {
										giftAdMoveCallBack.moveOut();
									}
								}
							}
						}));
	}

	public void updateSkin() {
		skinResourceUtil.changeSkin(mapSkin);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			PinkClickEvent.onEvent(activity, "timeline_btn_login");
			startActivity(new Intent(activity, LoginSreen.class));
			break;
		case R.id.rocket_btn_top:
			// Past 50 rows the list jumps straight to the top, to avoid a long smooth scroll.
			// Otherwise it animates.
			int items = layoutManager.findFirstVisibleItemPosition();
			if (items > 50) {
				recyclerView.scrollToPosition(0);
			} else {
				recyclerView.smoothScrollToPosition(0);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void setComplete() {
		super.setComplete();
	}

	@Override
	public void onRefresh() {
		LogUtil.d(logTag, "onRefresh");
		if (FApplication.checkLoginAndToken()) {
			refreshing = true;
			HttpClient.getInstance().enqueue(
					CommonBuild.getTimeLine(0, MyPeopleNode.getPeopleNode().getUid(), 0, 20, 0,2),
					timeLineHandler);
		} else {
			if (NetUtils.isConnected(activity)) {
				showNoLoginView();
			} else {
				showNoNetView();
			}
			setComplete();
		}
		if (refreshGiftAdCallBack != null)
			refreshGiftAdCallBack.refreshGiftAd();
	}

	/**
	 * Load-more pages by cursor. The id and bodyId of the last post are sent with the request, so
	 * nothing is requested when the list is empty or its last row is an ad.
	 */
	@Override
	public void onLoadMore() {
		if(pageCount > maxPage) {
			ToastUtil.makeToast(activity, getString(R.string.sq_data_norefresh));
		} else {
			refreshing = false;
			if (dataList.size() > 0) {
				if (dataList.get(dataList.size() - 1) instanceof SnsNode) {
					SnsNode node = (SnsNode) dataList.get(dataList.size() - 1);
					if (node != null) {
						SnsListNode snsListNode = node.getSnsListNode();
						int id = snsListNode.getId();
						int bodyId = snsListNode.getBodyId();
						HttpClient.getInstance().enqueue(CommonBuild.getTimeLine(id, MyPeopleNode.getPeopleNode().getUid(), bodyId, 20, 1,2),
								timeLineHandler);
						// Logged page number, e.g. 41 rows gives 41 / 20 + 1 = 3.
						int nextPage = (dataList.size() / 20) + 1;
						UserBehaviorUtils.onEvent(this, "sns_fo_loadmore", new AttributeKeyValue("page", String.valueOf(nextPage)));
					} else {
						HttpClient.getInstance().enqueue(
								CommonBuild.getTimeLine(0, MyPeopleNode.getPeopleNode().getUid(), 0, 20, 0,2),
								timeLineHandler);
						UserBehaviorUtils.onEvent(this, "sns_fo_loadmore", new AttributeKeyValue("page", String.valueOf(1)));
					}
				}
			}
		}
	}

	/**
	 * Any tab result reloads the first page in refresh mode, whatever the result code.
	 */
	@Override
	public void onTabActivityResult(int requestCode, int resultCode,
			Intent data) {
		LogUtil.d(logTag, "onTabActivityResult&&resultCode==" + resultCode);
		refreshing = true;
		HttpClient.getInstance().enqueue(
				CommonBuild.getTimeLine(0, MyPeopleNode.getPeopleNode().getUid(), 0, 20, 0,2),
				timeLineHandler);
	}

	/**
	 * Stops video playback on back, but always returns false so the key is never consumed.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			JCVideoPlayer.backPress();
		}
		return false;
	}

	/**
	 * A non-zero stored me_follow count selects secondEmptyView, otherwise emptyView. Exactly one
	 * of the three empty views is left visible.
	 */
	private void showEmptyView(boolean isRefresh) {
		meFollowTimes = SPUtil.getInt(activity, "tempa",
				"me_follow");
		LogUtil.d(logTag, "meFollowTimes==" + meFollowTimes);
		if (meFollowTimes != 0) {
			secondEmptyView.setEmptyView(refreshing, dataList, isRefresh,
					17);
			secondEmptyView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			noLoginEmptyView.setVisibility(View.GONE);
		} else {
			emptyView.setEmptyView(refreshing, dataList, isRefresh, 18);
			emptyView.setVisibility(View.VISIBLE);
			secondEmptyView.setVisibility(View.GONE);
			noLoginEmptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public void call(RxBusEvent event) {
		switch (event.getWhat()) {
			case 5246:
			case 20007:
			case 20009:
			case 20082:
			case 20117:
			case 20118:
			case 20137:
			case 26039:
				onRefresh();
				break;
			case 20122:
				refreshSkin();
				break;
			case 40006:
				if (!FApplication.checkLoginAndToken()) {
					dataList = new ArrayList<Object>();
					if (adapter != null) {
						adapter.setList(dataList);
						adapter.notifyDataSetChanged();
					}
					showNoLoginView();
				}
				break;
			default:
				break;
		}
	}

	private void refreshSkin() {
		try {
			skinResourceUtil.updateDayNight();
			updateSkin();
			adapter.changeSkin();
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Leaving the tab releases all video players so playback does not continue off-screen.
		if (!isVisibleToUser) {
			JCVideoPlayer.releaseAllVideos();
		}
	}

	@Override
	public View getScrollableView() {
		return recyclerView;
	}

	@Override
	public void needIntercepect(boolean needIntercepect) {
		if(loadCallback != null){
			loadCallback.report(!needIntercepect);
		}
	}
}
