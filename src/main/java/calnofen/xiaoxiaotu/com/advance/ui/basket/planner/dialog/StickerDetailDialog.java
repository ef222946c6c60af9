/*
 * Shows the details of one sticker or tag-sticker series and drives its purchase and download. A
 * click on the download area runs handleDownload, which picks an action from the node's own flag
 * and its task down and type codes. Most paths reach buyItem, which posts a buy request. On a true
 * result, bugHandler starts a file download, downHandler passes the file to an async task, and
 * that task reports back through this dialog's Handler as message 5137 or 5138. An RxBus event
 * 20153 for this series starts the same download directly. The canDownload flag and the swap
 * between the use label and the progress bar form a busy state: it is set when a request starts
 * and restored by resetDownloadState on every failure path.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxSubscriptions;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.AdNode;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.TaskSubNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.StickerCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.manager.AnimationLoader;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerShopNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.sticker.DownStickerManagerAsyncTask;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.tagsticker.DownTagStickerManagerAsyncTask;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.StickerUtil;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.TagStickerUtil;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.auto_checkin.CardAward;
import calnofen.xiaoxiaotu.com.advance.ui.material.common.model.MaterialAvailabelModel;
import calnofen.xiaoxiaotu.com.advance.ui.material.common.tool.MaterialAvailabelTool;
import calnofen.xiaoxiaotu.com.advance.ui.materialmarket.utils.PlannerOrdinaryFun;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.LoginSreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsAbilityApplyActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUserNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.PlannerBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.StickerBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BuyPlannerResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DownResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.math.MathUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.resource.ResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.dialog.PinkDiamondPaymentDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Acts as its own Handler callback, click listener and RxBus subscriber. The stickerType value
 * selects the request builders, local folders and JSON readers, and only "stickers" and "tags"
 * have branches.
 */
public class StickerDetailDialog extends Dialog implements Handler.Callback, View.OnClickListener, Action1<RxBusEvent> {

    private View dialogLayout;
    private TextView seriesText;
    private TextView originText;
    private ImageView plannerImage;
    private ImageView designerCover;
    private ProgressBar loadingBar;
    private TextView useText;
    /**
     * Created in the constructor with this dialog as its callback and handed to the async tasks,
     * so their results arrive in handleMessage on the handler's thread.
     */
    private Handler handler; // 下载任务回调handler
    private Context context;
    private PlannerShopNode shopNode;
    private StickerNode stickerNode;
    /**
     * Cleared when a buy or download request starts and set again only in resetDownloadState;
     * while it is false, handleDownload ignores clicks, so a second request cannot be started.
     */
    private boolean canDownload = true; // 用于标识是否可以下载
    private StickerCallback callback; // 回调函数
    private Subscription busSubscription;
    /**
     * Static, so it is shared by every instance: show sets it, dismiss clears it, and isShow reads
     * it.
     */
    private static boolean showing = false;
    private TextView priceText;
    private String stickerType;
    /**
     * Index into the downloaded series' sticker list; that entry is handed to callback after a
     * successful download.
     */
    private int position;
    private int tabIndex;
    /**
     * Filled only by earnGoldListener, from the string stored under "ad_json".
     */
    private AdNode adNode;
    private TaskSubNode mallNode;
    private String authorName;

    /**
     * Only stores its arguments; no view exists until onCreate runs.
     */
    public StickerDetailDialog(Context context, PlannerShopNode shopNode, StickerNode stickerNode,
                               StickerCallback callback, String stickerType, int position, int tabIndex) {
        super(context, R.style.custom_edit_tag_dialog);
        this.context = context;
        this.shopNode = shopNode;
        this.stickerNode = stickerNode;
        this.callback = callback;
        // A Handler built without a Looper binds to the current thread's looper, so the dialog
        // must be constructed on a thread that has one.
        this.handler = new Handler(this);
        this.stickerType = stickerType;
        this.position = position;
        this.tabIndex = tabIndex;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initViews, because every findViewById there depends
        // on it.
        setContentView(R.layout.sticker_detail_dialog);
        initHandlers();
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the dialog starts, so the entrance animation plays on every show.
        AnimationLoader.startWithAnimation(dialogLayout, context);
    }

