/*
 * Shows a shop list of one material kind (paper, emotion or font), chosen from the launching
 * intent's data URI or its "center_mall_type" extra. onCreate runs in a fixed order: read the
 * intent, build two adapters, find the views, set the title, start the first presenter request,
 * then attach click listeners and adapters. Presenter callbacks store the returned model in
 * compositeModel and feed its banner and goods lists to the two adapters. The click handlers and
 * load-more read that same model, so they depend on a prior successful load. Tapping an item opens
 * the matching detail screen after a login check, or sends the user to log in.
 */
package calnofen.xiaoxiaotu.com.advance.ui.centermall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.MatStdModel;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.adapter.OptimumChildAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.adapter.SpaceItemDecoration;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.contract.CompositeMaterialContact;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.model.CompositeMaterialModel;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.presenter.CompositeMaterialPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.tool.CenterShopTool;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.view.CustomVipView;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.BaseAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.BaseViewHolder;
import calnofen.xiaoxiaotu.com.advance.ui.material.common.activity.MaterialListActivity;
import calnofen.xiaoxiaotu.com.advance.ui.material.emotion.activity.SnsEmotionDetailScreen;
import calnofen.xiaoxiaotu.com.advance.ui.material.paper.activity.PaperDetailScreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsFontDetailActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.common.PinkProgressDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class KeyboardJumpMaterialActivity extends BaseActivity implements View.OnClickListener, CompositeMaterialContact.IView, EmptyRemindView.RemindRefresh, XRecyclerView.LoadingListener {


    /**
     * Latest model from the presenter, replaced whole on each success; null until the first one
     * arrives, which the click handlers check for.
     */
    private CompositeMaterialModel compositeModel;
    private EmptyRemindView emptyRemindView;
    private PinkProgressDialog progressDialog;
    private OptimumChildAdapter bannerAdapter, goodsAdapter;
    private CompositeMaterialPresenter presenter;
    private RecyclerView headerRecyclerView;
    private CustomVipView vipView;
    /**
     * Material kind code set in initIntent: 1 paper, 4 emotion, 7 font. Any other value matches
     * none of the title, detail or "mine" branches.
     */
    private int mallType;
    /**
     * String form of the same kind, passed as the category on every presenter request.
     */
    private String materialType;
    private int itemWidth;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keybord_jump_material);
        progressDialog = new PinkProgressDialog(this);
        // One third of the screen width after 16dp is taken off; e.g. a 1080px screen at density 3
        // loses 48px, giving (1080 - 48) / 3 = 344px.
        itemWidth = (ScreenUtils.getScreenWidth(this) - DensityUtils.dp2px(this,16.0F)) / 3;
        // Must run before initAdapters and updateTitle, since both read the mallType it sets.
        initIntent();
        initAdapters();
        initView();
        updateTitle();
        initPresenter();
        // Binding comes after initView because it attaches the adapters to headerRecyclerView and
        // mRecyclerView, which initView creates.
        bindBannerClickListener();
        bindGoodsClickListener();
        updateSkin();
    }

    private void initAdapters() {
        bannerAdapter = new OptimumChildAdapter(this,null, mallType);
        goodsAdapter = new OptimumChildAdapter(this,null, mallType);
    }

    @Override
    public void updateSkin() {
        super.updateSkin();
        mapSkin.put(R.id.rlContent, "white");
        mapSkin.put(R.id.sns_top_rl, "s4_top_banner_day");
        skinResourceUtil.changeSkin(mapSkin);
    }

    private void updateTitle() {
        if (4 == mallType) {
            titleView.setText(getString(R.string.sns_mine_emotion));
        } else if (7 == mallType) {
            titleView.setText(getString(R.string.sns_mine_font));
        } else if (1 == mallType) {
            titleView.setText(getString(R.string.sns_mine_paper));
        }
    }

    private void bindBannerClickListener() {
        if (bannerAdapter != null) {
            bannerAdapter.setOnItemChildClickListener(new BaseAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseAdapter baseAdapter, View view, int position) {
                    if (compositeModel != null
                            && compositeModel.getBannerList() != null
                            && compositeModel.getBannerList().size() != 0) {
                        // Rebuilds the banner model list from the raw banner list on every tap,
                        // then indexes it directly by the tapped position.
                        compositeModel.setBannerModelList(CenterShopTool.getMaterailModel(2, compositeModel.getBannerList()));
                        MatStdModel item = compositeModel.getBannerModelList().get(position);
                        if (item != null) {
                            // Detail screens open only for a logged-in user with a token;
                            // otherwise the login flow starts instead.
                            if (FApplication.checkLoginAndToken()) {
                                Intent intent = null;
                                if (1 == mallType) {
                                    intent = new Intent(KeyboardJumpMaterialActivity.this, PaperDetailScreen.class);
                                    intent.putExtra("pid", item.getId());
                                } else if (4 == mallType) {
                                    intent = new Intent(KeyboardJumpMaterialActivity.this,SnsEmotionDetailScreen.class);
                                    intent.putExtra("eid",item.getId());
                                } else if (7 == mallType) {
                                    intent = new Intent(KeyboardJumpMaterialActivity.this, SnsFontDetailActivity.class);
                                    intent.putExtra("fid",item.getId());
                                }
                                // The flag is sent as the string "false", not as a boolean extra.
                                intent.putExtra("isVipActivity", String.valueOf(false));
                                startActivity(intent);
                            } else {
                                ActionUtil.goLogin("", KeyboardJumpMaterialActivity.this);
                            }
                        }
                    }
                }
            });
            headerRecyclerView.setAdapter(bannerAdapter);
        }
    }

    private void bindGoodsClickListener() {
        if (goodsAdapter != null) {
            goodsAdapter.setOnItemChildClickListener(new BaseAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseAdapter baseAdapter, View view, int position) {
                    if (compositeModel != null
                            && compositeModel.getGoodsModelList() != null
                            && compositeModel.getGoodsModelList().size() != 0) {
                        // Position is shifted down by two before indexing the goods list, so
                        // position 2 maps to the first goods entry and position 5 to the fourth.
                        MatStdModel item = compositeModel.getGoodsModelList().get(position-2);
                        if (item != null) {
                            if (FApplication.checkLoginAndToken()) {
                                Intent intent = null;
                                if (1 == mallType) {
                                    intent = new Intent(KeyboardJumpMaterialActivity.this, PaperDetailScreen.class);
                                    intent.putExtra("pid", item.getId());
                                } else if (4 == mallType) {
                                    intent = new Intent(KeyboardJumpMaterialActivity.this,SnsEmotionDetailScreen.class);
                                    intent.putExtra("eid",item.getId());
                                } else if (7 == mallType) {
                                    intent = new Intent(KeyboardJumpMaterialActivity.this, SnsFontDetailActivity.class);
                                    intent.putExtra("fid",item.getId());
                                }
                                intent.putExtra("isVipActivity", String.valueOf(false));
                                startActivity(intent);
                            } else {
                                ActionUtil.goLogin("", KeyboardJumpMaterialActivity.this);
                            }
                        }
                    }
                }
            });
            mRecyclerView.setAdapter(goodsAdapter);
        }
    }

    @Override
    public void initPresenter() {
        // The dialog shown here is dismissed in updateLoadState, which runs on both success and
        // failure.
        progressDialog.show();
        presenter = new CompositeMaterialPresenter(this, this);
        // First-page request: the "new" ordering, a refresh flag of true and a zero cursor.
        // onRefresh repeats exactly this; onLoadMore passes false with the last goods id.
        presenter.getCompositeMaterial(materialType, "new", true, 0);
    }

    @Override
    public void initIntent() {
        Intent intent = getIntent();
        // A data URI takes precedence over the extra, and the extra is read only when the URI is
        // empty.
        if (!TextUtils.isEmpty(intent.getDataString())) {
            String path = intent.getDataString();
            // Checked in the order paper, emotion, font, so a URI containing both "paper" and
            // "font" becomes paper. A URI with none of them leaves mallType 0 and materialType
            // null.
            if (path.contains("paper")) {
                mallType = 1;
                materialType = "paper";
            } else if (path.contains("emotion")) {
                mallType = 4;
                materialType = "emotion";
            } else if (path.contains("font")) {
                mallType = 7;
                materialType = "font";
            }
        } else {
            if (intent.hasExtra("center_mall_type")) {
                // mallType is taken as given, but materialType is set only for 1, 4 or 7.
                mallType = intent.getIntExtra("center_mall_type", 0);
                if (1 == mallType) {
                    materialType = "paper";
                } else if (4 == mallType) {
                    materialType = "emotion";
                } else if (7 == mallType) {
                    materialType = "font";
                }
            }
        }
    }

    @Override
    public void initView() {
        mRecyclerView = (XRecyclerView)findViewById(R.id.xRecyclerView);
        BaseViewHolder.setRecycleManager(this, mRecyclerView,1, 3);
        mRecyclerView.setLoadingListener(this);
        emptyRemindView =(EmptyRemindView)findViewById(R.id.emptyView);
        emptyRemindView.setRemindRefresh(this);
        titleView = (TextView)findViewById(R.id.tvTile);
        findViewById(R.id.tvMine).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        // Banners live in their own recycler view inside a header view added to the main list, so
        // they scroll together with the goods.
        View headerView = LayoutInflater.from(this).inflate(R.layout.item_material_lhead_ist, null, false);
        headerRecyclerView = (RecyclerView) headerView.findViewById(R.id.recyclerView);
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(this,false,false, 1, -2, -2, 0, 0);
        headerRecyclerView.addItemDecoration(itemDecoration);
        BaseViewHolder.setRecycleManager(this, headerRecyclerView, 2);
        mRecyclerView.addHeaderView(headerView);

        /*VIP入口*/
        vipView = (CustomVipView) findViewById(R.id.vipView);
        vipView.setSourceStr("shop");
        // VIP users never see the entry; call re-checks this after event 20131.
        if (UserUtil.isVip()) {
            vipView.setVisibility(View.GONE);
        }
    }


    @Override
    public void getCompositeMaterialSuccess(CompositeMaterialModel model) {
        // Stored even when null, so later taps and load-more see the newest result.
        compositeModel = model;
        updateLoadState(false);
        // Each adapter gets new data only when its list is non-empty, so an empty page leaves the
        // items already shown in place.
        if (model != null && model.getBannerModelList() != null && model.getBannerModelList().size() != 0) {
            bannerAdapter.setNewData(model.getBannerModelList());
        }

        if (model != null && model.getGoodsModelList() != null && model.getGoodsModelList().size() != 0) {
            goodsAdapter.setNewData(model.getGoodsModelList());
        }
        // Runs on both success paths so the list always leaves its refresh or loading state.
        setComplete();
    }

    @Override
    public void getCompositeMaterialSuccess() {
        setComplete();
    }

    @Override
    public void getCompositeMaterialFailure(int errorCode, ResponseNode response) {
        updateLoadState(true);
    }


    /**
     * 下拉刷新、上拉加载完毕，更新界面
     */
    private void updateLoadState(boolean isFailed) {
        if (isFailed) {
            mRecyclerView.setVisibility(View.GONE);
            // The no-network view uses the inherited isHeadFresh flag and an empty list.
            emptyRemindView.setNoNetEmptyView(isHeadFresh, new ArrayList<>());
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            emptyRemindView.setVisibility(View.GONE);
        }
        progressDialog.dismiss();
    }

    @Override
    public void refreshView() {
        // Retrying from the empty view repeats the full first load, including the progress dialog
        // and a new presenter.
        initPresenter();
    }

    @Override
    public void onRefresh() {
        presenter.getCompositeMaterial(materialType, "new", true, 0);
    }

    @Override
    public void onLoadMore() {
        // Rapid repeated triggers skip the request but still call setComplete, so the loading
        // footer does not stay visible.
        if (!PhoneUtils.isFastClick()) {
            List<MatStdModel> goodsModelList = compositeModel.getGoodsModelList();
            if (goodsModelList != null && goodsModelList.size() != 0){
                // Pages by cursor: the id of the last loaded goods item; e.g. if the last item has
                // id 812, the next request asks for items after 812.
                presenter.getCompositeMaterial(materialType, "new", false, goodsModelList.get(goodsModelList.size()-1).getId());
            }
        } else {
            setComplete();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back :
                finish();
                break;
            case R.id.tvMine:
                 // Opens the user's own material list, choosing the "jump_type" extra by kind; an
                 // unknown kind makes the button do nothing.
                 if (4 == mallType) {
                     Intent intent = new Intent(KeyboardJumpMaterialActivity.this, MaterialListActivity.class);
                     intent.putExtra("jump_type", "materil_emotion");
                     startActivity(intent);
                } else if (7 == mallType) {
                     Intent intent = new Intent(KeyboardJumpMaterialActivity.this, MaterialListActivity.class);
                     intent.putExtra("jump_type", "materil_font");
                     startActivity(intent);
                 } else if (1 == mallType) {
                     Intent intent = new Intent(KeyboardJumpMaterialActivity.this, MaterialListActivity.class);
                     intent.putExtra("jump_type", "materil_paper");
                     startActivity(intent);
                 }
                break;
        }
    }

    @Override
    public void call(RxBusEvent rxBusEvent) {
        switch (rxBusEvent.getWhat()) {
            // Reloads the VIP entry and hides it if the user has since become a VIP.
            case 20131 :
                 if (vipView != null) {
                     vipView.initData();
                     if (UserUtil.isVip()) {
                         vipView.setVisibility(View.GONE);
                     }
                 }
                break;
        }
    }
}
