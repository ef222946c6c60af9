/*
 * Shows the topics the user has published, using the same presenter, adapter and layout as the
 * liked-topic list. The first load starts from setRefreshing(true) in initView, and further pages
 * come through onLoadMore. Presenter callbacks funnel into showTopics, which updates the adapter
 * and the empty-state view. Unlike the liked list, the RxBus event here reloads immediately rather
 * than waiting for onResume.
 */
package calnofen.xiaoxiaotu.com.advance.ui.group.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.group.adapter.PinkGroupTopicAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.group.presenter.GroupTopicPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.group.presenter.contract.GroupTopicContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicNode;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class MyPublishTopicListActivity extends BaseActivity implements View.OnClickListener, GroupTopicContract.IView, XRecyclerView.LoadingListener {
    private GroupTopicPresenter presenter;
    private PinkGroupTopicAdapter adapter;
    /**
     * Replaced whole on each success; its size and last id drive the next-page request.
     */
    private List<TopicNode> topics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PinkClickEvent.onEvent(this, "kCircleHomePostview");
        setContentView(R.layout.my_public_topic_list_layout);
        // initRMethod has to come first because initView gives adapter to the recycler.
        initRMethod();
        initView();
        initData();
        updateSkin();
    }

    @Override
    public void initRMethod() {
        presenter = new GroupTopicPresenter(this, this);
        adapter = new PinkGroupTopicAdapter(this);
        // Shows the group each topic belongs to; setMyLike is not set on this screen.
        adapter.isShowGroup(true);
    }

    @Override
    public void initView() {
        findViewById(R.id.ivBack).setOnClickListener(this);
        mRecyclerView = (XRecyclerView) findViewById(R.id.mXRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(this);
        // Triggers the first load through onRefresh.
        mRecyclerView.setRefreshing(true);
        ((TextView)findViewById(R.id.tvTitle)).setText(R.string.my_public_topic);
        // emptyView is a BaseActivity field, set here so showTopics can use it.
        emptyView = (EmptyRemindView) findViewById(R.id.emptyView);
    }

    @Override
    public void updateSkin() {
        // Skin keys for the top bar and the page background, applied together by changeSkin.
        mapSkin.put(R.id.top_rl, "s3_top_banner3");
        mapSkin.put(R.id.parent_rl, "s2_tile_big_bg_efc");
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void onRefresh() {
        // First page: cursor id 0, refresh true, offset 0.
        presenter.getMyTopics(0, true, 0);
    }

    @Override
    public void onLoadMore() {
        int total = topics.size();
        // Next page is keyed on the last topic's id plus the count already shown; with 15 topics
        // shown, the offset passed is 15.
        presenter.getMyTopics(topics.get(topics.size() - 1).getId(), false, total);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
        }
    }

    @Override
    public void call(RxBusEvent event) {
        switch (event.getWhat()) {
            // Event 38427 reloads the list at once instead of marking it stale, so this screen has
            // no onResume override.
            case 38427:
                mRecyclerView.setRefreshing(true);
                break;
        }
    }

    /**
     * Not used by this screen; kept only to satisfy GroupTopicContract.IView.
     */
    @Override
    public void getDiaryListByGroupSuccess(List<Object> objects) {

    }

    @Override
    public void getGroupTopicSuccess(List<TopicNode> nodes) {
        // Changes the header mode before the list is rebound.
        mRecyclerView.setRefreshHeaderMode(3);
        topics = nodes;
        showTopics(true);
    }

    /**
     * Both presenter outcomes end here, so the loading state is finished and the view updated in a
     * single place.
     */
    private void showTopics(boolean success) {
        super.setComplete();
        adapter.setList(topics);
        adapter.notifyDataSetChanged();
        // Code 8 picks this screen's empty-state variant; the liked list passes 29 and the viewed
        // list passes 9.
        emptyView.setEmptyView(isHeadFresh, topics, success, 8);
    }

    @Override
    public void getGroupTopicFail() {
        // Re-shows the existing list with success false, so the empty view can treat the result as
        // a failure rather than as no data.
        showTopics(false);
    }
}
