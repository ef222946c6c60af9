/*
 * Shows a modal detail card for one market item and runs its purchase-then-download flow. The item
 * can be a sticker, tag sticker, paper, plugin, brush or planner template, chosen by the category
 * string. Tapping the download area goes through handleTaskAction, which uses the item's task type
 * and down flag to show a prompt, send the user to VIP or login, open a pink-diamond payment, or
 * call buy. buy sends a purchase request to buyHandler, which on success starts the file download
 * or, for templates, a chain of resource downloads. downloadHandler passes each file to a
 * per-category async task, which reports back through the Handler to handleMessage; that method
 * reads the installed data, sends RxBus events, calls the category's callback and dismisses the
 * dialog. An RxBus event carrying this item's goodId restarts the download without buying again.
 */
package calnofen.xiaoxiaotu.com.advance.ui.materialmarket.view;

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
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.brush.DownBrushManagerAsyncTask;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.BrushCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PlannerModelCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PlannerPaperCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PluginCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.StickerCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.manager.AnimationLoader;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.BrushNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerPaperNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerPaperNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerResourceNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.paper.DownPlannerPaperManagerAsyncTask;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.plugin.DownPluginManagerAsyncTask;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.sticker.DownStickerManagerAsyncTask;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.tagsticker.DownTagStickerManagerAsyncTask;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.BrushUtil;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PlannerModelUtil;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PlannerPaperUtil;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PlannerUtil;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PluginUtil;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.StickerUtil;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.TagStickerUtil;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.auto_checkin.CardAward;
import calnofen.xiaoxiaotu.com.advance.ui.materialmarket.utils.PlannerOrdinaryFun;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.LoginSreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsAbilityApplyActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.AuthorBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.PeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.Task;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.BrushBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.PlannerBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.PlannerModelBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.PlannerPaperBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.PluginBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.StickerBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BuyPlannerResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DownResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.resource.ResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.dialog.PinkDiamondPaymentDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

import rx.Subscription;
import rx.functions.Action1;

/**
 * The dialog receives its own Handler messages (Handler.Callback), its own view clicks
 * (OnClickListener) and RxBus events (Action1), so completion, taps and bus events all arrive
 * through methods of this class.
 */
public class OrdinaryDetailDialog extends Dialog implements Handler.Callback, View.OnClickListener, Action1<RxBusEvent> {

    /**
     * Static, so it is shared by every instance: show sets it and dismiss clears it, and isShow
     * reports the most recent of those calls across all detail dialogs.
     */
    private static boolean showing = false;

    private Context context;
    private Handler handler;
    private ScrapShopNode shopNode;
    private StickerNode stickerNode;

    private StickerCallback stickerCallback;
    private BrushCallback brushCallback;
    private PlannerPaperCallback paperCallback;
    private PluginCallback pluginCallback;
    private PlannerModelCallback modelCallback;
    /**
     * Only the planner-model constructor fills this list. Every other constructor leaves it null,
     * and the template code treats null the same as an empty list.
     */
    private ArrayList<PlannerResourceNode> resourceNodes;

    private int mode;
    private TextView useButton;
    private String category;
    private AdNode adNode;
    private PeopleNode myPeopleNode;
    private BuyPlannerResponseHandler buyHandler;
    private DownResponseHandler downloadHandler;
    /**
     * Cleared by buy and by a download restarted from the bus, and set again by resetDownloadUi,
     * so it is false while a request or download is in flight.
     */
    private boolean enabled = true;
    private ProgressBar loadingBar;
    private TextView seriesText;
    private TextView originText;
    private ImageView coverImage;
    private View detailLayout;
    private ImageView designerCover;
    private TextView priceText;
    private String authorName;
    /**
     * Set only when the user closes the dialog. handleMessage checks it so that a template
     * resource chain stops advancing after the user has left.
     */
    private boolean cancelled;

    /**
     * Subscription created in initViews. dismiss removes it so the closed dialog stops receiving
     * bus events.
     */
    private Subscription rxSubscription;

    /**
     * Filled from the stored ad JSON each time the earn-gold prompt is confirmed. If parsing
     * fails, the value from an earlier successful parse is kept.
     */
    private TaskSubNode mallTaskNode;

    /**
     * Sticker or tag-sticker variant. Because handleMessage calls only the callback that matches
     * the category, the category passed here must be one whose success path uses stickerCallback.
     */
    public OrdinaryDetailDialog(Context context, ScrapShopNode shopNode, StickerNode stickerNode, StickerCallback stickerCallback, String category, int mode) {
        super(context, R.style.custom_edit_tag_dialog);
        this.context = context;
        this.shopNode = shopNode;
        this.stickerNode = stickerNode;
        this.stickerCallback = stickerCallback;
        handler = new Handler(this);
        this.category = category;
        this.mode = mode;
    }