    /**
     * Receives the buy result. Its onSuccess starts the file download, and its onFailure restores
     * the busy state.
     */
    private BuyPlannerResponseHandler bugHandler; // 购买操作
    private DownResponseHandler downHandler;

    private void initHandlers() {
        bugHandler = new BuyPlannerResponseHandler(context) {

            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // The response object is unboxed as a Boolean. A download starts only when it is
                // true, the download URL is non-empty and the id is nonzero.
                if ((boolean) (response.getObject())
                        && shopNode.getDownload_url() != null && shopNode.getDownload_url().length() != 0
                        && shopNode.getId() != 0) {
                    if ("stickers".equals(stickerType)) {
                        HttpClient.getInstance().download(
                                PlannerBuild.downloadStickerFile(shopNode.getDownload_url(), shopNode.getId()), downHandler);
                    } else if ("tags".equals(stickerType)) {
                        HttpClient.getInstance().download(
                                StickerBuild.downloadTagStickerFile(shopNode.getDownload_url(), shopNode.getId()), downHandler);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, ResponseNode responseError) {
                super.onFailure(statusCode, responseError);
                // Restores the label and canDownload so the user can try again.
                resetDownloadState();
            }

        };
        // Receives the downloaded file; the response object's string form is what the async tasks
        // take as input.
        downHandler = new DownResponseHandler(context) {

            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                if ("stickers".equals(stickerType)) {
                    // For stickers only, a series id listed in
                    // MaterialAvailabelTool.unAvailableMaterils is not unpacked. The goods dialog
                    // appears when an entry exists, and this dialog closes. Tags skip this check.
                    if (shopNode != null && MaterialAvailabelTool.unAvailableMaterils.containsKey(shopNode.getId())){
                        MaterialAvailabelModel.ExtrasBean extrasNode = MaterialAvailabelTool.unAvailableMaterils.get(shopNode.getId());
                        if (extrasNode != null){
                            MaterialAvailabelTool.showGoodsDialog(context, extrasNode);
                        }
                        StickerDetailDialog.this.dismiss();
                    }else {
                        // The task reports back through this dialog's handler, so the result comes
                        // out in handleMessage.
                        new DownStickerManagerAsyncTask(context, StickerDetailDialog.this.handler).execute(response
                                .getObject().toString());
                    }
                } else if ("tags".equals(stickerType)) {
                    new DownTagStickerManagerAsyncTask(context, StickerDetailDialog.this.handler)
                            .execute(response.getObject().toString());
                }
            }

            @Override
            public void onFailure(int statusCode,
                                  ResponseNode responseError) {
                super.onFailure(statusCode, responseError);
                resetDownloadState();
            }

        };
    }

