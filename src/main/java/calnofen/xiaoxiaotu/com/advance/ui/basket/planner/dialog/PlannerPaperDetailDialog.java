/*
 * Shows a detail dialog for one planner sticker set and runs its unlock-and-download flow. The
 * download button branches on the task's down flag and type string into login prompts, VIP or
 * expert prompts, a coin confirmation, a pink diamond payment, or buyPaper, which sends a purchase
 * request to buyHandler. A successful purchase starts the file download through downHandler, whose
 * success hands the response to DownPlannerPaperManagerAsyncTask together with this dialog's
 * Handler. handleMessage then reads the stored sticker JSON, broadcasts RxBus events, reports the
 * node at position to the callback and closes the dialog. The clickable flag, the hidden label and
 * the loading bar are shared progress state that resetButtons restores after a failure. The dialog
 * also listens on RxBus for a diamond purchase event and then downloads without a purchase
 * request.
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
import android.widget.RelativeLayout;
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
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.bean.ScrapShopNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PlannerPaperCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.manager.AnimationLoader;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerPaperNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerPaperNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.paper.DownPlannerPaperManagerAsyncTask;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PlannerPaperUtil;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.auto_checkin.CardAward;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.LoginSreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsAbilityApplyActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.AuthorBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.PlannerPaperBuild;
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

/**
 * 新标贴/标贴详情 下载界面
 */
public class PlannerPaperDetailDialog extends Dialog implements Handler.Callback, View.OnClickListener, Action1<RxBusEvent> {

    private Context context;

    private View dialogLayout;
    private ImageView designerCover, paperImage;
    private RelativeLayout imgLayout;
    private TextView originText, seriesText;
    /**
     * Guards onDownloadClick only; buyPaper and the diamond event clear it while a request runs,
     * and resetButtons sets it back. The owned path in onClick calls buyPaper directly and does
     * not check it.
     */
    private boolean clickable = true;
    private ScrapShopNode scrapNode;                //下载的标贴的node
    private PlannerPaperNode plannerNode;            //当前显示的图片的node
    private TextView useText;
    private ProgressBar loadingBar;
    private RelativeLayout plannerImgLayout;
    private TextView priceText;
    private AdNode adNode;
    private TaskSubNode mallNode;

    private PlannerPaperCallback callback;
    private Handler handler;
    /**
     * position indexes the list of nodes read back after a download, and that node is the one
     * handed to the callback.
     */
    private int position, source;

    private BuyPlannerResponseHandler buyHandler;
    private DownResponseHandler downHandler;

    private Subscription rxSubscription;
    /**
     * Static, so it is shared by every instance: show sets it and any dismiss clears it, and
     * isShow reads it.
     */
    private static boolean showing;