    /**
     * Paper variant. Only paperCallback is kept here, and the "papers" success branch in
     * handleMessage is what calls it.
     */
    public OrdinaryDetailDialog(Context context, ScrapShopNode shopNode, PlannerPaperNode paperNode, PlannerPaperCallback paperCallback, String category, int mode) {
        super(context, R.style.custom_edit_tag_dialog);
        this.context = context;
        this.shopNode = shopNode;
        this.paperCallback = paperCallback;
        // Every constructor creates the Handler with this dialog as its callback, so async tasks
        // that post to it reach handleMessage on the thread that built the dialog.
        handler = new Handler(this);
        this.mode = mode;
        this.category = category;
    }

    /**
     * Brush variant. Only brushCallback is stored, and the "brushs" success branch passes the
     * first downloaded brush to it.
     */
    public OrdinaryDetailDialog(Context context, ScrapShopNode shopNode, BrushCallback brushCallback, int mode, String category) {
        super(context, R.style.custom_edit_tag_dialog);
        this.context = context;
        this.shopNode = shopNode;
        this.brushCallback = brushCallback;
        handler = new Handler(this);
        this.mode = mode;
        this.category = category;
    }

    /**
     * Plugin variant. pluginCallback is handed to PluginUtil.addPlugin when a "plugins" download
     * completes.
     */
    public OrdinaryDetailDialog(Context context, ScrapShopNode shopNode, StickerNode stickerNode, PluginCallback pluginCallback, int mode, String category) {
        super(context, R.style.custom_edit_tag_dialog);
        this.context = context;
        this.shopNode = shopNode;
        this.stickerNode = stickerNode;
        this.pluginCallback = pluginCallback;
        handler = new Handler(this);
        this.mode = mode;
        this.category = category;
    }

    /**
     * Template variant. A null modelCallback is also valid: the finish step then starts
     * AsyncTaskStartPlanner instead of calling PlannerModelUtil.startAddPlanner.
     */
    public OrdinaryDetailDialog(Context context, ScrapShopNode shopNode, PlannerModelCallback modelCallback, String category, int mode) {
        super(context, R.style.custom_edit_tag_dialog);
        this.context = context;
        this.category = category;
        this.mode = mode;
        this.shopNode = shopNode;
        handler = new Handler(this);
        this.modelCallback = modelCallback;
        // The resource list is built only when the shop node holds a planner node. Without one,
        // resourceNodes stays null and the template finishes as soon as the purchase succeeds.
        if(shopNode.getPlannerNode() != null) {
            resourceNodes = PlannerModelUtil.getPlannerResDownList(context, shopNode.getPlannerNode());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sticker_detail_dialog);

        // Read once here. The VIP checks in handleTaskAction use this reference rather than
        // fetching it again.
        myPeopleNode = MyPeopleNode.getPeopleNode();

        // The response handlers must exist before initViews, because initViews subscribes to the
        // bus and a bus event can start a download that uses downloadHandler.
        initRequestHandlers();
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // detailLayout is looked up in initViews, which runs from onCreate; the Dialog lifecycle
        // calls onCreate before onStart, so the view is already set here.
        AnimationLoader.startWithAnimation(detailLayout, context);
    }

