/*
 * Shows a detail popup for one shop item of planner templates and drives getting it. A tap on the
 * download area is routed by ownership and task type to a direct buy request, a confirmation, a
 * login screen, a VIP prompt or a payment dialog. A successful buy then fetches the item's
 * resource list one entry at a time: each download is saved through PlannerUtil, which reports
 * back as a Handler message that advances to the next entry. Once every entry is saved, the
 * planner is opened either by an async task or by the registered callback plus bus events. A bus
 * event carrying a matching goodId starts the same chain from outside, and canBuy, the loading bar
 * and downloadIndex form the shared download state that resetDownloadState restores on failure.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxSubscriptions;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.AdNode;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.TaskSubNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.AsyncTaskStartPlanner;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.bean.ScrapShopNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PlannerModelCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.manager.AnimationLoader;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerResourceNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PlannerModelUtil;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PlannerUtil;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.auto_checkin.CardAward;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.LoginSreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsAbilityApplyActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.AuthorBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.PlannerBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.PlannerModelBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BuyPlannerResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DownResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.AppUtils;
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

/**
 * The dialog is its own Handler callback, click listener and bus subscriber, so messages, taps and
 * bus events all read and change the same download-state fields.
 */
public class PlannerModelDetailDialog extends Dialog implements Handler.Callback, View.OnClickListener, Action1<RxBusEvent> {
    private RelativeLayout imgLayout, plannerImgLayout;
    private TextView setSeriesText;
    private TextView setOriginText;
    private TextView useText;
    private ImageView designerCover;
    private ImageView paperImage;
    private ProgressBar loadingBar;
    /**
     * Gates handleDownloadClick. It is false while a buy or download is in flight, so repeated
     * taps send no second request, and it becomes true again only in resetDownloadState.
     */
    private boolean canBuy = true;

    private BuyPlannerResponseHandler buyHandler;
    private DownResponseHandler downHandler;

    private Context context;
    private View layoutView;
    private PlannerModelCallback callback;
    private Handler handler;

    private ScrapShopNode shopNode;
    private Subscription subscription;
    private AdNode adNode;
    private TaskSubNode taskNode;

    private String authorName;

    /**
     * Static, so it is shared by every instance: show sets it, dismiss clears it, and isShow reads
     * it.
     */
    private static boolean showing;
    // set when the user closes the dialog, so pending downloads stop chaining
    private boolean closed;

    /**
     * Entries to download after a successful buy, built once in the constructor. It stays null
     * when the node has no planner node, and both null and an empty list take the no-download
     * finishing path.
     */
    private ArrayList<PlannerResourceNode> resourceNodes;
    /**
     * Position in resourceNodes of the download in flight. downHandler reads it to pick the
     * entry's type, handleMessage advances it, and resetDownloadState and the bus event set it
     * back to 0.
     */
    private int downloadIndex = 0;


    public PlannerModelDetailDialog(Context context, ScrapShopNode node, int width, boolean isTop) {
        super(context, R.style.custom_edit_tag_dialog);
        this.context = context;
        this.shopNode = node;
        // Binding the handler to this dialog is what routes download-completion messages into
        // handleMessage.
        this.handler = new Handler(this);
        if (node.getPlannerNode() != null) {
            // Computed here, before onCreate, so the list is ready before any click or bus event
            // can start a download.
            resourceNodes = PlannerModelUtil.getPlannerResDownList(context, node.getPlannerNode());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sticker_detail_dialog);
        // Handlers are built before initViews attaches click listeners, so buy and
        // downloadResource never see a null handler.
        initHandlers();
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on each onStart, so the entry animation plays every time the dialog becomes
        // visible, not only on first creation.
        AnimationLoader.startWithAnimation(layoutView, context);
    }

