/*
 * Shows one group as a header followed by a paged list of its topics, with All/New/Essence
 * filters. After the intent supplies gid, a refresh calls loadGroupInfo, which stores groupNode
 * and posts its first topics as message 51. It then asks loadTopicList for the filtered list.
 * handleMessage rebuilds displayList as groupNode at index 0 followed by every entry of
 * topicNodes, and showTopics hands that to the adapter. Joining or quitting the group, posting a
 * topic and results from other screens patch groupNode or topicNodes in place. needRefresh makes
 * handleBack broadcast RxBus event 1019 on exit.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.group;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.SnsTopicAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.GroupBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.GroupInfoResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.TopicListResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.UniversalResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.interf.AddGroupListener;
import calnofen.xiaoxiaotu.com.advance.util.interf.QuitGroupListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.listener.OnListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.RefreshNode;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

/**
 * 群信息详情
 *
 */
@Deprecated
public class SnsGroupInfoActivity extends BaseActivity implements
		View.OnClickListener, AddGroupListener, QuitGroupListener, OnListener, XRecyclerView.LoadingListener {

	private int gid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sns_group_info);

		// initView must come before initIntent, because initIntent calls setRefreshing on the
		// recycler view that initView looks up.
		initView();

		initIntent();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Pairs with the registration of code 20104 in initView, which makes refresh(int) reload
		// the group info while this activity is alive.
		ListenerNode.getListenerNode().unRegisterListener(20104);
	}

	private ImageView backButton;

	private ImageView myGroupButton;

	private Button allButton;

	private Button newButton;

	private Button essenceButton;

	private SnsTopicAdapter adapter;

	private ArrayList<TopicNode> topicNodes;

	/**
	 * Raw list mixing one GroupNode at index 0 with TopicNode entries after it. It is rebuilt from
	 * groupNode and topicNodes on every change except message 5102.
	 */
	private ArrayList displayList;

	private RelativeLayout keepTopicLayout;

	private LinearLayout bottomLayout;

	/**
	 * Together with sortType, this is the filter sent with every topic request: All is (0,0), New
	 * is (0,1), Essence is (1,0).
	 */
	private int essenceType;

	private int sortType;

	@Override
	public void initView() {

		topicNodes = new ArrayList<>();

		ListenerNode.getListenerNode().registerListener(20104,
				this);

		displayList = new ArrayList();

		keepTopicLayout = (RelativeLayout) findViewById(R.id.sns_keep_topic_lay);
		keepTopicLayout.setOnClickListener(this);

		backButton = (ImageView) findViewById(R.id.sns_btn_back);
		backButton.setOnClickListener(this);

		adapter = new SnsTopicAdapter(this, 1);
		adapter.setAddGroupListener(this);
		adapter.setQuitGroupListener(this);

		mRecyclerView = (XRecyclerView) findViewById(R.id.xRecyclerView);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.setLoadingListener(this);
		mRecyclerView.setAdapter(adapter);

		myGroupButton = (ImageView) findViewById(R.id.sns_my_group);
		myGroupButton.setOnClickListener(this);

		bottomLayout = (LinearLayout) findViewById(R.id.sns_group_bottom_lay);
		allButton = (Button) findViewById(R.id.sns_gi_all);
		newButton = (Button) findViewById(R.id.sns_gi_new);
		essenceButton = (Button) findViewById(R.id.sns_gi_essence);

		allButton.setOnClickListener(this);
		newButton.setOnClickListener(this);
		essenceButton.setOnClickListener(this);

		XxtBitmapUtil.setViewHeight(bottomLayout,
				XxtBitmapUtil.getBottomWH(SnsGroupInfoActivity.this));
	}

	@Override
	public void initIntent() {

		try {

			// A gid in the URI query below overrides this extra whenever the intent carries data
			// with a non-empty scheme. A missing or non-numeric query value leaves the extra's gid
			// in place.
			gid = getIntent().getIntExtra("gid", 0);
		} catch (Exception e) {

			e.printStackTrace();
		}

		try {
			Uri uri = getIntent().getData();

			if (uri != null && !TextUtils.isEmpty(uri.getScheme()))
				try {

					gid = Integer.parseInt(uri.getQueryParameter("gid"));
				} catch (Exception e) {

					e.printStackTrace();
				}

		} catch (Exception e1) {

			e1.printStackTrace();
		}

		try {
			// Missing extras, a missing key or a non-Boolean value all end in the catch and give
			// false.
			launchPreActivity = (Boolean) getIntent().getExtras().get(
					"launch_pre_activity");
		} catch (Exception e) {
			launchPreActivity = false;
		}

		if (gid == 0) {

			// finish() does not return from this method, so the statistics event and the refresh
			// below still run for gid 0.
			finish();
		}

		// 事件统计：圈子进入群
		HashMap<String, String> map = new HashMap<>();
		map.put("groupId", gid + "");
		PinkClickEvent.onEvent(SnsGroupInfoActivity.this,
				"group_detail", map);

		mRecyclerView.setRefreshing(true);
	}

	private GroupNode groupNode;

	private void loadGroupInfo(int id) {

		HttpClient.getInstance().enqueue(GroupBuild.getGroupInfo(id),
				new GroupInfoResponseHandler(this) {
					@Override
					public void onSuccess(HttpResponse response) {
						super.onSuccess(response);

						// groupNode is stored before message 51 is sent, so handleMessage can
						// place it at the head of displayList.
						if (response == null) {

							handler.sendEmptyMessage(53);
						} else {

							groupNode = (GroupNode) response.getObject();

							TopicNodes topicNodes = groupNode.getTopicNodes();

							// When the group info contains no topics, 53 is posted and the
							// separate topic-list request is never made.
							if (topicNodes != null
									&& topicNodes.getCounts() != 0) {
								android.os.Message msg = handler.obtainMessage();
								msg.obj = topicNodes.getTopics();
								msg.what = 51;
								handler.sendMessage(msg);
								// 请求新帖
								loadTopicList(groupNode.getGid(), 0, 0,
										essenceType, sortType);
							} else {

								handler.sendEmptyMessage(53);
							}
						}
					}
				});
	}

	/**
	 * 请求论坛列表
	 *
	 * @param gid 群ID
	 * @param id 最后一条帖子id
	 * @param count 数量
	 * @param essence 是否精华帖
	 * @param status 主题回复
	 */
	private void loadTopicList(int gid, int id, int count, int essence, int status) {

		// way tells the server whether this is a head refresh (0) or a page load (1). The reply is
		// posted as 51 (replace) or 52 (append), again chosen from isHeadFresh.
		int way = isHeadFresh ? 0 : 1;

		HttpClient.getInstance().enqueue(GroupBuild.getTopicList(gid, id, count, essence, status, way),
						new TopicListResponseHandler(this) {
							@Override
							public void onSuccess(HttpResponse response) {
								super.onSuccess(response);

								if (response == null) {

									handler.sendEmptyMessage(53);
								} else {

									TopicNodes topicNodes = (TopicNodes) response.getObject();

									if (topicNodes != null && topicNodes.getCounts() != 0) {

										android.os.Message msg = handler.obtainMessage();
										msg.obj = topicNodes.getTopics();
										msg.what = isHeadFresh ? 51 : 52;
										handler.sendMessage(msg);
									} else {

										handler.sendEmptyMessage(53);
									}
								}
							}

							@Override
							public void onFailure(int rspCode, ResponseNode responseNode) {
								super.onFailure(rspCode, responseNode);

								// On failure showTopics(null) only ends the loading state; the
								// list already on screen stays as it was.
								showTopics(null);
							}
						});
	}

	@Override
	public boolean handleMessage(android.os.Message msg) {
		switch (msg.what) {
		case 51:
			ArrayList<TopicNode> tps = (ArrayList<TopicNode>) msg.obj;

			topicNodes = tps;
			// displayList is rebuilt in place. In case 51 topicNodes becomes the received list
			// itself, so later appends and edits modify that list.
			displayList.clear();
			displayList.add(0, groupNode);
			displayList.addAll(topicNodes);
			showTopics(displayList);
			break;
		case 52:

			ArrayList<TopicNode> topics = (ArrayList<TopicNode>) msg.obj;

			topicNodes.addAll(topics);

			displayList.clear();
			displayList.add(0, groupNode);
			displayList.addAll(topicNodes);

			showTopics(displayList);
			break;
		case 53:

			showTopics(null);
			break;
		case 5096:
			showTopics(null);
			break;
		case 5101:

			showTopics(null);
			break;
		case 5102:

			// Unlike the other cases, this uses msg.obj as the whole display list directly and
			// does not call setComplete.
			displayList = (ArrayList) msg.obj;
			adapter.setList(displayList);
			adapter.notifyDataSetChanged();
			break;
		}

		return super.handleMessage(msg);
	}

	private void showTopics(ArrayList<TopicNode> tps) {

		super.setComplete();

		// A null or empty list returns right after setComplete, so the adapter keeps its current
		// contents instead of being cleared.
		if (tps != null && tps.size() != 0)
			;
		else {

			return;
		}

		// The raw displayList reaches this generic parameter unchecked, so the adapter receives a
		// GroupNode at position 0 ahead of the TopicNode entries.
		adapter.setList(tps);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh() {

		isHeadFresh = true;

		// A pull-down refresh always reloads the group header first, and loadGroupInfo then chains
		// the topic list request.
		loadGroupInfo(gid);

	}

	@Override
	public void onLoadMore() {

		isHeadFresh = false;

		// Relies on groupNode having been loaded by an earlier refresh. The cursor is the last
		// topic's id and the current topic count; for example, 10 topics ending in id 88 gives
		// loadTopicList(gid, 88, 10, ...).
		if (topicNodes != null && topicNodes.size() > 0) {

			int size = topicNodes.size();

			TopicNode t = topicNodes.get(size - 1);

			loadTopicList(groupNode.getGid(), t.getId(), size, essenceType,
					sortType);
		} else {

			loadTopicList(groupNode.getGid(), 0, 0, essenceType, sortType);
		}
	}

	@Override
	public void onClick(View view) {

		Intent intent;

		switch (view.getId()) {
		case R.id.sns_btn_back:

			handleBack();
			break;

		case R.id.sns_my_group:

			ActionUtil.goActivity("pinksns://group/list/my", SnsGroupInfoActivity.this);
			break;

		case R.id.sns_gi_all:

			// Each filter case highlights its own button with a white background and new_color6
			// text, resets the other two to transparent with white text, and then starts a
			// refresh.
			essenceType = 0;
			sortType = 0;

			allButton.setBackgroundResource(R.drawable.all_white);

			newButton.setBackgroundResource(R.drawable.new_trans);
			newButton.setTextColor(android.support.v4.content.ContextCompat.getColor(SnsGroupInfoActivity.this,R.color.white));

			essenceButton.setBackgroundResource(R.drawable.essence_trans);
			essenceButton.setTextColor((android.support.v4.content.ContextCompat.getColor(SnsGroupInfoActivity.this,R.color.white)));

			allButton.setTextColor(android.support.v4.content.ContextCompat.getColor(SnsGroupInfoActivity.this,R.color.new_color6));

			refreshList();
			break;
		case R.id.sns_gi_new:
			essenceType = 0;
			sortType = 1;

			allButton.setBackgroundResource(R.drawable.all_trans);
			allButton.setTextColor(android.support.v4.content.ContextCompat.getColor(SnsGroupInfoActivity.this,R.color.white));

			newButton.setBackgroundResource(R.drawable.new_white);

			essenceButton.setBackgroundResource(R.drawable.essence_trans);
			essenceButton.setTextColor(android.support.v4.content.ContextCompat.getColor(SnsGroupInfoActivity.this,R.color.white));

			newButton.setTextColor(android.support.v4.content.ContextCompat.getColor(SnsGroupInfoActivity.this,R.color.new_color6));

			refreshList();
			break;
		case R.id.sns_gi_essence:
			essenceType = 1;
			sortType = 0;

			allButton.setBackgroundResource(R.drawable.all_trans);
			allButton.setTextColor(android.support.v4.content.ContextCompat.getColor(SnsGroupInfoActivity.this,R.color.white));

			newButton.setBackgroundResource(R.drawable.new_trans);
			newButton.setTextColor(android.support.v4.content.ContextCompat.getColor(SnsGroupInfoActivity.this,R.color.white));

			essenceButton.setBackgroundResource(R.drawable.essence_white);
			essenceButton.setTextColor(android.support.v4.content.ContextCompat.getColor(SnsGroupInfoActivity.this,R.color.new_color6));

			refreshList();
			break;
		case R.id.sns_keep_topic_lay:

			// Nothing happens until the group info has loaded, because the new topic is filled
			// from groupNode.
			if (groupNode == null) {
				return;
			}

			intent = new Intent();
			TopicNode node = new TopicNode();

			Random random = new Random();
			// The id is random in the range 0 to 99999; the gid, category, icon and name copied
			// from groupNode identify the group.
			node.setId(random.nextInt(100000));
			node.setGid(groupNode.getGid());
			node.setCategory(groupNode.getCategory());
			node.setIcon(groupNode.getCover());
			node.setGname(groupNode.getName());

			intent.putExtra("object", node);

			intent.setClass(this, SnsKeepTopicActivity.class);
			// The result comes back through onActivityResult, which branches on resultCode rather
			// than on this request code.
			startActivityForResult(intent,
					1005);
			break;

		default:
			break;
		}
	}

	private void refreshList() {

		// 刷新列表
		mRecyclerView.setRefreshing(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			handleBack();
			return true;
		}

		// Keys other than back get the default handling.
		return super.onKeyDown(keyCode, event);
	}

	private void handleBack() {

		// When this screen was opened with launch_pre_activity, the group list screen is started
		// before this one finishes.
		if (launchPreActivity) {
			Intent intent = new Intent(SnsGroupInfoActivity.this,
					SnsPinkGroupActivity.class);
			intent.putExtra("launch_pre_activity", true);
			intent.putExtra("fromGroupFrage", 1);
			startActivity(intent);
		}

		if (needRefresh) {

			RxBus.getDefault().send(new RxBusEvent(1019));
		}

		finish();
	}

	private int position;

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		// Result codes 1005, 1007 and 1008 mean a head reload of topics, replacement of one topic
		// and removal of one topic. Each rebuilds displayList around groupNode.
		switch (resultCode) {
		case 1005:

			needRefresh = true;
			isHeadFresh = true;
			loadTopicList(groupNode.getGid(), 0, 0, essenceType, sortType);
			break;

		case 1007:

			try {

				TopicNode topic = (TopicNode) data.getExtras().get("object");

				// position is taken from the topic with the same tid as the returned one. Exceptions
				// such as a missing extra or a topic not in the list are swallowed and the list is
				// left as it was.
				position = indexOfTopic(topic);
				topicNodes.set(position, topic);

				displayList.clear();
				displayList.add(0, groupNode);
				displayList.addAll(topicNodes);
				showTopics(displayList);

			} catch (Exception e) {

			}

			break;

		case 1008:

			// needRefresh is set before the try, so the exit broadcast happens even if the lookup
			// or removal throws.
			needRefresh = true;
			try {

				position = indexOfTopic((TopicNode) data.getExtras().get("object"));
				topicNodes.remove(position);

				displayList.clear();
				displayList.add(0, groupNode);
				displayList.addAll(topicNodes);
				showTopics(displayList);
				
			} catch (Exception e) {

			}
			break;

		default:
			break;
		}
	}

	/**
	 * Index in topicNodes of the topic with the same tid, or -1.
	 */
	private int indexOfTopic(TopicNode topic) {
		for (int i = 0; i < topicNodes.size(); i++) {
			// Topics are matched by tid, not by id, so a returned copy of a topic finds its list
			// entry.
			if (topicNodes.get(i).getTid() == topic.getTid()) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void refresh(RefreshNode refreshNode) {

	}

	@Override
	public void refresh(int requestCode) {
		switch (requestCode) {
		case 20104:
			// Triggered through ListenerNode for code 20104; it repeats the whole
			// header-then-topics load for the current gid.
			loadGroupInfo(gid);
			break;
		}
	}

	@Override
	public void finishListener(int requestCode) {

	}

	@Override
	public void addGroup(GroupNode groupNode) {

		HttpClient.getInstance().enqueue(GroupBuild.addGroup(groupNode),
				new UniversalResponseHandler(this) {
					@Override
					public void onSuccess(HttpResponse response) {
						super.onSuccess(response);

						// Only a true result changes state. The outer groupNode field is updated,
						// not the parameter, and then slot 0 of displayList is refreshed.
						boolean isTrue = (Boolean) response.getObject();

						if (isTrue) {

							SnsGroupInfoActivity.this.groupNode.setIs_followed(1);

							SnsGroupInfoActivity.this.groupNode.setMember_num(SnsGroupInfoActivity.this.groupNode.getMember_num() + 1);

							if (displayList.size() > 0) {

								displayList.set(0, SnsGroupInfoActivity.this.groupNode);
							}

							showTopics(displayList);
							needRefresh = true;
						}

					}
				});
	}

	@Override
	public void quitGroup(GroupNode groupNode) {

		HttpClient.getInstance().enqueue(GroupBuild.quitGroup(groupNode),
				new UniversalResponseHandler(this) {
					@Override
					public void onSuccess(HttpResponse response) {
						super.onSuccess(response);

						boolean isTrue = (Boolean) response.getObject();

						if (isTrue) {

							SnsGroupInfoActivity.this.groupNode.setIs_followed(0);

							// The member count is only decremented while above 1, so it never
							// drops below 1: 5 becomes 4, and 1 stays 1.
							if (SnsGroupInfoActivity.this.groupNode
									.getMember_num() > 1) {

								SnsGroupInfoActivity.this.groupNode.setMember_num(SnsGroupInfoActivity.this.groupNode.getMember_num() - 1);
							}

							if (displayList.size() > 0) {

								displayList.set(0, SnsGroupInfoActivity.this.groupNode);
							}

							showTopics(displayList);
							needRefresh = true;
						}

					}
				});
	}
}
