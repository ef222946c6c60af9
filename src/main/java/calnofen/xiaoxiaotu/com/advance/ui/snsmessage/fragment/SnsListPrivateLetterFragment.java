/*
 * Shows the user's chat sessions and keeps the list, the empty view and the skin in step with
 * login, network and IM events. Loading runs through onRefresh to the presenter, which answers
 * with showAllSessions. Every completion then ends in setComplete and notLogin, which choose the
 * empty view state. The IM service handler and RxBus events trigger reloads or reskins. A tap
 * marks a session read and opens a group or one-to-one chat screen. A long press offers deletion,
 * which removes the session locally, asks the server to remove it and updates the adapter.
 */
package calnofen.xiaoxiaotu.com.advance.ui.snsmessage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model.ImSession;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.tool.PinkImSessionUtil;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerItemClickListener;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerViewPauseOnScrollListener;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;
import calnofen.xiaoxiaotu.com.advance.ui.common.helper.GroupChatMessageHelper;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.LoginSreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsMessageDetailActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ChatMessageNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUserNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.GiftAdMoveCallBack;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.RefreshGiftAdCallBack;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.MessageBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.CommonResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.snsmessage.adapter.MessageAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.snsmessage.contract.SnsListPrivateLetterContract;
import calnofen.xiaoxiaotu.com.advance.ui.snsmessage.presenter.SnsListPrivateLetterPresenter;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.im.PinkImService;
import calnofen.xiaoxiaotu.com.advance.util.interf.OnAlertSelectId;
import calnofen.xiaoxiaotu.com.advance.util.interf.OnTabAactivityResultListener;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.FFAlertDialog2;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.RecyclerViewItemClickListener;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;
import calnofen.xiaoxiaotu.com.sns.SnsGroupChatDetailActivity;