    public PlannerPaperDetailDialog(Context context, ScrapShopNode scrapNode, PlannerPaperNode plannerNode, PlannerPaperCallback callback, int position, int source) {
        super(context, R.style.custom_edit_tag_dialog);
        this.context = context;
        this.scrapNode = scrapNode;
        this.plannerNode = plannerNode;
        this.callback = callback;
        // Handler(Callback) binds to the looper of the constructing thread, and its messages are
        // routed to handleMessage below.
        this.handler = new Handler(this);
        this.position = position;
        this.source = source;

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sticker_detail_dialog);
        // The response handlers are built before any click can trigger a request; buyHandler reads
        // the downHandler field only when its callback runs, so the assignment order inside
        // initResponseHandlers does not matter.
        initResponseHandlers();
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the entry animation plays again each time the dialog is shown.
        AnimationLoader.startWithAnimation(dialogLayout, context);
    }

    private void initResponseHandlers() {
        buyHandler = new BuyPlannerResponseHandler(context) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                //购买成功，去下载
                boolean success = (Boolean) response.getObject();
                // The download starts only when the server reports success, the node has a
                // non-empty download URL and a non-zero id; otherwise the loading bar stays up and
                // clickable stays false.
                if (success && scrapNode.getDownload_url() != null && scrapNode
                        .getDownload_url().length() != 0 && scrapNode.getId() != 0) {
                    HttpClient.getInstance().download(PlannerPaperBuild
                            .downloadPaperFile(scrapNode
                                            .getDownload_url(),
                                    scrapNode.getId()), downHandler);
                }
            }

            @Override
            public void onFailure(int code, ResponseNode node) {
                super.onFailure(code, node);
                // A failed purchase brings back the label and re-enables the download button.
                resetButtons();
            }
        };

        downHandler = new DownResponseHandler(context) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // The response object is turned into a string for the task, and this dialog's
                // handler is passed so that handleMessage can react to the outcome.
                new DownPlannerPaperManagerAsyncTask(context, handler).execute(response.getObject().toString());
            }

            @Override
            public void onFailure(int code, ResponseNode node) {
                super.onFailure(code, node);
                resetButtons();
            }
        };
    }

    private void initViews() {
        // Passes this dialog as the Action1 receiver so that call() gets bus events; dismiss
        // removes the subscription again.
        rxSubscription = RxBus.initRxBus(rxSubscription, this);
        dialogLayout = getWindow().getDecorView().findViewById(R.id.sticker_detail_dialog_lay);
        useText = (TextView) findViewById(R.id.use_tv);
        findViewById(R.id.sticker_detail_lay).setOnClickListener(this);
        dialogLayout.setOnClickListener(this);
        findViewById(R.id.close_img).setOnClickListener(this);
        findViewById(R.id.down_res_lay).setOnClickListener(this);
        designerCover = (ImageView) findViewById(R.id.designer_cover);

        designerCover.setOnClickListener(this);

        imgLayout = (RelativeLayout) findViewById(R.id.img_lay);
        imgLayout.setBackgroundResource(R.drawable.planner_paper_dialog_top);

        seriesText = (TextView) findViewById(R.id.set_series_tv);
        originText = (TextView) findViewById(R.id.set_origin_tv);
        paperImage = (ImageView) findViewById(R.id.paper_img);
        paperImage.setVisibility(View.VISIBLE);
        plannerImgLayout = (RelativeLayout) findViewById(R.id.planner_img_lay);
        // Resource id 0 clears any background on the inner image layout.
        plannerImgLayout.setBackgroundResource(0);
        loadingBar = (ProgressBar) findViewById(R.id.sns_loading);
        priceText = (TextView) findViewById(R.id.tvRmb);

        seriesText
                .setText(context.getResources().getString(R.string.series) + " "
                        + scrapNode.getName());

        String url;
        if (scrapNode.getAuthor() != null) {
            authorName = scrapNode.getAuthor().getNickname();
            GlideImageLoader.create(designerCover).loadCirclePortrait(scrapNode.getAuthor().getAvatar());
        } else {
            authorName = scrapNode.getCopyright();
            url = "http://icon.example/avatar/default.png!icon";
            GlideImageLoader.create(designerCover).loadCirclePortrait(url);
        }
        originText.setText(authorName);

        // Type "4" keeps the default label for non-VIP users only by swapping in the exclusive
        // text, while VIPs see the buy text. Type "5" always shows the diamond price, but changes
        // the label only while the set is not owned (own == 0).
        if ("4".equals(scrapNode.getTask().getType())) {
            if (UserUtil.isVip()) {
                useText.setText(context.getString(R.string.buy_and_use));
            } else {
                useText.setText(context.getString(R.string.vip_exclusive));
            }
        } else if ("5".equals(scrapNode.getTask().getType())) {
            if (scrapNode.getOwn() == 0) {
                useText.setText(context.getString(R.string.source_pay_and_use));
            }
            priceText.setVisibility(View.VISIBLE);
            priceText.setText(context.getString(R.string.pink_diamond_price, scrapNode.getPrice_rmb_final()));
        }

        // A path without an http prefix is treated as relative and joined to the local planner
        // paper folder; a full URL is loaded as it is.
        if (!plannerNode.getMpath().startsWith("http")) {
            GlideImageLoader.create(paperImage).loadImageForColorPlaceholder(SystemUtil.getNewPlannerPaperFolder()
                    + plannerNode.getMpath());
        } else {
            GlideImageLoader.create(paperImage).loadImageForColorPlaceholder(plannerNode.getMpath());
        }
    }

    private DialogListener.DialogInterfaceListener loginListener = new DialogListener.DialogInterfaceListener() {
        @Override
        public void onPositiveListener() {
            // The positive button of the coin confirmation starts a normal purchase with no pay
            // type.
            buyPaper(null);
        }

        @Override
        public void onNegativeListener() {
        }
    };

    private DialogListener.DialogInterfaceListener abilityApplyListener = new DialogListener.DialogInterfaceListener() {
        @Override
        public void onPositiveListener() {
            //申请达人
            Intent intent = new Intent(context, SnsAbilityApplyActivity.class);
            // Starts the expert application screen from the dialog's context; the detail dialog
            // has already been dismissed by onDownloadClick.
            context.startActivity(intent);
        }

        @Override
        public void onNegativeListener() {
        }

    };

    private DialogListener.DialogInterfaceListener earnGoldListener = new DialogListener.DialogInterfaceListener() {
        @Override
        public void onPositiveListener() {
            //赚取分币
            String adJson = SPUtil.getString(context, "ad_json");
            // mallNode is a field, so if the stored JSON is empty or fails to parse, a value from
            // an earlier parse is still used, and with none the button does nothing.
            if (!ActivityLib.isEmpty(adJson)) {
                try {

                    JSONObject json = new JSONObject(adJson);
                    adNode = new AdNode(json);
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

    @Override
    public void onClick(View v) {
        // Tapping the outer layout or the close icon dismisses. The inner sticker layout also has
        // this listener but matches no case, so taps there are swallowed instead of closing.
        switch (v.getId()) {
            case R.id.sticker_detail_dialog_lay:
            case R.id.close_img: {
                dismiss();
                break;
            }
            case R.id.down_res_lay: {
                if (scrapNode != null) {
                    // An owned set (own == 1) skips the unlock checks and goes straight to the
                    // purchase request, which is expected to return success so the download
                    // follows.
                    if (scrapNode.getOwn() == 1) {//已经购买过
                        buyPaper(null);
                    } else {//未购买的原创标贴或者其他
                        onDownloadClick();
                    }
                }
                break;
            }
            case R.id.designer_cover: {
                if (FApplication.checkLoginAndToken()) {
                    AuthorBean mAuthor = scrapNode.getAuthor();
                    if (mAuthor != null) {
                        // Opens the author's profile through the app's pinksns scheme; without an
                        // author a fixed uid is used.
                        ActionUtil.goActivity("pinksns://user/info?uid=" + mAuthor.getUid(), context);
                    } else {
                        ActionUtil.goActivity("pinksns://user/info?uid=" + "3", context);
                    }
                } else {//去登录
                    Intent intent = new Intent(context, LoginSreen.class);
                    context.startActivity(intent);
                }
                break;
            }
        }
    }


    /**
     * 下载点击事件
     */
    private void onDownloadClick() {
        if (clickable) {
            // Down "1" means the restriction is already met, so most types just toast and buy. For
            // example, type "3" with down "1" asks for confirmation with getPrice_final(), and its
            // positive button buys. With any other down value the same type only offers to earn
            // coins and closes.
            if ("1".equals(scrapNode.getTask().getDown())) {
                //条件限制可看
                //条件限制可看，需要根据条件判断 0：无；1：等级；2：身份；3:标贴；4：VIP；5 价格
                if ("1".equals(scrapNode.getTask().getType())) {
                    //等级
                    ToastUtil.makeToast(context, context.getString(R.string.levels_can));
                    buyPaper(null);
                } else if ("2".equals(scrapNode.getTask().getType())) {
                    //达人
                    ToastUtil.makeToast(context, context.getString(R.string.is_big_gun_desc));
                    buyPaper(null);
                } else if ("3".equals(scrapNode.getTask().getType())) {
                    //分币购买
                    NewCustomDialog.showDialog(context,
                            context.getString(R.string.buy_sticker_desc, scrapNode.getPrice_final()),
                            NewCustomDialog.DIALOG_TYPE.SUCCESS, loginListener);
                } else if ("5".equals(scrapNode.getTask().getType())) {
                    //价格  粉钻购买
                    if (!FApplication.checkLoginAndToken()) {
                        // Guests are sent to login and the dialog closes, so the purchase has to
                        // be retried from a fresh dialog.
                        goLogin();
                        dismiss();
                    } else {
                        payWithDiamond(scrapNode);
                    }
                } else {
                    buyPaper(null);
                }
            } else if ("0".equals(scrapNode.getTask().getType())) {
                buyPaper(null);
            } else if ("1".equals(scrapNode.getTask().getType())) {
                //只有登录用户能看，提示需要多少等级
                if (FApplication.checkLoginAndToken()) {
                    // Shows the required level from getNum(). Logged in or not, the dialog closes
                    // after this branch.
                    ToastUtil.makeToast(context, context.getString(R.string.buy_emotion_levels_desc, scrapNode.getTask().getNum()));
                } else {
                    goLogin();
                }
                dismiss();
            } else if ("2".equals(scrapNode.getTask().getType())) {
                //只有登录用户能看，是否申请达人
                if (FApplication.checkLoginAndToken()) {
                    // The expert prompt opens after this dialog is dismissed just below; its
                    // positive button leads to the application screen.
                    NewCustomDialog.showDialog(context, context.getString(R.string.big_gun_msg_title), context.getString(R.string.big_gun_paper_desc), context.getString(R.string.sq_become_hipster), NewCustomDialog.DIALOG_TYPE.TIP, abilityApplyListener);
                } else {
                    goLogin();
                }
                dismiss();
            } else if ("3".equals(scrapNode.getTask().getType())) {
                //只有登录用户能看，去赚取分币
                if (FApplication.checkLoginAndToken()) {
                    NewCustomDialog.showDialog(context, context.getString(R.string.dialog_notice), context.getString(R.string.fenbi_not_enought), context.getString(R.string.earn_gold), NewCustomDialog.DIALOG_TYPE.NORMAL, earnGoldListener);
                } else {
                    goLogin();
                }
                dismiss();
            } else if ("5".equals(scrapNode.getTask().getType())) {
                //价格  粉钻购买
                if (!FApplication.checkLoginAndToken()) {
                    goLogin();
                    dismiss();
                } else {
                    payWithDiamond(scrapNode);
                }
            } else {
                buyPaper(null);
            }
        }
    }

    /**
     * payType is null for normal purchases and "jewel" when called back from the diamond payment
     * dialog.
     */
    private void buyPaper(String payType) {
        //是否是会员
        if ("4".equals(scrapNode.getTask().getType()) && !UserUtil
                .isVip()) {
            //只有登录用户能看，要开通会员
            if (FApplication.checkLoginAndToken()) {
                ResourceUtil.showOpenVipDialog(context, "planner", R.string
                        .vip_resource_tip);
            } else {
                goLogin();
                dismiss();
            }
            return;
        }
        if ("5".equals(scrapNode.getTask().getType()) && scrapNode.getOwn() == 0) {
            //价格  粉钻购买
            if (!FApplication.checkLoginAndToken()) {
                goLogin();
                dismiss();
                return;
            } else {
                payWithDiamond(scrapNode);
            }
        }

        // Locks the button and swaps the label for the spinner before the request; buyHandler or
        // handleMessage undo this on failure.
        clickable = false;
        useText.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
        // Logged-in users and guests use different purchase requests, and both report to the same
        // buyHandler.
        if (FApplication.checkLoginAndToken()) {
            HttpClient.getInstance()
                    .enqueue(PlannerPaperBuild.buyPaper(scrapNode.getId(), payType), buyHandler);
        } else {
            HttpClient.getInstance().enqueue(PlannerPaperBuild.buyGuestPaper(scrapNode.getId(), payType), buyHandler);
        }
    }

    /**
     * 粉钻付款
     */
    private void payWithDiamond(ScrapShopNode mScrapNode) {
        // The final RMB price is parsed to an int and passed on as a string, so a price such as
        // "12" reaches the payment dialog as "12".
        int priceValue = MathUtil.parseInt(mScrapNode.getPrice_rmb_final());
        PinkDiamondPaymentDialog.PaymentCallback paymentCallback = new PinkDiamondPaymentDialog.PaymentCallback() {
            @Override
            public void pinkDiamondPay(CardAward cardAward) {
                // A completed diamond payment re-enters buyPaper with the "jewel" pay type.
                buyPaper("jewel");
            }

            @Override
            public void pinkDiamondPay(int limitCount, CardAward cardAward) {

            }
        };
        PinkDiamondPaymentDialog dialog = new PinkDiamondPaymentDialog(context, mScrapNode.getCover_s(), mScrapNode.getName(), "0", String.valueOf(priceValue), paymentCallback);
        dialog.show();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 5137: {
                ToastUtil.makeToast(context, context.getString(R.string.pink_download_success));
                // True only when the task exists and its type is exactly "4". For example, type
                // "5" or an empty type gives false, and the JSON is then read as non-VIP.
                boolean isVip = scrapNode.getTask() != null && !TextUtils
                        .isEmpty(scrapNode.getTask().getType()) && "4"
                        .equals(scrapNode.getTask().getType());
                PlannerPaperNodes plannerPaperNodes = PlannerPaperUtil.readPlannerPaperJson(context, scrapNode.getId(), isVip);
                if (plannerPaperNodes != null) {
                    plannerPaperNodes.setVip(isVip);
                }
                // The first two events carry no payload. The third carries the node list, which
                // may be null when reading failed.
                RxBus.getDefault().send(new RxBusEvent(32027));
                RxBus.getDefault().send(new RxBusEvent(32030));
                RxBus.getDefault().send(new RxBusEvent(32051, plannerPaperNodes));

                if (plannerPaperNodes != null && callback != null) {
                    // Takes the node at the position given to the constructor from the freshly
                    // read list and reports it to the caller.
                    PlannerPaperNode currentNode = plannerPaperNodes.getPlannerPaperNodes().get(position);
                    callback.setPlannerPaperCallback(currentNode);
                }

                dismiss();
                break;
            }
            case 5138: {
                ToastUtil.makeToast(context, context.getString(R.string.pink_download_failed));
                resetButtons();
                break;
            }
        }
        // Returning false lets Handler.handleMessage run as well after this callback.
        return false;
    }

    private void resetButtons() {
        // Undoes the progress state that buyPaper and call() set up, so the download button works
        // again.
        useText.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        clickable = true;
    }

    private String authorName;

    private void goLogin() {
        Intent intent = new Intent(context, LoginSreen.class);
        context.startActivity(intent);
    }

    @Override
    public void dismiss() {
        // Removing the subscription stops call() from starting downloads after the dialog is gone.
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
        showing = true;
        super.show();
    }

    @Override
    public void call(RxBusEvent rxBusEvent) {
        switch (rxBusEvent.getWhat()) {
            // After a diamond purchase the bus carries a JSON object whose ext.goodId names the
            // bought item. Only a matching, non-zero id with a non-empty download URL starts the
            // download directly, skipping the purchase request. A wrong payload type or a missing
            // key is caught and only printed.
            case 20153: {//粉钻购买成功后
                try {
                    JSONObject object = (JSONObject) rxBusEvent.getObject();
                    JSONObject extObject = (JSONObject) object.get("ext");
                    int goodId = extObject.getInt("goodId");
                    if (scrapNode.getId() == goodId && scrapNode.getDownload_url() != null && scrapNode
                            .getDownload_url().length() != 0 && scrapNode.getId() != 0) {
                        clickable = false;
                        useText.setVisibility(View.GONE);
                        loadingBar.setVisibility(View.VISIBLE);
                        HttpClient.getInstance().download(PlannerPaperBuild
                                .downloadPaperFile(scrapNode
                                        .getDownload_url(), scrapNode.getId()), downHandler);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
