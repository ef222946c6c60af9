/*
 * Shows the user's liked group topics in a paged XRecyclerView, with a GroupTopicPresenter doing
 * the loading and a PinkGroupTopicAdapter drawing the rows. onCreate builds the presenter and
 * adapter before the views, so the recycler can be handed a ready adapter. Every reload starts
 * with setRefreshing(true) and reaches the presenter through onRefresh; later pages go through
 * onLoadMore. Both presenter outcomes end in showTopics, which feeds the adapter and the
 * empty-state view. An RxBus event only marks the list stale, and the list is then reloaded on the
 * next onResume.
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

public class MyLikeTopicListActivity extends BaseActivity implements View.OnClickListener, GroupTopicContract.IView, XRecyclerView.LoadingListener {
    private GroupTopicPresenter presenter;
    private PinkGroupTopicAdapter adapter;
    /**
     * Replaced whole on each success; onLoadMore reads its size and its last id as the paging
     * cursor.
     */
    private List<TopicNode> topics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PinkClickEvent.onEvent(this, "kCircleHomeMyLikeview");
        setContentView(R.layout.my_public_topic_list_layout);
        // Must run before initView, which passes adapter to the recycler; reversing the order
        // would hand setAdapter a null.
        initRMethod();
        initView();
        initData();
        updateSkin();
    }

    @Override
    public void initRMethod() {
        presenter = new GroupTopicPresenter(this, this);
        adapter = new PinkGroupTopicAdapter(this);
        adapter.isShowGroup(true);
        // Among the three topic-list screens, only this one sets setMyLike(true) on its adapter.
        adapter.setMyLike(true);
    }

    @Override
    public void initView() {
        findViewById(R.id.ivBack).setOnClickListener(this);
        // mRecyclerView and emptyView are not declared here; they are fields inherited from
        // BaseActivity, which setComplete and isHeadFresh work with.
        mRecyclerView = (XRecyclerView) findViewById(R.id.mXRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(this);
        // Starts the first load as soon as the screen is built.
        mRecyclerView.setRefreshing(true);
        ((TextView)findViewById(R.id.tvTitle)).setText(R.string.my_like_topic);
        emptyView = (EmptyRemindView) findViewById(R.id.emptyView);
    }

    @Override
    public void updateSkin() {
        // Pairs view ids with skin resource keys; changeSkin then applies the whole map in one
        // call.
        mapSkin.put(R.id.top_rl, "s3_top_banner3");
        mapSkin.put(R.id.parent_rl, "s2_tile_big_bg_efc");
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void onRefresh() {
        // A refresh always asks for the first page: cursor id 0, refresh flag true, offset 0.
        presenter.getMyLikeTopics(0, true, 0);
    }

    @Override
    public void onLoadMore() {
        int total = topics.size();
        // The id of the last shown topic is the cursor and the current count is the offset; with
        // 20 topics shown, the call passes the 20th topic's id and 20.
        presenter.getMyLikeTopics(topics.get(topics.size() - 1).getId(), false, total);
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
    protected void onResume() {
        super.onResume();
        // needRefresh is an inherited flag that call() sets, so a change reported while this
        // screen was in the background is reloaded once it returns.
        if (needRefresh) {
            mRecyclerView.setRefreshing(true);
        }
    }

    @Override
    public void call(RxBusEvent event) {
        switch (event.getWhat()) {
            // Event 38430 only marks the list stale instead of reloading at once, leaving the
            // reload to onResume.
            case 38430:
                needRefresh = true;
                break;
        }
    }

    /**
     * Required by GroupTopicContract.IView; this screen shows no diary lists, so the method does
     * nothing.
     */
    @Override
    public void getDiaryListByGroupSuccess(List<Object> objects) {

    }

    @Override
    public void getGroupTopicSuccess(List<TopicNode> nodes) {
        // Changes the recycler's header mode before the new list is shown.
        mRecyclerView.setRefreshHeaderMode(3);
        topics = nodes;
        showTopics(true);
    }

    /**
     * Shared end of both outcomes: finishes via BaseActivity.setComplete, rebinds the adapter and
     * updates the empty view.
     */
    private void showTopics(boolean success) {
        super.setComplete();
        adapter.setList(topics);
        adapter.notifyDataSetChanged();
        // Receives the inherited isHeadFresh flag, the list, whether the load succeeded, and a
        // per-screen code: 29 here, 8 for published topics, 9 for viewed topics.
        emptyView.setEmptyView(isHeadFresh, topics, success, 29);
    }

    @Override
    public void getGroupTopicFail() {
        // On failure the previous list is shown again with success false, so the empty view can
        // tell a failed load from an empty result.
        showTopics(false);
    }
}
