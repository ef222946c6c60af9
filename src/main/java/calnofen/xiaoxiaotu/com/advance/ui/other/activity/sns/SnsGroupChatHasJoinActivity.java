/*
 * Shows a group chat's owner profile above a paged member list and sends member-management
 * requests. onCreate reads the group id, a serialized GroupChatNode and a member type from the
 * intent. It builds the member adapter with that type, shows the owner from the passed node, then
 * requests fresh group info and the first member page. Member pages reach groupChatUsersHandler,
 * which replaces or appends to userNodes depending on the isHeadFresh flag set before each
 * request. Remove, set-admin and cancel-admin requests start from the listener callbacks this
 * activity gives the adapter, and each success handler edits userNodes at the index carried in the
 * response's extra object.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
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
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.GroupChatInfoResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.GroupChatUsersResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.UniversalResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.interf.HandleRequestListener;
import calnofen.xiaoxiaotu.com.advance.util.interf.SetAdminListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.listener.OnListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.RefreshNode;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

/*
 * 群聊 群主查看群信息 群成员
 */
public class SnsGroupChatHasJoinActivity extends BaseActivity implements View.OnClickListener,
        HandleRequestListener, SetAdminListener, OnListener, XRecyclerView.LoadingListener {

    /**
     * Signed-in user's id from MyPeopleNode; a value of 0 stops requestGroupChatInfo but not the
     * member requests.
     */
    private int uid;
    private int groupId;
    private GroupChatNode groupChatNode;
    /**
     * getInt yields 0 when "object2" is absent, so this default of 1 survives only if reading the
     * extras throws first.
     */
    private int memberType = 1;
    /**
     * Null until the first non-empty page; the success handlers for remove and admin changes index
     * into this list.
     */
    private ArrayList<GroupChatUserNode> userNodes;
    private SnsGroupMemberAdapter memberAdapter;
    private ImageView portraitView, abilityView;
    private TextView nicknameView, signView;
    private LinearLayout myInfoLayout;
    private GroupChatInfoResponseHandler groupChatInfoHandler;
    private GroupChatUsersResponseHandler groupChatUsersHandler;
    private UniversalResponseHandler removeMemberHandler, setAdminHandler, cancelAdminHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sns_mygroupchat);

        // Order matters: the adapter needs memberType and groupId from the intent, initView hands
        // that adapter to the recycler, and the handlers must exist before the requests that use
        // them.
        initIntent();
        initViewData();
        initView();
        showOwnerInfo(groupChatNode);
        initResponseHandler();
        requestGroupChatInfo();
        initRMethod();
        updateSkin();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the registration made under 20017 in initView.
        ListenerNode.getListenerNode().unRegisterListener(20017);

    }

    /**
     * 设置控件数据
     */
    @Override
    public void initView() {

        mRecyclerView = (XRecyclerView) this.findViewById(R.id.xRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(memberAdapter);
        mRecyclerView.setLoadingListener(this);
        // Shows the pull-down spinner while initRMethod's first request is in flight.
        mRecyclerView.setRefreshing(true);

        portraitView = (ImageView) findViewById(R.id.sns_portrait);
        abilityView = (ImageView) findViewById(R.id.sns_ability);
        nicknameView = (TextView) findViewById(R.id.sns_nickname);
        signView = (TextView) findViewById(R.id.sns_sign);
        myInfoLayout = (LinearLayout) findViewById(R.id.sns_gc_myinfolay);
        myInfoLayout.setVisibility(View.VISIBLE);

        this.findViewById(R.id.sns_ownerinfo_lay).setOnClickListener(this);

        // While registered under 20017, a refresh(int) call on this activity reloads the first
        // member page.
        ListenerNode.getListenerNode().registerListener(20017, this);
    }

    /**
     * 初始数据
     */
    @Override
    public void initIntent() {
        // Any exception, such as missing extras, is only logged and leaves groupId 0,
        // groupChatNode null and memberType at its default.
        try {
            groupId = getIntent().getIntExtra("gid", 0);
            groupChatNode = (GroupChatNode) getIntent().getExtras().getSerializable("object");
            memberType = getIntent().getExtras().getInt("object2");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始参数变量
     */
    @Override
    public void initViewData() {

        uid = MyPeopleNode.getPeopleNode().getUid();

        memberAdapter = new SnsGroupMemberAdapter(this);
        // Types other than 1 or 2 leave the adapter's type unset.
        if (memberType == 1) {
            memberAdapter.setType(1);
        } else if (memberType == 2) {
            memberAdapter.setType(2);
        }
        memberAdapter.setGid(groupId);
        memberAdapter.setListener(this);
        memberAdapter.setAdminListener(this);
    }

    /**
     * 显示群主信息
     */
    private void showOwnerInfo(GroupChatNode node) {

        // With no node or user nothing is drawn; the group-info response can fill the views later.
        if (node == null || node.getUser() == null) {
            return;
        }
        SnsUserNode userNode = node.getUser();
        UserUtil.showNickname(this, nicknameView, userNode.getNickname(), userNode.getIs_vip());

        GlideImageLoader.create(portraitView).loadCirclePortrait(userNode.getAvatar());

        // Verification wins over is_ability and always uses level 999; an is_ability other than 0
        // or 1 leaves the badge's visibility as it was.
        if (userNode.getVerified() != 0) {
            abilityView.setVisibility(View.VISIBLE);
            setAbilityImage(abilityView, 999);
        } else if (userNode.getIs_ability() == 0) {
            abilityView.setVisibility(View.GONE);
        } else if (1 == userNode.getIs_ability()) {
            abilityView.setVisibility(View.VISIBLE);
            setAbilityImage(abilityView, userNode.getAbility_level());
        }

        if (ActivityLib.isEmpty(userNode.getSignature())) {
            signView.setText(getString(R.string.sq_ui_sign_no));
        } else {
            signView.setText(userNode.getSignature());
        }
    }

    @Override
    public void initResponseHandler() {

        groupChatInfoHandler = new GroupChatInfoResponseHandler(this) {

            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // A null object also clears this field, so the owner row click then does nothing
                // while the views keep the earlier data.
                groupChatNode = (GroupChatNode) response.getObject();
                if (groupChatNode != null) {
                    showOwnerInfo(groupChatNode);
                }
            }
        };

        removeMemberHandler = new UniversalResponseHandler(this) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // The extra object is the member's position; as an int it makes remove(int) delete
                // by index, not by value.
                int exObject = (Integer) response.getEx_object();
                userNodes.remove(exObject);
                memberAdapter.setData(userNodes);
                memberAdapter.notifyDataSetChanged();
                setComplete();
            }
        };

        setAdminHandler = new UniversalResponseHandler(this) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                int exObject = (Integer) response.getEx_object();
                // Role 2 marks the member as admin, matching the role setAdminCallback sent.
                userNodes.get(exObject).setRole(2);
                memberAdapter.setData(userNodes);
                memberAdapter.notifyDataSetChanged();
            }
        };

        cancelAdminHandler = new UniversalResponseHandler(this) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                int exObject = (Integer) response.getEx_object();
                // Role 0 reverts the member to ordinary.
                userNodes.get(exObject).setRole(0);
                memberAdapter.setData(userNodes);
                memberAdapter.notifyDataSetChanged();
            }
        };

        groupChatUsersHandler = new GroupChatUsersResponseHandler(this) {

            @Override
            public void onSuccess(HttpResponse response) {

                super.onSuccess(response);

                GroupChatUserNodes nodes = (GroupChatUserNodes) response.getObject();
                // On a head refresh the page replaces the list as returned; otherwise non-empty
                // pages are appended, creating the list if needed.
                if (nodes != null && nodes.getCounts() > 0) {
                    if (isHeadFresh) {
                        userNodes = nodes.getGroupChatUserNode();
                    } else {
                        ArrayList<GroupChatUserNode> groupChatUserNode = nodes.getGroupChatUserNode();
                        if (groupChatUserNode != null && groupChatUserNode.size() > 0) {
                            if (userNodes == null) {
                                userNodes = new ArrayList<>();
                            }
                            userNodes.addAll(groupChatUserNode);
                        }
                    }
                    memberAdapter.setData(userNodes);
                    memberAdapter.notifyDataSetChanged();
                } else {
                    // Toasts only for network responses, not cached ones, choosing "no refresh" or
                    // "no more" by request kind.
                    if (!response.isCache()) {
                        if (isHeadFresh) {
                            ToastUtil.makeToast(SnsGroupChatHasJoinActivity.this, getString(R.string.sq_data_norefresh));
                        } else {
                            ToastUtil.makeToast(SnsGroupChatHasJoinActivity.this, getString(R.string.sq_data_nomore));
                        }
                    }
                }
                // A cached response leaves loading on, so the later network response ends it.
                if (!response.isCache()) {
                    setComplete();
                }
            }

            @Override
            public void onFailure(int flag, ResponseNode error_response) {
                super.onFailure(flag, error_response);
                // Failure also ends loading so the spinner does not stay.
                setComplete();
            }
        };
    }

    private void requestGroupChatInfo() {
        // Without a user or group id no request is sent and the owner stays as passed in the
        // intent.
        if (uid == 0 || groupId == 0) {
            return;
        }
        HttpClient.getInstance().enqueue(GroupChatBuild.getGroupChatInfo(uid, groupId + ""), groupChatInfoHandler);
    }

    @Override
    public void initRMethod() {
        // isHeadFresh is set true just before the check, so refresh is always 0 and this equals
        // onRefresh: offset 0, 20 members, flag 0.
        isHeadFresh = true;
        int refresh = 0;
        if (isHeadFresh) {
            refresh = 0;
        } else {
            refresh = 1;
        }
        HttpClient.getInstance().enqueue(GroupChatBuild.getChatUsers(uid, groupId,
                0, 20, refresh), groupChatUsersHandler);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes the activity, yet the key still goes on to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRefresh() {
        isHeadFresh = true;

        HttpClient.getInstance().enqueue(GroupChatBuild.getChatUsers(uid, groupId,
                0, 20, 0), groupChatUsersHandler);
    }

    @Override
    public void onLoadMore() {
        isHeadFresh = false;

        // The offset is the loaded count, e.g. 20 members loaded requests offset 20, count 20,
        // flag 1; with none it asks for the first page, which is then appended because isHeadFresh
        // stays false.
        if (userNodes != null && userNodes.size() > 0) {
            HttpClient.getInstance().enqueue(GroupChatBuild.getChatUsers(uid,
                    groupId,
                    userNodes.size(), 20, 1),
                    groupChatUsersHandler);
        } else {
            HttpClient.getInstance().enqueue(GroupChatBuild.getChatUsers(uid,
                            groupId, 0, 20, 0),
                    groupChatUsersHandler);
        }
    }

    @Override
    public void setComplete() {
        super.setComplete();
    }

    @Override
    public void refresh(int id) {
        // Any id reloads the first member page.
        initRMethod();
    }

    @Override
    public void finishListener(int id) {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.sns_ownerinfo_lay:
                // 跳转至用户信息界面
                if (groupChatNode == null || groupChatNode.getUser() == null) {
                    break;
                }
                // Opens the owner's profile by uid, using the latest group info if it arrived.
                UserUtil.goUserInfoActivity(SnsGroupChatHasJoinActivity.this, groupChatNode.getUser()
                        .getUid());
                break;
            default:
                break;
        }
    }

    @Override
    public void refresh(RefreshNode node) {
    }

    @Override
    public void updateSkin() {
        // Marks the member list layout with the "white" skin key before applying the skin map.
        mapSkin.put(R.id.sns_member_lay, "white");
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void handleRequest(int gid, int fromId, int agree, int role, int id) {

        // Every such request goes to removeMemberHandler, so any success removes the member at the
        // returned index whatever agree was.
        HttpClient.getInstance().enqueue(GroupChatBuild.handleRequest(gid, fromId, agree, role, id),
                removeMemberHandler);
    }

    @Override
    public void setAdminCallback(int gid, int fromId, int agree, int role, int id) {

        // Role 2 sets admin and role 0 cancels it; any other role sends nothing.
        if (role == 2) {
            HttpClient.getInstance().enqueue(GroupChatBuild.setChatGroupAdmins(gid, fromId, agree, role, id),
                    setAdminHandler);
        } else if (role == 0) {
            HttpClient.getInstance().enqueue(GroupChatBuild.setChatGroupAdmins(gid, fromId, agree, role, id),
                    cancelAdminHandler);
        }
    }
}
