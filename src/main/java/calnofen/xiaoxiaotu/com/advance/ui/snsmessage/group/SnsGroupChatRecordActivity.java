/*
 * Shows a group's chat records in a pull-to-refresh list. onCreate sets up ValnezoStore for the
 * current user, then runs initIntent, initView and initViewData in that order, so the views exist
 * before the intent data fills the title. Each refresh calls loadGroupChatRecords. It sends the id
 * of the list's first record, or 0 on the first load, and puts the returned batch, reversed, in
 * front of chatDetailNodes. lastDetailNode carries that first record from one request to the next,
 * and setComplete passes the outcome to the empty-state view.
 */
package calnofen.xiaoxiaotu.com.advance.ui.snsmessage.group;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.valnezo.sdk.constant.DTGender;
import com.valnezo.store.ValnezoStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerViewPauseOnScrollListener;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatDetailNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatDetailNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.SnsGroupChatDetailAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.GroupChatBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.GroupChatRecordResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.AppUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.HardwareUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.RecyclerViewItemClickListener;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class SnsGroupChatRecordActivity extends BaseActivity implements Handler.Callback,
        View.OnClickListener, View.OnTouchListener, SkinManager.ISkinUpdate, RecyclerViewItemClickListener
        , XRecyclerView.LoadingListener {
    /**
     * Every record the adapter shows. Each non-empty load swaps in a new list rather than changing
     * this one, and setComplete hands the current list to the empty-state view.
     */
    private ArrayList<GroupChatDetailNode> chatDetailNodes;
    private SnsGroupChatDetailAdapter adapter;
    private GroupChatNode groupNode;
    /**
     * Stays null until the first non-empty batch arrives, and while null the request is sent with
     * history id 0 and an empty type.
     */
    private GroupChatDetailNode lastDetailNode = null;
    private Map<String, String> extraParams = new HashMap<>();
    private String groupName;
    private TextView titleView;
    private String logTag = "SnsGroupChatDetailActivity";
    /**
     * Comes from groupNode, or from the "gid" long extra when no node was passed.
     */
    private int gid;

    private int requestCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*
        初始化咚兔表情包配置文件
         */
        ValnezoStore.setUserInfo("" + MyPeopleNode.getPeopleNode().getUid(),
                "ff" + MyPeopleNode.getPeopleNode().getUid(), DTGender.MALE,
                null, MyPeopleNode.getPeopleNode().getUid() + "@valnezo.com",
                null, null);
        ValnezoStore.load();
        setContentView(R.layout.sns_allmember_chat_history);
        // initViewData writes to titleView and mRecyclerView, which initView creates, so these
        // three calls must keep this order.
        initIntent();
        initView();
        initViewData();
    }

    @Override
    public void initViewData() {
        super.initViewData();
        String device = HardwareUtil.GetDeviceName() + " "
                + HardwareUtil.getClientOsVer() + " " +
                AppUtils.getVersionName(this);
        chatDetailNodes = new ArrayList<>();
        int uid = MyPeopleNode.getPeopleNode().getUid();
        try {
            // If the "object" extra holds another type, the cast throws and the catch leaves
            // groupNode null, which selects the fallback extras below.
            groupNode = (GroupChatNode) getIntent().getSerializableExtra("object");
        } catch (Exception e) {

            e.printStackTrace();
        }
        if (groupNode != null) {
            gid = groupNode.getGid();
            groupName = groupNode.getName();
        } else {
            // An absent "gid" gives 0, and the long is narrowed to int, so only its low 32 bits
            // are kept. groupName stays null if "gname" is missing.
            gid = (int) getIntent().getLongExtra("gid", 0);
            groupName = getIntent().getStringExtra("gname");
        }
        titleView.setText(groupName);
        // Puts the list into its refreshing state. In this class records are requested only from
        // onRefresh.
        mRecyclerView.setRefreshing(true);
    }

    @Override
    public void initView() {
        super.initView();
        adapter = new SnsGroupChatDetailAdapter(this);
        findViewById(R.id.sq_gc_chat_back).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.sq_gc_chat_title);
        mRecyclerView = (XRecyclerView) findViewById(R.id.message_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(this);
        // Only pull-to-refresh is used here, since onLoadMore is empty.
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.addOnScrollListener(new RecyclerViewPauseOnScrollListener
                (this, true, true));
        emptyView = (EmptyRemindView) findViewById(R.id.emptyRemindView);

    }

    private void loadGroupChatRecords() {
        // On the first load historyId is 0 and type is empty. Later loads send the id of the
        // current first record with type "down".
        int historyId = 0;
        String type = "";
        isRequsting = true;
        if (lastDetailNode != null) {
            historyId = lastDetailNode.getId();
            type = "down";
        }
        HttpClient client = HttpClient.getInstance();
        client.enqueue(
                GroupChatBuild.getGroupChatList(historyId, gid, type),
                new GroupChatRecordResponseHandler(this) {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        super.onSuccess(response);
                        // isRequsting is set true when the request starts and is cleared in both
                        // callbacks.
                        isRequsting = false;
                        requestCount++;
                        GroupChatDetailNodes chatDetailNodesNode = (GroupChatDetailNodes) response
                                .getObject();
                        ArrayList<GroupChatDetailNode> cdNodes =
                                chatDetailNodesNode.getChatDetailNode();
                        if (cdNodes != null && cdNodes.size() > 0) {
                            /*
                            列表正向排序 最新的聊天对象排在最后 所以要逆序显示
                             */
                            Collections.reverse(cdNodes);
                            // Builds a new list with the reversed batch followed by the existing
                            // records. For a batch [x,y,z] and a list [a,b], the result is
                            // [z,y,x,a,b], and z becomes lastDetailNode.
                            ArrayList<GroupChatDetailNode> appendNodes =
                                    new ArrayList<GroupChatDetailNode>();
                            appendNodes.addAll(0, cdNodes);
                            appendNodes.addAll(chatDetailNodes);
                            chatDetailNodes = appendNodes;
                            lastDetailNode = chatDetailNodes.get(0);
                            adapter.setData(chatDetailNodes);
                            adapter.notifyDataSetChanged();
                            // Scrolls to position min(size, 20), so 35 records scroll to 20 and 7
                            // records scroll to 7.
                            mRecyclerView.smoothScrollToPosition(
                                    (chatDetailNodes.size() >= 20) ? 20 : chatDetailNodes.size()
                            );
                        }
                        // This also runs for an empty batch, which leaves the list and
                        // lastDetailNode unchanged.
                        setComplete(true);
                    }

                    @Override
                    public void onFailure(int statusCode, ResponseNode response) {
                        super.onFailure(statusCode, response);
                        // A failure on a connected device is still passed as true. Only when the
                        // device is offline does the empty view receive false.
                        if (NetUtils.isConnected(SnsGroupChatRecordActivity.this)) {
                            setComplete(true);
                        } else {
                            setComplete(false);
                        }
                        isRequsting = false;
                    }
                });
    }

    public void setComplete(boolean isResponse) {
        super.setComplete();
        // Passes the current list, the response flag and the fixed arguments true and 55 to the
        // empty view.
        emptyView.setEmptyView(true, chatDetailNodes, isResponse,
                55);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false, so touches are never consumed here.
        return false;
    }

    @Override
    public void onRecyclerViewItemClick(View view, int position) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sq_gc_chat_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        loadGroupChatRecords();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void updateSkin() {
        // Maps the two layout ids to skin resource names, and changeSkin then applies the whole
        // map.
        mapSkin.put(R.id.groupmember_chat_lay,
                "s2_tile_big_bg_efc");
        mapSkin.put(R.id.sq_gc_chat_toplay, "s3_top_banner3");
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
