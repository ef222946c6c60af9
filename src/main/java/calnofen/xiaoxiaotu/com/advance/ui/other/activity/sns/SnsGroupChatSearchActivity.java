/*
 * Searches chat groups by a typed keyword and shows the results in a paged pull-to-refresh list. A
 * new search (search button, keyboard search or Enter, pull-down, or RxBus event 5246) sets the
 * inherited isHeadFresh flag and requests marker 0. Load-more clears the flag and passes the gid
 * of the last shown group as the marker. The one response handler reads isHeadFresh when the reply
 * arrives to decide whether to replace or append to groupNodes, then pushes the list to the
 * adapter. Every finished or refused search ends in setComplete, which closes the keyboard and
 * updates the empty view.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;


import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.SnsGroupChatAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.GroupChatBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.GroupChatAllResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomClearEditText;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

/**
 * 描述：群聊搜索
 */
public class SnsGroupChatSearchActivity extends BaseActivity implements View.OnClickListener, XRecyclerView.LoadingListener {


    /**
     * Read once in initVariable; when it is 0, searchGroups shows the sq_acc_offline toast instead
     * of sending a request.
     */
    private int myUid;
    /**
     * Holds the current results that are handed to the adapter. It is null until the first reply,
     * and onLoadMore takes its last element's gid as the paging marker.
     */
    private ArrayList<GroupChatNode> groupNodes;
    private SnsGroupChatAdapter groupChatAdapter;
    private CustomClearEditText searchEditText;

    /**
     * Serves both refresh and load-more requests, so the mode is known only through isHeadFresh as
     * it stands when the reply comes back.
     */
    private GroupChatAllResponseHandler searchResponseHandler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sns_search_chatgroup);

        // initVariable must run before initView, because initView gives groupChatAdapter to the
        // recycler view; with the calls swapped, the list would get a null adapter.
        initResponseHandler();
        initVariable();
        initView();
        updateSkin();
    }

    @Override
    public void initResponseHandler() {

        searchResponseHandler = new GroupChatAllResponseHandler(this) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                GroupChatNodes object = (GroupChatNodes) response.getObject();
                // On load-more, an empty or zero-count reply leaves the current list untouched, so a
                // load-more that finds nothing keeps the earlier pages.
                if (object != null && object.getCounts() > 0) {
                    // A refresh replaces the whole list with the reply's groups.
                    if (isHeadFresh) {
                        groupNodes = object.getGroups();
                    } else {
                        ArrayList<GroupChatNode> nodes = object.getGroups();
                        if (nodes != null && nodes.size() > 0) {
                            if (groupNodes == null) {
                                groupNodes = nodes;
                            } else {
                                groupNodes.addAll(nodes);
                            }
                        }
                    }
                    groupChatAdapter.setData(groupNodes);
                    groupChatAdapter.notifyDataSetChanged();
                } else if (isHeadFresh) {
                    groupNodes = new ArrayList<GroupChatNode>();
                    groupChatAdapter.setData(groupNodes);
                    groupChatAdapter.notifyDataSetChanged();
                }
                // A cached reply updates the list but does not call setComplete; only the network
                // reply ends the loading state and updates the empty view.
                if (!response.isCache()) setComplete(true);
            }

            @Override
            public void onFailure(int reason, ResponseNode errorResponse) {
                super.onFailure(reason, errorResponse);
                setComplete(false);
            }
        };

    }

    @Override
    public void initView() {

        mRecyclerView = (XRecyclerView) findViewById(R.id.xRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(groupChatAdapter);
        mRecyclerView.setLoadingListener(this);

        findViewById(R.id.sns_searchgroup_back).setOnClickListener(this);

        findViewById(R.id.sns_search_btn).setOnClickListener(this);

        searchEditText = (CustomClearEditText) findViewById(R.id.sns_search_edittext);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME actions usually arrive with a null KeyEvent, hence the null check before
                // reading the Enter key code. Returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    initRMethod();
                    return true;
                }
                return false;
            }
        });

        emptyView = (EmptyRemindView) findViewById(R.id.emptyView);

    }

    @Override
    public void initVariable() {
        myUid = MyPeopleNode.getPeopleNode().getUid();
        groupChatAdapter = new SnsGroupChatAdapter(this);
    }

    @Override
    public void initRMethod() {
        // isFirst is set here but not read anywhere in this class.
        isHeadFresh = true;
        isFirst = true;

        searchGroups(0);

    }


    /**
     * Checks run in this order: network, then uid, then keyword. The keyword is trimmed, so input
     * of only spaces counts as empty. Marker 0 asks for the first page; any other value is the gid
     * after which the next page starts.
     */
    private void searchGroups(int marker) {
        if (!NetUtils.isConnected(this)) {
            ToastUtil.makeToast(this, getString(R.string.sns_offline));
        } else if (myUid == 0) {
            ToastUtil.makeToast(this, getString(R.string.sq_acc_offline));
        } else {
            String key = searchEditText.getText().toString().trim();
            if (key.length() > 0) {
                HttpClient.getInstance().enqueue(GroupChatBuild.searchChatGroups(key, marker), searchResponseHandler);
            } else {
                ToastUtil.makeToast(SnsGroupChatSearchActivity.this, getString(R.string.sq_ui_search_empty));
                // Sends message 5187 so that handleMessage calls setComplete(true). This stops the
                // refresh indicator even though no request was sent.
                handler.sendEmptyMessage(5187);
            }
        }
    }


    /**
     * isSuc is false only on a failed request, which lets the empty view tell a failure apart from
     * an empty result.
     */
    public void setComplete(boolean isSuc) {
        super.setComplete();

        KeyBoardUtils.closeKeyboard(this, searchEditText);
        emptyView.setEmptyView(isHeadFresh, groupNodes, isSuc, 36);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 5187:
                setComplete(true);
                break;
            default:
                break;
        }

        // The message still goes on to the base class after local handling.
        return super.handleMessage(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.sns_search_btn:
                initRMethod();
                break;
            case R.id.sns_searchgroup_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        isHeadFresh = true;
        searchGroups(0);
    }

    @Override
    public void onLoadMore() {
        isHeadFresh = false;
        // For example, if the last shown group has gid 812, the next page is requested with marker
        // 812. With no groups loaded it falls back to 0, and the reply then sets groupNodes
        // directly.
        if (groupNodes != null && groupNodes.size() > 0) {
            GroupChatNode chatNode = groupNodes.get(groupNodes.size() - 1);
            searchGroups(chatNode.getGid());
        } else {
            searchGroups(0);
        }

    }


    /**
     * Event 5246 reruns the search with whatever keyword is currently in the field.
     */
    @Override
    public void call(RxBusEvent event) {
        switch (event.getWhat()) {
            case 5246:
                onRefresh();
                break;
            default:
                break;
        }
    }
}
