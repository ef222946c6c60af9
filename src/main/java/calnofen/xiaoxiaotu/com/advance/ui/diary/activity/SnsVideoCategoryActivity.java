/*
 * Shows a paged timeline of posts requested with the fixed category argument 12, and opens the
 * video recorder for users who pass a gate. A refresh asks the presenter from cursor 0, and
 * load-more continues from the id of the last node of the latest response. The presenter's success
 * callback replaces the adapter list, and both callbacks end the loading state. The add button
 * checks the current user's level, VIP status and verification before it opens the recorder.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.diary.presenter.TimeLinePresenter;
import calnofen.xiaoxiaotu.com.advance.ui.diary.presenter.contract.TimeLineContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.GPUImageMediaRecorderActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.SnsTimeLineAdapter;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class SnsVideoCategoryActivity extends BaseActivity implements View.OnClickListener, TimeLineContract.IView
        , XRecyclerView.LoadingListener {

    private SnsTimeLineAdapter adapter;
    private TimeLinePresenter presenter;

    /**
     * The latest response is kept only to supply the load-more cursor.
     */
    private ArrayList<SnsNode> snsNodes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_category_layout);

        // initRMethod builds the adapter that initView then attaches to the list.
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
        // A refresh starts from cursor 0; load-more passes the same argument 12.
        presenter.getTimeLineList(true, 0, 12);
    }

    @Override
    public void onLoadMore() {
        // This needs a non-empty earlier response, since the cursor is the id of its last node.
        presenter.getTimeLineList(false, snsNodes.get(snsNodes.size() - 1).getId(), 12);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivAdd:
                // Recording is refused only when all three hold: a level below 6, no VIP, and
                // verified equal to 0. For example, a level 5 user without VIP and unverified gets
                // the toast, while a level 6 user, a VIP or a verified user opens the recorder.
                if(MyPeopleNode.getPeopleNode().getLevel() < 6 && !UserUtil.isVip()
                        && MyPeopleNode.getPeopleNode().getVerified() == 0){
                    ToastUtil.makeToast(this, getString(R.string.vip_daren_have));
                }else{
                    startActivity(new Intent(this, GPUImageMediaRecorderActivity.class));
                }
                break;
        }
    }

    @Override
    public void getTimeLineSuccess(ArrayList<SnsNode> nodes) {
        // Each response replaces the list, and the new list becomes the load-more cursor source.
        this.snsNodes = nodes;
        adapter.setList(nodes);
        adapter.notifyDataSetChanged();
        setComplete();
    }

    @Override
    public void getTimeLineFail() {
        // Failure just closes the loading state and keeps the current list.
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