    /**
     * Builds the two network handlers that chain together: a successful purchase on buyHandler
     * starts a download on downloadHandler. Either one failing calls resetDownloadUi.
     */
    private void initRequestHandlers() {
        buyHandler = new BuyPlannerResponseHandler(context) {

            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);

                // The purchase response object is read as a Boolean; when it is false nothing
                // further happens and the loading state stays as buy left it.
                boolean isSuccess = (Boolean) response.getObject();
                if(isSuccess) {
                    // Templates have no single file of their own. With no resources the flow
                    // finishes at once; otherwise it starts the resource chain at index 0, and
                    // handleMessage carries it forward.
                    if("template".equals(category)) {
                        if(resourceNodes == null || resourceNodes.size() == 0) {
                            ToastUtil.makeToast(context, context.getString(R.string.pink_download_success));
                            if(modelCallback == null) {
                                new AsyncTaskStartPlanner(context, OrdinaryDetailDialog.this).execute(shopNode);
                            } else {
                                OrdinaryDetailDialog.this.dismiss();
                                PlannerModelUtil.startAddPlanner(context, shopNode, modelCallback);
                                RxBus.getDefault().send(new RxBusEvent(32033));
                                RxBus.getDefault().send(new RxBusEvent(32036));
                            }
                        } else {
                            loadResource(0);
                        }
                    }
                    // Needs a non-empty download URL and a non-zero id. "template" matches none of
                    // the branches below, so for templates this step never starts a file download.
                    if(shopNode.getDownload_url() == null || shopNode.getDownload_url().length() == 0 || shopNode.getId() == 0) {
                        return;
                    }

                    if("stickers".equals(category)) {
                        HttpClient.getInstance().download(PlannerBuild.downloadStickerFile(shopNode.getDownload_url(), shopNode.getId()), downloadHandler);
                    } else if("tags".equals(category)) {
                        HttpClient.getInstance().download(StickerBuild.downloadTagStickerFile(shopNode.getDownload_url(), shopNode.getId()), downloadHandler);
                    } else if("papers".equals(category)) {
                        HttpClient.getInstance().download(PlannerPaperBuild.downloadPaperFile(shopNode.getDownload_url(), shopNode.getId()), downloadHandler);
                    } else if("plugins".equals(category)) {
                        HttpClient.getInstance().download(PluginBuild.downloadPluginFile(shopNode.getDownload_url(), shopNode.getId()), downloadHandler);
                    } else if("brushs".equals(category)) {
                        HttpClient.getInstance().download(BrushBuild.downloadBrushFile(shopNode.getDownload_url(), shopNode.getId()), downloadHandler);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, ResponseNode noticeBoardNode) {
                super.onFailure(statusCode, noticeBoardNode);
                resetDownloadUi();
            }
        };

        downloadHandler = new DownResponseHandler(context) {

            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);

                // Each branch hands the downloaded response, as a string, to the matching manager
                // task. That task posts its result to this dialog's Handler, so completion lands
                // in handleMessage.
                if("stickers".equals(category)) {
                    new DownStickerManagerAsyncTask(context, OrdinaryDetailDialog.this.handler).execute(response.getObject().toString());
                } else if("tags".equals(category)) {
                    new DownTagStickerManagerAsyncTask(context, OrdinaryDetailDialog.this.handler).execute(response.getObject().toString());
                } else if("papers".equals(category)) {
                    new DownPlannerPaperManagerAsyncTask(context, OrdinaryDetailDialog.this.handler).execute(response.getObject().toString());
                } else if("template".equals(category)) {
                    // For templates the resource type comes from resourceIndex, which must still
                    // point at the resource whose download just completed. handleMessage only
                    // advances the index after saving.
                    PlannerUtil.downPlannerResource(resourceNodes.get(resourceIndex).getType(), context, OrdinaryDetailDialog.this.handler, response);
                } else if("plugins".equals(category)) {
                    new DownPluginManagerAsyncTask(context, OrdinaryDetailDialog.this.handler).execute(response.getObject().toString());
                } else if("brushs".equals(category)) {
                    new DownBrushManagerAsyncTask(context, OrdinaryDetailDialog.this.handler).execute(response.getObject().toString());
                }
            }