    private void initViews() {
        // The returned subscription is kept so that dismiss can remove it; until then, bus events
        // reach call.
        busSubscription = RxBus.initRxBus(busSubscription, this);
        // The same outer layout is animated in onStart and dismisses the dialog when clicked.
        dialogLayout = getWindow().getDecorView().findViewById(R.id.sticker_detail_dialog_lay);
        this.useText = (TextView) findViewById(R.id.use_tv);
        // A click listener on the inner layout consumes taps on the content, and onClick ignores
        // them, so they do not reach the outer layout that dismisses the dialog.
        findViewById(R.id.sticker_detail_lay).setOnClickListener(this);
        findViewById(R.id.sticker_detail_dialog_lay).setOnClickListener(this);
        findViewById(R.id.close_img).setOnClickListener(this);
        findViewById(R.id.down_res_lay).setOnClickListener(this);
        this.designerCover = (ImageView) findViewById(R.id.designer_cover);
        this.designerCover.setOnClickListener(this);
        this.seriesText = (TextView) findViewById(R.id.set_series_tv);
        this.originText = (TextView) findViewById(R.id.set_origin_tv);
        this.plannerImage = (ImageView) findViewById(R.id.planner_img);
        this.plannerImage.setVisibility(View.VISIBLE);
        this.loadingBar = (ProgressBar) findViewById(R.id.sns_loading);

        seriesText.setText(context.getResources().getString(R.string.series) + " " + shopNode.getName());
        priceText = (TextView) findViewById(R.id.tvRmb);

        if (shopNode.getAuthor() != null) {
            authorName = shopNode.getAuthor().getNickname();
            GlideImageLoader.create(designerCover).loadCirclePortrait(shopNode.getAuthor().getAvatar());
        } else {
            authorName = shopNode.getCopyright();
            GlideImageLoader.create(designerCover).loadCirclePortrait("http://icon.example/A7/BA/F3/3/3_5ddd3c49c5.png!icon");
        }
        originText.setText(authorName);

        // For task type "4" the label depends on UserUtil.isVip. For type "5" the label changes
        // only while own is 0, but the price is shown in either case.
        if ("4".equals(shopNode.getTask().getType())) {//vip专属
            if (UserUtil.isVip()) {
                useText.setText(context.getString(R.string.buy_and_use));
            } else {
                useText.setText(context.getString(R.string.vip_exclusive));
            }
        } else if ("5".equals(shopNode.getTask().getType())) {//粉钻付费
            if (shopNode.getOwn() == 0) {
                useText.setText(context.getString(R.string.source_pay_and_use));
            }
            priceText.setVisibility(View.VISIBLE);
            priceText.setText(context.getString(R.string.pink_diamond_price, shopNode.getPrice_rmb_final()));
        }

        // A path starting with "http" is loaded as a URL. Any other path is relative to the local
        // folder for the type; for example, tags with mpath "a.png" load getNewTagStickerFolder()
        // + "a.png".
        if (this.stickerNode.getMpath().startsWith("http")) {
            GlideImageLoader.create(plannerImage).loadImageForColorPlaceholder(stickerNode.getMpath());
        } else {
            if ("tags".equals(stickerType)) {
                GlideImageLoader.create(plannerImage).loadImageForColorPlaceholder(
                        SystemUtil.getNewTagStickerFolder() + stickerNode.getMpath());
            } else {
                GlideImageLoader.create(plannerImage).loadImageForColorPlaceholder(SystemUtil.getNewStickerFolder()
                        + stickerNode.getMpath());
            }
        }
    }