public class SnsListPrivateLetterFragment extends BaseFragment implements
		View.OnClickListener, RecyclerItemClickListener.OnItemClickListener,
		SnsListPrivateLetterContract.IView,
		OnTabAactivityResultListener, RecyclerViewItemClickListener, XRecyclerView.LoadingListener {

	private GroupChatMessageHelper chatHelper;
	private MessageAdapter adapter;
	private SnsListPrivateLetterPresenter presenter = null;

	/**
	 * Registered with PinkImService; a message with what 20001 reruns updateViewData and all other
	 * codes are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 20001:
					updateViewData();
					break;
				default:
					break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// This runs on every onCreateView under the class key, and onDestroy removes it with the
		// same key.
		PinkImService.getInstance().addHandler(handler, SnsListPrivateLetterFragment.class);
		// The inflated root is kept across view recreation, so setup runs once. A reused root is
		// detached from its old parent below, because a view that still has a parent cannot be
		// added to a new container.
		if (root == null) {
			root = inflater.inflate(R.layout.sns_msg_list, container, false);
			initPresenter();
			initView();
			initRMethod();
			updateSkin();
		}
		ViewGroup parent = (ViewGroup) root.getParent();
		if (parent != null) {
			parent.removeView(root);
		}
		return root;
	}

	private GiftAdMoveCallBack giftAdMoveCallBack;

	private RefreshGiftAdCallBack refreshGiftAdCallBack;

	@Override
	public void initRMethod() {
		onRefresh();
	}

	public void setGiftAdMoveCallBack(GiftAdMoveCallBack giftAdMoveCallBack) {
		this.giftAdMoveCallBack = giftAdMoveCallBack;
	}

	public void setRefreshAdCallBack(RefreshGiftAdCallBack refreshGiftAdCallBack) {
		this.refreshGiftAdCallBack = refreshGiftAdCallBack;
	}

	@Override
	public void initPresenter() {
		super.initPresenter();
		presenter = new SnsListPrivateLetterPresenter(mActivity, this);
	}

	@Override
	public void initView() {
		adapter = new MessageAdapter(activity);
		adapter.setListener(this);
		emptyView = (EmptyRemindView) root.findViewById(R.id.notLoginStub);
		mRecyclerView = (XRecyclerView) root.findViewById(R.id.my_recycler_view);
		root.findViewById(R.id.login_btn).setOnClickListener(this);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
		mRecyclerView.setLoadingMoreEnabled(false);
		mRecyclerView.setPullRefreshEnabled(true);
		mRecyclerView.setLoadingListener(this);
		// Long presses arrive through this touch listener with a position that counts the header
		// row. Taps come from the adapter's row listener already as data indexes.
		mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(activity, this));
		mRecyclerView.setAdapter(adapter);
		chatHelper = new GroupChatMessageHelper(activity);
		mRecyclerView.addOnScrollListener(new RecyclerViewPauseOnScrollListener(activity, true, true, new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);

				// Nothing happens until a callback is set; an idle list moves the gift ad in, and
				// any other scroll state moves it out.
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
	public void onDestroy() {
		super.onDestroy();
		PinkImService.getInstance().removeHandler(SnsListPrivateLetterFragment.class);
	}

	/**
	 * Negative positions are ignored. Otherwise the row is marked read and the one-to-one message
	 * screen opens, with a SnsUserNode built from the row passed under action_parm.
	 */
	private void openChatDetail(int postion) {
		if (postion >= 0) {
			ChatMessageNode chatMessageNode = readSession(postion);
			Intent gotoChatMessageDetail = new Intent();
			gotoChatMessageDetail.setClass(activity, SnsMessageDetailActivity.class);
			if (chatMessageNode != null) {
				SnsUserNode sns = new SnsUserNode();
				sns.setUid(chatMessageNode.getOtheruid());
				sns.setAvatar(chatMessageNode.getAvatar());
				sns.setNickname(chatMessageNode.getName());
				sns.setAbility_level(chatMessageNode.getAbility_level());
				sns.setIs_ability(chatMessageNode.getIs_ability());
				sns.setVerified(chatMessageNode.getVerified());
				gotoChatMessageDetail.putExtra("action_parm", sns);
			}
			startActivity(gotoChatMessageDetail);
		}
	}

	/**
	 * Takes a data index: clears the row's unread count, refreshes it through notifyItemChange,
	 * which adds the header offset, and tells the presenter the session was entered.
	 */
	private ChatMessageNode readSession(int position) {
		ChatMessageNode result = adapter.getItem(position);
		result.setUnread(0);
		adapter.notifyItemChange(position);
		presenter.enterSession(position);
		return result;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 5092:
				ToastUtil.makeToast(activity, activity.getString(R.string.sq_ui_err_net));
				setComplete();
				break;
			case 20117:
			case 20118:
				LogUtil.d(TAG, "LOGIN_SUCCESS");
				initRMethod();
				updateSkin();
				break;
			default:
				break;
		}
		return super.handleMessage(msg);
	}

	private int longClickPosition;

	public void showDialogByItemLongClick() {

		FFAlertDialog2 dialog = new FFAlertDialog2(activity);
		// Only choice 0 of the private_letter_item array is acted on, deleting the session at
		// longClickPosition; other choices do nothing.
		final String[] names = mActivity.getResources().getStringArray(R.array.private_letter_item);
		dialog.showAlert(R.string.ui_more_actions,
				names, new OnAlertSelectId() {
					@Override
					public void onClick(int which) {
						switch (which) {
							case 0:

								deleteSession(longClickPosition);
								break;
						}
					}
				});
	}

	/**
	 * Deletes the session specified by the given index.
	 */
	private void deleteSession(int position) {
		try {
			// Type 0 rows are treated as group chats, and their stored data is cleared through the
			// helper first.
			boolean isGroup = adapter.getItem(position).getType() == 0;
			if (isGroup) {
				chatHelper.removeFromSD(adapter.getItem(position).getOtheruid());
			}

			// The local session is taken from PinkImService's list at the same index, so that list
			// must be in the same order as the adapter rows.
			if (PinkImSessionUtil.deleteSessionById(mActivity,
					PinkImService.getInstance().getImSessions().get(position))) {
				// The server request reads the row's otheruid before adapter.remove below, since
				// after removal the same index points at the next row.
				HttpClient.getInstance().enqueue(MessageBuild.removeMessage(MyPeopleNode.getPeopleNode().getUid(), adapter.getItem(position).getOtheruid(), 0), new CommonResponseHandler(activity) {
					@Override
					public void onSuccess(HttpResponse httpResponse) {
						super.onSuccess(httpResponse);
						LogUtil.d(SnsListPrivateLetterFragment.this.TAG, "removeMessage");
					}

					@Override
					public void onFailure(int i, ResponseNode rn) {
						super.onFailure(i, rn);
					}
				});

				adapter.remove(position);
				// Only when the last row has gone is PinkImService given this class name through
				// unReadTalkingCountNotForActivitys.
				if (adapter.getItemCount() == 0) {
					PinkImService.getInstance().unReadTalkingCountNotForActivitys(this.getClass().getName());
				}
			} else {
				// If the local delete returns false, the row is still dropped from the list but no
				// server request is sent.
				adapter.remove(position);
			}
			adapter.notifyDataSetChanged();
			setComplete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void updateViewData() {
		if (FApplication.checkLoginAndToken()) {//处于登陆状态
			emptyView.setVisibility(View.GONE);
			initRMethod();
		} else {
			//清空adapter
			adapter.setData(new ArrayList<ChatMessageNode>());
			adapter.notifyDataSetChanged();
			if (NetUtils.isConnected(activity)) {
				showNoLoginView();
			} else {
				showNoNetView();
			}
			super.setComplete();
		}
	}

	private void showNoDataView() {
		emptyView.setVisibility(View.VISIBLE);
		emptyView.setNoDataEmptyView(true, adapter.getData());
	}

	private void showNoNetView() {
		emptyView.setVisibility(View.VISIBLE);
		emptyView.setNoNetEmptyView(true, adapter.getData());
	}

	private void showNoLoginView() {
		updateSkin();
		emptyView.setVisibility(View.VISIBLE);
		emptyView.setNoLoginEmptyView(isHeadFresh, adapter.getData());
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	private EmptyRemindView emptyView;

	@Override
	public void setComplete() {
		super.setComplete();
		mRecyclerView.setVisibility(View.VISIBLE);
		notLogin();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.login_btn:
				PinkClickEvent.onEvent(activity, "chat_btn_login");
				Intent login = new Intent(activity, LoginSreen.class);
				startActivity(login);
				break;
			default:
				break;
		}
	}

	@Override
	public void onTabActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.d(TAG, "resultCode==" + resultCode);
		switch (resultCode) {
			case 1002:
				updateSkin();
				break;
			default:
				break;
		}
	}

	@Override
	public void call(RxBusEvent obj) {

		super.call(obj);
		switch (obj.getWhat()) {
			case 5246:
				updateViewData();
				break;
			case 20005:
				presenter.dbMessageToShowNode();
				break;
			case 20009:
				initRMethod();
				updateSkin();
				break;
			case 20082:
				updateViewData();
				break;
			case 20122:
				updateSkin();
				break;
			default:
				break;
		}
	}

	public void updateSkin() {
		adapter.changeSkin();
	}

	/**
	 * Taps are handled in onRecyclerViewItemClick, so this touch-listener callback does nothing.
	 */
	@Override
	public void onItemClick(View view, int position) {

	}

	@Override
	public void onLongClick(View view, int position) {
		// The touch position counts the header row, so subtracting one gives the data index: a
		// long press at adapter position 1 targets data row 0.
		longClickPosition = position - 1;
		if (position >= 0) {
			showDialogByItemLongClick();
		}
	}

	@Override
	public void onRecyclerViewItemClick(View view, int position) {

		if (adapter.getItem(position).getType() == 0) { //群聊

			try {
				readSession(position);
				Intent intent = new Intent();
				intent.setClass(activity, SnsGroupChatDetailActivity.class);
				final ImSession session = PinkImService.getInstance().getImSessions().get(position);
				intent.putExtra("gid", session.getTargetId());
				intent.putExtra("gname", adapter.getData().get(position).getName());
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}


		} else {
			openChatDetail(position);
		}
	}


	@Override
	public void showAllSessions(List<ChatMessageNode> messageNodes) {
		adapter.setData(messageNodes);
		adapter.notifyDataSetChanged();
		setComplete();
	}

	@Override
	public void notLogin() {
		emptyView.setVisibility(View.VISIBLE);
		if (FApplication.checkLoginAndToken()) {//处于登陆状态
			showNoDataView();
		} else {
			//清空adapter
			adapter.setData(new ArrayList<ChatMessageNode>());
			if (NetUtils.isConnected(activity)) {
				showNoLoginView();
			} else {
				showNoNetView();
			}
		}
		super.setComplete();
	}

	@Override
	public void onRefresh() {
		presenter.selectAllSession();
		if (refreshGiftAdCallBack != null) {
			refreshGiftAdCallBack.refreshGiftAd();
		}
	}

	@Override
	public void onLoadMore() {

	}
}
