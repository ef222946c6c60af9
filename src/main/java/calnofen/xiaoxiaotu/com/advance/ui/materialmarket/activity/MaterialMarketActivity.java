/*
 * Shows the material market as a vertical list and keeps it in step with material events. Loading
 * runs in two stages. initPresenter shows a progress dialog, builds the presenter and calls
 * initMyData(null) on a background pool, then posts message 32089 so handleMessage asks the
 * presenter for the market on the main thread. The presenter answers through
 * getMaterialMarketSuccess, which builds the adapter, or getMaterialMarketFail, which shows a
 * no-network view whose retry comes back through refreshView. Events received later in call reload
 * one material type and redraw the list.
 */
package calnofen.xiaoxiaotu.com.advance.ui.materialmarket.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.imagesdk.utils.ImageSdkFilterUtils;
import calnofen.xiaoxiaotu.com.advance.ui.materialmarket.adapter.MaterialMarketAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.materialmarket.contract.MaterialMarketContract;
import calnofen.xiaoxiaotu.com.advance.ui.materialmarket.model.MaterialMarketBean;
import calnofen.xiaoxiaotu.com.advance.ui.materialmarket.presenter.MaterialMarketPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.listener.OnListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.RefreshNode;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.common.PinkProgressDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;

/**
 * 素材市场的界面
 */
