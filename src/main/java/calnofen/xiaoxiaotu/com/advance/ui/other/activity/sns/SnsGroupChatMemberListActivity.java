/*
 * Shows a group chat's member list and picks its layout by the viewer's role. Roles 1 and 2 get a
 * TabHost backed by a LocalActivityManager, which runs two embedded activities, one for joined
 * members and one for members awaiting approval, with a radio group kept in step with the current
 * tab. Role 0 gets the group owner's profile header and a paged XRecyclerView fed by one shared
 * response handler, with isHeadFresh telling that handler whether to replace or append. onCreate
 * must read the extras and the group node before choosing a layout, because every later step
 * branches on role.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatUserNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatUserNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUserNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.SnsGroupMemberAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.GroupChatBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.GroupChatUsersResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.listener.OnListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.RefreshNode;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

/**
 * 群成员列表
 *
 */
public class SnsGroupChatMemberListActivity extends BaseActivity implements View.OnClickListener,
    RadioGroup.OnCheckedChangeListener, TabHost.OnTabChangeListener, OnListener, XRecyclerView.LoadingListener {

  /**
   * Current user's uid from MyPeopleNode, sent with every member request.
   */
  private int uid;
  /**
   * Taken from the group node, or from the gid extra when that leaves it 0.
   */
  private int groupId;
  /**
   * 1 and 2 select the tab layout and 0 the plain list; any other value sets the regular layout
   * but wires none of its views.
   */
  private int role;

  private ImageView portraitView, abilityView;
  private TextView nicknameView, signView;
  private GroupChatNode chatNode;

  /**
   * Members loaded so far; its size is the offset for the next page.
   */
  private ArrayList<GroupChatUserNode> userNodes;
  private SnsGroupMemberAdapter memberAdapter;

  // 成员管理模式
  private int manageMode;

  // 群成员 已同意成员 和待审核成员
  private RadioGroup radioGroup;
  private RadioButton hasAgreeRadio, waitAgreeRadio;
  private TabHost tabHost;
  private LocalActivityManager activityManager;

  /**
   * Tags of the two tabs; the radio buttons switch tabs by index, not by these tags.
   */
  private String tabHasJoin = "tab_has_join";// 已同意
  private String tabWaitJoin = "tab_wait_join";// 待审核

  /**
   * 接口获取用户列表回调
   */
  private GroupChatUsersResponseHandler usersHandler;

  /**
   * Order matters here: the handler must exist before any load, and the extras fill groupId and
   * role. initVariable picks the adapter type from the role in the extras, and only after that
   * does the group node's own role, when present, replace it and choose the layout.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initResponseHandler();
    initIntent();
    initVariable();
    if (null != chatNode) {
      role = chatNode.getUser_role();
        } else {
      // Without a group node the role extra is read again; a missing bundle is only logged,
      // leaving role as initIntent set it.
      try {
        role = getIntent().getExtras().getInt("role");
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    // 不同角色拥有不同的页面
    if (role == 1 || role == 2) {
      setContentView(R.layout.sns_groupchat_member_frage);
    } else {
      setContentView(R.layout.regular_member_list);
    }
    // initUI needs the layout set above, and initViewData needs the views that initUI finds.
    initUI(savedInstanceState);
    initViewData();
    updateSkin();
  }

  public void initUI(Bundle savedInstanceState) {
    // Event 24006 from the listener hub closes this screen through finishListener; onDestroy
    // removes the registration.
    ListenerNode.getListenerNode().registerFinishListener(24006, this);
    // 通用页面
    if (role == 1 || role == 2) {
      findViewById(R.id.sns_btn_back).setOnClickListener(this);
      radioGroup = (RadioGroup) findViewById(R.id.sns_groupchatmember_rg);
      hasAgreeRadio = (RadioButton) findViewById(R.id.sns_radio_hasagree);
      waitAgreeRadio = (RadioButton) findViewById(R.id.sns_radio_waitagree);
      radioGroup.setOnCheckedChangeListener(this);
      // activitygroup
      activityManager = new LocalActivityManager(this, true);
      activityManager.dispatchCreate(savedInstanceState);
      tabHost = (TabHost) findViewById(R.id.parent_rl);
      tabHost.setup(activityManager);
      tabHost.setOnTabChangedListener(this);

      // 已同意的成员
      Intent intent = new Intent();
      intent.setClass(this, SnsGroupChatHasJoinActivity.class);
      intent.putExtra("gid", groupId);
      intent.putExtra("object", chatNode);
      // The joined tab gets the whole group node and the role, while the pending tab gets only the
      // group id.
      intent.putExtra("object2", role);
      try {
        // Setting TabHost's private current index to 0 before the first addTab stops addTab from
        // selecting and starting that tab on its own; a failed reflection is only logged.
        Field field = tabHost.getClass().getDeclaredField("mCurrentTab");
        field.setAccessible(true);
        field.setInt(tabHost, 0);
        // 设置第一次加载页面 第一个被选中
      } catch (Exception e) {
        e.printStackTrace();
      }
      TabHost.TabSpec tabSpec =
          tabHost.newTabSpec(tabHasJoin).setIndicator(tabWaitJoin).setContent(intent);
      tabHost.addTab(tabSpec);

      // 待审核的成员
      Intent intent5 = new Intent();
      intent5.setClass(this, SnsGroupChatWaitJoinActivity.class);
      intent5.putExtra("gid", groupId);
      TabHost.TabSpec tabSpec5 =
          tabHost.newTabSpec(tabWaitJoin).setIndicator(tabWaitJoin).setContent(intent5);
      tabHost.addTab(tabSpec5);
      try {
        // Resetting the index to -1 lets the setCurrentTab below switch even when manageMode is 0,
        // since TabHost ignores a request for the tab already marked current.
        Field field = tabHost.getClass().getDeclaredField("mCurrentTab");
        field.setAccessible(true);
        field.setInt(tabHost, -1);
      } catch (Exception e) {
        e.printStackTrace();
      }
      // manageMode 0 opens the joined tab and 1 the pending tab; a missing manage extra reads as
      // 0.
      tabHost.setCurrentTab(manageMode);
    }
    // 自定义页面
    if (role == 0) {
      findViewById(R.id.memberlist_back).setOnClickListener(this);
      findViewById(R.id.sns_ownerinfo_lay).setOnClickListener(this);
      portraitView = (ImageView) findViewById(R.id.sns_portrait);
      abilityView = (ImageView) findViewById(R.id.sns_ability);
      nicknameView = (TextView) findViewById(R.id.sns_nickname);
      signView = (TextView) findViewById(R.id.sns_sign);

      // The adapter already exists from initVariable; the loading listener is set before
      // setRefreshing(true) so that the refresh it starts reaches onRefresh.
      mRecyclerView = (XRecyclerView) findViewById(R.id.xRecyclerView);
      mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
      mRecyclerView.setAdapter(memberAdapter);
      mRecyclerView.setLoadingListener(this);
      mRecyclerView.setRefreshing(true);
    }
    // Looked up for every role, because setComplete always reports to it.
    emptyView = (EmptyRemindView) findViewById(R.id.emptyView);
  }

  @Override
  public void initVariable() {
    // Roles outside 0 to 2 leave the adapter at its default type.
    uid = MyPeopleNode.getPeopleNode().getUid();
    memberAdapter = new SnsGroupMemberAdapter(this);
    if (role == 1) {
      memberAdapter.setType(1);
    } else if (role == 2) {
      memberAdapter.setType(2);
    } else if (role == 0) {
      memberAdapter.setType(0);
    }
  }

  @Override
  public void initIntent() {
    try {
      // A missing bundle or extra throws here and is only logged, leaving chatNode null and
      // groupId 0 for the gid fallback below.
      chatNode = (GroupChatNode) getIntent().getExtras().getSerializable("object");
      groupId = chatNode.getGid();
    } catch (Exception e) {
      e.printStackTrace();
    }

    try {
      if (groupId == 0) {
        groupId = getIntent().getExtras().getInt("gid");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    try {
      manageMode = getIntent().getExtras().getInt("manage");
    } catch (Exception e) {
      e.printStackTrace();
    }

    try {
      role = getIntent().getExtras().getInt("role");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void initViewData() {
    // 通用页面
    if (role == 1 || role == 2) {
      // Colors the radio labels to match the tab that manageMode opened.
      setTabTextColor(manageMode);
    }

    // 自定义页面
    if (role == 0) {
      SnsUserNode userNode = null != chatNode ? chatNode.getUser() : null;
      if (null != userNode) {
        UserUtil.showNickname(this, nicknameView, userNode.getNickname(), userNode.getIs_vip());
        GlideImageLoader.create(portraitView).loadCirclePortrait(userNode.getAvatar());
                // A verified user always gets badge level 999, whatever is_ability says. Otherwise
                // is_ability 0 hides the badge, 1 shows the user's ability level, and any other
                // value leaves the view unchanged.
                if (0 != userNode.getVerified()) {
                    abilityView.setVisibility(View.VISIBLE);
                    setAbilityImage(abilityView, 999);
                } else if (0 == userNode.getIs_ability()) {
                    abilityView.setVisibility(View.GONE);
                } else if (1 == userNode.getIs_ability()) {
                    abilityView.setVisibility(View.VISIBLE);
                    setAbilityImage(abilityView, userNode.getAbility_level());
                }
        // An empty signature shows the no-signature string instead.
        if (ActivityLib.isEmpty(userNode.getSignature())) {
          signView.setText(getString(R.string.sq_ui_sign_no));
        } else {
          signView.setText(userNode.getSignature());
        }
      }
    }
  }

  @Override
  public void initResponseHandler() {
    // Shared by onRefresh and onLoadMore, which set isHeadFresh before each request so this
    // handler knows whether to replace or append.
    usersHandler = new GroupChatUsersResponseHandler(this) {

      @Override
      public void onSuccess(HttpResponse response) {
        super.onSuccess(response);
        GroupChatUserNodes nodes = (GroupChatUserNodes) response.getObject();
        // A reply with no members leaves the list as it is, so an empty page keeps the rows
        // already shown.
        if (null != nodes && nodes.getCounts() > 0) {
          // For example, a refresh replaces the list with its 20 rows, and a following load more
          // appends the next rows after them.
          if (isHeadFresh) {
            userNodes = nodes.getGroupChatUserNode();
                    } else {
            ArrayList<GroupChatUserNode> temp = nodes.getGroupChatUserNode();
            if (null != temp && temp.size() > 0) {
              if (null == userNodes)
                userNodes = new ArrayList<>();
              userNodes.addAll(temp);
            }
          }
          memberAdapter.setData(userNodes);
          memberAdapter.notifyDataSetChanged();
        }
        // Cached replies fill the list but skip setComplete; only a network reply ends the load
        // through it.
        if (!response.isCache()) {
            setComplete(true);
      }
    }

      @Override
      public void onFailure(int statusCode, ResponseNode baseNode) {
        super.onFailure(statusCode, baseNode);
        // Passing false lets the empty view show the failure state.
        setComplete(false);
      }

    };
  }

  @Override
  public void onRefresh() {
    isHeadFresh = true;
    // scope is always 0 here, since the flag was just set to true.
    int scope = isHeadFresh ? 0 : 1;
    HttpClient.getInstance().enqueue(GroupChatBuild.getChatUsers(uid, groupId, 0, 20, scope), usersHandler);
  }

  @Override
  public void onLoadMore() {
    isHeadFresh = false;
    int scope = isHeadFresh ? 0 : 1;
    // With 40 members held, the request asks for 20 more from offset 40 with scope 1. With none
    // held it starts at 0, still with scope 1, and the handler appends.
    if (null != userNodes && userNodes.size() > 0) {
      HttpClient.getInstance().enqueue(GroupChatBuild.getChatUsers(uid, groupId, userNodes.size(), 20, scope),
              usersHandler);
        } else {
      HttpClient.getInstance().enqueue(GroupChatBuild.getChatUsers(uid, groupId, 0, 20, scope),
              usersHandler);
    }
  }

  @Override
  public boolean handleMessage(Message msg) {
    // Case 52 appends to userNodes, so the list must already be non-null when that message
    // arrives.
    switch (msg.what) {

      case 51:
        userNodes = (ArrayList<GroupChatUserNode>) msg.obj;
        setComplete(true);
        break;
      case 52:
        ArrayList<GroupChatUserNode> temp = (ArrayList<GroupChatUserNode>) msg.obj;
        userNodes.addAll(temp);
        setComplete(true);
        break;
      // Empty result: the toast says no new data after a refresh and no more data after a load
      // more.
      case 53:
        if (isHeadFresh) {
          ToastUtil.makeToast(this, getString(R.string.sq_data_norefresh));
                } else {
          ToastUtil.makeToast(this, getString(R.string.sq_data_nomore));
        }
        setComplete(true);
        break;
      // Offline reply; passes false so the empty view shows the failure state.
      case 5093:
        ToastUtil.makeToast(this, getString(R.string.sns_offline));
        setComplete(false);
        break;
    }
    // Any message, handled or not, clears isFirst.
    isFirst = false;
    return super.handleMessage(msg);
  }

  public void setComplete(boolean isSuccess) {
    super.setComplete();
    // The empty view decides from the refresh kind, the current list and the success flag whether
    // to show its reminder.
    emptyView.setEmptyView(isHeadFresh, userNodes, isSuccess, 36);
  }

  // 通用页面

  private void setTabTextColor(int tableMode) {
    // Returns before touching the radios when they were never looked up, as in the role 0 layout.
    if (null == waitAgreeRadio || null == waitAgreeRadio)
      return;
    // new_color6 marks the selected label and new_color5 the other.
    if (tableMode == 0) { // 显示已同意
      hasAgreeRadio.setTextColor(ContextCompat.getColor(this, R.color.new_color6));
      waitAgreeRadio.setTextColor(ContextCompat.getColor(this, R.color.new_color5));
        } else {
      hasAgreeRadio.setTextColor(ContextCompat.getColor(this, R.color.new_color5));
      waitAgreeRadio.setTextColor(ContextCompat.getColor(this, R.color.new_color6));
    }

  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    // Maps each radio to its tab index, 0 joined and 1 pending, and recolors the labels.
    switch (checkedId) {
      case R.id.sns_radio_hasagree:
        tabHost.setCurrentTab(0);
        setTabTextColor(0);
        break;
      case R.id.sns_radio_waitagree:
        tabHost.setCurrentTab(1);
        setTabTextColor(1);
        break;
    }
  }

  @Override
  public void onTabChanged(String tabId) {
    // Each tab switch forwards a resume to the activities the manager holds.
    activityManager.dispatchResume();
          }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // 通用页面
      case R.id.sns_btn_back:
        finish();
        break;
      // 自定义页面
      case R.id.memberlist_back:
        finish();
        break;
      case R.id.sns_ownerinfo_lay:
        // Needs chatNode and its user to be non-null; this view is only wired in the role 0
        // layout.
        UserUtil.goUserInfoActivity(this, chatNode.getUser().getUid());
        break;
    }
  }

  @Override
  public void finishListener(int eventId) {
    if (eventId == 24006) {
      finish();
    }
  }

  @Override
  public void refresh(int eventId) {}

  @Override
  public void refresh(RefreshNode refreshNode) {}

  @Override
  protected void onDestroy() {
    super.onDestroy();
    ListenerNode.getListenerNode().unRegisterListener(24006);
  }

  @Override
  public void updateSkin() {
    // 通用页面
    if (role == 1 || role == 2) {
      // Maps view ids to skin resource names for the tab layout and then reapplies the label
      // colors.
      mapSkin2.put(R.id.sns_groupchatmember_rg, "sns_choozen_bg");
      mapSkin2.put(R.id.parent_rl, "s2_tile_big_bg_efc");
      mapSkin2.put(R.id.top_rl, "s3_top_banner3");
      setTabTextColor(manageMode);
    }
    // 自定义页面
    if (role == 0) {
      // Role 0 skins the owner and member rows in place of the radio group.
      mapSkin2.put(R.id.sns_member_lay, "rectangle_center_selector");
      mapSkin2.put(R.id.owner_lay, "rectangle_center_selector");
      mapSkin2.put(R.id.parent_rl, "s2_tile_big_bg_efc");
      mapSkin2.put(R.id.top_rl, "s3_top_banner3");
    }
    skinResourceUtil.changeSkin(mapSkin2);
  }

  @Override
  public void call(RxBusEvent tag) {
    switch (tag.getWhat()) {
      // RxBus event 5246 reloads the member list from its first page.
      case 5246:
        onRefresh();
        break;

      default:
        break;
    }
  }
}
