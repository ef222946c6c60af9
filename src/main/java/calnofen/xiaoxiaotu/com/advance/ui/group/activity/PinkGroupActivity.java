/*
 * Shows the user's groups in a paged XRecyclerView, falling back to recommended groups when the
 * user has none or the refresh fails. A PinkGroupTopView header, added once, shows essence groups
 * and an unread topic-comment count pushed over RxBus. Each refresh sends two independent
 * presenter requests, one for the user's groups and one for essence groups; the list callbacks
 * decide which list is shown and set showingMyGroups. Load-more pages only the user's own list;
 * for recommended groups it just ends the loading state.
 */
package calnofen.xiaoxiaotu.com.advance.ui.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.gtpush.push.PushNode;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.group.adapter.PinkGroupAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.group.model.EssenceGroupBean;
import calnofen.xiaoxiaotu.com.advance.ui.group.model.PinkGroupBean;
import calnofen.xiaoxiaotu.com.advance.ui.group.presenter.PinkGroupPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.group.presenter.contract.PinkGroupContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.CommonBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.PollingResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.device.ColorUtil;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.view.group.PinkGroupTopView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class PinkGroupActivity extends BaseActivity implements View.OnClickListener, PinkGroupContract.IView, XRecyclerView.LoadingListener {
    private PinkGroupAdapter adapter;
    private PinkGroupTopView topView;
    private PinkGroupPresenter presenter;
    /**
     * Whatever list is shown now, either the user's groups or the recommended ones; onLoadMore
     * reads its last gid.
     */
    private List<PinkGroupBean> groups;
    /**
     * Guards addHeaderView so the header is added at most once across refreshes.
     */
    private boolean headerAdded;
    /**
     * True while the user's own groups are shown; only then does onLoadMore ask for another page.
     */
    private boolean showingMyGroups;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pink_group_layout);
        initRMethod();
        initView();
        initData();
        updateSkin();
    }

    @Override
    public void initRMethod() {
        // Created here, before any callback can add it as the header or give it data.
        topView = new PinkGroupTopView(this);
        presenter = new PinkGroupPresenter(this, this);
        adapter = new PinkGroupAdapter(this);
    }

    @Override
    public void initView() {
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.ivSearch).setOnClickListener(this);
        mRecyclerView = (XRecyclerView) findViewById(R.id.mXRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setRefreshing(true);
    }

    @Override
    public void updateSkin() {
        mapSkin.put(R.id.parent_rl, "s2_tile_big_bg_efc");
        skinResourceUtil.changeSkin(mapSkin);
        // Night mode needs manual overrides on top of mapSkin, and the title is made visible only
        // in this branch.
        if (skinResourceUtil.isNight()) {
            findViewById(R.id.rlTop).setBackgroundDrawable(ContextCompat.getDrawable(this, R.mipmap.top_bar_night));
            findViewById(R.id.rlBg).setBackgroundColor(ColorUtil.parseColor("#00081F"));
            findViewById(R.id.tvTitle).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        // Logged on every refresh, including the first one from setRefreshing in initView.
        PinkClickEvent.onEvent(this, "kCircleHomeview");
        presenter.getMyGroups(true, 0);
        // Essence groups feed only the header and are not paged, so they are fetched again on
        // every refresh.
        presenter.getEssenceGroups();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen resumes, a polling-message request is enqueued with a
        // PollingResponseHandler.
        HttpClient.getInstance().enqueue(CommonBuild.getPollingMessage(), new PollingResponseHandler(this));
    }

    @Override
    public void onLoadMore() {
        if (showingMyGroups) {
            // Uses the gid of the last shown group as the cursor; recommended groups have no
            // paging, so the else branch only ends the loading state.
            presenter.getMyGroups(false, groups.get(groups.size() - 1).getGid());
        } else {
            setComplete();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivSearch:
                startActivity(new Intent(this, PinkGroupSearchActivity.class));
                break;
        }
    }

    @Override
    public void call(RxBusEvent event) {
        switch (event.getWhat()) {
            // Events 38422 and 38425 both trigger a full reload of the lists and the header.
            case 38422:
                mRecyclerView.setRefreshing(true);
                break;
            case 38425:
                mRecyclerView.setRefreshing(true);
                break;
            case 11001:
                // The event payload is a PushNode; a null payload is ignored and the unread count
                // stays as it was.
                PushNode node = (PushNode) event.getObject();
                if (node != null) {
                    topView.setTopicUnReadNum(node.getNewTopicComment());
                }
                break;
        }
    }

    @Override
    public void getMyGroupsSuccess(boolean isRefresh, List<PinkGroupBean> nodes) {
        // isRefresh is not checked here, so each success replaces the shown list.
        groups = nodes;
        if (groups == null || groups.size() == 0) {
            // An empty or null list falls back to recommended groups, and setComplete is left to
            // that callback.
            presenter.getRecommendGroups();
        } else {
            if (!headerAdded) {
                mRecyclerView.addHeaderView(topView);
            }
            showingMyGroups = true;
            // The header is set to its own-groups form here, and getRecommendGroupsSuccess passes
            // false.
            topView.configRecommendGroup(true);
            headerAdded = true;
            adapter.setList(groups);
            adapter.notifyDataSetChanged();
            setComplete();
        }
    }

    @Override
    public void getMyGroupsFail(boolean isRefresh) {
        // A failed refresh of the user's groups also falls back to recommended groups. A failed
        // next page only stops the spinner.
        if (!isRefresh) {
            setComplete();
            return;
        }
        presenter.getRecommendGroups();
    }

    @Override
    public void getRecommendGroupsSuccess(List<PinkGroupBean> nodes) {
        groups = nodes;
        if (!headerAdded) {
            mRecyclerView.addHeaderView(topView);
        }
        // Turns off paging, since onLoadMore can only page the user's own list.
        showingMyGroups = false;
        topView.configRecommendGroup(false);
        headerAdded = true;
        adapter.setList(groups);
        adapter.notifyDataSetChanged();
        setComplete();
    }

    @Override
    public void getRecommendGroupsFail() {
        // Only ends the loading state; the list keeps whatever it showed before.
        setComplete();
    }

    @Override
    public void getEssenceGroupsSuccess(List<EssenceGroupBean> nodes) {
        // Essence groups go only to the header, never to the adapter.
        topView.initData(nodes);
    }

    @Override
    public void getEssenceGroupsFail() {

    }
}
