/*
 * Shows a grid of material items in an XRecyclerView, with an optional ad header loaded through
 * AdManager. onCreate reads the intent extras, builds the adapter, wires the views and asks the
 * presenter for the whole list. The presenter answers through getSeiyuClockListSuccess or
 * getSeiyuClockListkFaile, and both end in setComplete, which stops the refresh spinners and
 * switches between the list and the empty view. clockList and the visibility of adView are shared
 * state. The item click handler reads both to turn an adapter position into a list index before
 * opening PreviewAndBuyActivity, which it does only for a logged-in user.
 */
package calnofen.xiaoxiaotu.com.advance.ui.alarm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.MatStdModel;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.contract.SeiyuClockListContract;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.presenter.SeiyuClockPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.tool.CenterShopTool;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.BaseAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.BaseViewHolder;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.CommonAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.material.seiyu.activity.PreviewAndBuyActivity;
import calnofen.xiaoxiaotu.com.advance.util.ad.AdManager;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdTouch;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkCenterMallEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;
import calnofen.xiaoxiaotu.com.advance.view.ad.MoveCoordinateImageView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

/**
 * 描述：声优材料商店列表
 */
public class SeiyuStoreActivity extends BaseActivity implements View.OnClickListener, SeiyuClockListContract.IView,
        EmptyRemindView.RemindRefresh, XRecyclerView.LoadingListener {

    private SeiyuClockPresenter presenter;

    /**
     * Forwarded to MySeiyuActivity when "Mine" is tapped, and set to "0" when the intent has no
     * "seiyu_select" extra.
     */
    private String mSeiyuSelect;

    /**
     * Holds the last list the presenter returned and may be null or empty; the click handler and
     * updateEmptyView both read it.
     */
    private List<MatStdModel> clockList;

    /**
     * The ad header, which is added to the list only after a successful ad load; while it is
     * VISIBLE, item positions shift by one more.
     */
    private View adView;

    private EmptyRemindView emptyView;

    private CommonAdapter<MatStdModel> adapter;

    /**
     * The starting page values are overwritten with -1 before every request, in both initPresenter
     * and onRefresh.
     */
    private boolean needRefresh = true;

    private int pageIndex = 0;

    private int pageSize = 10;

    //广告
    private AdStdTouch adTouch;

    // 额外参数
    private String extraObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seiyu_store);
        presenter = new SeiyuClockPresenter(this, this);
        // initIntent calls findViewById, so it must run after setContentView. initAdapter must run
        // before initView, because initView attaches a listener to the adapter and sets it on the
        // list.
        initIntent();
        initAdapter();
        initView();
        initSkin();
        initPresenter();
    }

    @Override
    public void initIntent() {
        Intent mainIntent = this.getIntent();
        if (mainIntent.hasExtra("seiyu_select")) {
            mSeiyuSelect = getIntent().getStringExtra("seiyu_select");
        } else {
            mSeiyuSelect = "0";
        }
        String jumpType = getIntent().getStringExtra("jump_type");
        // The title bar is hidden only for the "center_mall_jump_no_title" jump type; any other or
        // missing value keeps it.
        if (!TextUtils.isEmpty(jumpType) && "center_mall_jump_no_title".equals(jumpType)) {
            findViewById(R.id.rlTitle).setVisibility(View.GONE);
        }

        Intent intent = getIntent();
        if (intent.hasExtra("object3")) {
            extraObject = getIntent().getStringExtra("object3");
        }
    }

    @Override
    public void initSkin() {
        super.initSkin();
        // Maps the title bar to the skin key "s3_top_banner3" before the skin is applied.
        mapSkin.put(R.id.rlTitle, "s3_top_banner3");
        skinResourceUtil.updateDayNight();
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void initPresenter() {
        needRefresh = true;
        pageIndex = -1;
        pageSize = -1;
        // The request covers the whole list with refresh set, passing -1 for the page index and
        // size.
        presenter.getSeiyuClockList(-1, needRefresh, pageIndex, pageSize);
    }

    @Override
    public void initView() {
        // The layout is inflated without a parent; loadAd's callback decides whether it joins the
        // list as a header.
        adView = LayoutInflater.from(this).inflate(R.layout.layout_ad_view, null);
        loadAd(adView);
        emptyView = (EmptyRemindView) findViewById(R.id.emptyView);
        emptyView.setRemindRefresh(this);
        findViewById(R.id.ivTopBack).setOnClickListener(this);
        findViewById(R.id.tvMine).setOnClickListener(this);
        mRecyclerView = (XRecyclerView) findViewById(R.id.rcvAlarmMall);
        BaseViewHolder.setRecycleManager(this, mRecyclerView, 1, 2);
        mRecyclerView.setLoadingListener(this);
        adapter.setOnItemChildClickListener(new BaseAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseAdapter adapter, View view, int position) {
                // Without a valid login the tap only opens the login screen.
                if (!FApplication.checkLoginAndToken()) {
                    ActionUtil.goLogin("", SeiyuStoreActivity.this);
                } else {
                    // Ignores taps that arrive before any data is loaded.
                    if (clockList == null || clockList.size() == 0) {
                        return;
                    }
                    // 判断是否有广告View
                    if (adView.getVisibility() == View.VISIBLE) {
                        // The adapter position counts header rows ahead of the items, so one is
                        // subtracted, plus one more for a visible ad. For example, with the ad
                        // shown, position 2 maps to clockList index 0.
                        position = position - 2;
                    } else {
                        position = position - 1;
                    }
                    MatStdModel model = clockList.get(position);
                    // Logs an analytics event carrying the item id before navigating.
                    PinkCenterMallEvent.shopCommonDetailEvent(SeiyuStoreActivity.this, "clock_list_material_detail", "" + model.getId());

                    Intent intent = new Intent(SeiyuStoreActivity.this, PreviewAndBuyActivity.class);
                    // The preview screen receives the item id as a string under "cid".
                    intent.putExtra("cid", model.getId() + "");
                    if (!TextUtils.isEmpty(extraObject)) {
                        intent.putExtra("object3", extraObject);
                    }
                    startActivity(intent);
                }
            }

        });
        mRecyclerView.setAdapter(adapter);
    }

    private void initAdapter() {
        // The adapter starts with no data; setNewData fills it when the presenter succeeds.
        adapter = new CommonAdapter<MatStdModel>(this, R.layout.item_seiyu_store, null) {
            @Override
            protected void convert(final BaseViewHolder viewHolder, MatStdModel item, int position) {
                // convert passes each row to the activity's own bindItem through the inner method
                // of the same name.
                bindItem(viewHolder, item, position);
            }

            protected void bindItem(BaseViewHolder holder, MatStdModel model, int position) {
                SeiyuStoreActivity.this.bindItem(holder, model, position);
            }
        };
    }

    private void bindItem(BaseViewHolder holder, MatStdModel model, int position) {
        // Each card is (screen width − 16dp) / 2 wide and 210dp tall. For example, a 1080px screen
        // at 3x density gives (1080 − 48) / 2 = 516px.
        holder.setViewLay(R.id.rlBackground, (ScreenUtils.getScreenWidth(this) - DensityUtils.dp2px(this, 16)) / 2, DensityUtils.dp2px(this, 210));
        CenterShopTool.setListItemViewUIData(holder, model, this, 5);
        // Registering rlBackground as a child click target is what routes card taps to
        // onItemChildClick.
        holder.addOnClickListener(R.id.rlBackground);
    }

    @Override
    public void call(RxBusEvent eventType) {
        super.call(eventType);
        switch (eventType.getWhat()) {
            // 未携带额外参数时关闭当前页面
            case 20145:
                if(TextUtils.isEmpty(extraObject)){
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 广告加载
     *
     * @param adLayout
     */
    private void loadAd(final View adLayout) {
        AdManager adMgr = AdManager.getInstance(this);
        // The callback controls the header. On failure the ad view is hidden and removed as a
        // header; on success it is shown, added, sized and wired. Both paths trigger a refresh and
        // redraw the adapter.
        adMgr.loadAds(EnumConst.AdPosition.CLOCK_SHOP.getCode(), new NetCallbacks.LoadResultCallback() {
            @Override
            public void report(boolean success, Object obj) {
                handleResult(success, (AdStdNode) obj);
            }

            public void handleResult(boolean success, final AdStdNode adNode) {
                if (!success) {
                    adView.setVisibility(View.GONE);
                    mRecyclerView.removeHeaderView(adView);
                    mRecyclerView.setRefreshing(true);
                    adapter.notifyDataSetChanged();
                } else {
                    adView.setVisibility(View.VISIBLE);
                    mRecyclerView.addHeaderView(adView);
                    mRecyclerView.setRefreshing(true);
                    adapter.notifyDataSetChanged();
                    // Any exception while setting up the ad is only printed, and the header stays
                    // added and visible.
                    try {
                        MoveCoordinateImageView ivAd = (MoveCoordinateImageView) adLayout.findViewById(R.id.ivAd);
                        ImageView closeView = (ImageView) adLayout.findViewById(R.id.ivCloseAd);
                        AdManager adMgr = AdManager.getInstance(SeiyuStoreActivity.this);
                        // Reports the ad display to AdManager once the header is shown.
                        adMgr.displayReport(adNode);

                        int tmpWidth = ScreenUtils.getScreenWidth(SeiyuStoreActivity.this);
                        // The ad height is 0.21333334 × the screen width. For example, 1080px
                        // gives Math.round(230.4) = 230px.
                        int tmpHeight = Math.round(0.21333334f * tmpWidth);
                        XxtBitmapUtil.setViewLay(ivAd, tmpHeight, tmpWidth);


                        ivAd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!FApplication.checkLoginAndToken()) {
                                    ActionUtil.goLogin("", SeiyuStoreActivity.this);
                                } else {
                                    AdManager adMgr = AdManager.getInstance(SeiyuStoreActivity.this);
                                    // adTouch holds the last coordinates reported by the
                                    // coordinate listener below, and stays null if none has been
                                    // reported yet.
                                    adMgr.clickAd(adNode, adTouch);
                                }
                            }
                        });

                        ivAd.setOnClickCoordinateListener(new MoveCoordinateImageView.OnClickCoordinateListener() {
                            @Override
                            public void getClickCoordinate(AdStdTouch touch) {
                                adTouch = touch;
                            }
                        });

                        closeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Closing the ad removes the header and hides adView, which the
                                // item click offset checks.
                                adView.setVisibility(View.GONE);
                                mRecyclerView.removeHeaderView(adView);
                                mRecyclerView.setRefreshing(true);
                                adapter.notifyDataSetChanged();
                            }
                        });
                        GlideImageLoader.create(ivAd).loadImageNoPlaceholder(adNode.getAdImgUrl());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivTopBack:
                finish();
                break;
            case R.id.tvMine:
                // The selection value is attached only when it is non-empty, but initIntent always
                // gives it at least "0".
                Intent intent = new Intent(this, MySeiyuActivity.class);
                if (!TextUtils.isEmpty(mSeiyuSelect)) {
                    intent.putExtra("seiyu_select", mSeiyuSelect);
                }
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void getSeiyuClockListSuccess(List<MatStdModel> list) {
        // clockList is replaced even with an empty or null result, while the adapter keeps its old
        // rows. setComplete then shows the empty view, because it checks clockList.
        this.clockList = list;
        if (null != list && list.size() != 0) {
            adapter.setNewData(list);
        }
        setComplete();
    }

    private void updateEmptyView(List<MatStdModel> list) {
        if (null == list || list.size() == 0) {
            // isHeadFresh is inherited from BaseActivity and passed to the empty view along with
            // an empty list.
            emptyView.setNoNetEmptyView(isHeadFresh, new ArrayList<>());
            mRecyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getSeiyuClockListkFaile() {
        setComplete();
    }

    @Override
    public void onRefresh() {
        needRefresh = true;
        pageIndex = -1;
        pageSize = -1;
        presenter.getSeiyuClockList(-1, needRefresh, pageIndex, pageSize);
    }

    @Override
    public void onLoadMore() {
        // Loading more fetches nothing; it only ends the loading state, since the first request
        // already covers the whole list.
        setComplete();
    }

    @Override
    public void setComplete() {
        // Guarded because the presenter can answer before mRecyclerView has been set.
        if (null != mRecyclerView) {
            mRecyclerView.refreshComplete();
            mRecyclerView.loadMoreComplete();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            updateEmptyView(clockList);
        }
    }

    @Override
    public void refreshView() {
        if (null != mRecyclerView) {
            mRecyclerView.setRefreshing(true);
        }
    }


}
