/*
 * Shows the detail page of one skin and lets the user buy it, download it and apply it. onCreate
 * reads the skin id from the intent and binds the views. initViewData then takes one of two paths:
 * ids above 4 are fetched from the network through loadDetail and then updateViewData, and smaller
 * ids are built from a bundled local skin node. The embedded payment view calls back into buy,
 * download and use; buy may open a MatPaymentDialog before performBuy, and use goes through
 * applySkin, which installs the skin and refreshes listeners. These methods share skinDetail,
 * localSkin, skinId and sweepstakesWon, and the inherited isRequsting flag keeps two purchases
 * from running at once.
 */
package calnofen.xiaoxiaotu.com.advance.ui.material.skin.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.calvovel.userbehaviorsdk.bean.AttributeKeyValue;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.MatStdModel;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.tool.MallProductsDetialTool;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.view.MatDetailPaymentView;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.view.PageIndicatorView;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.BaseViewHolder;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.CommonAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.auto_checkin.CardAward;
import calnofen.xiaoxiaotu.com.advance.ui.material.skin.model.ListSkinNode;
import calnofen.xiaoxiaotu.com.advance.ui.material.skin.model.SkinDetail;
import calnofen.xiaoxiaotu.com.advance.ui.material.skin.tool.MatSkinUtils;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.LoginSreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUserNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.LoadSkinCallBack;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.math.MathUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.PinkNightThemeTool;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;
import calnofen.xiaoxiaotu.com.advance.view.common.PinkProgressDialog;
import calnofen.xiaoxiaotu.com.advance.view.dialog.MatPaymentChoice;
import calnofen.xiaoxiaotu.com.advance.view.dialog.MatPaymentDialog;
import calnofen.xiaoxiaotu.com.advance.view.discrete_scrollview.DiscreteScrollView;
import calnofen.xiaoxiaotu.com.advance.view.discrete_scrollview.InfiniteScrollAdapter;
import calnofen.xiaoxiaotu.com.advance.view.discrete_scrollview.transform.ScaleTransformer;
import calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;

/**
 * Acts as the click listener, as the action callback for the payment view's buy, download and use
 * buttons, and as a skin update target for the theme system.
 */
