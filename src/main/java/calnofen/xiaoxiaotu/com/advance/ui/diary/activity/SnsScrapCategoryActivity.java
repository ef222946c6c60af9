/*
 * Shows a paged timeline of posts and offers a shortcut to a model-picking screen. The presenter
 * is asked for a list with the fixed category argument 11. A refresh starts from cursor 0, and
 * load-more uses the id of the last node of the latest response. The presenter reports through
 * getTimeLineSuccess or getTimeLineFail, and both end the list's loading state.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.model.RecommendModelActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PlannerUtil;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.diary.presenter.TimeLinePresenter;
import calnofen.xiaoxiaotu.com.advance.ui.diary.presenter.contract.TimeLineContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.SnsTimeLineAdapter;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class SnsScrapCategoryActivity extends BaseActivity implements View.OnClickListener, TimeLineContract.IView
        , XRecyclerView.LoadingListener {

    private SnsTimeLineAdapter adapter;
    private TimeLinePresenter presenter;

    /**
     * Only the latest response is kept here, and onLoadMore reads its last node.
     */
    private ArrayList<SnsNode> snsNodes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scrap_category_layout);

        // The adapter and presenter are made before initView attaches the adapter to the list.
        initRMethod();
        initView();
        initData();
        updateSkin();
    }

    @Override
    public void initRMethod() {
        adapter = new SnsTimeLineAdapter(this);
        adapter.setEmptyView(2);
        presenter = new TimeLinePresenter(this, this);
    }

    @Override
    public void initView() {
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.ivAdd).setOnClickListener(this);

        mRecyclerView = (XRecyclerView) findViewById(R.id.mXRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setRefreshing(true);
        mRecyclerView.setRefreshHeaderMode(3);
    }

    @Override
    public void updateSkin() {
        mapSkin.put(R.id.top_rl, "s3_top_banner3");
        mapSkin.put(R.id.parent_rl, "s2_tile_big_bg_efc");
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void onRefresh() {
        // A refresh starts from cursor 0; the same argument 11 goes with load-more, so both
        // requests ask for the same list.
        presenter.getTimeLineList(true, 0, 11);
    }

    @Override
    public void onLoadMore() {
        // The cursor is the id of the last node of the latest response, so a non-empty response
        // has to have arrived before load-more runs.
        presenter.getTimeLineList(false, snsNodes.get(snsNodes.size() - 1).getId()
                , 11);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivAdd:
                // A static flag in PlannerUtil is set before the start, and nothing on this screen
                // clears it.
                PlannerUtil.isFromSns = true;
                startActivity(new Intent(this, RecommendModelActivity.class));
                break;
        }
    }

    @Override
    public void getTimeLineSuccess(ArrayList<SnsNode> nodes) {
        this.snsNodes = nodes;
        // The adapter shows only this response's nodes; setComplete runs on both success and
        // failure.
        adapter.setList(nodes);
        adapter.notifyDataSetChanged();
        setComplete();
    }

    @Override
    public void getTimeLineFail() {
        setComplete();
    }

    @Override
    public void call(RxBusEvent rxBusEvent) {
        switch (rxBusEvent.getWhat()) {
            // Bus event code 20137 puts the list back into its refreshing state.
            case 20137:
                mRecyclerView.setRefreshing(true);
                break;
        }
    }
}
