/*
 * Shows the detail screen for one paper material, identified by the "pid" extra, and lets the user
 * buy, download or use it. After a login check, onCreate leads to loadDetail, which fetches a
 * PaperDetail and calls updateViewData to fill the title, description, author block and
 * MatDetailPaymentView. The header carousel and recommendation list are built only on the first
 * successful load. The payment view calls back into buy, download, use and loadDetail. Two flags
 * connect these steps: a successful purchase sets purchased, which makes finish post a refresh
 * event, and sets sweepstakeDone, which stops download from showing its success toast.
 */
package calnofen.xiaoxiaotu.com.advance.ui.material.paper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.tool.MallProductsDetialTool;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.view.MatDetailPaymentView;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.view.PageIndicatorView;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.BaseViewHolder;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.CommonAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.auto_checkin.CardAward;
import calnofen.xiaoxiaotu.com.advance.ui.material.paper.model.PaperDetail;
import calnofen.xiaoxiaotu.com.advance.ui.material.paper.tool.MatPaperUtils;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUserNode;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.math.MathUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.PaperUtil;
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
 * 素材-详情页面
 */
public class PaperDetailScreen extends BaseActivity implements View.OnClickListener, MatDetailPaymentView.MatDetailActionCallback, SkinManager.ISkinUpdate, EmptyRemindView.RemindRefresh {

    /**
     * Tag that initViewData passes to LogUtil.d.
     */
    private String logTag = "PaperDetailScreen";


    private TextView paperDesc, designerName, designerIntroduction, titleView;
    private ImageView designerCover;
    private PinkProgressDialog progressDialog;

    private EmptyRemindView emptyView;
    // 内容
    private ScrollView contentScroll;
    private RelativeLayout recommendLayout;
    private RecyclerView recommendRecycler;
    // 购买或下载按钮
    private MatDetailPaymentView paymentView;
    // 顶部图片DiscreteScrollView
    private DiscreteScrollView headerScrollView;
    private InfiniteScrollAdapter headerAdapter;
    // 轮播指示器
    private PageIndicatorView pageIndicator;

    // 头部和推荐只在首次加载数据时初始化
    private boolean needHeaderInit = true;

    private MatPaymentDialog paymentDialog;

    /**
     * Holds the last detail returned by loadDetail and stays null until a load succeeds; buy,
     * download, use, readPaperJson and the cover click all read it without a null check.
     */
    private PaperDetail paperDetail;
    private boolean vipActivity;
    /**
     * Set from the "pid" extra and 0 when that extra is missing; refreshView treats 0 as nothing
     * to reload.
     */
    private int paperId;

    // 购买或领取之后设置，finish的时候发送刷新通知
    private boolean purchased = false;

    // 是否命中领取资格，如果命中，下载成功时不再toast
    private boolean sweepstakeDone = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The progress dialog must exist before initViewData, because that method shows it before
        // the detail request starts.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paper_detail_view);
        progressDialog = new PinkProgressDialog(this);