    /**
     * The designer cover opens the author's profile when the user is logged in, using a fixed uid
     * if the node has no author. Otherwise it opens the login screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.designer_cover:
                if (FApplication.checkLoginAndToken()) {
                    SnsUserNode userNode = shopNode.getAuthor();
                    if (userNode != null) {
                        ActionUtil.goActivity("pinksns://user/info?uid=" + userNode.getUid(), context);
                    } else {
                        ActionUtil.goActivity("pinksns://user/info?uid=" + 3, context);
                    }
                } else {
                    Intent intent = new Intent(context, LoginSreen.class);
                    context.startActivity(intent);
                }
                break;
            case R.id.down_res_lay:
                handleDownload();
                break;
            // Both the close icon and the outer layout dismiss the dialog.
            case R.id.close_img:
            case R.id.sticker_detail_dialog_lay:
                dismiss();
                break;
            default:
                break;

        }
    }

    /**
     * Chooses between buying, paying, confirming, informing or redirecting, based on own, task
     * down and task type. For example, an unowned series with down "0" and type "3" shows a notice
     * with an earn-gold option and closes when logged in, and sends no request. The same type with
     * down "1" first asks for confirmation through buyListener.
     */
    private void handleDownload() {
        if (canDownload) {
            // Any nonzero own value skips every check and goes straight to buyItem at the bottom.
            if (shopNode.getOwn() == 0) {//未购买
                // With down "1", each type leads to a purchase, either directly, after a toast,
                // after a confirmation or through payment. With other down values, types "1" to
                // "3" only inform and close.
                if ("1".equals(shopNode.getTask().getDown())) {
                    if ("1".equals(shopNode.getTask().getType())) {//达到等级可领取
                        ToastUtil.makeToast(context, context.getString(R.string.levels_can));
                        buyItem(null);

                    } else if ("2".equals(shopNode.getTask().getType())) {//是否是超大牛
                        ToastUtil.makeToast(context, context.getString(R.string.is_big_gun_desc));
                        buyItem(null);

                    } else if ("3".equals(shopNode.getTask().getType())) {//分币
                        NewCustomDialog.showDialog(context,
                                context.getString(R.string.buy_sticker_desc,
                                        shopNode.getPrice_final()),
                                NewCustomDialog.DIALOG_TYPE.SUCCESS, buyListener);
                    } else if ("5".equals(shopNode.getTask().getType())) {//粉钻
                        // A guest goes to login and the dialog closes. A logged-in user pays, and
                        // the dialog stays open so the payment event can reach call.
                        if (!FApplication.checkLoginAndToken()) {
                            gotoLogin();
                            dismiss();
                        } else {
                            payWithDiamond(shopNode);
                        }
                    } else {
                        // Type "4" and unknown types land here; buyItem itself applies the VIP
                        // check for type "4".
                        buyItem(null);

                    }
                } else {
                    // Type "0" buys directly, without any prompt.
                    if ("0".equals(shopNode.getTask().getType())) {
                        buyItem(null);
                    } else if ("1".equals(shopNode.getTask().getType())) {//达到等级可领取
                        if (FApplication.checkLoginAndToken()) {
                            ToastUtil.makeToast(context, context.getString(
                                    R.string.buy_emotion_levels_desc, shopNode.getTask().getNum()));
                        } else {
                            gotoLogin();
                        }
                        // The dialog closes whether or not the user was logged in.
                        dismiss();
                    } else if ("2".equals(shopNode.getTask().getType())) {//是否是超大牛
                        if (FApplication.checkLoginAndToken()) {
                            String msg = "";
                            if ("stickers".equals(stickerType)) {
                                msg = context.getString(R.string.big_gun_sticker_desc);
                            } else if ("tags".equals(stickerType)) {
                                msg = context.getString(R.string.big_gun_tag_desc);
                            }
                            NewCustomDialog.showDialog(context,
                                    context.getString(R.string.big_gun_msg_title),
                                    msg,
                                    context.getString(R.string.sq_become_hipster),
                                    NewCustomDialog.DIALOG_TYPE.SUCCESS, bigGiunListener);
                        } else {
                            gotoLogin();
                        }
                        // Closes right after the prompt or login screen is opened; the prompt's
                        // listener acts on its own.
                        dismiss();

                    } else if ("3".equals(shopNode.getTask().getType())) {//分币
                        if (FApplication.checkLoginAndToken()) {
                            CustomDialog.showDialog(context, (context.getString(R.string.dialog_notice)), context.getString(R.string.fenbi_not_enought), context.getString(R.string.earn_gold),
                                    earnGoldListener);
                        } else {
                            gotoLogin();
                        }
                        dismiss();

                    } else if ("5".equals(shopNode.getTask().getType())) {//粉钻
                        if (!FApplication.checkLoginAndToken()) {
                            gotoLogin();
                            dismiss();
                        } else {
                            payWithDiamond(shopNode);
                        }
                    } else {
                        buyItem(null);
                    }
                }
            } else {
                buyItem(null);
            }
        }

    }

    /**
     * A positive answer starts the normal buy, and a negative one does nothing.
     */
    private DialogListener.DialogInterfaceListener buyListener = new DialogListener.DialogInterfaceListener() {
        @Override
        public void onPositiveListener() {
            buyItem(null);
        }

        @Override
        public void onNegativeListener() {

        }
    };
    /**
     * A positive answer opens the ability application screen; the negative handler is empty.
     */
    private DialogListener.DialogInterfaceListener bigGiunListener = new DialogListener.DialogInterfaceListener() {
        @Override
        public void onPositiveListener() {
            Intent intent = new Intent(context, SnsAbilityApplyActivity.class);
            context.startActivity(intent);
        }

        @Override
        public void onNegativeListener() {

        }
    };

