/*
 * Shows one planner frame from the shop (series name, optional RMB price, author avatar and name,
 * preview image) and runs the unlock-and-download flow when its download area is tapped.
 * onDownloadClick uses ownership, the task's down flag and the task type to choose between buying
 * right away, a confirmation dialog, or a prompt that also closes this dialog. buyFrame posts a
 * purchase request. On success, buyHandler starts the file download, downHandler passes the file
 * to DownFrameManagerAsyncTask, and that task reports back through messageHandler into
 * handleMessage. downloadEnabled, the use label and the progress bar form one loading state;
 * resetLoadingState restores it after a failed request or a failed-download message.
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
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.AdNode;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.TaskSubNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PlannerFrameCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.frame.DownFrameManagerAsyncTask;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.manager.AnimationLoader;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.FrameNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.FrameNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerShopNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.FrameUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.LoginSreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsAbilityApplyActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUserNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.PlannerFrameBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BuyPlannerResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DownResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.resource.ResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

public class PlannerFrameDetailDialog extends Dialog implements Handler.Callback, View.OnClickListener {
    private Context context;
    private View dialogLayout;
    private TextView useText, seriesText, originText;
    private ImageView paperImage, designerCover;
    private ProgressBar loadingBar;
    private DownResponseHandler downHandler;
    private BuyPlannerResponseHandler buyHandler;
    private Handler messageHandler;
    /**
     * Cleared when a purchase request starts and set again only by resetLoadingState, so taps
     * during a request do nothing.
     */
    private boolean downloadEnabled = true;
    private PlannerFrameCallback callback;
    private PlannerShopNode shopNode;
    private FrameNode frameNode;
    /**
     * frameIndex picks which frame of the downloaded set goes to the callback.
     */
    private int frameIndex, sourceType;
    private RelativeLayout topImgLayout, plannerImgLayout;
    private AdNode adNode;
    private TaskSubNode mallTask;
    private String authorName;
    /**
     * A positive answer to the coin-price confirmation goes on to the purchase.
     */
    private DialogListener.DialogInterfaceListener confirmDownloadListener = new DialogListener.DialogInterfaceListener() {
        @Override
        public void onPositiveListener() {
            buyFrame();
        }

        @Override
        public void onNegativeListener() {
        }
    };
    /**
     * Offered when only approved creators may download; the positive button opens the application
     * screen.
     */
    private DialogListener.DialogInterfaceListener applyAbilityListener = new DialogListener.DialogInterfaceListener() {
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
     * Parses the ad config cached in shared preferences under "ad_json" to find the mall task. If
     * the cache is empty or fails to parse, mallTask keeps any earlier value, and nothing opens
     * while it is null.
     */
    private DialogListener.DialogInterfaceListener earnGoldListener = new DialogListener.DialogInterfaceListener() {
        @Override
        public void onPositiveListener() {
            String adJson = SPUtil.getString(context, "ad_json");
            if (!ActivityLib.isEmpty(adJson)) {
                try {
                    JSONObject jsonObject = new JSONObject(adJson);
                    adNode = new AdNode(jsonObject);
                    mallTask = adNode.getMallNode();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (mallTask != null) {
                ActionUtil.stepToWhere(context, mallTask.getLink(), "");
            }
        }

        @Override
        public void onNegativeListener() {

        }
    };


    /**
     * bindViews reads shopNode, its task and frameNode, so these must be non-null; callback must
     * be non-null by the time a download succeeds.
     */
    public PlannerFrameDetailDialog(Context context, PlannerShopNode shopNode, FrameNode frameNode, PlannerFrameCallback callback, int frameIndex, int sourceType) {
        super(context, R.style.custom_edit_tag_dialog);
        this.context = context;
        this.shopNode = shopNode;
        this.frameNode = frameNode;
        this.callback = callback;
        // Built on the creating thread's looper with this dialog as its callback, so the async
        // task's result messages arrive in handleMessage on that thread.
        messageHandler = new Handler(this);
        this.frameIndex = frameIndex;
        this.sourceType = sourceType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sticker_detail_dialog);
        initHandlers();
        bindViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Plays the entry animation each time the dialog starts, not only on first creation.
        AnimationLoader.startWithAnimation(dialogLayout, context);
    }

    private void initHandlers() {
        buyHandler = new BuyPlannerResponseHandler(context) {

            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // 购买成功后开始下载
                boolean issuccess = (Boolean) response.getObject();

                // The download starts only when the server reports true, the download URL is
                // non-empty and the shop id is nonzero.
                if (issuccess && null != shopNode.getDownload_url() && shopNode.getDownload_url().length() != 0) {
                    if (shopNode.getId() != 0) {
                        HttpClient.getInstance().download(
                                PlannerFrameBuild.downloadFrameFile(shopNode.getDownload_url(), shopNode.getId()),
                                downHandler);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, ResponseNode error) {
                super.onFailure(statusCode, error);
                resetLoadingState();
            }
        };
        downHandler = new DownResponseHandler(context) {

            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // The download result's string form is handed to the async task, which posts its
                // outcome to messageHandler.
                new DownFrameManagerAsyncTask(context, messageHandler).execute(response.getObject().toString());
            }

            @Override
            public void onFailure(int statusCode, ResponseNode error) {
                super.onFailure(statusCode, error);
                resetLoadingState();
            }
        };
    }

    private void bindViews() {
        // Outer layer of the dialog; tapping it dismisses, and onStart animates it.
        dialogLayout = getWindow().getDecorView().findViewById(R.id.sticker_detail_dialog_lay);
        useText = (TextView) findViewById(R.id.use_tv);
        // sticker_detail_lay has no case in onClick; its listener only stops taps on the card from
        // reaching the outer layer.
        findViewById(R.id.sticker_detail_lay).setOnClickListener(this);
        dialogLayout.setOnClickListener(this);
        findViewById(R.id.close_img).setOnClickListener(this);
        findViewById(R.id.down_res_lay).setOnClickListener(this);
        designerCover = (ImageView) findViewById(R.id.designer_cover);
        designerCover.setOnClickListener(this);
        topImgLayout = (RelativeLayout) findViewById(R.id.img_lay);
        topImgLayout.setBackgroundResource(R.drawable.planner_paper_dialog_top);
        seriesText = (TextView) findViewById(R.id.set_series_tv);
        originText = (TextView) findViewById(R.id.set_origin_tv);
        paperImage = (ImageView) findViewById(R.id.paper_img);
        paperImage.setVisibility(View.VISIBLE);
        plannerImgLayout = (RelativeLayout) findViewById(R.id.planner_img_lay);
        plannerImgLayout.setBackgroundResource(0);
        loadingBar = (ProgressBar) findViewById(R.id.sns_loading);
        seriesText.setText(context.getResources().getString(R.string.series) + " " + shopNode.getName());
        // The RMB price row is shown only when a final RMB price is present; otherwise it keeps
        // its layout visibility.
        if (!TextUtils.isEmpty(shopNode.getPrice_rmb_final())) {
            TextView tvRmb = (TextView) findViewById(R.id.tvRmb);
            tvRmb.setVisibility(TextView.VISIBLE);
            tvRmb.setText("¥ " + shopNode.getPrice_rmb_final());
        }

        if (shopNode.getAuthor() != null) {
            authorName = shopNode.getAuthor().getNickname();
            GlideImageLoader.create(designerCover).loadCirclePortrait(shopNode.getAuthor().getAvatar());
        } else {
            authorName = shopNode.getCopyright();
            GlideImageLoader.create(designerCover).loadCirclePortrait("http://icon.cdn" +
                            ".example/A7/BA/F3/3/3_5ddd3c49c5.png!icon");
        }
        originText.setText(authorName);

        // Only type "4", the type buyFrame gates on VIP, changes the label here: VIP users see
        // buy-and-use, others the VIP-only text.
        if ("4".equals(shopNode.getTask().getType())) {
            if (UserUtil.isVip()) {
                useText.setText(context.getString(R.string.buy_and_use));
            } else {
                useText.setText(context.getString(R.string.vip_exclusive));
            }
        }

        GlideImageLoader.create(paperImage).loadImageForColorPlaceholder(frameNode.getSpath());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_img:
            case R.id.sticker_detail_dialog_lay:
                dismiss();
                break;
            case R.id.designer_cover:
                // Signed in: opens the author's profile, or a profile with a fixed uid when there
                // is no author. Signed out: opens login.
                if (FApplication.checkLoginAndToken()) {
                    SnsUserNode user = shopNode.getAuthor();
                    if (user != null) {
                        ActionUtil.goActivity("pinksns://user/info?uid=" + user.getUid(), context);
                    } else {
                        ActionUtil.goActivity("pinksns://user/info?uid=" + "3", context);
                    }
                } else {
                    context.startActivity(new Intent(context, LoginSreen.class));
                }
                break;
            case R.id.down_res_lay:
                onDownloadClick();
                break;
        }
    }

    /**
     * Example: an unowned frame whose task has down "1" and type "3" shows a confirmation dialog
     * with price_final, and only its positive button buys.
     */
    private void onDownloadClick() {
        // Dialog消失前不能连续两次点击下载
        if (!downloadEnabled) {
            return;
        }
        // Not owned and the down flag is "1": types "1" and "2" toast and buy, "3" asks for
        // confirmation, and any other type (including "4") goes to buyFrame, which checks VIP.
        if (shopNode.getOwn() == 0) {//未拥有
            if ("1".equals(shopNode.getTask().getDown())) {//是否可直接下载
                if ("1".equals(shopNode.getTask().getType())) {//1   会员等级可下载
                    ToastUtil.makeToast(context, context.getString(R.string.levels_can));
                    buyFrame();
                } else if ("2".equals(shopNode.getTask().getType())) {//2   达人才可下载
                    ToastUtil.makeToast(context, context.getString(R.string.is_big_gun_desc));
                    buyFrame();
                } else if ("3".equals(shopNode.getTask().getType())) {//3   粉币
                    NewCustomDialog.showDialog(context, context.getString(R.string.buy_sticker_desc,
                            shopNode.getPrice_final()), NewCustomDialog.DIALOG_TYPE.SUCCESS,
                            confirmDownloadListener);
                } else {
                    buyFrame();
                }
            } else if ("0".equals(shopNode.getTask().getType())) {//0   直接下载
                buyFrame();
            } else if ("1".equals(shopNode.getTask().getType())) {//1  会员等级可下载
                if (FApplication.checkLoginAndToken()) {
                    ToastUtil.makeToast(context, context.getString(R.string.buy_emotion_levels_desc, shopNode.getTask()
                            .getNum()));
                } else {
                    openLogin();
                }
                dismiss();
            } else if ("2".equals(shopNode.getTask().getType())) {//2   达人才可下载
                if (FApplication.checkLoginAndToken()) {
                    NewCustomDialog.showDialog(context, context.getString(R.string.big_gun_msg_title),
                            context.getString(R.string.big_gun_frame_desc), context.getString(R.string.sq_become_hipster),
                            NewCustomDialog.DIALOG_TYPE.SUCCESS, applyAbilityListener);
                } else {
                    openLogin();
                }
                dismiss();
            } else if ("3".equals(shopNode.getTask().getType())) {//3   粉币
                if (FApplication.checkLoginAndToken()) {
                    NewCustomDialog.showDialog(context, context.getString(R.string.dialog_notice),
                            context.getString(R.string.fenbi_not_enought), context.getString(R.string.earn_gold),
                            NewCustomDialog.DIALOG_TYPE.NORMAL, earnGoldListener);
                } else {
                    openLogin();
                }
                dismiss();
            } else {
                buyFrame();
            }
        } else { // 已拥有
            // Owned frames also go through buyFrame, which requests the frame again and then
            // downloads it.
            buyFrame();
        }
    }


    /**
     * 购买文件
     */
    private void buyFrame() {
        // Type "4" needs VIP. A signed-in non-VIP user gets the open-VIP dialog and this dialog
        // stays open; a signed-out user goes to login and this dialog closes. No request is sent
        // in either case.
        if ("4".equals(shopNode.getTask().getType()) && !UserUtil.isVip()) {
            if (FApplication.checkLoginAndToken()) {
                ResourceUtil.showOpenVipDialog(context, "planner", R.string.vip_resource_tip);
            } else {
                openLogin();
                dismiss();
            }
        } else {
            // Loading state is entered before enqueuing so repeat taps are blocked; signed-out
            // users use the guest purchase endpoint.
            downloadEnabled = false;
            useText.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);
            if (FApplication.checkLoginAndToken()) {
                HttpClient.getInstance().enqueue(PlannerFrameBuild.buyFrame(shopNode.getId()), buyHandler);
            } else {
                HttpClient.getInstance().enqueue(PlannerFrameBuild.buyGuestFrame(shopNode.getId()), buyHandler);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 5137 is handled as success and 5138 as failure, each with its own toast.
        switch (msg.what) {
            case 5137:
                ToastUtil.makeToast(context, context.getString(R.string.pink_download_success));

                // The frame set is read back by shop id. The three bus events are sent even when
                // that read returns null, but the callback fires only with a set, taking the frame
                // at frameIndex, which must be a valid index.
                FrameNodes node = FrameUtil.readFrameJson(context, shopNode.getId() + "");
                RxBus.getDefault().send(new RxBusEvent(32062));
                RxBus.getDefault().send(new RxBusEvent(32065));
                RxBus.getDefault().send(new RxBusEvent(32070, node));

                if (node != null) {
                    callback.setPlannerFrameCallback(node.getFrameNodes().get(frameIndex));
                }
                dismiss();
                break;
            case 5138:
                ToastUtil.makeToast(context, context.getString(R.string.pink_download_failed));
                resetLoadingState();
                break;
        }
        // Returning false lets Handler.handleMessage run as well; the plain Handler used here does
        // nothing with it.
        return false;
    }


    /**
     * Undoes the loading state that buyFrame entered.
     */
    private void resetLoadingState() {
        useText.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        downloadEnabled = true;
    }

    /**
     * Only starts the login screen; each caller decides whether to dismiss.
     */
    private void openLogin() {
        Intent intent = new Intent(context, LoginSreen.class);
        context.startActivity(intent);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
    }
}
