/*
 * Shows a paged list of font items with an optional banner header, loaded through
 * FontShopPresenter and shown through OptimumChildAdapter. Pull-to-refresh asks for offset 0, and
 * load-more pages from the id of the last item shown. Each result replaces fontList and the
 * adapter data, may update the banner, and ends in setComplete, which refreshes the empty view.
 * Tapping an item opens its detail page for signed-in users and sends everyone else to login. Bus
 * events restart the refresh or refresh the VIP tip.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.MatStdModel;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.adapter.OptimumChildAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.view.CustomVipView;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.BaseAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.BaseViewHolder;
import calnofen.xiaoxiaotu.com.advance.ui.material.common.activity.MaterialListActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.BannerBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.contract.FontShopContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl.FontShopPresenter;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkCenterMallEvent;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.CustomViewPager;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

/**
 * 字体商品列表
 */

public class SnsFontListActivity extends BaseActivity implements View.OnClickListener, FontShopContract.IView,
        EmptyRemindView.RemindRefresh, XRecyclerView.LoadingListener {

    /**
     * Created in initRMethod; it reports back through getListSuccess and getListFail on this
     * activity.
     */
    private FontShopPresenter fontPresenter;

    /**
     * Created in initView, but attached to the list only when a fresh load returns usable banners.
     */
    private CustomViewPager bannerPager;
    private OptimumChildAdapter fontAdapter;
    /**
     * Last list passed to getListSuccess; load-more uses its final id as the cursor, and the click
     * handler and empty view read it.
     */
    private List<MatStdModel> fontList;
    /**
     * Set once the pager has been added as a header, so later fresh loads reuse it instead of
     * adding it again.
     */
    private boolean bannerAdded;
    private int itemWidth;
    private CustomVipView vipView;//VIP提示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sns_font_list);
        itemWidth = ((ScreenUtils.getScreenWidth(this) - DensityUtils.dp2px(this, 16f)) / 3);
        // Order matters: the adapter must exist before initView attaches it, and the presenter
        // must exist before any refresh calls getFontList.
        initIntent();
        initAdapter();
        initRMethod();
        initView();
        updateSkin();
    }

    private void initAdapter() {
        // Starts with no data; rows arrive through setNewData in getListSuccess.
        fontAdapter = new OptimumChildAdapter(this, null, 7);
        fontAdapter.setOnItemChildClickListener(new BaseAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseAdapter adapter, View view, int position) {
                // Ignores taps that arrive before any list has loaded.
                if (fontList==null||fontList.size()==0)return;
                // position includes the list header
                MatStdModel materialBean = fontList.get(position - 1);
                // Reports the tap with the item id before the login check, so it is sent whether
                // or not the user is signed in.
                PinkCenterMallEvent.shopCommonDetailEvent(SnsFontListActivity.this, "font_list_material_detail", materialBean.getId() + "");
                // Signed-in users go to the detail page keyed by fid; others are sent to login and
                // the detail page is not opened.
                if (FApplication.checkLoginAndToken()) {
                    Intent intent = new Intent(SnsFontListActivity.this, SnsFontDetailActivity.class);
                    intent.putExtra("fid", materialBean.getId());
                    intent.putExtra("isVipActivity", false);
                    startActivity(intent);
                } else {
                    ActionUtil.goLogin("", SnsFontListActivity.this);
                }
            }
        });
    }

    @Override
    public void initIntent(){
        super.initIntent();
        String jumpType=getIntent().getStringExtra("jump_type");
        // Callers that pass jump_type center_mall_jump_no_title get the page without its top bar;
        // findViewById works here because setContentView has already run.
        if(!TextUtils.isEmpty(jumpType)&&"center_mall_jump_no_title".equals(jumpType)){
            findViewById(R.id.sns_top_rl).setVisibility(View.GONE);
        }
    }

    @Override
    public void initRMethod() {
        fontPresenter = new FontShopPresenter(this, this);
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.mine_tv).setOnClickListener(this);
        vipView = (CustomVipView) findViewById(R.id.vipView);
        vipView.setSourceStr("font");
        emptyView = (EmptyRemindView) findViewById(R.id.emptyView);
        mRecyclerView = (XRecyclerView) findViewById(R.id.my_recycler_view);
        BaseViewHolder.setRecycleManager(this, mRecyclerView, 1, 3);
        mRecyclerView.setAdapter(fontAdapter);
        mRecyclerView.setLoadingListener(this);
        // onCreate makes no request of its own; the first load starts from this refreshing state.
        mRecyclerView.setRefreshing(true);
        bannerPager = new CustomViewPager(this);
        emptyView.setRemindRefresh(this);
        // VIP users never see the upgrade tip; call() repeats this check when membership events
        // arrive.
        if (UserUtil.isVip()) {
            vipView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.mine_tv:
                Intent intent = new Intent(this, MaterialListActivity.class);
                intent.putExtra("jump_type", "materil_font");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void updateSkin() {
        mapSkin.put(R.id.sns_font_rl, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.sns_top_rl, "s3_top_banner3");
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh always asks from offset 0 and marks the load as a head refresh, which
        // setComplete and updateBanners read.
        isHeadFresh = true;
        fontPresenter.getFontList(isHeadFresh, 0);
    }

    @Override
    public void onLoadMore() {
        // With nothing loaded there is no last id to page from, so load-more falls back to a full
        // refresh.
        if (fontList == null || fontList.isEmpty()) {
            onRefresh();
            return;
        }
        isHeadFresh = false;
        // The cursor is the last shown item's id; for example, a list ending in id 812 requests
        // the page keyed by 812.
        fontPresenter.getFontList(isHeadFresh, fontList.get(fontList.size() - 1).getId());
    }

    @Override
    public void getListSuccess(List<MatStdModel> list, boolean isFresh, List<BannerBean> banners) {
        // Replaces the stored list and the adapter data with exactly the list passed in, then
        // updates the banners and ends the loading state.
        fontList = list;
        fontAdapter.setNewData(list);
        updateBanners(isFresh, banners);
        setComplete();
    }

    @Override
    public void getListFail(boolean isFresh) {
        // Only ends the loading state; the list and banners stay as they were.
        setComplete();
    }

    private void updateBanners(boolean isFresh, List<BannerBean> banners) {
        // Banners show only on a fresh load that has at least one banner and whose first banner
        // has an action; otherwise the header keeps its earlier content.
        if (isFresh && banners != null && banners.size() != 0 && !TextUtils.isEmpty(banners.get(0).getAction())) {
            if (!bannerAdded) {
                bannerAdded = true;
                mRecyclerView.addHeaderView(bannerPager);
            }
            bannerPager.showBanners(banners);
        }
    }

    @Override
    public void setComplete() {
        super.setComplete();
        // The empty view chooses its state from the refresh kind and the current list, which may
        // be null before the first success.
        emptyView.setNoNetEmptyView(isHeadFresh, fontList);
    }

    @Override
    public void call(RxBusEvent event) {
        switch (event.getWhat()) {
            // This event restarts the refreshing state to reload the list.
            case 5246:
                mRecyclerView.setRefreshing(true);
                break;
            case 20117:
            // Both events reload VIP data into the tip and hide it once the user is VIP.
            case 20131:
                if (vipView != null) {
                    vipView.initData();
                    if (UserUtil.isVip()) {
                        vipView.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    @Override
    public void refreshView() {
        // Retry from the empty view asks from offset 0 like onRefresh, but with isHeadFresh false,
        // so updateBanners skips banners on this path.
        isHeadFresh = false;
        fontPresenter.getFontList(isHeadFresh, 0);
    }

}
