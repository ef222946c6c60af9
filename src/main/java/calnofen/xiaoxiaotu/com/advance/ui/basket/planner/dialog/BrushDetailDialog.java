/*
 * Shows a dialog with a brush package's preview, series, author and price, and drives how the user
 * gets the package. A tap on the download area goes through onDownClick, which checks ownership,
 * the task's down flag and its type. It may show a toast, a confirmation, a payment or login
 * screen, or call buyBrush to send a purchase request. When the purchase response is true,
 * GetBrushPkg downloads the file, and DownBrushManagerAsyncTask is given this dialog's Handler, so
 * handleMessage reacts to messages 5137 and 5138. buyEnabled, the hidden label and the visible
 * spinner switch together while a request is running, and resetButtons restores them on failure.
 * An RxBus event 20153 with a matching goodId starts the download directly, without the purchase
 * step.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.brush.DownBrushManagerAsyncTask;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.BrushCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.manager.AnimationLoader;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.BrushNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.BrushNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerShopNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.BrushUtil;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.auto_checkin.CardAward;
import calnofen.xiaoxiaotu.com.advance.ui.materialmarket.utils.PlannerOrdinaryFun;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.LoginSreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsAbilityApplyActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUserNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.BrushBuild;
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
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

import rx.Subscription;
import rx.functions.Action1;

public class BrushDetailDialog extends Dialog implements Handler.Callback, View.OnClickListener,
        Action1<RxBusEvent> {

    /**
     * Static, so it is shared by every instance: show sets it, dismiss clears it, and isShow
     * reports it, which means it reflects whichever instance was last shown or dismissed.
     */
    private static boolean showing = false;

    private Context context;
    private View rootLay;
    private ImageView plannerImage, designerCover;
    private String authorName;
    private TextView useText, seriesText, originText, priceText;
    private ProgressBar loadingBar;

    /**
     * Built in the constructor with this dialog as its callback, so it is bound to the looper of
     * the thread that creates the dialog, and messages from the download task arrive in
     * handleMessage.
     */
    private Handler handler;

    private PlannerShopNode shopNode;
    private TaskSubNode mallNode;
    private BrushNode brushNode;
    private BrushCallback callback;

    /**
     * Both response handlers are created in initHandlers during onCreate and stay null before it
     * runs.
     */
    private BuyPlannerResponseHandler buyHandler;
    private DownResponseHandler downHandler;

    /**
     * Gates onDownClick: cleared when a purchase or download starts, so repeat taps are ignored,
     * and set again only by resetButtons.
     */
    private boolean buyEnabled = true;

    private Subscription rxSubscription;

    /**
     * Used when the task type is "3" and the task is downloadable: confirming the price dialog
     * sends a purchase with no pay type.
     */
    private DialogListener.DialogInterfaceListener buyListener = new DialogListener.DialogInterfaceListener() {
        @Override
        public void onPositiveListener() {
            buyBrush(null);
        }

        @Override
        public void onNegativeListener() {
        }
    };

    /**
     * Used when the task type is "2" and the task is not downloadable: confirming opens
     * SnsAbilityApplyActivity.
     */
    private DialogListener.DialogInterfaceListener applyListener = new DialogListener.DialogInterfaceListener() {
        @Override
        public void onPositiveListener() {
            Intent it = new Intent(context, SnsAbilityApplyActivity.class);
            context.startActivity(it);
        }

        @Override
        public void onNegativeListener() {
        }
    };
    private AdNode adNode;
    /**
     * Used when type "3" cannot be downloaded: on confirm it rereads the stored ad JSON and opens
     * the mall link, if one is found.
     */
    private DialogListener.DialogInterfaceListener earnGoldListener = new DialogListener.DialogInterfaceListener() {
        @Override
        public void onPositiveListener() {
            // The string is reread on every confirm. If parsing throws, mallNode keeps its earlier
            // value (null at first), so the check below opens nothing.
            String ad = SPUtil.getString(context, "ad_json");
            if (!ActivityLib.isEmpty(ad)) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(ad);
                    adNode = new AdNode(jsonObject);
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
     * Index into the brush list that was read after a download; the brush at this index is handed
     * to callback.
     */
    private int position;
    private int sourceType;

    /**
     * Only stores its arguments; views and response handlers are created later in onCreate, so
     * nothing here touches the layout.
     */
    public BrushDetailDialog(Context context, PlannerShopNode shopNode, BrushNode bNode,
                             BrushCallback callback, int position, int sourceType) {
        super(context, R.style.custom_edit_tag_dialog);
        this.context = context;
        this.shopNode = shopNode;
        this.brushNode = bNode;
        this.callback = callback;
        this.handler = new Handler(this);
        this.position = position;
        this.sourceType = sourceType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sticker_detail_dialog);
        // The handlers must exist before initViews subscribes to RxBus, because a 20153 event
        // handled in call uses downHandler.
        initHandlers();
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // rootLay is assigned in initViews during onCreate, which Dialog runs before onStart, so
        // it is set by the time the animation starts.
        AnimationLoader.startWithAnimation(rootLay, context);
    }

    private void initHandlers() {
        buyHandler = new BuyPlannerResponseHandler(context) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // The response object is cast to a boolean. Only true starts the download; false
                // starts nothing here.
                boolean isBuy = (boolean) response.getObject();
                if (isBuy) {
                    GetBrushPkg();
                }
            }

            @Override
            public void onFailure(int statusCode, ResponseNode responseNode) {
                super.onFailure(statusCode, responseNode);
                // A failed purchase hides the spinner and re-enables the download tap.
                resetButtons();
            }
        };

        downHandler = new DownResponseHandler(context) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // The download response's object is passed to the task as a string. The task gets
                // this dialog's handler, so its outcome comes back as a message rather than as a
                // return value.
                DownBrushManagerAsyncTask task = new DownBrushManagerAsyncTask(context, handler);
                task.execute(response.getObject().toString());
            }

            @Override
            public void onFailure(int statusCode, ResponseNode responseNode) {
                super.onFailure(statusCode, responseNode);
                resetButtons();
            }
        };
    }

    private void initViews() {
        // Registers call as this dialog's RxBus subscriber; dismiss removes the subscription
        // again.
        rxSubscription = RxBus.initRxBus(rxSubscription, this);

        // Looked up from the decor view. It is both the view that is animated in onStart and a
        // click target whose id makes onClick dismiss.
        rootLay = getWindow().getDecorView().findViewById(R.id.sticker_detail_dialog_lay);

        useText = (TextView) findViewById(R.id.use_tv);
        // This inner layout is clickable but has no case in onClick, so taps on it do nothing and
        // do not reach the outer layout, which would dismiss.
        findViewById(R.id.sticker_detail_lay).setOnClickListener(this);
        rootLay.setOnClickListener(this);
        findViewById(R.id.close_img).setOnClickListener(this);
        findViewById(R.id.down_res_lay).setOnClickListener(this);
        designerCover = (ImageView) findViewById(R.id.designer_cover);
        designerCover.setOnClickListener(this);
        seriesText = (TextView) findViewById(R.id.set_series_tv);
        originText = (TextView) findViewById(R.id.set_origin_tv);
        plannerImage = (ImageView) findViewById(R.id.planner_img);
        plannerImage.setVisibility(View.VISIBLE);
        loadingBar = (ProgressBar) findViewById(R.id.sns_loading);
        priceText = (TextView) findViewById(R.id.tvRmb);

        seriesText.setText(context.getResources().getString(R.string.series) + " "
                + shopNode.getName());

        if (shopNode.getAuthor() != null) {
            authorName = shopNode.getAuthor().getNickname();
            GlideImageLoader.create(designerCover).loadCirclePortrait(shopNode.getAuthor().getAvatar());
        } else {
            authorName = shopNode.getCopyright();
            GlideImageLoader.create(designerCover).loadCirclePortrait("http://icon.cdn.example/A7/BA/F3/3/3_5ddd3c49c5.png!icon");
        }

        originText.setText(authorName);
        // The label depends on the task type, and any other type keeps the layout's default text.
        // For type "5" the price is always shown, but the label changes only when the package is
        // not owned.
        if ("4".equals(shopNode.getTask().getType())) {// 会员资源
            if (UserUtil.isVip()) {
                useText.setText(context.getString(R.string.buy_and_use));
            } else {
                useText.setText(context.getString(R.string.vip_exclusive));
            }
        } else if ("5".equals(shopNode.getTask().getType())) {// 粉钻资源
            if (shopNode.getOwn() == 0) {
                useText.setText(context.getString(R.string.source_pay_and_use));
            }
            priceText.setVisibility(View.VISIBLE);
            priceText.setText(context.getString(R.string.pink_diamond_price, shopNode.getPrice_rmb_final()));
        }
        // Image source in priority order: mpath as is if it starts with "http"; otherwise mpath,
        // then spath, prefixed with the local brush folder; otherwise tspath as is. For example,
        // mpath "a.png" loads getNewBrushFolder() + "a.png".
        if (null != this.brushNode) {
            if (!TextUtils.isEmpty(brushNode.getMpath()) && brushNode.getMpath().startsWith("http")) {
                GlideImageLoader.create(plannerImage).loadImageForColorPlaceholder(brushNode.getMpath());
            } else if (!TextUtils.isEmpty(brushNode.getMpath())) {
                GlideImageLoader.create(plannerImage).loadImageForColorPlaceholder(SystemUtil.getNewBrushFolder() + brushNode.getMpath());
            } else if (!TextUtils.isEmpty(brushNode.getSpath())) {
                GlideImageLoader.create(plannerImage).loadImageForColorPlaceholder(SystemUtil.getNewBrushFolder() + brushNode.getSpath());
            } else if (!TextUtils.isEmpty(brushNode.getTspath())) {
                GlideImageLoader.create(plannerImage).loadImageForColorPlaceholder(brushNode.getTspath());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.designer_cover:// 头像
                // Viewing a profile needs a login. Without an author, the link falls back to uid
                // 3.
                if (FApplication.checkLoginAndToken()) {
                    SnsUserNode userNode = shopNode.getAuthor();
                    if (userNode != null) {
                        ActionUtil.goActivity("pinksns://user/info?uid=" + userNode.getUid(), context);
                    } else {
                        ActionUtil.goActivity("pinksns://user/info?uid=3", context);
                    }
                } else {
                    context.startActivity(new Intent(context, LoginSreen.class));
                }
                break;
            case R.id.close_img:
            // The close icon and the outer layout both just dismiss; no request is cancelled.
            case R.id.sticker_detail_dialog_lay:
                dismiss();
                break;
            case R.id.down_res_lay:
                onDownClick();
                break;
        }
    }

    private void onDownClick() {
        // Ignored while a purchase or download is running. An owned package goes straight to
        // buyBrush; an unowned one branches on the down flag and then the task type.
        if (buyEnabled) {
            if (shopNode.getOwn() == 0) {
                // Down flag "1": types "1", "2" and unknown types are bought at once (the first
                // two with a toast), type "3" asks for confirmation, and type "5" needs a login
                // before the diamond payment.
                if ("1".equals(shopNode.getTask().getDown())) {
                    if ("1".equals(shopNode.getTask().getType())) {//等级
                        ToastUtil.makeToast(context, context.getString(R.string.levels_can));
                        buyBrush(null);
                    } else if ("2".equals(shopNode.getTask().getType())) { //认证
                        ToastUtil.makeToast(context, context.getString(R.string.is_big_gun_desc));
                        buyBrush(null);
                    } else if ("3".equals(shopNode.getTask().getType())) {//粉笔
                        NewCustomDialog.showDialog(context,
                                context.getString(R.string.buy_sticker_desc, shopNode.getPrice_final()), NewCustomDialog.DIALOG_TYPE.SUCCESS, buyListener);
                    } else if ("5".equals(shopNode.getTask().getType())) {// 粉钻
                        if (!FApplication.checkLoginAndToken()) {// 登录
                            goToLogin();
                            // After sending the user to login, the dialog closes, and the method
                            // returns before any payment starts.
                            dismiss();
                            return;
                        }
                        payWithDiamond(shopNode);
                    } else {
                        buyBrush(null);
                    }
                } else {
                    // Down flag not "1": only type "0" and unknown types buy directly. Types "1"
                    // to "3" show information when logged in, or else redirect to login and close.
                    if ("0".equals(shopNode.getTask().getType())) {//免费
                        buyBrush(null);
                    } else if ("1".equals(shopNode.getTask().getType())) {//等级
                        if(FApplication.checkLoginAndToken()){
                            ToastUtil.makeToast(context, context.getString(R.string.buy_emotion_levels_desc, shopNode.getTask().getNum()));
                        }else{
                            goToLogin();
                            dismiss();
                        }
                    } else if ("2".equals(shopNode.getTask().getType())) { //认证
                        if(FApplication.checkLoginAndToken()){
                            NewCustomDialog.showDialog(context, context.getString(R.string.big_gun_msg_title), context.getString(R.string.big_gun_brush_desc), context.getString(R.string.sq_become_hipster),
                                    NewCustomDialog.DIALOG_TYPE.SUCCESS, applyListener);
                        }else{
                            goToLogin();
                            dismiss();
                        }
                    } else if ("3".equals(shopNode.getTask().getType())) {//粉笔
                        if(FApplication.checkLoginAndToken()){
                            NewCustomDialog.showDialog(context, context.getString(R.string.dialog_notice),
                                    context.getString(R.string.fenbi_not_enought),
                                    context.getString(R.string.earn_gold), NewCustomDialog.DIALOG_TYPE.FAILIURE, earnGoldListener);
                        }else{
                            goToLogin();
                            dismiss();
                        }
                    } else if ("5".equals(shopNode.getTask().getType())) {// 粉钻
                        if (shopNode.getOwn() == 0) {
                            if (!FApplication.checkLoginAndToken()) {// 登录
                                goToLogin();
                                dismiss();
                                return;
                            }
                            payWithDiamond(shopNode);
                        } else {
                            buyBrush(null);
                        }
                    } else {
                        buyBrush(null);
                    }
                }
            } else {
                buyBrush(null);
            }
        }

    }

    /**
     * payType is null on every path except the diamond payment, which passes "jewel".
     */
    private void buyBrush(String payType) {

        // A type "4" package requires VIP. A logged-in non-VIP user sees the open-VIP dialog and a
        // guest goes to login; in both cases no request is sent and the button stays enabled.
        if ("4".equals(shopNode.getTask().getType())) {
            if (!UserUtil.isVip()) {
                if (FApplication.checkLoginAndToken()) {
                    ResourceUtil.showOpenVipDialog(context, "planner", R.string.vip_resource_tip);
                } else {
                    goToLogin();
                    dismiss();
                }
                return;
            }
        }
        // Enters the busy state before the request is queued. It is left on success through
        // dismiss, and on failure through resetButtons.
        buyEnabled = false;
        useText.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
        // Logged-in users and guests use different request builds, but both report to buyHandler.
        if (FApplication.checkLoginAndToken())
            HttpClient.getInstance().enqueue(
                    BrushBuild.buyBrush(shopNode.getId(), payType), buyHandler);
        else
            HttpClient.getInstance().enqueue(
                    BrushBuild.buyGuestBrush(shopNode.getId(), payType), buyHandler);
    }

    private void payWithDiamond(PlannerShopNode bNode) {
        // The final RMB price string is parsed to an int and passed back to the payment dialog as
        // a string, with "0" as the other amount argument.
        int price = MathUtil.parseInt(bNode.getPrice_rmb_final());
        PinkDiamondPaymentDialog.PaymentCallback payCallback = new PinkDiamondPaymentDialog.PaymentCallback() {
            @Override
            public void pinkDiamondPay(CardAward vipGift) {
                // Only this one-argument callback continues the purchase; the overload with a pay
                // type does nothing.
                buyBrush("jewel");
            }

            @Override
            public void pinkDiamondPay(int payType, CardAward vipGift) {
            }
        };
        new PinkDiamondPaymentDialog(context, bNode.getCover_s(), bNode.getName(), "0", String.valueOf(price), payCallback)
                .show();
    }

    private void GetBrushPkg() {
        // Requires a non-empty download URL and a non-zero id; otherwise no download is started.
        if (shopNode.getDownload_url() != null
                && shopNode.getDownload_url().length() != 0
                && shopNode.getId() != 0) {
            HttpClient.getInstance().download(
                    BrushBuild.downloadBrushFile(shopNode.getDownload_url(),
                            shopNode.getId()), downHandler);
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // On success it reads the installed brush JSON for this package id and its VIP info,
            // sends three bus events (the last carrying the brush list), and passes the brush at
            // position to callback only when the read returned a list. It then dismisses in either
            // case.
            case 5137:// 下载成功
                ToastUtil.makeToast(context, context.getString(R.string.pink_download_success));
                BrushNodes brushNodes = BrushUtil.readBrushJson(context, shopNode.getId(),
                        PlannerOrdinaryFun.getVipInfo(shopNode));
                RxBus.getDefault().send(new RxBusEvent(32021));
                RxBus.getDefault().send(new RxBusEvent(32024));
                RxBus.getDefault().send(new RxBusEvent(32050, brushNodes));
                if (null != brushNodes)
                    callback.setBrushCallback(brushNodes.getBrushNodes().get(position));
                dismiss();
                break;
            // On failure it shows a toast and resets the button, so the user can tap to try again.
            case 5138:// 下载失败
                ToastUtil.makeToast(context, context.getString(R.string.pink_download_failed));
                resetButtons();
                break;
        }
        // Returning false leaves the message unmarked as handled, so Handler still calls its own
        // handleMessage.
        return false;
    }

    private void resetButtons() {
        useText.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        buyEnabled = true;
    }

    private void goToLogin() {
        Intent it = new Intent(context, LoginSreen.class);
        context.startActivity(it);
    }

    @Override
    public void dismiss() {
        // Removing the subscription stops call from acting on bus events after the dialog closes.
        if (rxSubscription != null) {
            RxSubscriptions.remove(rxSubscription);
        }
        showing = false;
        super.dismiss();
    }

    public static boolean isShow() {
        return showing;
    }

    @Override
    public void show() {
        // The flag is set before super.show, so isShow is already true while the dialog is being
        // shown.
        showing = true;
        super.show();
    }

    @Override
    public void call(RxBusEvent event) {
        switch (event.getWhat()) {
            case 20153: {
                try {
                    JSONObject json = (JSONObject) event.getObject();
                    JSONObject ext = (JSONObject) json.get("ext");
                    int goodId = ext.getInt("goodId");
                    if (shopNode.getId() == goodId && shopNode.getDownload_url() != null
                            && shopNode.getDownload_url().length() != 0
                            && shopNode.getId() != 0) {
                        buyEnabled = false;
                        useText.setVisibility(View.GONE);
                        loadingBar.setVisibility(View.VISIBLE);

                        HttpClient.getInstance().download(
                                BrushBuild.downloadBrushFile(shopNode.getDownload_url(),
                                        shopNode.getId()), downHandler);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
