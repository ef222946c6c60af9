/*
 * Shows the signed-in user's own topics in a pull-to-refresh list that can also load more pages. A
 * refresh or load-more callback sets the inherited isHeadFresh flag and calls loadTopics. The
 * network callback turns the result into a handler message. handleMessage then replaces, extends
 * or clears the topics list, and refreshList rebinds the adapter and the empty view. The back
 * button and the back key both leave through finishWithRefresh, which may notify listener 20020
 * first.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.group;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.group.adapter.PinkGroupTopicAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.GroupBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.TopicListResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

/**
 * 我的话题列表
 */
public class SnsTopicListActivity extends BaseActivity implements View.OnClickListener, XRecyclerView.LoadingListener {
    /**
     * Gets whatever list topics points at each time refreshList runs, so replacing topics in case
     * 51 also swaps the adapter's data.
     */
    private PinkGroupTopicAdapter adapter;
    /**
     * Starts empty in initView. Case 51 replaces it with the server's list, and case 52 appends
     * later pages to that list.
     */
    private ArrayList<TopicNode> topics;
    private int uid;//我的uid

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sns_topic_list);
        // uid is read before initView, so it is already set when initView puts the list into its
        // refreshing state.
        loadUid();
        initView();
        updateSkin();
    }


    @Override
    public void initView(){
        topics = new ArrayList<>();
        adapter = new PinkGroupTopicAdapter(this);
        adapter.setType(1);
        adapter.isShowGroup(true);

        mRecyclerView = (XRecyclerView) findViewById(R.id.my_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(this);
        // Starts the list in its refreshing state. The same call is made when RxBus event 5246
        // arrives.
        mRecyclerView.setRefreshing(true);
        findViewById(R.id.sns_btn_back).setOnClickListener(this);

        emptyView = (EmptyRemindView) findViewById(R.id.emptyView);
    }

    private void loadUid(){
        uid = MyPeopleNode.getPeopleNode().getUid();
    }

    //我的话题
    private void loadTopics(int lastId, int count){
        // Type 0 asks for a head refresh and 1 for a page after lastId. isHeadFresh is read again
        // inside the callback when the message code is picked.
        int type = isHeadFresh ? 0 : 1;
        HttpClient.getInstance().enqueue(GroupBuild.getMyTopics(uid, lastId, count, type), new TopicListResponseHandler(this){
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                TopicNodes topicsNew = (TopicNodes)response.getObject();
                // A null or zero-count result sends 5100 for a head refresh, which clears the
                // list. For load-more it sends 53, which keeps what is already shown.
                if(topicsNew == null || topicsNew.getCounts() == 0){
                    if(isHeadFresh){
                        handler.sendEmptyMessage(5100);
                    }else {
                        handler.sendEmptyMessage(53);
                    }
                    return;
                }
                // The new topics are handed over through the handler rather than applied here, so
                // every change to topics happens in handleMessage.
                Message message = handler.obtainMessage();
                message.obj = topicsNew.getTopics();
                message.what = isHeadFresh ? 51 : 52;
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(int errorNo, ResponseNode node) {
                super.onFailure(errorNo, node);
                // A failed request still ends the refresh and rebinds the current list, but passes
                // false as needToControl.
                refreshList(false);
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 51://头部刷新成功
                // The received list object replaces topics, and the adapter gets it in the
                // refreshList call below.
                topics = (ArrayList<TopicNode>) msg.obj;
                refreshList(true);
                break;
            case 52://底部刷新成功
                ArrayList<TopicNode> topicNodes = (ArrayList<TopicNode>) msg.obj;
                topics.addAll(topicNodes);
                refreshList(true);
                break;
            case 53://底部刷新没有数据
                refreshList(true);
                break;
            case 5100://头部刷新，没有新的数据
                if(topics != null){
                    topics.clear();
                    refreshList(true);
                }else{
                    refreshList(true);
                }
                break;
            case 5096:
                refreshList(true);
                break;
        }
        // Base handling runs for every message after this switch, including the codes handled
        // here.
        return super.handleMessage(msg);
    }

    private void refreshList(boolean needToControl){
        // Every finished request goes through here, whether it succeeded, returned nothing or
        // failed, so setComplete runs once per request.
        super.setComplete();
        adapter.setList(topics);
        adapter.notifyDataSetChanged();
        emptyView.setEmptyView(isHeadFresh, topics, needToControl, 8);
    }

    /**
     * 头部刷新
     */
    @Override
    public void onRefresh() {
        isHeadFresh = true;
        // A last id and count of zero request the first page.
        loadTopics(0, 0);
    }

    /**
     * 底部加载更多。
     */
    @Override
    public void onLoadMore() {
        isHeadFresh = false;
        // Worked example: with 20 loaded topics whose last id is 345, this calls loadTopics(345,
        // 20).
        int size = topics.size();
        loadTopics(topics.get(size - 1).getId(), size);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sns_btn_back:
                finishWithRefresh();
                break;
        }
    }

    private void finishWithRefresh(){
        // needRefresh is inherited. Only when it is set is listener code 20020 fired before the
        // page closes.
        if (needRefresh) {
            ListenerNode.getListenerNode().refreshListener(
                    20020);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the optional refresh notice; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithRefresh();
            // Returning true consumes the key, so the default back handling does not also run.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void updateSkin() {
        // Maps each view id to a skin resource name, and changeSkin applies the whole map at once.
        mapSkin.put(R.id.sns_topic_list_lay, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.sns_top_layout, "s3_top_banner3");
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void call(RxBusEvent rxBusEvent) {
        switch (rxBusEvent.getWhat()) {
            case 5246:
                mRecyclerView.setRefreshing(true);
                break;
        }
    }
}
