/*
 * Shows the private-message history with one other user in a pull-to-refresh list. onCreate sets
 * up ValnezoStore, then runs initView before initIntent, because initIntent fills the title,
 * adapter and presenter that initView creates. Each refresh requests a page anchored on the id of
 * the list's first message, reverses the returned batch and puts it in front of messageList. The
 * MessageContract view callbacks are all empty. History loads through the direct HttpClient
 * request in onRefresh, which an RxBus event can also start.
 */
package calnofen.xiaoxiaotu.com.advance.ui.snsmessage.message;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.valnezo.sdk.constant.DTGender;
import com.valnezo.store.ValnezoStore;

import java.util.ArrayList;
import java.util.Collections;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerViewPauseOnScrollListener;
import calnofen.xiaoxiaotu.com.advance.thirdtool.gtpush.push.PushListener;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.PrivateLetterNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUserNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.ChatDetailAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.contract.MessageContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.MessageBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.MessageRecordResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl.MessagePresenter;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class SnsMessageHistoryActivity extends BaseActivity implements
        View.OnClickListener, View.OnTouchListener, PushListener,
        MessageContract.IView, SkinManager.ISkinUpdate
        , XRecyclerView.LoadingListener {
    /**
     * initIntent creates this list even when no user node is passed, so onRefresh can always read
     * it. Each non-empty load replaces it with a new list.
     */
    private ArrayList<PrivateLetterNode> messageList;
    private TextView titleView;
    private String nickname;

    private SnsUserNode userNode;

    private static String logTag = "SnsMessageHistoryActivity";

    private ChatDetailAdapter adapter;

    private MessagePresenter presenter;
    /**
     * Uid of the other user, which stays 0 when no user node is passed.
     */
    private int herUid;
    /**
     * Nothing in this class assigns it, so initMessagePresenter receives 0.
     */
    private int messageType;
    private boolean fromReport;
    private EmptyRemindView emptyRemindView;

    private int requestCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*
        初始化咚兔表情包配置文件
         */
        ValnezoStore.setUserInfo("" + MyPeopleNode.getPeopleNode().getUid(),
                "ff" + MyPeopleNode.getPeopleNode().getUid(), DTGender.MALE, null,
                MyPeopleNode.getPeopleNode().getUid() + "@valnezo.com", null, null);
        ValnezoStore.load();
        setContentView(R.layout.sns_msg_history);
        initView();
        initIntent();

    }

    @Override
    public void initView() {
        super.initView();
        presenter = new MessagePresenter(this, this);
        adapter = new ChatDetailAdapter(this, null);
        // fromReport still holds its default value of false at this point, because nothing in the
        // class assigns it.
        adapter.isFromReport(fromReport);
        mRecyclerView = (XRecyclerView) findViewById(R.id.message_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setLoadingMoreEnabled(false);

        // The inner listener only forwards to the superclass onScrolled.
        mRecyclerView.addOnScrollListener(new RecyclerViewPauseOnScrollListener(
                this, true, true, new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        }));
        findViewById(R.id.top_back).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.top_title);
        findViewById(R.id.top_back).setOnClickListener(this);
        emptyRemindView = (EmptyRemindView) findViewById(R.id.emptyRemindView);

    }

    @Override
    public void initIntent() {
        super.initIntent();
        // A missing extra gives null. If the extra is another type the cast throws, and nothing
        // here catches it.
        userNode = (SnsUserNode) getIntent().getSerializableExtra("action_parm");
        if (userNode != null) {
            nickname = userNode.getNickname();
            herUid = userNode.getUid();
            adapter.setUserNode(userNode);
            // getLimitString cuts the nickname with a limit of 8 before it is formatted into the
            // title string.
            String limitString = StringUtil.getLimitString(nickname, 8);
            titleView.setText(getString(R.string.sq_ui_msg_with, limitString));
            presenter.initMessagePresenter(messageType, herUid);
        }
        messageList = new ArrayList<PrivateLetterNode>();
        // This call sits outside the null check, so the adapter receives null when no node was
        // passed.
        adapter.setUserNode(userNode);
        mRecyclerView.setRefreshing(true);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:

                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void changed(int msgType, int num) {
    }

    @Override
    public void sendMessageSuccess(Object o) {

    }

    @Override
    public void sendMessageFail() {
    }

    @Override
    public void sendImageMessageFail() {
    }

    @Override
    public void uploadFail() {
    }

    @Override
    public void sendImageSuccess(Object o) {

    }

    @Override
    public void getMessageListSuccess(ArrayList<PrivateLetterNode> messageList,
                                      boolean isLoadMore) {

    }

    @Override
    public void getMessageListFail() {

    }

    @Override
    public void deleteMessageSuccess() {

    }

    @Override
    public void getHerUserInfoSuccess(SnsUserNode userNode) {

    }

    @Override
    public void onRefresh() {
        // Drops a refresh while one is in flight, for example when a bus event arrives during a
        // pull.
        if (isRequsting) {
            return;
        }
        isRequsting = true;
        // This is 0 on the first load. Later it is the id at index 0, which is the last item of
        // the previous batch in the order the server sent it. A batch [p,q,r] is stored as
        // [r,q,p,...], so r's id is sent next.
        int newId = 0;
        if (messageList != null && messageList.size() > 0) {
            newId = messageList.get(0).getId();
        }
        HttpClient client = HttpClient.getInstance();
        // Sends herUid, the anchor id, type "down", the fixed arguments 0 and 20, and the current
        // user's uid.
        client.enqueue(MessageBuild.getMessageInfoList(
                herUid, newId, "down", 0, 20,
                MyPeopleNode.getPeopleNode().getUid()),

                new MessageRecordResponseHandler(this) {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        super.onSuccess(response);
                        // Cleared first, so the guard in onRefresh lets the next refresh through
                        // even if this batch turns out empty.
                        isRequsting = false;
                        requestCount++;
                        /*
                        列表正向排序 最新的聊天对象排在最后 所以要逆序显示
                         */
                        ArrayList<PrivateLetterNode> nodes = (ArrayList<PrivateLetterNode>) response.getObject();
                        if (nodes != null && nodes.size() > 0) {
                            Collections.reverse(nodes);
                            // For a batch [p,q,r] and an existing list [a,b], the new list is
                            // [r,q,p,a,b], and the adapter receives it.
                            ArrayList<PrivateLetterNode> appendNodes =
                                    new ArrayList<PrivateLetterNode>();
                            appendNodes.addAll(0, nodes);
                            appendNodes.addAll(messageList);
                            messageList = appendNodes;
                            adapter.setData(messageList);
                            // Scrolls to position min(size, 20), so 35 messages scroll to 20 and 7
                            // scroll to 7.
                            mRecyclerView.smoothScrollToPosition(
                                    (messageList.size() >= 20) ? 20 : messageList.size()
                            );
                        }
                        // This also runs when the batch is null or empty, and messageList is then
                        // left unchanged.
                        setComplete(true);
                    }

                    @Override
                    public void onFailure(int statusCode, ResponseNode response) {
                        super.onFailure(statusCode, response);
                        isRequsting = false;
                        // When offline, the empty view receives false. Any other failure is still
                        // passed as true.
                        if (!NetUtils.isConnected(SnsMessageHistoryActivity.this)) {
                            setComplete(false);
                        } else {
                            setComplete(true);
                        }
                    }
                }
        );
    }

    @Override
    public void onLoadMore() {

    }

    public void setComplete(boolean isResponse) {
        super.setComplete();
        emptyRemindView.setEmptyView(true, messageList, isResponse,
                55);
    }

    @Override
    public void call(RxBusEvent event) {
        switch (event.getWhat()) {
            // Event code 5246 reloads the history, and all other codes are ignored. The in-flight
            // guard in onRefresh still applies.
            case 5246:
                onRefresh();
                break;
            default:
                break;
        }
    }

    @Override
    public void updateSkin() {
        // Maps the page layout and the top bar to skin resource names, and changeSkin then applies
        // them.
        mapSkin.put(R.id.msg_detail_lay, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.top_lay, "s3_top_banner3");
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