            @Override
            public void onFailure(int statusCode, ResponseNode noticeBoardNode) {
                super.onFailure(statusCode, noticeBoardNode);
                resetDownloadUi();
            }
        };

    }

    /**
     * Wires clicks, fills the labels and loads the images. The price label's text depends on the
     * task type and on whether the item is already owned.
     */
    private void initViews() {
        // Registers this dialog as the RxBus receiver for call(RxBusEvent); the subscription
        // returned here is the one removed in dismiss.
        rxSubscription = RxBus.initRxBus(rxSubscription, this);
        detailLayout = getWindow().getDecorView().findViewById(R.id.sticker_detail_dialog_lay);
        useButton = (TextView) findViewById(R.id.use_tv);
        findViewById(R.id.sticker_detail_lay).setOnClickListener(this);
        findViewById(R.id.sticker_detail_dialog_lay).setOnClickListener(this);
        findViewById(R.id.close_img).setOnClickListener(this);
        findViewById(R.id.down_res_lay).setOnClickListener(this);
        designerCover = (ImageView) findViewById(R.id.designer_cover);
        designerCover.setOnClickListener(this);
        seriesText = (TextView) findViewById(R.id.set_series_tv);
        originText = (TextView) findViewById(R.id.set_origin_tv);
        coverImage = (ImageView) findViewById(R.id.planner_img);
        coverImage.setVisibility(View.VISIBLE);
        loadingBar = (ProgressBar) findViewById(R.id.sns_loading);
        seriesText.setText(context.getResources().getString(R.string.series) + " " + shopNode.getName());

        priceText = (TextView) findViewById(R.id.tvRmb);
        if(shopNode.getAuthor() != null) {
            authorName = shopNode.getAuthor().getNickname();
            GlideImageLoader.create(designerCover).loadCirclePortrait(shopNode.getAuthor().getAvatar());
        } else {
            authorName = shopNode.getCopyright();
            GlideImageLoader.create(designerCover).loadCirclePortrait("http://icon.cdn.example/A7/BA/F3/3/3_5ddd3c49c5.png!icon");
        }
        originText.setText(authorName);
        // getTask() is read here without a null check, so the shop node must carry a task when the
        // dialog is created. This differs from onClick, which allows a null task.
        if("4".equals(shopNode.getTask().getType())) {// VIP
            useButton.setText(context.getString(R.string.vip_exclusive));
            if(FApplication.checkLoginAndToken()) {
                // For VIP items the button reads as a purchase only for a logged-in user whose
                // is_vip flag is 1; everyone else sees the VIP-exclusive label.
                if(MyPeopleNode.getPeopleNode().is_vip == 1) {
                    useButton.setText(context.getString(R.string.buy_and_use));
                }
            }
        } else if("5".equals(shopNode.getTask().getType())) {
            if(shopNode.getOwn() == 0) {
                useButton.setText(context.getString(R.string.source_pay_and_use));
                // Not owned: the diamond price is shown only when the final RMB price string is
                // non-empty, otherwise the price label keeps its layout visibility.
                if (!TextUtils.isEmpty(shopNode.getPrice_rmb_final())) {
                    priceText.setVisibility(View.VISIBLE);
                    priceText.setText(context.getString(R.string.pink_diamond_price, shopNode.getPrice_rmb_final()));
                }
            } else {
                useButton.setText(context.getString(R.string.buy_and_use));
                priceText.setVisibility(View.VISIBLE);
                priceText.setText("已购买");
            }
        } else if("3".equals(shopNode.getTask().getType())) {
            if(shopNode.getOwn() == 0) {
                useButton.setText(context.getString(R.string.source_pay_and_use));
                if(!TextUtils.isEmpty(shopNode.getTask().getNum())) {
                    priceText.setVisibility(View.VISIBLE);
                    priceText.setText(context.getString(R.string.pink_buy, shopNode.getTask().getNum()));
                }
            } else {
                useButton.setText(context.getString(R.string.buy_and_use));
                priceText.setVisibility(View.VISIBLE);
                priceText.setText("已购买");
            }
        }

        // Templates use the small cover image. Every other category uses the first thumbnail, so
        // the thumbnail list must hold at least one entry.
        if("template".equals(category)) {
            GlideImageLoader.create(coverImage).loadImageForColorPlaceholder(shopNode.getCover_s());
        } else {
            GlideImageLoader.create(coverImage).loadImageForColorPlaceholder(shopNode.getThumbnail().get(0).getS());
        }

    }

    /**
     * Chooses the action for a tap on the download area. A null task or one with an empty type
     * goes straight to buy(null); otherwise the task type selects a prompt, redirect or purchase,
     * with separate rules for the free and not-free cases.
     */
    private void handleTaskAction(boolean isFree, Task task) {
        if(task == null || TextUtils.isEmpty(task.getType())) {
            buy(null);
            return;
        }

        if(isFree) {
            if("1".equals(task.getType())) { // 等级解锁
                ToastUtil.makeToast(context, context.getString(R.string.levels_can));
                buy(null);
            } else if("2".equals(task.getType())) { // noble
                ToastUtil.makeToast(context, context.getString(R.string.is_big_gun_desc));
                buy(null);
            } else if("3".equals(task.getType())) { // gold
                // Gold items ask for confirmation only when the shop task has a num. The dialog
                // text shows price_final, and confirmListener calls buy(null) on confirm.
                if(shopNode.getTask() != null && !TextUtils.isEmpty(shopNode.getTask().getNum())) {
                    NewCustomDialog.showDialog(context, context.getString(R.string.buy_sticker_desc, String.valueOf(shopNode.getPrice_final())), NewCustomDialog.DIALOG_TYPE.SUCCESS, confirmListener);
                } else {
                    buy(null);
                }

            } else if("4".equals(task.getType())) {// VIP
                // For a free VIP item the dialog is closed only when the VIP prompt opens; when a
                // login is needed instead, it stays open.
                if(myPeopleNode.is_vip == 0) {
                    if(FApplication.checkLoginAndToken()) {
                        ResourceUtil.showOpenVipDialog(context, "paper", R.string.vip_resource_tip);
                        dismiss();
                    } else {
                        ActionUtil.goLogin("", context);
                    }
                } else {
                    buy(null);
                }
            } else if("5".equals(task.getType())) {
                // The dialog closes right away. The purchase happens later, when the payment
                // dialog's callback calls buy("jewel") on this instance.
                showDiamondPayment(shopNode);
                dismiss();
            }
        } else { // Not free
            if("1".equals(task.getType())) { // 等级解锁
                // Not-free level items only show the required level taken from the task num; no
                // purchase is made and the dialog stays open.
                ToastUtil.makeToast(context, context.getString(R.string.buy_emotion_levels_desc, shopNode.getTask().getNum()));
            } else if("2".equals(task.getType())) { // noble
                // The description stays empty for categories other than stickers and tags.
                // Accepting the prompt opens SnsAbilityApplyActivity through applyListener.
                String desc = "";
                if("stickers".equals(category)) {
                    desc = context.getString(R.string.big_gun_sticker_desc);
                } else if("tags".equals(category)) {
                    desc = context.getString(R.string.big_gun_tag_desc);
                }
                NewCustomDialog.showDialog(context, context.getString(R.string.big_gun_msg_title), desc, context.getString(R.string.sq_become_hipster), NewCustomDialog.DIALOG_TYPE.SUCCESS, applyListener);
                dismiss();
            } else if("3".equals(task.getType())) { // coin
                NewCustomDialog.showDialog(context, context.getString(R.string.dialog_notice), context.getString(R.string.fenbi_not_enought), context.getString(R.string.earn_gold), NewCustomDialog.DIALOG_TYPE.TIP, earnListener);
                dismiss();
            } else if("4".equals(task.getType())) {// vip

                // For a not-free VIP item the dialog is dismissed whether a VIP prompt or a login
                // is shown, unlike the free branch.
                if(myPeopleNode.is_vip == 0) {
                    if(FApplication.checkLoginAndToken()) {
                        ResourceUtil.showOpenVipDialog(context, "paper", R.string.vip_resource_tip);
                    } else {
                        ActionUtil.goLogin("", context);
                    }
                    dismiss();
                } else {
                    buy(null);
                }
            } else if("5".equals(task.getType())) {
                showDiamondPayment(shopNode);
                dismiss();
            }
        }
    }

    /**
     * Turns the final RMB price string into an integer for the payment dialog. A plain integer
     * string is used as-is; otherwise the dots are removed and the result is divided by 10, for
     * example "12.5" becomes 125 and then 12.
     */
    private void showDiamondPayment(ScrapShopNode shopNode) {
        int price;
        try {
            price = Integer.parseInt(shopNode.getPrice_rmb_final());
        } catch(Exception e) {
            price = Integer.parseInt(shopNode.getPrice_rmb_final().replace(".", "")) / 10;
        }

        MyPeopleNode.getPeopleNode();
        // Only the single-argument pinkDiamondPay starts a purchase, with payment type "jewel";
        // the postage overload does nothing.
        PinkDiamondPaymentDialog.PaymentCallback paymentCallback = new PinkDiamondPaymentDialog.PaymentCallback() {
            @Override
            public void pinkDiamondPay(CardAward cardAward) {
                buy("jewel");
            }

            @Override
            public void pinkDiamondPay(int postage, CardAward cardAward) {

            }
        };
        PinkDiamondPaymentDialog pdpd = new PinkDiamondPaymentDialog(context, shopNode.getCover_s(), shopNode.getName(), "0", String.valueOf(price), paymentCallback);
        pdpd.show();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.designer_cover:
                // A logged-in user goes to the author's profile, or to a fixed fallback profile
                // when there is no author. Anyone else is sent to the login screen.
                if(FApplication.checkLoginAndToken()) {
                    AuthorBean authorBean = shopNode.getAuthor();
                    if(authorBean != null) {
                        ActionUtil.goActivity("pinksns://user/info?uid=" + authorBean.getUid(), context);
                    } else {
                        ActionUtil.goActivity("pinksns://user/info?uid=3", context);
                    }
                } else {
                    goToLogin();
                }
                break;
            case R.id.close_img:
            case R.id.sticker_detail_dialog_lay:
                // Marks the dialog as closed by the user before dismissing, so any template
                // resource chain still running stops at its next completion.
                cancelled = true;
                dismiss();
                break;
            case R.id.down_res_lay:
                // The item counts as free when there is no task, its down value is empty, or down
                // equals "1". For example, down "0" gives not-free, and a null task gives free.
                boolean isFree = shopNode.getTask() != null && !TextUtils.isEmpty(shopNode.getTask().getDown()) && !"1".equals(shopNode.getTask().getDown()) ? false : true;
                handleTaskAction(isFree, shopNode.getTask());
                break;
        }
    }

    private void onDownloadClick() {
        if(!enabled) {
            return;
        }

        if(shopNode.getOwn() == 0) {
            if("1".equals(shopNode.getTask().getDown())) {
                if("1".equals(shopNode.getTask().getType())) { // 等级解锁
                    ToastUtil.makeToast(context, context.getString(R.string.levels_can));
                    buy(null);
                } else if("2".equals(shopNode.getTask().getType())) { // noble
                    ToastUtil.makeToast(context, context.getString(R.string.is_big_gun_desc));
                    buy(null);
                } else if("3".equals(shopNode.getTask().getType())) { // gold
                    NewCustomDialog.showDialog(context, context.getString(R.string.buy_sticker_desc, String.valueOf(shopNode.getPrice_final())), NewCustomDialog.DIALOG_TYPE.SUCCESS, confirmListener);
                } else {
                    buy(null);
                }
            } else {
                if("0".equals(shopNode.getTask().getType())) { // 免费购买
                    buy(null);
                } else if("1".equals(shopNode.getTask().getType())) { // Level
                    if(FApplication.checkLoginAndToken()) {
                        ToastUtil.makeToast(context, context.getString(R.string.buy_emotion_levels_desc, shopNode.getTask().getNum()));
                    } else {
                        goToLogin();
                    }
                    dismiss();
                } else if("2".equals(shopNode.getTask().getType())) { // 身份限制
                    if(FApplication.checkLoginAndToken()) {
                        String desc = "";
                        if("stickers".equals(category)) {
                            desc = context.getString(R.string.big_gun_sticker_desc);
                        } else if("tags".equals(category)) {
                            desc = context.getString(R.string.big_gun_tag_desc);
                        }
                        NewCustomDialog.showDialog(context, context.getString(R.string.big_gun_msg_title), desc, context.getString(R.string.sq_become_hipster), NewCustomDialog.DIALOG_TYPE.SUCCESS, applyListener);
                    } else {
                        goToLogin();
                    }
                    dismiss();
                } else if("3".equals(shopNode.getTask().getType())) { // 粉币购买
                    if(FApplication.checkLoginAndToken()) {
                        CustomDialog.showDialog(context, context.getString(R.string.dialog_notice), context.getString(R.string.fenbi_not_enought), context.getString(R.string.earn_gold), earnListener);
                    } else {
                        goToLogin();
                    }
                    dismiss();
                } else {
                    buy(null);
                }
            }
        } else {
            buy(null);
        }
    }

    /**
     * Starts a purchase: locks the UI by hiding the button and showing the spinner, then sends the
     * request for the category. paymentType is null for normal purchases and "jewel" when it comes
     * from the diamond payment callback.
     */
    private void buy(String paymentType) {
        enabled = false;
        useButton.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);

        if("stickers".equals(category)) {
            // Each category has a logged-in builder and a guest builder chosen by the login check.
            // Both report to buyHandler, so what follows does not depend on which was used.
            if(FApplication.checkLoginAndToken()) {
                HttpClient.getInstance().enqueue(StickerBuild.buySticker(shopNode.getId(), paymentType), buyHandler);
            } else {
                HttpClient.getInstance().enqueue(StickerBuild.buyGuestSticker(shopNode.getId(), paymentType), buyHandler);
            }
        } else if("tags".equals(category)) {
            if(FApplication.checkLoginAndToken()) {
                HttpClient.getInstance().enqueue(StickerBuild.buyTag(shopNode.getId(), paymentType), buyHandler);
            } else {
                HttpClient.getInstance().enqueue(StickerBuild.buyGuestTag(shopNode.getId(), paymentType), buyHandler);
            }
        } else if("papers".equals(category)) {
            if(FApplication.checkLoginAndToken()) {
                HttpClient.getInstance().enqueue(PlannerPaperBuild.buyPaper(shopNode.getId(), paymentType), buyHandler);
            } else {
                HttpClient.getInstance().enqueue(PlannerPaperBuild.buyGuestPaper(shopNode.getId(), paymentType), buyHandler);
            }
        } else if("plugins".equals(category)) {
            if(FApplication.checkLoginAndToken()) {
                HttpClient.getInstance().enqueue(PluginBuild.buyPlugin(shopNode.getId(), paymentType), buyHandler);
            } else {
                HttpClient.getInstance().enqueue(PluginBuild.buyGuestPlugin(shopNode.getId(), paymentType), buyHandler);
            }
        } else if("brushs".equals(category)) {
            if(FApplication.checkLoginAndToken()) {
                HttpClient.getInstance().enqueue(BrushBuild.buyBrush(shopNode.getId(), paymentType), buyHandler);
            } else {
                HttpClient.getInstance().enqueue(BrushBuild.buyGuestBrush(shopNode.getId(), paymentType), buyHandler);
            }
        } else if("template".equals(category)) {
            if(FApplication.checkLoginAndToken()) {
                HttpClient.getInstance().enqueue(PlannerModelBuild.buyModel(shopNode.getId(), paymentType), buyHandler);
            } else {
                HttpClient.getInstance().enqueue(PlannerModelBuild.buyGuestModel(shopNode.getId(), paymentType), buyHandler);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch(msg.what) {
            case 5137:
                if("stickers".equals(category)) {
                    ToastUtil.makeToast(context, context.getString(R.string.pink_download_success));
                    shopNode.setExist(true);
                    // The installed pack is read back from local storage using the item id and its
                    // VIP info. Only the first node is given to the callback, so a non-null result
                    // is expected to hold at least one node.
                    final StickerNodes stickerNodes = StickerUtil.readStickerJson(context, shopNode.getId(), PlannerOrdinaryFun.getVipInfo(shopNode));
                    RxBus.getDefault().send(new RxBusEvent(32009));
                    RxBus.getDefault().send(new RxBusEvent(32012));
                    if(stickerNodes != null) {
                        stickerCallback.setStickerCallback(stickerNodes.getStickerNodes().get(0));
                    }
                } else if("tags".equals(category)) {
                    ToastUtil.makeToast(context, context.getString(R.string.pink_download_success));
                    shopNode.setExist(true);
                    final StickerNodes stickerNodes = TagStickerUtil.readTagStickerJson(context, shopNode.getId(), PlannerOrdinaryFun.getVipInfo(shopNode));
                    RxBus.getDefault().send(new RxBusEvent(32015));
                    RxBus.getDefault().send(new RxBusEvent(32018));
                    if(stickerNodes != null) {
                        stickerCallback.setStickerCallback(stickerNodes.getStickerNodes().get(0));
                    }
                } else if("papers".equals(category)) {
                    ToastUtil.makeToast(context, context.getString(R.string.pink_download_success));
                    shopNode.setExist(true);
                    PlannerPaperNodes paperNodes = PlannerPaperUtil.readPlannerPaperJson(context, shopNode.getId(), PlannerOrdinaryFun.getVipInfo(shopNode));
                    RxBus.getDefault().send(new RxBusEvent(32027));
                    RxBus.getDefault().send(new RxBusEvent(32030));
                    if(paperNodes != null) {
                        paperCallback.setPlannerPaperCallback(paperNodes.getPlannerPaperNodes().get(0));
                    }
                } else if("template".equals(category)) {
                    ToastUtil.makeToast(context, context.getString(R.string.pink_download_success));
                    shopNode.setExist(true);
                    // Returning here skips dismiss and the next download, so a chain the user
                    // cancelled stops after marking the item as existing.
                    if(cancelled) {
                        return true;
                    }
                    // Saves the resource that just finished, then moves to the next one. With 3
                    // resources, after the third save the index becomes 3, loadResource(3) does
                    // nothing because 3 > 2, and the size check below runs the finish step.
                    PlannerUtil.saveResourceData(context, resourceIndex, resourceNodes);
                    resourceIndex++;
                    loadResource(resourceIndex);
                    if(resourceIndex == resourceNodes.size()) {
                        // Without a model callback the planner is opened through
                        // AsyncTaskStartPlanner. With one, the dialog closes, the model is added
                        // through the callback and two bus events announce it.
                        if(modelCallback == null) {
                            new AsyncTaskStartPlanner(context, this).execute(shopNode);
                        } else {
                            dismiss();
                            PlannerModelUtil.startAddPlanner(context, shopNode, modelCallback);
                            RxBus.getDefault().send(new RxBusEvent(32033));
                            RxBus.getDefault().send(new RxBusEvent(32036));
                        }
                    }
                } else if("plugins".equals(category)) {
                    ToastUtil.makeToast(context, context.getString(R.string.pink_download_success));
                    shopNode.setExist(true);
                    // 获取插件
                    final StickerNodes pluginNodes = PluginUtil.readPluginJson(context, shopNode.getId());
                    RxBus.getDefault().send(new RxBusEvent(32072));
                    RxBus.getDefault().send(new RxBusEvent(32075));
                    if(pluginNodes != null) {
                        PluginUtil.addPlugin(context, pluginCallback, pluginNodes.getStickerNodes().get(0));
                    }
                } else if("brushs".equals(category)) {
                    ToastUtil.makeToast(context, context.getString(R.string.pink_download_success));
                    shopNode.setExist(true);
                    // 获取画笔
                    final BrushNodes brushNodes = BrushUtil.readBrushJson(context, shopNode.getId(), PlannerOrdinaryFun.getVipInfo(shopNode));
                    RxBus.getDefault().send(new RxBusEvent(32021));
                    RxBus.getDefault().send(new RxBusEvent(32024));
                    if(brushNodes != null) {
                        brushCallback.setBrushCallback(brushNodes.getBrushNodes().get(0));
                    }
                }
                // Every category's success path reaches this point except a cancelled template,
                // which returned earlier. For templates this runs after each resource, so the
                // dialog closes once the first resource completes while later downloads keep
                // running.
                dismiss();
                break;
            case 5138:
                ToastUtil.makeToast(context, context.getString(R.string.pink_download_failed));
                resetDownloadUi();
                break;
        }
        // Returning false lets the Handler also run its own handleMessage. This Handler is created
        // with a callback and has no subclass, so that step does nothing extra.
        return false;
    }

    /**
     * Undoes buy's locked state so the user can try again. It also sets the resource index back to
     * 0, so a retried template chain starts from its first resource.
     */
    private void resetDownloadUi() {
        useButton.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        enabled = true;
        resourceIndex = 0;
    }

    /**
     * Opens LoginSreen directly, while handleTaskAction uses ActionUtil.goLogin for its own login
     * redirects.
     */
    private void goToLogin() {
        Intent intent = new Intent(context, LoginSreen.class);
        context.startActivity(intent);
    }

    /**
     * Confirms a gold purchase; only the positive button starts buy(null).
     */
    private DialogListener.DialogInterfaceListener confirmListener = new DialogListener.DialogInterfaceListener() {

        @Override
        public void onPositiveListener() {
            buy(null);
        }

        @Override
        public void onNegativeListener() {}
    };

    private DialogListener.DialogInterfaceListener applyListener = new DialogListener.DialogInterfaceListener() {

        @Override
        public void onPositiveListener() {
            Intent intent = new Intent(context, SnsAbilityApplyActivity.class);
            context.startActivity(intent);
        }

        @Override
        public void onNegativeListener() {}
    };

    /**
     * Opens the mall task link stored in the cached ad JSON. If the stored value is empty or
     * cannot be parsed, the link from an earlier successful parse is used, if there was one.
     */
    private DialogListener.DialogInterfaceListener earnListener = new DialogListener.DialogInterfaceListener() {

        @Override
        public void onPositiveListener() {
            String adJson = SPUtil.getString(context, "ad_json");
            if(!ActivityLib.isEmpty(adJson)) {
                try {
                    JSONObject adJsonObject = new JSONObject(adJson);
                    adNode = new AdNode(adJsonObject);
                    mallTaskNode = adNode.getMallNode();
                } catch(JSONException e) {
                    e.printStackTrace();
                }
            }

            if(mallTaskNode != null) {
                ActionUtil.stepToWhere(context, mallTaskNode.getLink(), "");
            }

        }

        @Override
        public void onNegativeListener() {}
    };

    /**
     * Position in resourceNodes of the template resource being downloaded. loadResource uses it,
     * downloadHandler reads it to pick the type, and handleMessage and resetDownloadUi move it.
     */
    private int resourceIndex = 0;
    @Override
    public void dismiss() {
        // Removing the subscription stops bus events from restarting downloads on a closed dialog.
        // Network handlers that are already running still call back into this instance.
        if(rxSubscription != null) {
            RxSubscriptions.remove(rxSubscription);
        }
        showing = false;
        super.dismiss();
    }

    /**
     * Reports the shared static flag, not this instance's own state.
     */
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
        switch(event.getWhat()) {
            case 20153:
                try {
                    // A wrong object type, a missing "ext" or a missing "goodId" throws, and the
                    // catch below logs it and ignores the event.
                    JSONObject object = (JSONObject) event.getObject();
                    JSONObject ext = (JSONObject) object.get("ext");
                    int goodId = ext.getInt("goodId");
                    if(shopNode.getId() == goodId) {
                        // Puts the UI in the same locked state as buy and restarts the resource
                        // chain from 0 before downloading.
                        resourceIndex = 0;
                        enabled = false;
                        useButton.setVisibility(View.GONE);
                        loadingBar.setVisibility(View.VISIBLE);
                        // Uses the same URL and id guard as buyHandler, but here the template
                        // branch sits inside the guard, so a template with no download URL or a
                        // zero id does nothing.
                        if(shopNode.getDownload_url() != null && shopNode.getDownload_url().length() != 0 && shopNode.getId() != 0) {
                            if("stickers".equals(category)) {
                                HttpClient.getInstance().download(PlannerBuild.downloadStickerFile(shopNode.getDownload_url(), shopNode.getId()), downloadHandler);
                            } else if("tags".equals(category)) {
                                HttpClient.getInstance().download(StickerBuild.downloadTagStickerFile(shopNode.getDownload_url(), shopNode.getId()), downloadHandler);
                            } else if("papers".equals(category)) {
                                HttpClient.getInstance().download(PlannerPaperBuild.downloadPaperFile(shopNode.getDownload_url(), shopNode.getId()), downloadHandler);
                            } else if("brushs".equals(category)) {
                                HttpClient.getInstance().download(BrushBuild.downloadBrushFile(shopNode.getDownload_url(), shopNode.getId()), downloadHandler);
                            } else if("plugins".equals(category)) {
                                HttpClient.getInstance().download(PluginBuild.downloadPluginFile(shopNode.getDownload_url(), shopNode.getId()), downloadHandler);
                            } else if("template".equals(category)) {
                                if(resourceNodes == null || resourceNodes.size() == 0) {
                                    ToastUtil.makeToast(context, context.getString(R.string.pink_download_success));
                                    if(modelCallback == null) {
                                        new AsyncTaskStartPlanner(context, this).execute(shopNode);
                                    } else {
                                        dismiss();
                                        PlannerModelUtil.startAddPlanner(context, shopNode, modelCallback);
                                        RxBus.getDefault().send(new RxBusEvent(32033));
                                        RxBus.getDefault().send(new RxBusEvent(32036));
                                    }
                                } else {
                                    loadResource(0);
                                }

                            }
                        }
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Starts the download of one template resource, chosen by index, into downloadHandler. When
     * the list is null or empty, or the index is past the end, it does nothing; with 2 resources,
     * indexes 0 and 1 download and 2 is ignored.
     */
    private void loadResource(final int index) {
        int size = resourceNodes == null ? 0 : resourceNodes.size();
        if(size != 0 && index <= size - 1) {
            PlannerResourceNode resourceNode = resourceNodes.get(index);
            String type = resourceNode.getType();
            int id = resourceNode.getId();
            // The resource list request is built from the resource's id and type; its response
            // goes to downloadHandler's "template" branch.
            HttpClient.getInstance().download(PlannerBuild.getPlannerResList(id, type), downloadHandler);
        }
    }
}