        // Order matters: initIntent sets paperId for loadDetail, and initView binds contentScroll
        // and paymentView, which initViewData and updateViewData use; updateSkin runs last so the
        // skin applies to views that are already bound.
        initIntent();
        initView();
        initViewData();
        updateSkin();
    }

    @Override
    public void initIntent() {
        paperId = this.getIntent().getIntExtra("pid", 0);
        // Logs a show event with the id as a string attribute, for example pid 37 gives "paper" =
        // "37"; this happens even when the id defaulted to 0.
        PinkClickEvent.onEvent(PaperDetailScreen.this, this.getString(R.string.virtual_goods_show), new AttributeKeyValue("paper", String.valueOf(paperId)));
        // An explicit extra supplies its own value, but a missing extra makes vipActivity true,
        // not false.
        if (this.getIntent().hasExtra("isVipActivity")) {
            vipActivity = this.getIntent().getBooleanExtra("isVipActivity", false);
        } else
            vipActivity = true;
    }

    @Override
    public void initView() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        paperDesc = (TextView) findViewById(R.id.paper_desc);
        designerCover = (ImageView) findViewById(R.id.designer_cover);
        designerCover.setOnClickListener(this);
        designerName = (TextView) findViewById(R.id.designer_name);
        designerIntroduction = (TextView) findViewById(R.id.designer_introduction);

        titleView = (TextView) findViewById(R.id.parm_toptitle_txtview);

        emptyView = (EmptyRemindView) findViewById(R.id.emptyView);
        emptyView.setRemindRefresh(this);

        contentScroll = (ScrollView) findViewById(R.id.svContent);
        recommendRecycler = (RecyclerView) findViewById(R.id.rcvRecomend);
        recommendLayout = (RelativeLayout) findViewById(R.id.rlRecomend);

        headerScrollView = (DiscreteScrollView) findViewById(R.id.discreteScrollView);
        pageIndicator = (PageIndicatorView) findViewById(R.id.pageIndicator);
        // With a minimum scale of 0.8, the pages beside the centred one in the header carousel are
        // drawn at 80% size.
        headerScrollView.setItemTransformer(new ScaleTransformer.Builder()
                .setMinScale(0.8f)
                .build());

        paymentView = (MatDetailPaymentView) findViewById(R.id.customPayView);
        // Ties the payment view to this activity, so its buy, download and use actions come back
        // through the callback methods below.
        paymentView.setActionCallBack(this);
    }

    @Override
    public void initViewData() {
        LogUtil.d(logTag, "initViewData");

        // The content stays hidden until a load succeeds; updateViewData or showContentOrEmpty
        // shows it again.
        contentScroll.setVisibility(View.GONE);

        // A user who is not logged in is sent to the login page and the screen closes without
        // sending any request.
        if (!FApplication.checkLoginAndToken()) {
            ActionUtil.goLogin("", this);
            this.finish();
        } else {
            // The dialog is dismissed in the load callback only while the activity is still
            // active, whatever the load result.
            progressDialog.show();
            loadDetail(new NetCallbacks.LoadResultCallback<MatStdModel>() {
                @Override
                public void report(boolean success, MatStdModel std) {
                    if (progressDialog != null && Util.activityIsActive(PaperDetailScreen.this))
                        progressDialog.dismiss();
                }
            });
        }
    }

    @Override
    public void refreshView() {
        // Invoked by the empty view's retry; with no id there is nothing to fetch, so the call
        // does nothing.
        if (paperId != 0)
            initViewData();
    }

    private void showContentOrEmpty(boolean success) {
        if (!success) {
            // On failure the empty view gets an empty list and the isHeadFresh flag, and the
            // content scroll is hidden again.
            emptyView.setNoNetEmptyView(isHeadFresh, new ArrayList<>());
            contentScroll.setVisibility(View.GONE);

        } else {
            contentScroll.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateViewData() {
        // Shows the content and hides the empty view on every call, even when paperDetail is null.
        contentScroll.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

        if (paperDetail != null) {
            titleView.setText(paperDetail.getName());
            // An empty or null description hides the text view; otherwise the text is shown with
            // the "介绍：" prefix.
            if (TextUtils.isEmpty(paperDetail.getDesc())) {
                paperDesc.setVisibility(View.GONE);
            } else {
                paperDesc.setVisibility(View.VISIBLE);
                paperDesc.setText("介绍：" + paperDetail.getDesc());
            }

            // Only the first successful load builds the carousel and recommendations. Later
            // reloads, from the retry or from RxBus events 20131 and 20153, refresh only the text,
            // the author block and the payment view, which avoids adding another adapter and
            // another item-changed listener to the carousel.
            if (needHeaderInit) {
                needHeaderInit = false;

                setHeaderView(paperDetail);
                setRecommendShow(paperDetail);
            }

            setAuthInfo(paperDetail);

            // Uses the same createStdModel(2) conversion as the recommendation list and the
            // loadDetail callback.
            paymentView.setStdModel(paperDetail.createStdModel(2), paperDetail.getTask());
        }
    }

    /**
     * The isRequsting flag lets only one buy request run at a time; a call made while one is in
     * progress reports false at once, and the progress spinner stays on until the request answers.
     */
    private void purchase(MatPaymentChoice choice, NetCallbacks.LoadCallback callback) {
        if (choice != null) {
            if (!isRequsting) {
                isRequsting = true;
                paymentView.setProgressShow(true);

                // Passes the chosen use time (if any), the jewel flag and the card award from the
                // payment choice to the buy request.
                MatPaperUtils.buy(this, paperId, choice.getUserTimeIfExist(), choice.isUseJewel(), choice.getCardAward(), new NetCallbacks.LoadResultCallback<String>() {
                    @Override
                    public void report(boolean success, String msg) {
                        paymentView.setProgressShow(false);
                        isRequsting = false;
                        if (success) {
                            // Makes finish post event 20023 so that other screens can refresh
                            // their data.
                            purchased = true;

                            // vip免费或者ability特权且购买的情况下不走抽奖逻辑
                            boolean needSweep = !("vip".equals(paperDetail.getFree_type())
                                    && UserUtil.isVip());
                            // Example: free_type "vip" with a VIP user, or "ability" with
                            // is_ability 1, makes needSweep false; any other free_type leaves it
                            // true.
                            needSweep &= !("ability".equals(paperDetail.getFree_type())
                                    && MyPeopleNode.getPeopleNode().is_ability == 1);

                            // The sweepstakes result is stored so that a later download can stay
                            // silent instead of showing its own success toast.
                            if (needSweep)
                                sweepstakeDone = MallProductsDetialTool.sweepstakes(PaperDetailScreen.this, paperDetail.getTask(), paperDetail.getOwn(),
                                        MathUtil.parseInt(paperDetail.getDateline()), choice.getPrice(), choice.getCardAward(), choice.isUseJewel());

                        } else {
                            ToastUtil.makeToast(PaperDetailScreen.this, "购买失败~");
                        }

                        // The caller gets the success flag on both branches, after the spinner is
                        // hidden and the flag is cleared.
                        if (callback != null)
                            callback.report(success);
                    }
                });


            } else {
                if (callback != null)
                    callback.report(false);
            }

        } else {
            ToastUtil.makeToast(this, "购买中，请勿重复点击哦~");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean processed = true;
        switch (keyCode) {
            // The back key goes through finish, so the refresh event is still posted after a
            // purchase; all other keys go to the base class.
            case KeyEvent.KEYCODE_BACK:
                this.finish();
                break;
            default:
                processed = super.onKeyDown(keyCode, event);
                break;
        }
        return processed;
    }

    @Override
    public void finish() {
        // 购买或领取过素材，发送刷新通知
        if (purchased)
            RxBus.getDefault().send(new RxBusEvent(20023));

        super.finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.designer_cover:
                ActionUtil.goActivity("pinksns://user/info?uid=" + paperDetail.getAuthor().getUid(), this);
                break;
        }
    }

    @Override
    public void initSkin() {
        // Maps view ids to skin resource names; updateSkin fills this map again each time and then
        // applies it through skinResourceUtil.
        mapSkin.put(R.id.paper_detail_view_lay, "white");
        mapSkin.put(R.id.rlAuthinfo, "white");
        mapSkin.put(R.id.rlRecomend, "white");
        mapSkin.put(R.id.top_lay, "s4_top_banner_day");
        mapSkin.put(R.id.llHead, "center_mall_optimum_bg_day");
        mapSkin.put(R.id.svContent, "white");
        mapSkin.put(R.id.llContent, "white");
        mapSkin.put(R.id.line2, "sns_diary_list_repeat");
        mapSkin.put(R.id.line3, "s2_tile_big_bg_efc");
    }

    @Override
    public void updateSkin() {
        initSkin();
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void call(RxBusEvent event) {
        // Events 20131 and 20153 start a full reload with the progress dialog; the carousel is not
        // rebuilt because needHeaderInit is already false.
        switch (event.getWhat()) {
            case 20131:
            case 20153:
                initViewData();
                break;
        }
    }


    public void setHeaderView(PaperDetail paperDetail) {
        // Returns early when there is no thumbnail text, which leaves the carousel and indicator
        // empty.
        if (paperDetail == null || paperDetail.getThumbnail() == null || TextUtils.isEmpty(paperDetail.getThumbnail()))
            return;

        // Thumbnails are comma-separated URLs: "a.jpg,b.jpg" gives two pages, while "," splits
        // into a zero-length array and hits the return below.
        String[] strs = paperDetail.getThumbnail().split(",");
        if (strs == null || strs.length < 1)
            return;

        List<String> list = new ArrayList<>();
        for (String str : strs) {
            list.add(str);
        }
        // Wraps the list so the carousel loops; adapter positions then run past the list size and
        // must be mapped back to real indexes.
        headerAdapter = InfiniteScrollAdapter.wrap(new CommonAdapter<String>(PaperDetailScreen.this, R.layout.item_zoomin_adapter, list) {
            @Override
            protected void convert(BaseViewHolder holder, String url, int position) {
                bindItem(holder, url, position);
            }

            protected void bindItem(BaseViewHolder holder, String url, int position) {
                GlideImageLoader.create((RoundCornerImageView) holder.getView(R.id.ivMallProducts)).loadRoundImageNoPlaceholder(url);

                // Fixes the item container at 144×195 dp and the image at 150×197 dp, converted to
                // pixels for the current screen density.
                holder.setViewLay(R.id.rlMallProducts, DensityUtils.dp2px(PaperDetailScreen.this, 144), DensityUtils.dp2px(PaperDetailScreen.this, 195));
                holder.setViewLay(R.id.ivMallProducts, DensityUtils.dp2px(PaperDetailScreen.this, 150), DensityUtils.dp2px(PaperDetailScreen.this, 197));
            }
        });
        headerScrollView.setAdapter(headerAdapter);

        // The indicator gets one dot per split URL, so its page count matches the real list, not
        // the looping adapter.
        pageIndicator.initIndicator(strs.length);
        headerScrollView.addOnItemChangedListener(new DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>() {
            @Override
            public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {
                // Converts the looping adapter position to an index in the URL list, so the
                // indicator stays within its own page count.
                int realPosition = headerAdapter.getRealPosition(adapterPosition);
                pageIndicator.setSelectedPage(realPosition);
            }
        });
    }

    public void setRecommendShow(PaperDetail paperDetail) {
        // A null or empty recommendation list hides the whole block; otherwise each entry is
        // converted and passed on under the "paper" type.
        if (paperDetail.getRecommendList() == null || paperDetail.getRecommendList().size() == 0) {
            recommendLayout.setVisibility(View.GONE);
        } else {
            List<MatStdModel> list = new ArrayList<>();
            for (PaperDetail detail : paperDetail.getRecommendList()) {
                list.add(detail.createStdModel(2));
            }

            MallProductsDetialTool.setRecomend(
                    PaperDetailScreen.this,
                    recommendLayout,
                    recommendRecycler,
                    list,
                    "paper");
        }
    }

    @SuppressWarnings("deprecation")
    public void setAuthInfo(PaperDetail paperDetail) {
        SnsUserNode authorNode = paperDetail.getAuthor();
        // With no author, the author views keep whatever they already show.
        if (authorNode != null) {
            GlideImageLoader.create(designerCover).loadCirclePortrait(authorNode.getAvatar());
            designerName.setText(authorNode.getNickname());
            // VIP authors get a red name and all other authors get new_color1; the colour is set
            // again on every refresh.
            if (authorNode.getIs_vip() == 1) {
                designerName.setTextColor(getResources().getColor(R.color.red));
            } else {
                designerName.setTextColor(getResources().getColor(R.color.new_color1));
            }
            designerIntroduction.setText(authorNode.getSignature());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on resultCode, not requestCode: result 5 carries the chosen CardAward
        // under "object", and that award is applied only if a payment dialog is open.
        switch (resultCode) {
            // 选择卡券后返回
            case 5:
                CardAward object = (CardAward) data.getSerializableExtra("object");
                if (paymentDialog != null) {
                    paymentDialog.setMatchCardAward(object);
                }
                break;
        }
    }

    @Override
    public void buy(boolean fromPopwindow, NetCallbacks.LoadCallback callback) {
        // 关闭已有的弹框
        if (paymentDialog != null) {
            // Only one payment dialog can exist at a time, so any open one is closed before a
            // purchase path is chosen.
            paymentDialog.dismiss();
            paymentDialog = null;
        }

        if (fromPopwindow) {// 无 popwindow 直接点“立即购买”
            // Buys directly with the choice the payment view already holds, without opening a
            // dialog.
            purchase(paymentView.getCurrMatPaymentChoice(), callback);

        } else {
            // 根据账户分时长
            Integer i = paymentView.getIndexOfUseTimePricesIfExist();

            paymentDialog = new MatPaymentDialog(this, "paper", MathUtil.parseInt(paperDetail.getId()), paperDetail.getName(),
                    paperDetail.getCover_s(), paperDetail, paperDetail.getUse_time_price(), i, new MatPaymentDialog.MatPayCallback() {
                @Override
                public void matPay(MatPaymentChoice matPaymentChoice) {
                    // A null choice ends the flow with false. If the choice names a time-price
                    // index, the payment view selects the same days before the purchase starts.
                    if (matPaymentChoice == null) {
                        if (callback != null)
                            callback.report(false);
                    } else {
                        if (matPaymentChoice.getIndexOfUseTimePrices() != null) {
                            paymentView.clickDays(matPaymentChoice.getIndexOfUseTimePrices());
                        }
                        purchase(matPaymentChoice, callback);
                    }
                }
            });
            paymentDialog.show();
        }
    }

    @Override
    public void download(NetCallbacks.LoadCallback callback) {
        // Spinner and views are updated only while the activity is active, but the callback always
        // gets the result.
        paymentView.setProgressShow(true);
        MatPaperUtils.download(this, MathUtil.parseInt(paperDetail.getId()), paperDetail.getDownload_url(), new NetCallbacks.LoadResultCallback<String>() {
            @Override
            public void report(boolean success, String path) {
                if (Util.activityIsActive(PaperDetailScreen.this)) {
                    paymentView.setProgressShow(false);
                    if (success) {
                        if (!sweepstakeDone)
                            ToastUtil.makeToast(PaperDetailScreen.this, getString(R.string.pink_download_success));

                        // Marks the material as owned and rebuilds the payment view from it. The
                        // previous screen receives result 1010 with the dateline and expire time
                        // in the "object" and "object2" extras.
                        paperDetail.setOwn("1");
                        // 通知前一页面刷新数据
                        Intent resultData = new Intent();
                        resultData.putExtra("object", paperDetail.getDateline());
                        resultData.putExtra("object2", paperDetail.getExpire_time());
                        setResult(1010, resultData);
                        paymentView.setStdModel(paperDetail.createStdModel(2), paperDetail.getTask());

                    } else {
                        // 下载失败，删除目录
                        ToastUtil.makeToast(PaperDetailScreen.this, getString(R.string.pink_download_failed));
                        // A failed download removes the directory named after the numeric id, for
                        // example "37".
                        PaperUtil.deleteDir(paperId + "");
                    }
                }

                if (callback != null)
                    callback.report(success);
            }
        });
    }


    @Override
    public void use(NetCallbacks.LoadCallback callback) {
        paymentView.setProgressShow(true);
        readPaperJson();
        paymentView.setProgressShow(false);
        callback.report(true);
    }

    @Override
    public void loadDetail(NetCallbacks.LoadResultCallback<MatStdModel> callback) {
        // Views change only while the activity is active, and only a successful, non-null detail
        // replaces paperDetail. The caller's success flag is detail != null, not the request's own
        // success value.
        MatPaperUtils.getDetail(this, paperId, new NetCallbacks.LoadResultCallback<PaperDetail>() {
            @Override
            public void report(boolean success, PaperDetail detail) {
                if (Util.activityIsActive(PaperDetailScreen.this))
                    if (success && detail != null) {
                        paperDetail = detail;
                        updateViewData();
                        showContentOrEmpty(true);
                    } else {
                        showContentOrEmpty(false);
                    }

                if (callback != null)
                    callback.report(detail != null, detail != null ? detail.createStdModel(2) : null);
            }
        });
    }

    // 读取json数据
    private void readPaperJson() {
        // taskType is 1 only when the task exists and its type is exactly "4"; a missing task or
        // an empty type gives 0.
        int taskType = paperDetail.getTask() != null && !TextUtils.isEmpty(paperDetail.getTask().getType()) && "4".equals(paperDetail.getTask().getType()) ? 1 : 0;

        // Dateline and expire time are strings in the detail and are passed on as ints through
        // MathUtil.parseInt.
        PaperUtil.readPaperJson(this, paperDetail.getName(), paperDetail.getId(), MathUtil.parseInt(paperDetail.getDateline()), paperDetail.getCover(), taskType
                , MathUtil.parseInt(paperDetail.getExpire_time()), paperDetail.getFree_type());
    }
}