    /**
     * Parses the stored ad JSON into an AdNode and jumps to its mall link. If the string is empty
     * or parsing throws, mallNode keeps its previous value, which is null the first time, and
     * nothing opens when it is null.
     */
    private DialogListener.DialogInterfaceListener earnGoldListener = new DialogListener.DialogInterfaceListener() {
        @Override
        public void onPositiveListener() {
            String adJsonStr = SPUtil.getString(context, "ad_json");
            if (!ActivityLib.isEmpty(adJsonStr)) {
                try {
                    JSONObject dataJson = new JSONObject(adJsonStr);
                    adNode = new AdNode(dataJson);
                    mallNode = adNode.getMallNode();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (mallNode != null) {
                ActionUtil.stepToWhere(context, mallNode.getLink(), "");
            }
        }

        @Override
        public void onNegativeListener() {

        }
    };

    /**
     * 购买物品
     *
     */
    private void buyItem(String scenes) {
        // For type "4" without VIP, no request is sent and the busy state is untouched: a
        // logged-in user sees the open-VIP dialog, and a guest is sent to login.
        if ("4".equals(shopNode.getTask().getType()) && !UserUtil.isVip()) {//未开通
            if (FApplication.checkLoginAndToken()) {
                ResourceUtil.showOpenVipDialog(context, "planner", R.string.vip_resource_tip);
            } else {
                gotoLogin();
                dismiss();
            }
        } else {
            // The busy state is set before the request, so repeated taps are ignored until
            // bugHandler or handleMessage resets it.
            canDownload = false;
            useText.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);
            // Four endpoints: account or guest variants for stickers and for tags. The scenes
            // argument is null for a normal buy and "jewel" after a pink-diamond payment.
            if ("stickers".equals(stickerType)) {
                if (FApplication.checkLoginAndToken()) {
                    HttpClient.getInstance().enqueue(
                            StickerBuild.buySticker(shopNode.getId(), scenes),
                            bugHandler);
                } else {
                    HttpClient.getInstance().enqueue(
                            StickerBuild.buyGuestSticker(shopNode.getId(), scenes),
                            bugHandler);
                }
            } else if ("tags".equals(stickerType)) {
                if (FApplication.checkLoginAndToken()) {
                    HttpClient.getInstance().enqueue(
                            StickerBuild.buyTag(shopNode.getId(), scenes),
                            bugHandler);
                } else {
                    HttpClient.getInstance().enqueue(
                            StickerBuild.buyGuestTag(shopNode.getId(), scenes),
                            bugHandler);
                }
            }
        }

    }

    /**
     * 粉钻支付购买物品
     *
     */
    private void payWithDiamond(final PlannerShopNode shopNode) {
        Integer.parseInt(shopNode.getPrice_rmb_final());
        // The price string is converted with MathUtil.parseInt and passed back as text to the
        // payment dialog.
        int pinkdiamond = MathUtil.parseInt(shopNode.getPrice_rmb_final());

        // The parameter shadows the field of the same name, so the code inside refers to the
        // argument.
        PinkDiamondPaymentDialog.PaymentCallback callback = new PinkDiamondPaymentDialog.PaymentCallback() {

            @Override
            public void pinkDiamondPay(CardAward positiveAward) {
                // Only the single-argument callback continues the purchase, as a "jewel" buy; the
                // two-argument variant does nothing.
                buyItem("jewel");
            }

            @Override
            public void pinkDiamondPay(int i, CardAward positiveAward) {

            }
        };

        new PinkDiamondPaymentDialog(context, shopNode.getCover_s(), shopNode.getName(), "0", String.valueOf(pinkdiamond), callback).show();
    }

    /**
     * Returns false, so Handler's own handleMessage also runs after this one.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 5137: // 网络交互成功而且文件已下载
                if ("stickers".equals(stickerType)) {
                    ToastUtil.makeToast(context, context.getString(R.string.pink_download_success));

                    // Rereads the series JSON from local storage, together with its VIP info,
                    // after the async task has finished.
                    StickerNodes stickerNodes = StickerUtil.readStickerJson(context, shopNode.getId(), PlannerOrdinaryFun.getVipInfo(shopNode));
                    RxBus.getDefault().send(new RxBusEvent(32009));

                    RxBus.getDefault().send(new RxBusEvent(32012));
                    // The last event carries the freshly read nodes to subscribers; the two before
                    // it carry no payload.
                    RxBus.getDefault().send(new RxBusEvent(32048, stickerNodes));
                    if (stickerNodes != null){//贴纸文件下载成功后就要自动利用
                        // Passes the entry at position to the caller's callback so the chosen
                        // sticker is applied at once; nothing is passed if reading returned null.
                        callback.setStickerCallback(stickerNodes.getStickerNodes().get(position));
                    }
                } else if ("tags".equals(stickerType)) {
                    ToastUtil.makeToast(context, context.getString(R.string.pink_download_success));

                    StickerNodes stickerNodes = TagStickerUtil.readTagStickerJson(context, shopNode.getId(), PlannerOrdinaryFun.getVipInfo(shopNode));

                    RxBus.getDefault().send(new RxBusEvent(32015));

                    RxBus.getDefault().send(new RxBusEvent(32018));
                    RxBus.getDefault().send(new RxBusEvent(32049, stickerNodes));
                    if (stickerNodes != null){//贴纸文件下载成功后就要自动利用
                        callback.setStickerCallback(stickerNodes.getStickerNodes().get(position));
                    }
                }
                // Dismissal ends the success path for both types, and also removes the bus
                // subscription.
                dismiss();
                break;
            // On failure the dialog stays open with its busy state cleared, so the user can try
            // the download again.
            case 5138: // 网络交互失败
                ToastUtil.makeToast(context, context.getString(R.string.pink_download_failed));
                resetDownloadState();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 重置下载状态
     */
    private void resetDownloadState() {
        useText.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        canDownload = true;
    }

    private void gotoLogin() {
        Intent intent = new Intent(context, LoginSreen.class);
        context.startActivity(intent);
    }

    @Override
    public void dismiss() {
        if (busSubscription != null) {
            RxSubscriptions.remove(busSubscription);
        }
        showing = false;
        super.dismiss();
    }

    public static boolean isShow() {
        return showing;
    }

    @Override
    public void show() {
        showing = true;
        super.show();
    }

    @Override
    public void call(RxBusEvent event) {
        switch (event.getWhat()) {
            case 20153: // 粉钻支付成功
                try {
                    JSONObject jsonObject = (JSONObject) event.getObject();
                    JSONObject extJson = (JSONObject) jsonObject.get("ext");
                    int payId = extJson.getInt("goodId");

                    // Besides matching the id, the node needs a non-empty download URL and a
                    // nonzero id, the same conditions bugHandler checks.
                    if (shopNode.getId() == payId
                            && shopNode.getDownload_url() != null && shopNode.getDownload_url().length() != 0
                            && shopNode.getId() != 0) {
                        canDownload = false;
                        useText.setVisibility(View.GONE);
                        loadingBar.setVisibility(View.VISIBLE);
                        if ("stickers".equals(stickerType)) {
                            HttpClient.getInstance().download(
                                    PlannerBuild.downloadStickerFile(shopNode.getDownload_url(), shopNode.getId()), downHandler);
                        } else if ("tags".equals(stickerType)) {
                            HttpClient.getInstance().download(
                                    StickerBuild.downloadTagStickerFile(shopNode.getDownload_url(), shopNode.getId()), downHandler);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

}