public class MaterialMarketActivity extends BaseActivity implements MaterialMarketContract.IView,
        OnListener, SkinManager.ISkinUpdate, EmptyRemindView.RemindRefresh {

    private RecyclerView materialRecyclerView;

    private MaterialMarketPresenter presenter;

    private MaterialMarketAdapter marketAdapter;

    private PinkProgressDialog progressDialog;

    private MyPeopleNode peopleNode;

    private EmptyRemindView emptyRemindView;

    /**
     * Filled from the "object3" extra and handed to the adapter only when non-empty.
     */
    private String centerMallShop;//积分商城参数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_market);
        // The dialog is created first because initPresenter shows it straight away.
        progressDialog = new PinkProgressDialog(this);
        initIntent();
        // initView runs after the load starts. This still works because the reply arrives as a
        // message that the main thread handles only after onCreate returns.
        initPresenter();
        initView();
        updateSkin();
    }


    @Override
    public void initIntent() {
        super.initIntent();
        String jumpType = getIntent().getStringExtra("jump_type");
        if (!TextUtils.isEmpty(jumpType)) {
            // Only this exact jump type hides the title bar; any other value leaves it shown.
            if ("center_mall_jump_no_title".equals(jumpType)) {
                findViewById(R.id.planner_top_layout).setVisibility(View.GONE);
            }
        }
        if (getIntent().hasExtra("object3")) {
            centerMallShop = getIntent().getStringExtra("object3");
        }
    }

    @Override
    public void initView() {



        // Registers under id 20020. onDestroy removes the same id, so the two must change
        // together.
        ListenerNode.getListenerNode().registerListener(20020, this);
        peopleNode = MyPeopleNode.getPeopleNode();

        findViewById(R.id.planner_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.llVip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionUtil.stepToWhere(MaterialMarketActivity.this,
                        ActionUtil.getVipAction(MaterialMarketActivity.this), "");
            }
        });
        materialRecyclerView = (RecyclerView) findViewById(R.id.rvMaterialMarket);
        materialRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        emptyRemindView = (EmptyRemindView) findViewById(R.id.emptyView);
        emptyRemindView.setRemindRefresh(this);
    }

    @Override
    public void updateSkin() {
        // Applies skin resources to the list background and the title bar through the base class's
        // skin utility.
        mapSkin.put(findViewById(R.id.rvMaterialMarketActivity), "s2_tile_big_bg_efc");
        mapSkin.put(findViewById(R.id.planner_top_layout), "s3_top_banner3");
        skinResourceUtil.changeSkin(mapSkin);

    }

    @Override
    public void initPresenter() {
        progressDialog.show();
        presenter = new MaterialMarketPresenter(this, this);
        // The Handler is built on the main thread with this activity as its callback, so message
        // 32089 sent from the worker thread is handled in handleMessage on the UI thread.
        handler = new Handler(this);
        ImageSdkFilterUtils.filterPool.execute(new Runnable() {
            @Override
            public void run() {
                // The local read finishes before 32089 is sent, so the network request always
                // starts after it.
                presenter.initMyData(null);
                handler.sendEmptyMessage(32089);
            }
        });
    }

    @Override
    public void getMaterialMarketSuccess(MaterialMarketBean marketBean) {
        // If the dialog or empty view can't be updated, the screen closes instead of building the
        // list.
        try {
            progressDialog.dismiss();
            emptyRemindView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }
        Log.d("MTime", "MaterialMarketAdapter_Begin:" + System.currentTimeMillis());
        // Each success builds a new adapter that replaces any earlier one, for example after a
        // retry.
        marketAdapter = new MaterialMarketAdapter(this, marketBean);
        if (!TextUtils.isEmpty(centerMallShop)) {
            marketAdapter.setCenterMallShop(centerMallShop);
        }
        materialRecyclerView.setAdapter(marketAdapter);
        Log.d("MTime", "MaterialMarketAdapter_End:" + System.currentTimeMillis());
    }

    @Override
    public void getMaterialMarketFail() {
        try {
            progressDialog.dismiss();
            // isHeadFresh comes from the base class and is passed with an empty list, so the view
            // shows its no-network state.
            emptyRemindView.setNoNetEmptyView(isHeadFresh, new ArrayList<>());
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void call(RxBusEvent event) {
        // Each event reloads local data for one material type and checks download state before the
        // list redraws. marketAdapter is null until the first successful load, so the redraw is
        // skipped for an event arriving earlier.
        switch (event.getWhat()) {

            case 32072:

                //插件素材数据回调
                presenter.initMyData("plugins");

                presenter.checkToUpdateDownloadData("plugins");
                if (marketAdapter != null) marketAdapter.notifyDataSetChanged();

                break;

            case 32027:

                //纸张素材数据回调
                presenter.initMyData("papers");

                presenter.checkToUpdateDownloadData("papers");
                if (marketAdapter != null) marketAdapter.notifyDataSetChanged();

                break;

            case 32033:

                //模板素材数据回调
                presenter.initMyData("template");

                presenter.checkToUpdateDownloadData("template");
                if (marketAdapter != null) marketAdapter.notifyDataSetChanged();

                break;

            case 32009:

                //贴纸素材数据回调
                presenter.initMyData("stickers");

                presenter.checkToUpdateDownloadData("stickers");
                if (marketAdapter != null) marketAdapter.notifyDataSetChanged();

                break;
            case 32015:

                //标签素材数据回调
                presenter.initMyData("tags");

                presenter.checkToUpdateDownloadData("tags");
                if (marketAdapter != null) marketAdapter.notifyDataSetChanged();

                break;

            case 32021:

                //笔刷数据回调
                presenter.initMyData("brushs");
                presenter.checkToUpdateDownloadData("brushs");
                if (marketAdapter != null) marketAdapter.notifyDataSetChanged();

                break;

        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg != null && msg.what == 32089) {
            // Recreates the presenter if it is missing, so the message still starts a load.
            if (presenter == null) {
                presenter = new MaterialMarketPresenter(this, this);
            }
            presenter.getMaterialMarket();
        }
        return super.handleMessage(msg);
    }

    /**
     * These OnListener methods do nothing, so nothing changes on this screen when they are called.
     */
    @Override
    public void refresh(int id) {

    }

    @Override
    public void refresh(RefreshNode refreshNode) {

    }

    @Override
    public void finishListener(int id) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ListenerNode.getListenerNode().unRegisterListener(20020);
    }

    /**
     * Retry from the empty view. It reloads from the network with the existing presenter, or
     * restarts the full two-stage load when there is none.
     */
    @Override
    public void refreshView() {
        if (presenter != null) {
            presenter.getMaterialMarket();
        } else {
            initPresenter();
        }
    }
}