public class SnsSkinDetailActivity extends BaseActivity implements View.OnClickListener, MatDetailPaymentView.MatDetailActionCallback, SkinManager.ISkinUpdate {
    //控件
    private TextView titleText;
    private TextView descText;
    private ImageView designerCover;
    private TextView designerName;
    private TextView designerIntro;
    private ScrollView contentScroll;
    private RelativeLayout recomendLayout;
    private RecyclerView recomendRecycler;
    private DiscreteScrollView discreteScrollView;
    private PageIndicatorView pageIndicator;
    private EmptyRemindView emptyView;
    private MatDetailPaymentView payView;
    //变量
    private PinkProgressDialog progressDialog;
    private InfiniteScrollAdapter infiniteAdapter;
    private ListSkinNode localSkin;
    private SkinDetail skinDetail;
    /**
     * skinId comes from the "sid" extra and defaults to 0; values up to 4 pick the local path.
     * authorUid is the user opened when the designer avatar is tapped: 3 for local skins,
     * otherwise the author's uid.
     */
    private int skinId,authorUid;
    /**
     * isNight is read once in initView and cleared when a skin is applied. sweepstakesWon is set
     * after a successful purchase and suppresses the download success toast.
     */
    private boolean isNight,isVipActivity,sweepstakesWon;
    /**
     * Holds only the payment dialog currently open; buy dismisses it and rebuilds it so that at
     * most one exists.
     */
    private MatPaymentDialog payDialog;
    /**
     * updateViewData can run again (for example on event 20131), but the header carousel and the
     * recommendations must be built only once, so this flag gates them.
     */
    private boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sns_skin_detail_view);
        progressDialog = new PinkProgressDialog(this);
        initResponseHandler();
        initIntent();
        initView();
        initViewData();
        updateSkin();
    }

    @Override
    public void initIntent() {
        skinId = getIntent().getIntExtra("sid", 0);
        PinkClickEvent.onEvent(this,getString(R.string.virtual_goods_show),
                new AttributeKeyValue("skin",String.valueOf(skinId)));
        if(getIntent().hasExtra("isVipActivity")){
            isVipActivity = getIntent().getBooleanExtra("isVipActivity",false);
        }else{
            isVipActivity = true;
        }
    }

    @Override
    public void initViewData() {
        if (skinId > 4) {
            progressDialog.show();
            loadDetail(new NetCallbacks.LoadResultCallback<MatStdModel>() {
                @Override
                public void report(boolean success, MatStdModel model) {
                    if (progressDialog != null && Util.activityIsActive(SnsSkinDetailActivity.this)) {
                        progressDialog.dismiss();
                    }
                }
            });
        } else {
            localSkin = MatSkinUtils.getLocalSkinDetail(this, skinId);
            initLocalSkin(localSkin);
        }
    }
    //网络异常
    private void setContentVisible(boolean show){
        if(!show){
            List<SkinDetail> list = new ArrayList<SkinDetail>();
            emptyView.setNoNetEmptyView(isHeadFresh,list);
            contentScroll.setVisibility(View.GONE);
        }else{
            contentScroll.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void initView() {
        isNight = skinResourceUtil.isNight();
        findViewById(R.id.skin_detail_btn_back).setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.skin_title);
        descText = (TextView) findViewById(R.id.skin_desc);
        designerCover = (ImageView) findViewById(R.id.designer_cover);
        designerCover.setOnClickListener(this);
        designerName = (TextView) findViewById(R.id.designer_name);
        designerIntro = (TextView) findViewById(R.id.designer_introduction);

        contentScroll = (ScrollView) findViewById(R.id.scContent);
        emptyView = (EmptyRemindView) findViewById(R.id.emptyView);
        emptyView.setRemindRefresh(new EmptyRemindView.RemindRefresh() {
            @Override
            public void refreshView() {
                if(skinId > 4){
                    initViewData();
                }
            }
        });
        recomendLayout = (RelativeLayout) findViewById(R.id.rlRecomend);
        recomendRecycler = (RecyclerView) findViewById(R.id.rcvRecomend);

        discreteScrollView = (DiscreteScrollView) findViewById(R.id.discreteScrollView);
        pageIndicator = (PageIndicatorView) findViewById(R.id.pageIndicator);
        payView = (MatDetailPaymentView) findViewById(R.id.customPayView);
        payView.setActionCallBack(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ListenerNode.getListenerNode().unRegisterListener(20087);
    }

    /**
     * A null node leaves the views as the layout defines them. Local skins get fixed designer info
     * from string resources, an empty description hides its line, and the recommendation section
     * is always hidden.
     */
    public void initLocalSkin(ListSkinNode node) {
        if (node != null) {
            skinId = node.id;
            titleText.setText(node.name);
            if (TextUtils.isEmpty(node.desc)) {
                descText.setVisibility(View.GONE);
            } else {
                descText.setText("介绍：" + node.desc);
            }
            authorUid = 3;
            GlideImageLoader.create(designerCover).loadCirclePortrait("http://icon.example/A7/BA/F3/3/3_5ddd3c49c5.png!icon");
            designerName.setText(getString(R.string.skin_designer_name));
            designerIntro.setText(getString(R.string.skin_designer_introduction));

            setHeaderLayout(node.thumbnails);
            //初始化 payView
            payView.setStdModel(node.createStdModel(4),node.task);
            recomendLayout.setVisibility(View.GONE);
        }
    }
    @Override
    public void updateViewData() {
        emptyView.setVisibility(View.GONE);
        progressDialog.dismiss();
        titleText.setText(skinDetail.getName());
        if (!TextUtils.isEmpty(skinDetail.getDesc())) {
            descText.setText("介绍：" + skinDetail.getDesc());
        } else {
            descText.setVisibility(View.GONE);
        }
        if(firstLoad){
            firstLoad = false;
            setHeaderLayout(skinDetail.getThumbnail().split(","));
            setRecomendLayout(skinDetail);
        }
        setAuthInfo(skinDetail);

        payView.setStdModel(skinDetail.createStdModel(4),skinDetail.getTask());
    }
    @Override
    public void initSkin() {
        super.initSkin();
        mapSkin.put(R.id.sns_skin_detail_view_lay, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.skin_detail_top_lay, "s4_top_banner_day");
        mapSkin.put(R.id.line2, "sns_diary_list_repeat");
        mapSkin.put(R.id.line3, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.designer_lay, "white");
        mapSkin.put(R.id.rlRecomend, "white");
        mapSkin.put(R.id.llHead, "center_mall_optimum_bg_day");
        mapSkin.put(R.id.svContent, "white");
        mapSkin.put(R.id.llContent, "white");
    }

    @Override
    public void updateSkin() {
        initSkin();
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.designer_cover:
                if(FApplication.checkLoginAndToken()) {
                    ActionUtil.goActivity("pinksns://user/info?uid=" + authorUid, this);
                }else{
                    startActivity(new Intent(this, LoginSreen.class));
                }
                break;
            case R.id.skin_detail_btn_back:
                finish();
                break;
        }
    }

    /**
     * Copies the skin through SkinManager. On success both manual day/night switch markers are
     * reset to 0, and when getNowMode() returns 1 the day marker gets today's date. The resources
     * are then stored on the manager built from the application context.
     */
    private void applySkin(ListSkinNode node, final NetCallbacks.LoadCallback callback) {
        SkinManager.getSkinManager(this).copySkin(node, new LoadSkinCallBack() {
            @Override
            public void loadSkinSuccess(Resources resources) {
                SPUtil.put(SnsSkinDetailActivity.this, "hand_movement_switch_day_skin", Integer.valueOf(0));
                SPUtil.put(SnsSkinDetailActivity.this, "hand_movement_switch_night_skin", Integer.valueOf(0));

                if(CalendarUtil.getNowMode() == 1 ){
                    SPUtil.put(SnsSkinDetailActivity.this, "hand_movement_switch_day_skin", Integer.valueOf(CalendarUtil.getNowDate()));
                    SPUtil.put(SnsSkinDetailActivity.this, "hand_movement_switch_night_skin", Integer.valueOf(0));
                }
                SkinManager.getSkinManager(getApplicationContext()).skinResource = resources;
                // If night mode was on, closing it refreshes the theme; otherwise the update
                // listeners are notified directly. Either way this page is then restyled and
                // listeners 20085 and 20086 are refreshed.
                if (isNight) {
                    isNight = false;
                    PinkNightThemeTool.closeNightMode(SnsSkinDetailActivity.this);
                } else {
                    SkinUtil.setUpdateSkinListener();
                }
                skinResourceUtil.updateDayNight();
                skinResourceUtil.changeSkin(mapSkin);
                ListenerNode.getListenerNode().refreshListener(Integer.valueOf(20085));
                ListenerNode.getListenerNode().refreshListener(Integer.valueOf(20086));
                if (callback!=null){
                    callback.report(true);
                }
            }

            @Override
            public void loadSkinFail() {
                // On failure the saved "pink_skin" preference is cleared and skinResource is
                // nulled, so default resources are used. The same refresh sequence follows so that
                // the UI matches that state, and the callback gets false.
                SPUtil.put(SnsSkinDetailActivity.this, "pink_skin", "");
                SkinManager.getSkinManager(SnsSkinDetailActivity.this).skinResource = null;
                if (isNight) {
                    isNight = false;
                    PinkNightThemeTool.closeNightMode(SnsSkinDetailActivity.this);
                } else {
                    SkinUtil.setUpdateSkinListener();
                }
                skinResourceUtil.updateDayNight();
                skinResourceUtil.changeSkin(mapSkin);
                ListenerNode.getListenerNode().refreshListener(Integer.valueOf(20085));
                ListenerNode.getListenerNode().refreshListener(Integer.valueOf(20086));
                if (callback!=null){
                    callback.report(false);
                }
            }
        });
    }

    @Override
    public void call(RxBusEvent event) {
        switch (event.getWhat()){
            case 20131:
                initViewData();
                break;
            case 20153:
                download(new NetCallbacks.LoadCallback() {
                    @Override
                    public void report(boolean success) {
                    }
                });
                break;
        }
    }
    //设置作者信息
    public void setAuthInfo(SkinDetail skinDetail){
        if(skinDetail != null){
            SnsUserNode snsUserNode = skinDetail.getAuthor();
            if(snsUserNode != null){
                authorUid = snsUserNode.getUid();

                GlideImageLoader.create(designerCover).loadCirclePortrait(snsUserNode.getAvatar());
                designerName.setText(snsUserNode.getNickname());
                if(1 == snsUserNode.getIs_vip()){
                    designerName.setTextColor(getResources().getColor(R.color.red));
                }else{
                    designerName.setTextColor(getResources().getColor(R.color.new_color1));
                }
                designerIntro.setText(snsUserNode.getSignature());
            }
        }
    }
    //创建中间头部Layout
    public void setHeaderLayout(String[] thumbnails){
        if(thumbnails != null && thumbnails.length > 0){
            List<String> mData = new ArrayList<String>();
            for (String uri:thumbnails){
                mData.add(uri);
            }
            CommonAdapter<String> adapter = new CommonAdapter<String>(this,R.layout.item_zoomin_adapter,mData) {
                @Override
                protected void convert(BaseViewHolder holder, String item, int position) {
                    bindZoomItem(holder, item, position);
                }
                protected void bindZoomItem(BaseViewHolder holder, String uri, int position) {

                    GlideImageLoader.create((RoundCornerImageView)holder.getView(R.id.ivMallProducts)).loadRoundImageNoPlaceholder(uri);

                    // The item sizes are fixed in dp and converted to pixels: the container is
                    // 122x217 dp and the image is 124x211 dp.
                    holder.setViewLay(R.id.rlMallProducts, DensityUtils.dp2px(SnsSkinDetailActivity.this,122.0F),DensityUtils.dp2px(SnsSkinDetailActivity.this,217.0F));
                    holder.setViewLay(R.id.ivMallProducts, DensityUtils.dp2px(SnsSkinDetailActivity.this,124.0F),DensityUtils.dp2px(SnsSkinDetailActivity.this,211.0F));
                }
            };

            infiniteAdapter = InfiniteScrollAdapter.wrap(adapter);
            discreteScrollView.setAdapter(infiniteAdapter);
            // Side items shrink down to 80% scale while the centered item stays full size.
            discreteScrollView.setItemTransformer(new ScaleTransformer.Builder().setMinScale(0.8F).build());

            pageIndicator.initIndicator(thumbnails.length);
            discreteScrollView.addOnItemChangedListener(new DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>() {
                @Override
                public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder currentItemHolder, int currentPosition) {
                    int position = infiniteAdapter.getRealPosition(currentPosition);
                    pageIndicator.setSelectedPage(position);
                }
            });
        }
    }
    //创建皮肤推荐 Layout
    public void setRecomendLayout(SkinDetail pSkinDetail){
        if(pSkinDetail.getRecommendList() != null){
            if(pSkinDetail.getRecommendList() == null || pSkinDetail.getRecommendList().size() == 0){
                recomendLayout.setVisibility(View.GONE);
                return;
            }
            List<MatStdModel> mData = new ArrayList<>();
            for(SkinDetail temp:pSkinDetail.getRecommendList()){
                mData.add(temp.createStdModel(4));
            }
            MallProductsDetialTool.setRecomend(this, recomendLayout, recomendRecycler, mData, "skin");
        }else{
            recomendLayout.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 5) {
            CardAward cardAward = (CardAward) data.getSerializableExtra("object");
            if (payDialog != null) {
                payDialog.setMatchCardAward(cardAward);
            }
        }
    }
    @Override
    public void buy(boolean isLand, final NetCallbacks.LoadCallback callback) {
        if(payDialog != null){
            payDialog.dismiss();
            payDialog = null;
        }
        if(isLand){
            performBuy(payView.getCurrMatPaymentChoice(),callback);
        }else{
            Integer useTimeIndex = payView.getIndexOfUseTimePricesIfExist();
            payDialog = new MatPaymentDialog(SnsSkinDetailActivity.this, "skin" , MathUtil.parseInt(skinDetail.getId()), skinDetail.getName(),skinDetail.getCover_s(),skinDetail, skinDetail.getUse_time_price() , useTimeIndex,new MatPaymentDialog.MatPayCallback() {
                @Override
                public void matPay(MatPaymentChoice matPaymentChoice) {
                    // Closing the dialog without a choice reports false. When the choice carries a
                    // use-time index, the payment view is synced to it before the purchase.
                    if (matPaymentChoice == null) {
                        if (callback != null) {
                            callback.report(false);
                        }
                        return;
                    }
                    if (matPaymentChoice.getIndexOfUseTimePrices() != null) {
                        payView.clickDays(matPaymentChoice.getIndexOfUseTimePrices());
                    }
                    performBuy(matPaymentChoice,callback);
                }
            });
            payDialog.show();
        }
    }
    /**
     * A second call while a request is running reports false at once. On success the lucky draw is
     * skipped only when the skin is VIP-free and the user is a VIP, or ability-free and the user
     * has is_ability 1; the callback gets the success flag either way.
     */
    private void performBuy(final MatPaymentChoice matPaymentChoice,final NetCallbacks.LoadCallback callback) {
        if (matPaymentChoice != null) {
            if(!isRequsting) {
                isRequsting = true;
                payView.setProgressShow(true);
                MatSkinUtils.buyPaper(this, skinId, matPaymentChoice.getUserTimeIfExist(), matPaymentChoice.isUseJewel(), matPaymentChoice.getCardAward(), new NetCallbacks.LoadResultCallback<String>() {
                    @Override
                    public void report(boolean success, String msg) {
                        payView.setProgressShow(false);
                        isRequsting = false;
                        if (success) {
                            boolean isVip = "vip".equals(skinDetail.getFree_type()) && UserUtil.isVip();
                            boolean isAuthor = "ability".equals(skinDetail.getFree_type()) && MyPeopleNode.getPeopleNode().is_ability == 1;
                            //大转盘
                            if(!isVip && !isAuthor) {
                                sweepstakesWon = MallProductsDetialTool.sweepstakes(SnsSkinDetailActivity.this, skinDetail.getTask(), skinDetail.getOwn(), MathUtil.parseInt(skinDetail.getDateline()), matPaymentChoice.getPrice(), matPaymentChoice.getCardAward(), matPaymentChoice.isUseJewel());
                            }
                        } else {
                            ToastUtil.makeToast(SnsSkinDetailActivity.this, "购买失败~");
                        }
                        if (callback != null) {
                            callback.report(success);
                        }
                    }
                });
            }else{
                if(callback != null){
                    callback.report(false);
                }
            }
        } else {
            ToastUtil.makeToast(this,"购买中，请勿重复点击哦~");
        }
    }
    @Override
    public void download(final NetCallbacks.LoadCallback callback) {
        payView.setProgressShow(true);
        if (skinId > 4 && skinDetail != null) {
            payView.setProgressShow(true);
            MatSkinUtils.downloadSkin(this, skinId,skinDetail.getDownload_url(), new NetCallbacks.LoadResultCallback<String>() {
                @Override
                public void report(boolean success, String msg) {
                    if (Util.activityIsActive(SnsSkinDetailActivity.this)) {
                        payView.setProgressShow(false);
                        if (success) {
                            if(!sweepstakesWon) {
                                ToastUtil.makeToast(SnsSkinDetailActivity.this,getString(R.string.pink_download_success));
                            }
                            skinDetail.setOwn("1");
                            payView.setStdModel(skinDetail.createStdModel(4),skinDetail.getTask());
                        } else {
                            ToastUtil.makeToast(SnsSkinDetailActivity.this,getString(R.string.pink_download_failed) );
                        }
                    }
                    if (callback != null) {
                        callback.report(success);
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.report(true);
            }
        }
    }
    @Override
    public void use(final NetCallbacks.LoadCallback callback) {
        if (skinId > 4) {
            if (skinDetail != null) {
                applySkin(ListSkinNode.copy(skinDetail), new NetCallbacks.LoadCallback() {
                    @Override
                    public void report(boolean success) {
                        if (callback != null) {
                            callback.report(success);
                        }
                    }
                });
            }
        } else {
            if (localSkin != null) {
                applySkin(localSkin, new NetCallbacks.LoadCallback() {
                    @Override
                    public void report(boolean success) {
                        if (callback != null) {
                            callback.report(success);
                        }
                    }
                });
            }else{
                if (callback != null) {
                    callback.report(false);
                }
            }
        }
    }
    @Override
    public void loadDetail(final NetCallbacks.LoadResultCallback<MatStdModel> callback) {
        MatSkinUtils.getNetSkinDetail(this, skinId, new NetCallbacks.LoadResultCallback<SkinDetail>() {
            @Override
            public void report(boolean success, SkinDetail skinDetail) {
                if (Util.activityIsActive(SnsSkinDetailActivity.this)){
                    if(success && skinDetail != null){
                        SnsSkinDetailActivity.this.skinDetail = skinDetail;
                        updateViewData();
                        setContentVisible(true);
                    }else{
                        setContentVisible(false);
                    }
                }
                if (callback != null) {
                    callback.report(skinDetail != null, skinDetail != null ? skinDetail.createStdModel(4) : null);
                }
            }
        });
    }
}