    private void initHandlers() {
        buyHandler = new BuyPlannerResponseHandler(context) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // Only a true result moves on. Any other result brings back the idle state.
                boolean success = (boolean) response.getObject();
                if (success) {
                    // An item with nothing to download finishes at once: it shows the success
                    // toast and opens the planner without ever using downHandler.
                    if (resourceNodes == null || resourceNodes.size() == 0) {
                        ToastUtil.makeToast(context, context.getString(R.string.pink_download_success));
                        if (callback == null) {
                            // With no callback registered, AsyncTaskStartPlanner is handed this
                            // dialog together with the shop node.
                            new AsyncTaskStartPlanner(context, PlannerModelDetailDialog.this)
                                    .execute(shopNode);
                        } else {
                            // The dialog is dismissed first, which also drops its bus
                            // subscription. The node then goes to the callback through
                            // startAddPlanner, followed by three bus events, the first carrying
                            // the item id. handleMessage and call repeat the same sequence.
                            PlannerModelDetailDialog.this.dismiss();
                            PlannerModelUtil.startAddPlanner(context, shopNode, callback);
                            RxBus.getDefault().send(new RxBusEvent(32053, shopNode.getId()));
                            RxBus.getDefault().send(new RxBusEvent(32033));
                            RxBus.getDefault().send(new RxBusEvent(32036));
                        }
                    } else {
                        // Starts the chain at the first entry. It relies on downloadIndex already
                        // being 0, either from its initial value or from resetDownloadState.
                        downloadResource(0);
                    }
                } else {
                    resetDownloadState();
                }
            }

