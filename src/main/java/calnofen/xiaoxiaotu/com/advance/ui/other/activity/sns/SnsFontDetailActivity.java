/*
 * Shows one font's detail screen, with title, preview, designer, recommendations and a pay view,
 * and drives getting and downloading that font. onCreate builds three response handlers, reads the
 * font id from the intent and binds the views, then initRMethod checks login and requests the
 * detail, which baseHandler stores in fontDetail and renders through updateViewData. Pay-view
 * clicks reach clickCallback, which reuses the font, downloads it, or routes through rlChangeClick
 * and handlePurchase into dialogs that set selectedTime and finalPrice before buyFont sends them.
 * A successful buy triggers reloadDetail, whose fresh reply starts downloadFont; downHandler then
 * runs DownFontManagerAsyncTask, and message 5137 marks the font owned.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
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
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.model.UseTimeBeans;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.model.UseTimePriceBean;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.tool.MallProductsDetialTool;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.view.CustomPayView;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.auto_checkin.CardAward;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.FontDetailNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUserNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.Task;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.FontBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DownResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.FontBuyResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.math.MathUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.FontUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.ResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.task.DownFontManagerAsyncTask;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.common.PinkProgressDialog;
import calnofen.xiaoxiaotu.com.advance.view.dialog.PinkDiamondPaymentDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;

public class SnsFontDetailActivity extends BaseActivity implements View.OnClickListener, CustomPayView.PayViewClickCallBack, SkinManager.ISkinUpdate, EmptyRemindView.RemindRefresh {
    /**
     * Set by finish() when no refresh is pending; the download handler and handleMessage check it
     * so no download starts and the font is not marked owned once the screen is leaving.
     */
    private boolean finishing = false;
    /**
     * The first time initRMethod finds no valid login it opens the login page; any later call
     * while still logged out closes the screen instead.
     */
    private boolean loginPrompt = true;
    /**
     * Read from the "fid" extra with 0 as default; refreshView skips reloading when it is 0.
     */
    private int fontId;
    /**
     * Null until a detail response succeeds; most click and dialog paths dereference it, so they
     * rely on the detail having loaded.
     */
    private FontDetailNode fontDetail;
    /**
     * Time key of the chosen price option, sent with every buy request; stays null until a dialog
     * option is picked.
     */
    private String selectedTime;
    /**
     * Price used in the payment dialogs and passed to the sweepstakes after a buy; set from the
     * chosen option, from price_final, or reduced by a card award.
     */
    private int finalPrice;
    private CustomPayView payView;
    /**
     * Last non-negative check id from the pay view, used to preselect the option in the payment
     * dialogs.
     */
    private int checkedIndex;
    private PinkProgressDialog progressDialog;
    private TextView titleText;
    private ImageView previewImage;
    private ImageView designerCover;
    private TextView designerName;
    private TextView designerIntro;
    private BaseResponseHandler baseHandler;
    private DownResponseHandler downHandler;
    private FontBuyResponseHandler buyHandler;
    private AsyncTask downloadTask;
    private RelativeLayout rlLayout;
    private RelativeLayout topLayout;
    private RelativeLayout buyLayout;
    private EmptyRemindView emptyView;
    private ScrollView contentScroll;
    private PinkDiamondPaymentDialog paymentDialog;
    private List<UseTimePriceBean> timePrices;
    /**
     * Defaults to true when the intent has no "isVipActivity" extra, so only an explicit false
     * enables the ordinary purchase paths.
     */
    private boolean isVipActivity;
    private MyPeopleNode peopleNode;
    /**
     * Result of the sweepstakes after a paid buy; when true the download success toast is skipped.
     */
    private boolean sweepstakesWon;
    private boolean isLoading;
    /**
     * Computed in updateViewData and passed to rlChangeClick as isNewTask, which picks the
     * task-type branch in handlePurchase.
     */
    private boolean canDownload;
    private RelativeLayout recommendLayout;
    private RecyclerView recommendRecycler;
    /**
     * Only assigned in showPaymentDialog for products without new-style time pricing; otherwise it
     * keeps an earlier value or stays null, which makes finalPrice 0.
     */
    private String priceFinalText;
    private String payUrl;
    private RelativeLayout fontLayout;
    /**
     * Listener for the coin payment dialog opened for task type "3" in handlePurchase.
     */
    private DialogListener.DialogPaymentListener paymentListener = new DialogListener.DialogPaymentListener() {

        @Override
        public void onPositiveListener(int index) {
            // One index picks the same price entry for the pay view, the time and the price; index
            // 1, for example, uses the second use_time_price entry's time and price_final in the
            // buy request.
            payView.clickDays(index, fontDetail.createStdModel(3));
            selectedTime = fontDetail.getUse_time_price().getList().get(index).getTime();
            finalPrice = MathUtil.parseInt(fontDetail.getUse_time_price().getList().get(index).getPrice_final());
            buyFont(null, -1);
        }

        @Override
        public void onPositiveListener() {
            // Buys with whatever selectedTime and finalPrice are already stored.
            buyFont(null, -1);
        }

        @Override
        public void onNegativeListener() {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.font_detail_view);
        progressDialog = new PinkProgressDialog(this);

        payUrl = "pinkwx://ffdiamond/app.weex.js?op=charge";
        // Handlers must exist before initRMethod enqueues the detail request, and views must be
        // bound before it hides contentScroll, so this order matters.
        initResponseHandler();
        initIntent();
        initView();
        initRMethod();
        updateSkin();
    }

    @Override
    public void initResponseHandler() {
        baseHandler = new BaseResponseHandler<FontDetailNode>(this, FontDetailNode.class) {

            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // Every later click, dialog and download step reads this shared field.
                fontDetail = (FontDetailNode) response.getObject();
                updateViewData(fontDetail);
            }

            @Override
            public void onFailure(int what, ResponseNode response) {
                super.onFailure(what, response);
                // fontDetail still holds any earlier detail, so a failed refresh keeps the content
                // visible, while a failed first load shows the no-network empty view.
                updateEmptyState(fontDetail);
                progressDialog.dismiss();
            }
        };

        downHandler = new DownResponseHandler(this) {

            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                if (!finishing) {
                    // The response object's string form is the task's argument; the task gets this
                    // activity's handler, so its results land in handleMessage.
                    downloadTask = new DownFontManagerAsyncTask(SnsFontDetailActivity.this, handler).execute(response.getObject().toString());
                }
            }
        };

        buyHandler = new FontBuyResponseHandler(this) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                boolean data=(boolean)response.getObject();
                if (data){
                    // Reloading after a successful buy fetches the updated detail, and
                    // reloadDetail then starts the download.
                    reloadDetail();
                    // No sweepstakes when the font is free for VIPs and the user is one, or free
                    // for ability holders and the user has is_ability 1; every other successful
                    // buy runs it with the task, ownership, dateline and finalPrice.
                    if (("vip".equals(fontDetail.getFree_type()) && UserUtil.isVip()) || ("ability".equals(fontDetail.getFree_type()) && MyPeopleNode.getPeopleNode().is_ability == 1)) {

                    } else {
                        sweepstakesWon = MallProductsDetialTool.sweepstakes(SnsFontDetailActivity.this, fontDetail.getTask(), fontDetail.getOwn() + "", MathUtil.parseInt(fontDetail.getDateline()), finalPrice);
                    }
                }
            }
        };
    }

    private void updateEmptyState(FontDetailNode paper) {
        progressDialog.dismiss();
        // A null detail means nothing has loaded yet, so the empty view with a retry replaces the
        // content.
        if (paper == null) {
            emptyView.setNoNetEmptyView(isHeadFresh, new ArrayList<>());
            contentScroll.setVisibility(View.GONE);
        } else {
            contentScroll.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initRMethod() {
        // Content stays hidden behind the progress dialog until updateViewData makes it visible.
        progressDialog.show();
        contentScroll.setVisibility(View.GONE);
        if (!FApplication.checkLoginAndToken()) {
            if (loginPrompt) {
                loginPrompt = false;
                progressDialog.dismiss();
                ActionUtil.goLogin("", this);
            } else {
                finish();
            }
        } else {
            // The reply goes to baseHandler, which fills fontDetail and renders it.
            HttpClient.getInstance().enqueue(FontBuild.getFontDetail(fontId), baseHandler);
        }
    }

    @Override
    public void initView() {
        titleText = (TextView) findViewById(R.id.font_title);
        previewImage = (ImageView) findViewById(R.id.font_yulan_img);
        designerCover = (ImageView) findViewById(R.id.designer_cover);
        designerCover.setOnClickListener(this);
        designerName = (TextView) findViewById(R.id.designer_name);
        designerIntro = (TextView) findViewById(R.id.designer_introduction);
        findViewById(R.id.font_detail_btn_back).setOnClickListener(this);
        buyLayout = (RelativeLayout) findViewById(R.id.rlPaperBuy);
        emptyView = (EmptyRemindView) findViewById(R.id.emptyView);
        emptyView.setRemindRefresh(this);
        contentScroll = (ScrollView) findViewById(R.id.scContent);
        recommendLayout = (RelativeLayout) findViewById(R.id.rlRecomend);
        recommendRecycler = (RecyclerView) findViewById(R.id.rcvRecomend);
        fontLayout = (RelativeLayout) findViewById(R.id.rlfont);
        topLayout = (RelativeLayout) findViewById(R.id.font_detail_top_lay);
        rlLayout = (RelativeLayout) findViewById(R.id.rl);
        payView = (CustomPayView) findViewById(R.id.customPayView);
        payView.setCallBack(this);
    }

    @Override
    public void initIntent() {
        fontId = getIntent().getIntExtra("fid", 0);

        // Records a view event tagged with the font id.
        PinkClickEvent.onEvent(this, getString(R.string.virtual_goods_show), new AttributeKeyValue("font", String.valueOf(fontId)));

        if (getIntent().hasExtra("isVipActivity")) {
            isVipActivity = getIntent().getBooleanExtra("isVipActivity", false);
        } else {
            isVipActivity = true;
        }
    }

    @Override
    public void finish() {
        // needRefresh becomes true in handleMessage once a download finished, so leaving after
        // that keeps the font; otherwise a running download is cancelled and the font's directory,
        // named by its id, is deleted.
        if (!needRefresh) {
            finishing = true;
            if (downloadTask != null) {
                downloadTask.cancel(true);
                downloadTask = null;
                FontUtil.deleteDir(fontId + "");
            }
        }
        super.finish();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Unless the screen is finishing, marks the font owned, flags the refresh and
            // registers the font id with FontUtil.
            case 5137:
                if (!finishing) {
                    if (!sweepstakesWon) {
                        ToastUtil.makeToast(this, getString(R.string.pink_download_success));
                    }
                    fontDetail.setOwn("1");
                    needRefresh = true;
                    FontUtil.addSingerFont(this, fontId);
                }
                // Runs even while finishing, so the pay view always leaves its progress state with
                // the updated model.
                payView.setProgressShow(true);
                payView.setStdModel(fontDetail.createStdModel(3));
                break;

        }
        return super.handleMessage(msg);
    }

    public void updateViewData(FontDetailNode data) {
        contentScroll.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        peopleNode = MyPeopleNode.getPeopleNode();
        progressDialog.dismiss();
        if (data != null) {
            titleText.setText(data.getName());

            String coverUrl = data.getThumbnail();
            if (!TextUtils.isEmpty(coverUrl)) {
                GlideImageLoader.create(previewImage).loadImageNoPlaceholder(coverUrl);
            }

            setAuthInfo(data);

            UseTimeBeans useTimePriceList = data.getUse_time_price();
            // Products with new-style time pricing decide downloadability from the first price
            // option; others decide it from the task.
            if (useTimePriceList != null && MallProductsDetialTool.checkNewProcduct(useTimePriceList)) {
                canDownload = MallProductsDetialTool.checkDownloadNew(0, useTimePriceList.getList());
            } else {
                canDownload = MallProductsDetialTool.checkDownload(data.getTask());
            }

            bindRecommend(data);

            // A VIP screen shows the VIP download button; otherwise the pay view gets the normal
            // model.
            if (isVipActivity) {
                payView.showVipDown(data.createStdModel(3));
            } else {
                payView.setStdModel(data.createStdModel(3));
            }

        }
    }

    private void bindRecommend(FontDetailNode data) {

        // Hides the recommendation section when the list is null or empty; otherwise each node
        // becomes a MatStdModel for the shared recommend helper.
        if (data.getRecommendList() == null || data.getRecommendList() == null || data.getRecommendList().size() == 0) {
            recommendLayout.setVisibility(View.GONE);
            return;
        }

        List<MatStdModel> list = new ArrayList<>();
        for (FontDetailNode  node  : data.getRecommendList()) {
            list.add(node.createStdModel(3));
        }

        MallProductsDetialTool.setRecomend(this,recommendLayout,recommendRecycler, list, "font");
    }

    private void buyFont(String type, int id) {
        // isNew is true when there is no detail yet or the detail has time pricing, and tells the
        // request which pricing style applies.
        boolean isNew = fontDetail == null || fontDetail.getUse_time_price() != null;
        // Only one buy request goes out while isRequsting is set; a click in that time sends
        // nothing but still turns the pay-view progress off.
        if (!isRequsting) {
            isRequsting = true;
            HttpClient.getInstance().enqueue(FontBuild.buyFont(fontId, selectedTime, isNew, type, id), buyHandler);
        }
        payView.setProgressShow(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.font_detail_btn_back:
                finish();
                break;
            case R.id.designer_cover:
                // Opens the author's profile through a uid link, only once the detail and its
                // author are loaded.
                if (fontDetail != null && fontDetail.getAuthor() != null) {
                    ActionUtil.goActivity("pinksns://user/info?uid=" + fontDetail.getAuthor().getUid(), this);
                }
                break;
            case R.id.rlChange:
                // Fast repeated taps are dropped so one tap starts only one purchase flow.
                if (fontDetail != null && !PhoneUtils.isFastClick()) {
                    rlChangeClick(canDownload, fontDetail.getTask());
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through finish() so the download cleanup there also runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initSkin() {
        super.initSkin();
        // Maps view ids to skin resource names; updateSkin applies the whole map.
        mapSkin.put(R.id.rlfont, "center_mall_optimum_bg_day");
        mapSkin.put(R.id.font_detail_top_lay, "s4_top_banner_day");
        mapSkin.put(R.id.line3, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.designer_lay, "white");
        mapSkin.put(R.id.rlRecomend, "white");
        mapSkin.put(R.id.svContent, "white");
        mapSkin.put(R.id.llContent, "white");
    }

    private void reloadDetail() {
        payView.setProgressShow(false);
        // A separate handler so this reload starts a download instead of re-rendering the screen
        // as baseHandler does.
        HttpClient.getInstance().enqueue(FontBuild.getFontDetail(fontId), new BaseResponseHandler<FontDetailNode>(this, FontDetailNode.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                if (response != null) {
                    // Cached replies are skipped, so the download only starts from fresh server
                    // data that reflects the purchase.
                    if (!response.isCache()) {
                        fontDetail = (FontDetailNode) response.getObject();
                        downloadFont();
                    }
                }
            }
        });
    }

    private void downloadFont() {
        payView.setProgressShow(false);
        // Nothing downloads without a non-empty url and an id that parses to a nonzero number,
        // e.g. an id of "0" stops here.
        if (fontDetail.getDownload_url() == null || fontDetail.getDownload_url().length() == 0 || MathUtil.parseInt(fontDetail.getId()) == 0) {
            return;
        }
        HttpClient.getInstance().download(FontBuild.downloadFile(fontDetail.getDownload_url(), MathUtil.parseInt(fontDetail.getId())), downHandler);
    }

    @Override
    public void updateSkin() {
        initSkin();
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void call(RxBusEvent event) {
        // Event 20131 reruns the full load, login check included; 20153 reloads the detail, which
        // also starts a download.
        switch (event.getWhat()) {
            case 20131:
                initRMethod();
                break;
            case 20153:
                reloadDetail();
                break;
        }
    }

    public void rlChangeClick(boolean isNewTask, Task task) {
        // On a VIP screen only VIP users buy directly; the ordinary paths below apply otherwise.
        if (isVipActivity) {
            if (peopleNode.is_vip == 1) {
                buyFont(null, -1);
            } else {
                //打开开通会员的页面
                ResourceUtil.showOpenVipDialog(this, "paper", R.string.vip_resource_tip);
            }
        } else {
            // A font not owned goes through handlePurchase; an owned one is bought again directly
            // unless it has expired or needs VIP.
            if (!MallProductsDetialTool.checkOwn(fontDetail.getOwn() + "")) {
                handlePurchase(isNewTask, task);
            } else {
                if (MathUtil.parseInt(fontDetail.getDateline()) != 0 && fontDetail.getUse_time_price() != null) {
                    if (fontDetail.getUse_time_price() != null) {
                        // The current time is converted to seconds to compare with dateline; with
                        // dateline 1000 and now at 1500 seconds the font has expired and must be
                        // purchased again.
                        if (MathUtil.parseInt(fontDetail.getDateline()) == 0 || System.currentTimeMillis() / 1000 > MathUtil.parseInt(fontDetail.getDateline())) {
                            handlePurchase(isNewTask, task);
                        } else {
                            buyFont(null, -1);
                        }
                    } else {
                        handlePurchase(isNewTask, task);
                    }
                } else{
                    // Owned fonts without a time limit still need VIP when their task type is "4".
                    if (task != null && !TextUtils.isEmpty(task.getType()) && "4".equals(task.getType()) && !UserUtil.isVip()) {
                        ResourceUtil.showOpenVipDialog(this, "paper", R.string.vip_resource_tip);
                    } else {
                        buyFont(null, -1);
                    }
                }
            }
        }
    }

    private void handlePurchase(boolean isNewTask, Task task) {
        // A task with a type picks the purchase flow; without one the font is requested directly.
        if (task != null && !TextUtils.isEmpty(task.getType())) {
            if (isNewTask) {
                // For new-style tasks, types "1" and "2" show a notice and then buy, "3" opens the
                // coin dialog, "4" needs VIP and login, and "5" opens the diamond dialog.
                if ("1".equals(task.getType())) {
                    ToastUtil.makeToast(SnsFontDetailActivity.this, getString(R.string.levels_can));
                    buyFont(null, -1);
                } else if ("2".equals(task.getType())) {
                    ToastUtil.makeToast(SnsFontDetailActivity.this, getString(R.string.is_big_gun_desc));
                    buyFont(null, -1);
                } else if ("3".equals(task.getType())) {
                    // Without time pricing the price comes from price_final; with it, finalPrice
                    // keeps the value from the last chosen option.
                    if (fontDetail.getUse_time_price() == null) {
                        finalPrice = MathUtil.parseInt(fontDetail.getPrice_final());
                    }
                    paymentDialog = new PinkDiamondPaymentDialog(this, fontDetail.getCover(), fontDetail.getName(), fontDetail.getPrice_origin() + "", finalPrice + "", MyPeopleNode.getPeopleNode().getCoins() + "", paymentListener, 1);
                    paymentDialog.setCheckedId(checkedIndex);
                    paymentDialog.setUseTimeBeans(fontDetail.createStdModel(3));
                    paymentDialog.show();
                } else if ("4".equals(task.getType())) {
                    if (!UserUtil.isVip()) {
                        //打开开通会员的页面
                        if (FApplication.checkLoginAndToken()) {
                            ResourceUtil.showOpenVipDialog(this, "express", R.string.vip_resource_tip);
                        } else {
                            ActionUtil.goLogin("", this);
                        }
                    } else {
                        buyFont(null, -1);
                    }
                } else if ("5".equals(task.getType())) {
                    showPaymentDialog();
                }
            } else {
                // For older tasks, type "5" still uses the diamond dialog and every other type is
                // handled by notPurchased.
                if ("5".equals(task.getType())) {
                    showPaymentDialog();
                } else {
                    MallProductsDetialTool.notPurchased(fontDetail.getTask(), this, fontDetail.getCover(), fontDetail.getName(), fontDetail.getPrice_origin() + "", fontDetail.getPrice_final() + "", MyPeopleNode.getPeopleNode().getCoins() + "", fontDetail.createStdModel(3), checkedIndex);
                }
            }
        } else {
            buyFont(null, -1);
        }
    }

    private void showPaymentDialog() {

        // Only products without new-style time pricing take price_final here; otherwise an earlier
        // priceFinalText is reused.
        if (!MallProductsDetialTool.checkNewProcduct(fontDetail.getUse_time_price())) {
            priceFinalText = fontDetail.getPrice_final();
        }

        // An empty or missing price text gives a dialog price of 0.
        if (!TextUtils.isEmpty(priceFinalText)) {
            finalPrice = MathUtil.parseInt(priceFinalText);
        } else {
            finalPrice = 0;
        }

        PinkDiamondPaymentDialog.PaymentCallback paymentCallback = new PinkDiamondPaymentDialog.PaymentCallback() {
            @Override
            public void pinkDiamondPay(int index, CardAward award) {
                // The chosen index sets both time and price; with an award the price is reduced by
                // getPriceFinal and the award id goes with the "jewel" request, otherwise -1 is
                // sent.
                int dayPrice = MathUtil.parseInt(fontDetail.getUse_time_price().getList().get(index).getPrice_final());
                selectedTime = fontDetail.getUse_time_price().getList().get(index).getTime();
                finalPrice = MathUtil.parseInt(fontDetail.getUse_time_price().getList().get(index).getPrice_final());
                if (award == null) {
                    buyFont("jewel", -1);
                } else {
                    finalPrice = MallProductsDetialTool.getPriceFinal(award, finalPrice);
                    buyFont("jewel", award.getId());
                }
            }

            @Override
            public void pinkDiamondPay(CardAward award) {
                if (award == null) {
                    buyFont("jewel", -1);
                } else {
                    finalPrice = MallProductsDetialTool.getPriceFinal(award, finalPrice);
                    buyFont("jewel", award.getId());
                }
            }
        };
        // The original price is passed as "0" and the final price as computed above.
        paymentDialog = new PinkDiamondPaymentDialog(this, fontDetail.getCover(), fontDetail.getName(), "0", String.valueOf(finalPrice), paymentCallback);
        paymentDialog.setUseTimeBeans(fontDetail.createStdModel(3));
        paymentDialog.setCheckedId(checkedIndex);
        paymentDialog.show();
    }

    @Override
    public void refreshView() {
        // Retry from the empty view reloads only when an id was given.
        if (fontId != 0) {
            initRMethod();
        }
    }

    public void setAuthInfo(FontDetailNode data) {
        if (data != null) {
            SnsUserNode user = data.getAuthor();
            if (user != null) {
                GlideImageLoader.create(designerCover).loadCirclePortrait(user.getAvatar());
                designerName.setText(user.getNickname());
                // VIP authors' names show in red, others in the normal color.
                if (user.getIs_vip() == 1) {
                    designerName.setTextColor(getResources().getColor(R.color.red));
                } else {
                    designerName.setTextColor(getResources().getColor(R.color.new_color1));
                }
                designerIntro.setText(user.getSignature());
            }
        }
    }

    @Override
    public void clickCallback(String btnText, int checkId) {
        // A negative check id keeps the earlier selection.
        if (checkId >= 0) {
            checkedIndex = checkId;
        }
        if (!TextUtils.isEmpty(btnText)) {
            // The "can use" label means the font is already available, so it is only registered
            // and the pay view refreshed.
            if (btnText.equals(getString(R.string.pink_can_use))) {
                //保存素材的id
                FontUtil.addSingerFont(this, fontId);
                payView.setStdModel(fontDetail.createStdModel(3));
                payView.setProgressShow(true);
            } else if (btnText.equals(getString(R.string.pink_download))) {
                // Type-4 tasks need VIP before a download; otherwise the buy request doubles as
                // the download trigger.
                if (MallProductsDetialTool.getType(fontDetail.getTask()) == 4 && !UserUtil.isVip()) {
                    ResourceUtil.showOpenVipDialog(this, "express", R.string.vip_resource_tip);
                } else {
                    buyFont(null, -1);
                    payView.setStdModel(fontDetail.createStdModel(3));
                    payView.setProgressShow(true);
                }
            } else if (("vip".equals(fontDetail.getFree_type()) && UserUtil.isVip()) || ("ability".equals(fontDetail.getFree_type()) && MyPeopleNode.getPeopleNode().is_ability == 1)) {
                buyFont(null, -1);
            } else {
                rlChangeClick(canDownload, fontDetail.getTask());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 5 carries a CardAward under "object", which is handed to the open payment
        // dialog.
        if(resultCode == 5){
            CardAward cardAward = (CardAward) data.getSerializableExtra("object");
            if(paymentDialog != null){
                paymentDialog.setMatchGift(cardAward);
            }
        }
    }
}
