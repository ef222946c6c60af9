/*
 * Lists the pending join requests of one group, with pull-to-refresh and load-more paging. The
 * first load and each refresh request from cursor 0 with isHeadFresh true, so the response
 * replaces pendingUsers. Load-more passes the id of the last loaded entry with isHeadFresh false,
 * so the response appends. Row actions from the adapter come back through handleRequest. Its
 * response removes that row by position and raises a refresh through ListenerNode with code 20017.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatPendingUserNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatPendingUserNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.SnsGroupChatWaitJoinAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.GroupChatBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.GroupChatPendingResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.UniversalResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.interf.HandleRequestListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

/**
 * 待加入成员列表
 *
 */
public class SnsGroupChatWaitJoinActivity extends BaseActivity implements
		HandleRequestListener, XRecyclerView.LoadingListener {
	/**
	 * Read from the "gid" extra; 0 when the extra is absent.
	 */
	private int gid;
	private int uid;
	private SnsGroupChatWaitJoinAdapter adapter;
	private UniversalResponseHandler universalResponseHandler;
	private GroupChatPendingResponseHandler pendingResponseHandler;

	/**
	 * Stays null until a page with entries arrives. It is shared by both response handlers,
	 * onLoadMore and handleMessage.
	 */
	private ArrayList<GroupChatPendingUserNode> pendingUsers;

	/** 初始化界面控件 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sns_mygroupchat);
		initResponseHandler();
		initIntent();
		initViewData();
		initView();
		initRMethod();
		updateSkin();
	}

	@Override
	public void updateSkin() {
		mapSkin.put(findViewById(R.id.sns_member_lay),
				"sns_member_lay");
		skinResourceUtil.changeSkin(mapSkin);
	}

	@Override
	public void initResponseHandler() {
		universalResponseHandler = new UniversalResponseHandler(this) {
			@Override
			public void onSuccess(HttpResponse hr) {
				super.onSuccess(hr);
				// The row position comes back in the response's extra object. The size check skips
				// removal when the list is null or the position is past its end, for example
				// position 3 with 3 rows.
				int position = (Integer) hr.getEx_object();
				if (pendingUsers != null && pendingUsers.size() > position) {
					pendingUsers.remove(position);
				}
				adapter.setData(pendingUsers);
				adapter.notifyDataSetChanged();

				setComplete();

				ListenerNode.getListenerNode().refreshListener(
						Integer.valueOf(20017));
			}
		};

		pendingResponseHandler = new GroupChatPendingResponseHandler(this) {
			@Override
			public void onSuccess(HttpResponse hr) {
				super.onSuccess(hr);
				GroupChatPendingUserNodes pendingUsersNode = (GroupChatPendingUserNodes) hr
						.getObject();
				// Only a node with a count above 0 updates the list; otherwise a toast may follow.
				if (null != pendingUsersNode
						&& pendingUsersNode.getCounts() > 0) {
					// A head refresh replaces the list; a load-more appends. An append while
					// pendingUsers is still null starts a new list.
					if (isHeadFresh) {
						pendingUsers = pendingUsersNode
								.getGroupChatPendingUserNode();
					} else {
						ArrayList<GroupChatPendingUserNode> list = pendingUsersNode
								.getGroupChatPendingUserNode();
						if (list != null && list.size() > 0) {
							if (pendingUsers == null) {
								pendingUsers = new ArrayList<GroupChatPendingUserNode>();
							}
							pendingUsers.addAll(list);
						}
					}
					adapter.setData(pendingUsers);
					adapter.notifyDataSetChanged();
				} else {
					// Cached responses show no toast and, below, do not call setComplete, so only
					// the network response ends the loading state.
					if (!hr.isCache()) {
						if (isHeadFresh) {
							ToastUtil.makeToast(
									SnsGroupChatWaitJoinActivity.this,
									getString(R.string.sq_data_norefresh));
						} else {
							ToastUtil.makeToast(
									SnsGroupChatWaitJoinActivity.this,
									getString(R.string.sq_data_nomore));
						}
					}
				}

				if (!hr.isCache()) {
					setComplete();
				}
			}

			@Override
			public void onFailure(int statusCode, ResponseNode error) {
				super.onFailure(statusCode, error);
				setComplete();
			}
		};
	}

	@Override
	public void initView() {
		// mRecyclerView and isHeadFresh are inherited fields; this class does not declare them.
		mRecyclerView = (XRecyclerView) findViewById(R.id.xRecyclerView);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.setAdapter(adapter);
		mRecyclerView.setLoadingListener(this);
		mRecyclerView.setRefreshing(true);
	}

	@Override
	public void initIntent() {
		gid = getIntent().getIntExtra("gid", 0);
	}

	@Override
	public void initViewData() {
		uid = MyPeopleNode.getPeopleNode().getUid();
		adapter = new SnsGroupChatWaitJoinAdapter(this);
		adapter.setListener(this);
	}

	@Override
	public void initRMethod() {
		// isHeadFresh must be set before enqueueing so the response handler replaces, rather than
		// appends to, the list.
		isHeadFresh = true;
		HttpClient.getInstance().enqueue(
				GroupChatBuild.getPendingRequests(uid, gid, 0),
				pendingResponseHandler);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After finish the key event is still passed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRefresh() {
		isHeadFresh = true;
		HttpClient.getInstance().enqueue(
				GroupChatBuild.getPendingRequests(uid, gid, 0),
				pendingResponseHandler);
	}

	@Override
	public void onLoadMore() {
		isHeadFresh = false;
		// The last entry's id is the paging cursor; for example, a last id of 57 is sent as 57. An
		// empty or null list falls back to cursor 0, but since isHeadFresh is false, the result is
		// appended, starting a new list if needed.
		if (pendingUsers != null && pendingUsers.size() > 0) {
			HttpClient.getInstance().enqueue(
					GroupChatBuild.getPendingRequests(uid, gid,
							pendingUsers.get(pendingUsers.size() - 1).getId()),
					pendingResponseHandler);
		} else {
			HttpClient.getInstance().enqueue(
					GroupChatBuild.getPendingRequests(uid, gid, 0),
					pendingResponseHandler);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Message 51 replaces pendingUsers and 52 appends to it. Message 53 shows a toast that
		// depends on isHeadFresh, and 5093 shows the offline toast. Each of these four cases calls
		// setComplete, and every message is then passed to super.
		switch (msg.what) {
			case 51:
				pendingUsers = (ArrayList<GroupChatPendingUserNode>) msg.obj;
				setComplete();
				break;
			case 52:
				ArrayList<GroupChatPendingUserNode> moreUsers = (ArrayList<GroupChatPendingUserNode>) msg.obj;
				pendingUsers.addAll(moreUsers);
				setComplete();
				break;
			case 53:
				if (isHeadFresh) {
					ToastUtil.makeToast(this,
							getString(R.string.sns_gc_hasno_event));
				} else {
					ToastUtil.makeToast(this,
							getString(R.string.sq_data_nomore));
				}
				setComplete();
				break;
			case 5093:
				ToastUtil.makeToast(this, getString(R.string.sns_offline));
				setComplete();
				break;
			default:
				break;
		}
		return super.handleMessage(msg);
	}

	@Override
	public void setComplete() {
		super.setComplete();
	}

	/**
	 * The adapter calls this through setListener(this). The position is forwarded in the request
	 * so the success handler can remove that row.
	 */
	@Override
	public void handleRequest(int position, int handleType, int gid, int tid,
							  int toUid) {
		HttpClient.getInstance().enqueue(
				GroupChatBuild.handleRequest(position, handleType, gid, tid, toUid),
				universalResponseHandler);
	}
}