            @Override
            public void onFailure(int errorNo, ResponseNode res) {
                super.onFailure(errorNo, res);
                // A failed buy request returns the button to idle, so the user can tap again.
                resetDownloadState();
            }
        };

        downHandler = new DownResponseHandler(context) {

            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // Saves the body using the type of the entry at downloadIndex. The handler passed
                // here is the only way the chain continues, through the 5137 and 5138 cases of
                // handleMessage.
                PlannerUtil.downPlannerResource(resourceNodes.get(downloadIndex).getType(),
                        context, handler, response);
            }

            @Override
            public void onFailure(int errorNo, ResponseNode res) {
                super.onFailure(errorNo, res);
                // A failed download resets downloadIndex, so a retry starts again from the first
                // entry instead of the one that failed.
                resetDownloadState();
            }
        };
    }

    private void initViews() {
        // Registers call as the bus receiver. The subscription is removed again in dismiss.
        subscription = RxBus.initRxBus(subscription, this);
        // layoutView is looked up on the decor view. Taps on it close the dialog, while
        // sticker_detail_lay has a listener but no case in onClick, so a tap on the content
        // matches nothing and does nothing.
        layoutView = getWindow().getDecorView().findViewById(
                R.id.sticker_detail_dialog_lay);
        useText = (TextView) findViewById(R.id.use_tv);
        findViewById(R.id.sticker_detail_lay).setOnClickListener(this);
        layoutView.setOnClickListener(this);
        findViewById(R.id.close_img).setOnClickListener(this);
        findViewById(R.id.down_res_lay).setOnClickListener(this);
        imgLayout = (RelativeLayout) findViewById(R.id.img_lay);
        imgLayout.setBackgroundResource(R.drawable.planner_paper_dialog_top);
        designerCover = (ImageView) findViewById(R.id.designer_cover);
        designerCover.setOnClickListener(this);
        setSeriesText = (TextView) findViewById(R.id.set_series_tv);
        setOriginText = (TextView) findViewById(R.id.set_origin_tv);
        paperImage = (ImageView) findViewById(R.id.paper_img);
        paperImage.setVisibility(View.VISIBLE);

        plannerImgLayout = (RelativeLayout) findViewById(R.id.planner_img_lay);
        // A resource id of 0 clears any background on the planner image layout.
        plannerImgLayout.setBackgroundResource(0);

        loadingBar = (ProgressBar) findViewById(R.id.sns_loading);

        setSeriesText.setText(context.getResources().getString(R.string.series) + " "
                + shopNode.getName());
        if (shopNode.getAuthor() != null) {
            authorName = shopNode.getAuthor().getNickname();
            GlideImageLoader.create(designerCover).loadCirclePortrait(shopNode.getAuthor().getAvatar());
        } else {
            authorName = shopNode.getCopyright();
            GlideImageLoader.create(designerCover).loadCirclePortrait("http://icon.example/A7/BA/F3/3/3_5ddd3c49c5.png!icon");
        }

        setOriginText.setText(authorName);

        // Task type 4 always shows the VIP label. Type 5 shows the rupee price in every case, but
        // replaces the label only when getOwn is 0.
        if ("4".equals(shopNode.getTask().getType())) {
            useText.setText(context.getString(R.string.vip_exclusive));
        } else if ("5".equals(shopNode.getTask().getType())) {
            if (shopNode.getOwn() == 0)
                useText.setText(context.getString(R.string.source_pay_and_use));
            TextView tvRmb = (TextView) findViewById(R.id.tvRmb);
            tvRmb.setVisibility(View.VISIBLE);
            tvRmb.setText(context.getString(R.string.pink_diamond_price, shopNode.getPrice_rmb_final()));
        }

        GlideImageLoader.create(paperImage).loadImageForColorPlaceholder(shopNode.getCover_s());
    }

    /**
     * An index past the end is a no-op, and handleMessage relies on this: it calls here after
     * incrementing and only then checks for completion. With 3 entries, after the third save the
     * index is 3, no request is sent, and 3 equals the size, so the planner opens.
     */
    private void downloadResource(int index) {
        if (index <= resourceNodes.size() - 1) {
            PlannerResourceNode resourceNode = resourceNodes.get(index);
            String type = resourceNode.getType();
            int id = resourceNode.getId();
            // Uses download rather than enqueue, so the body reaches downHandler's onSuccess,
            // which saves it by type.
            HttpClient.getInstance().download(PlannerBuild.getPlannerResList(id, type),
                    downHandler);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.designer_cover:
                // Opening a designer profile needs a login. With no author, a fixed uid is used
                // instead.
                if (FApplication.checkLoginAndToken()) {
                    AuthorBean authorNode = shopNode.getAuthor();
                    if (authorNode != null) {
                        ActionUtil.goActivity("pinksns://user/info?uid=" + authorNode.getUid(), context);
                    } else {
                        ActionUtil.goActivity("pinksns://user/info?uid=3", context);
                    }
                } else {
                    Intent intent = new Intent(context, LoginSreen.class);
                    context.startActivity(intent);
                }
                break;

            case R.id.close_img:
            case R.id.sticker_detail_dialog_lay:
                // Setting closed before dismiss makes any later 5137 message skip saving and
                // chaining.
                closed = true;
                dismiss();
                break;

            case R.id.down_res_lay:
                // Version gate before any download. The planner's required version and the app
                // version name are compared as floats. If the planner needs "2.5" and the app is
                // "2.4", only the tip toast is shown. An empty required version counts as 0 and
                // always passes. As floats, "2.10" reads as 2.1.
                if (shopNode.getPlannerNode() != null && Float.parseFloat("".equals(shopNode.getPlannerNode().getAndroid_version()) ?
                        "0" : shopNode.getPlannerNode().getAndroid_version()) >
                        Float.parseFloat(AppUtils.getVersionName(context))) {
                    ToastUtil.makeToast(context, context.getString(R.string.planner_model_tip));
                } else {
                    handleDownloadClick();
                }
                break;
        }
    }

    @SuppressLint("StringFormatMatches")
    private void handleDownloadClick() {
        // The whole routing is skipped while a buy or download is running.
        if (canBuy) {
            // A nonzero getOwn skips every task check and goes straight to buy.
            if (shopNode.getOwn() == 0) {
                // When down is "1": types 1 and 2 show a toast and buy; type 3 asks for
                // confirmation with the price, and its positive button buys; type 5 requires login
                // and then opens the payment dialog; any other type buys.
                if ("1".equals(shopNode.getTask().getDown())) {
                    if ("1".equals(shopNode.getTask().getType())) {
                        ToastUtil.makeToast(context, context.getString(R.string.levels_can));
                        buy(null);
                    } else if ("2".equals(shopNode.getTask().getType())) {
                        ToastUtil.makeToast(context, context.getString(R.string.is_big_gun_desc));
                        buy(null);
                    } else if ("3".equals(shopNode.getTask().getType())) {
                        String msg = context.getString(R.string.buy_sticker_desc, shopNode.getPrice_final());
                        NewCustomDialog.showDialog(context, msg,
                                NewCustomDialog.DIALOG_TYPE.SUCCESS, downloadListener);
                    } else if ("5".equals(shopNode.getTask().getType())) {
                        if (!FApplication.checkLoginAndToken()) {
                            goToLogin();
                            dismiss();
                        } else {
                            showPaymentDialog(shopNode);
                        }
                    } else {
                        buy(null);
                    }
                } else {
                    // When down is not "1": type 0 and unknown types buy directly, types 1, 2 and
                    // 3 explain the requirement (or send the user to log in) and close without
                    // buying, and type 5 follows the same payment path as above.
                    if ("0".equals(shopNode.getTask().getType())) {
                        buy(null);
                    } else if ("1".equals(shopNode.getTask().getType())) {
                        if (FApplication.checkLoginAndToken()) {
                            ToastUtil.makeToast(context,
                                    context.getString(R.string.buy_emotion_levels_desc, shopNode.getTask().getNum()));
                        } else {
                            goToLogin();
                        }
                        // The dialog closes whether or not the user was logged in, so the toast or
                        // login screen is shown on its own.
                        dismiss();
                    } else if ("2".equals(shopNode.getTask().getType())) {
                        if (FApplication.checkLoginAndToken()) {
                            NewCustomDialog.showDialog(context,
                                    context.getString(R.string.big_gun_msg_title),
                                    context.getString(R.string.big_gun_planner_model_desc),
                                    context.getString(R.string.sq_become_hipster),
                                    NewCustomDialog.DIALOG_TYPE.SUCCESS, goToAbilityListener);
                        } else {
                            goToLogin();
                        }
                        dismiss();
                    } else if ("3".equals(shopNode.getTask().getType())) {
                        if (FApplication.checkLoginAndToken()) {
                            NewCustomDialog.showDialog(context,
                                    context.getString(R.string.dialog_notice),
                                    context.getString(R.string.fenbi_not_enought),
                                    context.getString(R.string.earn_gold),
                                    NewCustomDialog.DIALOG_TYPE.NORMAL, earnGoldListener);
                        } else {
                            goToLogin();
                        }
                        dismiss();
                    } else if ("5".equals(shopNode.getTask().getType())) {
                        if (!FApplication.checkLoginAndToken()) {
                            goToLogin();
                            dismiss();
                        } else {
                            showPaymentDialog(shopNode);
                        }
                    } else {
                        buy(null);
                    }
                }
            } else {
                buy(null);
            }
        }
    }

    /**
     * Confirming the priced download is the only path from type 3 with down "1" to a buy request.
     * Cancelling leaves canBuy unchanged.
     */
    private DialogListener.DialogInterfaceListener downloadListener = new DialogListener.DialogInterfaceListener() {
        @Override
        public void onPositiveListener() {
            buy(null);
        }

        @Override
        public void onNegativeListener() {
        }
    };

    /**
     * Sends the user to the ability application screen. Nothing is bought from this path.
     */
    private DialogListener.DialogInterfaceListener goToAbilityListener = new DialogListener.DialogInterfaceListener() {
        @Override
        public void onPositiveListener() {
            Intent intent = new Intent(context, SnsAbilityApplyActivity.class);
            context.startActivity(intent);
        }

        @Override
        public void onNegativeListener() {
        }
    };

    private DialogListener.DialogInterfaceListener earnGoldListener = new DialogListener.DialogInterfaceListener() {
        @Override
        public void onPositiveListener() {
            // The cached ad JSON is re-read on every tap. A parse failure leaves taskNode as it
            // was, so a node parsed on an earlier tap may still be used; with neither, the tap
            // does nothing.
            String adString = SPUtil.getString(context, "ad_json");
            if (!ActivityLib.isEmpty(adString)) {
                try {
                    JSONObject object = new JSONObject(adString);
                    adNode = new AdNode(object);
                    taskNode = adNode.getMallNode();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (taskNode != null) {
                ActionUtil.stepToWhere(context, taskNode.getLink(), "");
            }
        }

        @Override
        public void onNegativeListener() {
        }
    };

    /**
     * ext is null for ordinary buys and "jewel" when called from the payment dialog. It is passed
     * unchanged to both request builders.
     */
    private void buy(String ext) {
        // Type 4 without VIP never sends a request and leaves canBuy and the loading bar
        // untouched, so the button stays usable.
        if ("4".equals(shopNode.getTask().getType()) && !UserUtil.isVip()) {
            if (FApplication.checkLoginAndToken()) {
                ResourceUtil.showOpenVipDialog(context, "planner", R.string.vip_resource_tip);
            } else {
                goToLogin();
                dismiss();
            }
        } else {
            // The busy state is entered before the request is queued, so taps are ignored until
            // buyHandler, downHandler or a 5138 message resets it.
            canBuy = false;
            useText.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);
            // Logged-in users and guests use different request builders but share buyHandler, so
            // the rest of the chain is identical for both.
            if (FApplication.checkLoginAndToken()) {
                HttpClient.getInstance().enqueue(PlannerModelBuild.buyModel(shopNode.getId(), ext), buyHandler);
            } else {
                HttpClient.getInstance().enqueue(PlannerModelBuild.buyGuestModel(shopNode.getId(), ext), buyHandler);
            }
        }
    }

    private void showPaymentDialog(ScrapShopNode goodNode) {
        // The rupee price string goes through MathUtil.parseInt and is passed back to the payment
        // dialog as a string, together with the literal "0".
        int price_rmb_final = MathUtil.parseInt(goodNode.getPrice_rmb_final());
        PinkDiamondPaymentDialog.PaymentCallback paymentCallback = new PinkDiamondPaymentDialog.PaymentCallback() {
            @Override
            public void pinkDiamondPay(CardAward cardAward) {
                // Only the one-argument overload leads to a buy. The adorn_tag overload below does
                // nothing.
                buy("jewel");
            }

            @Override
            public void pinkDiamondPay(int adorn_tag, CardAward cardAward) {

            }
        };

        PinkDiamondPaymentDialog dialog = new PinkDiamondPaymentDialog(context, goodNode.getCover_s(),
                goodNode.getName(), "0", String.valueOf(price_rmb_final), paymentCallback);
        dialog.show();
    }

    /**
     * Must be set before a buy or bus event finishes. It decides between the async-task path
     * (null) and the callback path when the planner is opened.
     */
    public void setCallback(PlannerModelCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 5137:
                // Only this branch, reached when the dialog is still open, saves the finished
                // entry and moves on. It breaks and returns false. A closed dialog returns true
                // without saving.
                if (!closed) {
                    PlannerUtil.saveResourceData(context, downloadIndex, resourceNodes);
                    //下载完一个添加一个
                    downloadIndex++;
                    // The next request is sent before the completion check. At the end it is a
                    // no-op because downloadResource ignores an index equal to the size.
                    downloadResource(downloadIndex);
                    if (downloadIndex == resourceNodes.size()) {//添加到手帐
                        if (callback == null) {
                            new AsyncTaskStartPlanner(context, this)
                                    .execute(shopNode);
                        } else {
                            dismiss();
                            PlannerModelUtil.startAddPlanner(context, shopNode, callback);
                            RxBus.getDefault().send(new RxBusEvent(32053, shopNode.getId()));
                            RxBus.getDefault().send(new RxBusEvent(32033));
                            RxBus.getDefault().send(new RxBusEvent(32036));
                        }
                    }
                    break;
                }
                return true;
            case 5138:
                ToastUtil.makeToast(context, context.getString(R.string.pink_download_failed));
                // A failure toast and a reset. Because downloadIndex returns to 0, the next tap
                // re-buys and downloads from the first entry.
                resetDownloadState();
                break;
        }
        return false;
    }

    private void resetDownloadState() {
        useText.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        canBuy = true;
        // Restarting from 0 keeps every attempt a full pass over resourceNodes, matching
        // downloadResource(0) in both the buy and bus paths.
        downloadIndex = 0;
    }

    private void goToLogin() {
        Intent intent;
        intent = new Intent(context, LoginSreen.class);
        context.startActivity(intent);
    }

    @Override
    public void dismiss() {
        if (subscription != null) {
            // Removing the subscription here means every close path, including the success paths
            // that call dismiss, stops further bus events from reaching call.
            RxSubscriptions.remove(subscription);
        }
        // Cleared on every dismiss, including the ones done internally after login redirects and
        // on success.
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
    public void call(RxBusEvent rxBusEvent) {
        switch (rxBusEvent.getWhat()) {
            // The payload must be a JSONObject whose "ext" object holds an int "goodId". Any other
            // shape throws and is caught below. If that happens before the id check, the dialog's
            // state is left unchanged.
            case 20153:
                try {
                    JSONObject object = (JSONObject) rxBusEvent.getObject();
                    JSONObject exJson = (JSONObject) object.get("ext");
                    int goodId = exJson.getInt("goodId");
                    // Only an event for this item counts. It enters the busy state without a buy
                    // request and then runs the same finishing or download chain as a successful
                    // buy.
                    if (shopNode.getId() == goodId) {
                        downloadIndex = 0;
                        canBuy = false;
                        useText.setVisibility(View.GONE);
                        loadingBar.setVisibility(View.VISIBLE);
                        if (resourceNodes == null || resourceNodes.size() == 0) {
                            ToastUtil.makeToast(context, context.getString(R.string.pink_download_success));
                            if (callback == null) {
                                new AsyncTaskStartPlanner(context, this)
                                        .execute(shopNode);
                            } else {
                                dismiss();
                                PlannerModelUtil.startAddPlanner(context, shopNode, callback);
                                RxBus.getDefault().send(new RxBusEvent(32053, shopNode.getId()));
                                RxBus.getDefault().send(new RxBusEvent(32033));
                                RxBus.getDefault().send(new RxBusEvent(32036));
                            }
                        } else {
                            downloadResource(0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
