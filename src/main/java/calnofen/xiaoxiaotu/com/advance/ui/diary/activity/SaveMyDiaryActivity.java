/*
 * Shows the screen that follows a local save, and the intent's type extra picks one of four
 * layouts: 0 works on a LocalDiaryNode, 1 and 2 work on an image file at path, and any other value
 * hides third-party sharing. onCreate wires the views, reads the intent, loads an ad for the
 * matching position and sets the cloud-sync and VIP hints, which refreshSyncState and onResume set
 * again later. Share clicks start background work (image building, upload, HTTP), and the results
 * come back as handler messages. handleMessage then carries the chain on, on the main thread. The
 * fields type, path, shareMedia, shareMode and shareResult are set by clicks and read by later
 * steps, so those steps use the platform from the most recent click.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diary.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.constant.Constant;
import calnofen.xiaoxiaotu.com.advance.constant.StaticValues;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.ShareEnumConst;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.DiaryStorage;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.ActivityNode;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.AdNode;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.Options;
import calnofen.xiaoxiaotu.com.advance.ui.basket.diary.DariySPUitl;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.XxtPostMarkUtil;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.tool.RegexUtils;
import calnofen.xiaoxiaotu.com.advance.ui.home.activity.MainActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.ViewAttachmentsActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.LoginSreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.newfragment.SnsSharesToFragmentActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ShareNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachments;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.umeng.utils.ShareUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.ShareImageCallBack;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachments;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.LocalDiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.CommonBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.DiaryBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.ShareResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.WriteDiaryResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.ad.AdManager;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdTouch;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.listener.OnListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.RefreshNode;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.PinkNightThemeTool;
import calnofen.xiaoxiaotu.com.advance.util.share.ShareItem;
import calnofen.xiaoxiaotu.com.advance.util.share.ShareModel;
import calnofen.xiaoxiaotu.com.advance.util.share.ShareUtils;
import calnofen.xiaoxiaotu.com.advance.util.share.ShareWay;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sync.CloudSyncControl;
import calnofen.xiaoxiaotu.com.advance.util.sync.CloudSyncUIUtil;
import calnofen.xiaoxiaotu.com.advance.util.sync.snscontrol.AsyncUpLoadAttachment;
import calnofen.xiaoxiaotu.com.advance.util.sync.snscontrol.SnsControlCallBack;
import calnofen.xiaoxiaotu.com.advance.util.task.AttachmentAsyncTask;
import calnofen.xiaoxiaotu.com.advance.util.task.ShareImageAsyncTask;
import calnofen.xiaoxiaotu.com.advance.util.thread.DefaultThreadPool;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;
import calnofen.xiaoxiaotu.com.advance.util.web.pinkjsbridge.JsResponseCallback;
import calnofen.xiaoxiaotu.com.advance.view.ad.MoveCoordinateImageView;
import calnofen.xiaoxiaotu.com.advance.view.common.PinkProgressDialog;
import calnofen.xiaoxiaotu.com.advance.view.dialog.PinkSyncFirstDialog;
import calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.smiley.SmileyTextView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomTopicShareDialog;

/**
 * Acts as its own click listener, share-image callback, ListenerNode listener, skin target and
 * attachment-task callback, so every asynchronous result lands back in this one instance.
 */
public class SaveMyDiaryActivity extends BaseActivity implements View.OnClickListener, ShareImageCallBack, OnListener, SkinManager.ISkinUpdate, AttachmentAsyncTask.HandleAttachmentCallback {
    private String tag = "SaveMyDiaryActivity";
    private ShareUtil shareUtil;
    private ShareEnumConst.PinkShareMode shareMode = ShareEnumConst.PinkShareMode.DIARY;
    /**
     * Becomes true only when message 5021 is handled. After that, the share-to-community button
     * shows a toast instead of sharing again.
     */
    private boolean shared;
    private boolean ready = true;

    private LocalDiaryNode localDiaryNode;
    private ScrollView diaryScroll, contentScroll;
    private TextView goSnsText, diaryTitleText, firstLineText, publishDiaryText, savePhotoText, adSaveText;
    private LayoutInflater inflater;
    private View shareDiaryView;
    private SmileyTextView diaryBodyText;
    private LinearLayout thirdShareLayout, notVipLayout, openVipLayout, fenbiUpLayout;
    private RelativeLayout tipView, adLayout, accountSaveLayout;
    private RelativeLayout noVipHintLayout;
    private TextView noVipHintText;

    /**
     * path is the image file for types 1 and 2: it is previewed, saved to the gallery, watermarked
     * and uploaded. audioPath holds the first voice attachment of the diary being shared.
     */
    private String path, audioPath;
    /**
     * Read from the intent once and checked by nearly every method. 0 takes the diary branches, 1
     * and 2 take the image branches (2 adds table-specific strings), and any other value takes the
     * remaining branch.
     */
    private int type;

    private DiaryStorage diaryStorage;
    private boolean editMode;

    private Attachments attachments;
    private boolean hasActivityResult;

    private ImageView shareImageView, scrapImageView;

    private ArrayList<String> imagePaths;
    private PinkProgressDialog progressDialog;

    private PinkSyncFirstDialog syncFirstDialog;

    private String membershipUrl;
    private String actionUrl;
    private AdStdTouch adTouch;

    private SHARE_MEDIA shareMedia;
    private BaseResponseHandler shareResponseHandler;
    /**
     * Caches the server response from the photo-share request. A later third-party share of the
     * same image goes straight to shareWithUrl and skips the upload.
     */
    private String shareResult;

    /**
     * Cleared when a save starts and set back only by message 5180 (a failed save). After a
     * successful save the button stays disabled for the life of this activity.
     */
    private boolean canSavePhoto = true;

    private XxtPostMarkUtil postMarkUtil;
    private JsResponseCallback jsCallback;

    public SaveMyDiaryActivity() {
        // Deep link that the open-VIP button hands to ActionUtil.stepToWhere once the user is
        // logged in.
        membershipUrl = "pinkwx://membership/app.weex.js#/Home";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the progress dialog is shown before initIntent, because initIntent
        // (offline) or the ad callback (online) is what dismisses it. initViews must run before
        // initIntent, because initIntent writes to the views it looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cnt_publish_diary);
        // Starts an automatic cloud sync on every creation of this screen, separate from the hint
        // logic below.
        new CloudSyncControl(this).autoSync();
        progressDialog = new PinkProgressDialog(this);
        progressDialog.show();

        diaryStorage = new DiaryStorage(this);
        initViews();
        initIntent();
        initViewData();
        refreshSyncState();
        initResponseHandler();
        updateSkin();
    }

    private void initViews() {
        // Registers this activity under code 5021. refresh(int) turns a notification into handler
        // message 5021, and onDestroy removes the registration.
        ListenerNode.getListenerNode().registerListener(5021, this);
        findViewById(R.id.cnt_diary_release).setOnClickListener(this);
        findViewById(R.id.ivShareSns).setOnClickListener(this);
        goSnsText = (TextView) findViewById(R.id.go_sns);
        goSnsText.setOnClickListener(this);
        contentScroll = (ScrollView) findViewById(R.id.cnt_scroll_lay);
        adSaveText = findViewById(R.id.tvAdSave);
        contentScroll.setVisibility(View.GONE);
        thirdShareLayout = (LinearLayout) findViewById(R.id.llThirdShare);
        accountSaveLayout = (RelativeLayout) findViewById(R.id.rlAccountSave);

        inflater = LayoutInflater.from(this);
        // The share-diary layout is inflated with no parent and never attached here. Its scroll
        // view, title and body are looked up from this detached view, not from the content view.
        shareDiaryView = inflater.inflate(R.layout.share_diary_view, null);
        diaryScroll = (ScrollView) shareDiaryView.findViewById(R.id.nat_view_diary_scrolls);
        // Unlike the fields around it, firstLineText comes from the activity's own layout, because
        // refreshSyncState writes the save-result text into it.
        firstLineText = (TextView) findViewById(R.id.first_line);
        diaryBodyText = (SmileyTextView) shareDiaryView.findViewById(R.id.nat_diary_body_txtview);
        diaryTitleText = (TextView) shareDiaryView.findViewById(R.id.nat_view_diary_title);
        notVipLayout = findViewById(R.id.ll_cpd_not_vip);
        openVipLayout = findViewById(R.id.ll_sds_open_vip);
        fenbiUpLayout = findViewById(R.id.ll_sds_fenbi_up);
        noVipHintLayout = findViewById(R.id.llNoVipHint);
        noVipHintText = findViewById(R.id.tvNoVipHint);
        findViewById(R.id.cpd_go_open).setOnClickListener(this);
        findViewById(R.id.cpd_pink_money).setOnClickListener(this);

        findViewById(R.id.umeng_share_qzone).setOnClickListener(this);
        findViewById(R.id.umeng_share_qq).setOnClickListener(this);
        findViewById(R.id.umeng_share_weixin_circle).setOnClickListener(this);
        findViewById(R.id.umeng_share_weixin).setOnClickListener(this);
        findViewById(R.id.umeng_share_sina).setOnClickListener(this);
        findViewById(R.id.umeng_share_sms).setOnClickListener(this);
        findViewById(R.id.umeng_share_ffuser).setOnClickListener(this);

        savePhotoText = (TextView) findViewById(R.id.tvSavePhoto);
        publishDiaryText = (TextView) findViewById(R.id.publish_diary_tv);
        savePhotoText.setOnClickListener(this);
        postMarkUtil = new XxtPostMarkUtil(this);
        tipView = (RelativeLayout) findViewById(R.id.tipView);
        adLayout = (RelativeLayout) findViewById(R.id.rlAd);
        findViewById(R.id.ivCloseAd).setOnClickListener(this);
    }

    @Override
    public void initIntent() {
        // ShareUtil gets the activity's handler, and the share results it posts come back through
        // handleMessage.
        shareUtil = new ShareUtil(this, handler);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The diary node can be null even when extras exist. The diary-only paths later call
            // methods on it directly.
            localDiaryNode = (LocalDiaryNode) bundle.get("DiaryNode");
            editMode = bundle.getBoolean("isEditMode");
            if (localDiaryNode != null) {
                attachments = localDiaryNode.getAttachments();// 图片的路径
            }
            path = bundle.getString("path");
            LogUtil.d(tag, "path==" + path);

            type = bundle.getInt("type", 0);
            // Only type 2 gets this success text. refreshSyncState returns early for type 2, so it
            // is not overwritten there, while types other than 0 and 2 get save_diary instead.
            if (type == 2) {
                publishDiaryText.setText(getResources().getString(R.string.save_table_share_succeed));
            }

            String where;
            // The branch picks the ad position: type 0 uses LOCAL_DIARY_SAVED, types 1 and 2 use
            // LOCAL_PLANNER_SAVED, and everything else uses LOCAL_NOTE_SAVED.
            if (type == 0) {
                adSaveText.setVisibility(View.VISIBLE);
                where = EnumConst.AdPosition.LOCAL_DIARY_SAVED.getCode();

                // Reads a cached ad configuration as JSON and keeps the action of its first VIP
                // activity in actionUrl.
                String adJsonStr = SPUtil.getString(context, "ad_json");
                if (!ActivityLib.isEmpty(adJsonStr)) {
                    try {
                        JSONObject adJson = new JSONObject(adJsonStr);
                        AdNode adNode = new AdNode(adJson);

                        actionUrl = "";
                        Options options = adNode == null ? null : adNode.getOptions();

                        if (options != null && options.getVipNodes() != null) {
                            if (options.getVipNodes().getActivityList() != null) {
                                // An empty activity list makes get(0) throw. The catch below
                                // swallows that, as it does a malformed JSON string, and actionUrl
                                // stays empty.
                                actionUrl = options.getVipNodes().getActivityList().get(0).getAction();
                            }
                        }
                    } catch (Exception e) {
                        // 广告配置解析失败时忽略
                    }
                }
            } else if (type == 1 || type == 2) {
                where = EnumConst.AdPosition.LOCAL_PLANNER_SAVED.getCode();
                // Image types show a rounded preview of path and the save-to-gallery button. The
                // preview is clickable and opens the full-screen viewer in onClick.
                findViewById(R.id.rlScrapPreview).setVisibility(View.VISIBLE);
                savePhotoText.setVisibility(View.VISIBLE);
                tipView.setVisibility(View.GONE);
                adSaveText.setVisibility(View.GONE);
                RoundCornerImageView image = findViewById(R.id.ivScrap);
                image.setOnClickListener(this);
                GlideImageLoader.create(image).loadImageNoPlaceholder(path);
            } else {
                adSaveText.setVisibility(View.VISIBLE);
                // The fallback type hides third-party sharing and the tip, and shows the
                // account-save block instead.
                thirdShareLayout.setVisibility(View.GONE);
                tipView.setVisibility(View.GONE);
                accountSaveLayout.setVisibility(View.VISIBLE);
                where = EnumConst.AdPosition.LOCAL_NOTE_SAVED.getCode();
            }

            // When offline, no ad is requested, so the content is shown and the dialog dismissed
            // here. When online, the ad callback does both.
            if (!NetUtils.isConnected(this)) {
                contentScroll.setVisibility(View.VISIBLE);
                progressDialog.dismiss();
            } else {
                loadAd(where);
            }
        }
    }

    @Override
    public void initViewData() {
        // Type 2 skips all VIP hints. Other types get a hint background that follows night mode,
        // and a tappable cloud-backup hint for non-VIP users.
        if (type != 2) {
            if (PinkNightThemeTool.isNight(this)) {
                noVipHintLayout.setBackgroundResource(R.drawable.shape_table_shop_item_night);
            } else {
                noVipHintLayout.setBackgroundResource(R.drawable.shape_table_shop_item);
            }

            if (CloudSyncUIUtil.INSTANCE.isNotVip()) {
                // LinkMovementMethod is needed so that the ClickableSpan inside the hint text
                // receives taps.
                noVipHintText.setMovementMethod(LinkMovementMethod.getInstance());
                noVipHintText.setText(buildVipHintText());
            } else {
                // For VIP users the sync message appears only at a regular sync time, when a diary
                // node exists and isNintyAgo is false for its date.
                if (CloudSyncUIUtil.INSTANCE.isRegularlySyncTime() && localDiaryNode != null && !CloudSyncUIUtil.INSTANCE.isNintyAgo(localDiaryNode.getDate_ymd())) {
                    CloudSyncUIUtil.INSTANCE.showSyncMessage(this);
                }
            }
        }
    }

    /**
     * Rebuilds the save-result area. It is called from onCreate and again whenever RxBus event
     * 20117 arrives, so it resets every visibility it touches.
     */
    private void refreshSyncState() {
        if (type == 2) {
            noVipHintLayout.setVisibility(View.GONE);
        } else {
            if (type == 0) {
                thirdShareLayout.setVisibility(View.GONE);
                if (UserUtil.isSyncVip()) {
                    // 云同步功能的相关提示
                    firstLineText.setText("保存成功");

                    // Sync-VIP diaries hide the upgrade block when isNintyAgo is false. Otherwise
                    // the block is shown without its open-VIP part, and it is hidden again if the
                    // diary already has a nonzero body id.
                    if (!CloudSyncUIUtil.INSTANCE.isNintyAgo(localDiaryNode.getDate_ymd())) {
                        notVipLayout.setVisibility(View.GONE);
                    } else {
                        notVipLayout.setVisibility(View.VISIBLE);
                        openVipLayout.setVisibility(View.GONE);
                        if (localDiaryNode != null && localDiaryNode.getBody_id() != 0) {
                            notVipLayout.setVisibility(View.GONE);
                        }
                    }

                } else {
                    // Non-sync-VIP users always see the upgrade block. Only its coin-upload option
                    // is hidden when the diary already has a nonzero body id.
                    PinkClickEvent.onEvent(context, getString(R.string.diarySync_save_chooseShow));
                    firstLineText.setText("成功保存到手机");
                    notVipLayout.setVisibility(View.VISIBLE);
                    if (localDiaryNode != null && localDiaryNode.getBody_id() != 0) {
                        fenbiUpLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                publishDiaryText.setText(getResources().getString(R.string.save_diary));
                // The sync dialog is reused. An instance already showing is dismissed first, so
                // show() brings up a single window instead of stacking them.
                if (CloudSyncUIUtil.INSTANCE.isShowDialog()) {
                    if (syncFirstDialog == null) {
                        syncFirstDialog = new PinkSyncFirstDialog(this);
                    } else {
                        syncFirstDialog.dismiss();
                    }

                    syncFirstDialog.show();
                }

                // The no-VIP hint needs both conditions. For example, a non-VIP user outside a
                // regular sync time sees no hint.
                if (CloudSyncUIUtil.INSTANCE.isNotVip() && CloudSyncUIUtil.INSTANCE.isRegularlySyncTime()) {
                    noVipHintLayout.setVisibility(View.VISIBLE);
                } else {
                    noVipHintLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the type 0 part of refreshSyncState on every resume, so sync state changed on
        // another screen shows up on return.
        if (type == 0) {
            thirdShareLayout.setVisibility(View.GONE);
            if (UserUtil.isSyncVip()) {
                // 云同步功能的相关提示
                firstLineText.setText("保存成功");
                if (!CloudSyncUIUtil.INSTANCE.isNintyAgo(localDiaryNode.getDate_ymd())) {
                    notVipLayout.setVisibility(View.GONE);
                } else {
                    notVipLayout.setVisibility(View.VISIBLE);
                    openVipLayout.setVisibility(View.GONE);
                    if (localDiaryNode != null && localDiaryNode.getBody_id() != 0) {
                        notVipLayout.setVisibility(View.GONE);
                    }
                }

            } else {
                PinkClickEvent.onEvent(context, getString(R.string.diarySync_save_chooseShow));
                firstLineText.setText("成功保存到手机");
                notVipLayout.setVisibility(View.VISIBLE);
                if (localDiaryNode != null && localDiaryNode.getBody_id() != 0) {
                    fenbiUpLayout.setVisibility(View.GONE);
                }
            }
        } else {
            // For every type other than 0, including 2, this resets the hint background and text.
            // For a VIP user at a regular sync time it shows the sync message without the date
            // check that initViewData makes.
            if (PinkNightThemeTool.isNight(this)) {
                noVipHintLayout.setBackgroundResource(R.drawable.shape_table_shop_item_night);
            } else {
                noVipHintLayout.setBackgroundResource(R.drawable.shape_table_shop_item);
            }

            if (CloudSyncUIUtil.INSTANCE.isNotVip()) {
                noVipHintText.setMovementMethod(LinkMovementMethod.getInstance());
                noVipHintText.setText(buildVipHintText());
            } else {
                if (CloudSyncUIUtil.INSTANCE.isRegularlySyncTime()) {
                    CloudSyncUIUtil.INSTANCE.showSyncMessage(this);
                }
            }
        }

    }

    @Override
    public void call(RxBusEvent event) {
        if (event != null) {
            switch (event.getWhat()) {
                // Event 20117 only triggers refreshSyncState. Every other event is ignored.
                case 20117:
                    refreshSyncState();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void finish() {
        // Dismisses the sync dialog before the activity finishes, so its window does not outlive
        // the activity.
        if (syncFirstDialog != null) {
            syncFirstDialog.dismiss();
            syncFirstDialog = null;
        }
        super.finish();
    }

    private void loadAd(String where) {
        AdManager.getInstance(this).loadAds(where, new NetCallbacks.LoadResultCallback() {
            @Override
            public void report(boolean success, Object object) {
                // The callback object is cast to AdStdNode without a check, so the loader must
                // report that type whenever it calls back.
                onAdLoaded(success, (AdStdNode) object);
            }

            public void onAdLoaded(boolean success, final AdStdNode adNode) {
                // Runs on both success and failure, so the content becomes visible and the loading
                // dialog closes whatever the ad outcome.
                contentScroll.setVisibility(View.VISIBLE);
                progressDialog.dismiss();
                if (!success) {
                    // When there is no ad, type 0 still shows its tip, type 3 hides it, and every
                    // type hides the ad area.
                    if (type == 0) {
                        tipView.setVisibility(View.VISIBLE);
                    } else if (type == 3) {
                        tipView.setVisibility(View.GONE);
                    }
                    adLayout.setVisibility(View.GONE);
                } else {
                    // When an ad exists, types 0 and 3 hide the ad-save text. The shown ad is
                    // reported before the image loads.
                    if (type == 0) {
                        tipView.setVisibility(View.VISIBLE);
                        adSaveText.setVisibility(View.GONE);
                    } else if (type == 3) {
                        tipView.setVisibility(View.GONE);
                        adSaveText.setVisibility(View.GONE);
                    }
                    adLayout.setVisibility(View.VISIBLE);
                    try {
                        AdManager.getInstance(SaveMyDiaryActivity.this).displayReport(adNode);
                        MoveCoordinateImageView adImage = (MoveCoordinateImageView) SaveMyDiaryActivity.this.findViewById(R.id.ivAd);
                        int screenWidth = ScreenUtils.getScreenWidth(SaveMyDiaryActivity.this);
                        // The ad height is taken from the screen width. A 1080-pixel screen gives
                        // Math.round(1080 × 0.21333334) = 230, so 230 and 1080 are passed to
                        // setViewLay.
                        XxtBitmapUtil.setViewLay(adImage, Math.round(screenWidth * 0.21333334F), screenWidth);
                        adImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Reports the click together with the latest touch coordinates. If
                                // no coordinate event has arrived yet, adTouch is still null.
                                AdManager.getInstance(SaveMyDiaryActivity.this).clickAd(adNode, adTouch);
                            }
                        });
                        // 记录点击坐标，点击广告时上报
                        adImage.setOnClickCoordinateListener(new MoveCoordinateImageView.OnClickCoordinateListener() {
                            @Override
                            public void getClickCoordinate(AdStdTouch touch) {
                                adTouch = touch;
                            }
                        });
                        // Any exception from reporting, sizing or loading is printed and
                        // swallowed, and the ad area stays visible.
                        GlideImageLoader.create(adImage).loadImageNoPlaceholder(adNode.getAdImgUrl());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void initResponseHandler() {
        // When the photo-share request succeeds, its response object becomes shareResult, the
        // cached link for this image, and the third-party share goes on with it.
        shareResponseHandler = new ShareResponseHandler(this) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                shareResult = response.getObject().toString();
                LogUtil.d(tag, "result==" + shareResult);
                shareWithUrl(shareResult);
            }
        };
    }

    @Override
    public void onClick(View view) {
        // Created for every click, but only the preview case fills it in. The go-to-community case
        // replaces it with a new Intent.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.cnt_diary_release:
                finish();
                break;
            case R.id.cpd_go_open:
                // Opening VIP needs a valid login. Without one, only the login screen opens and
                // nothing is logged.
                if (!FApplication.checkLoginAndToken()) {
                    startLogin();
                    return;
                }

                if (!ActivityLib.isEmpty(membershipUrl)) {
                    PinkClickEvent.onEvent(context, getResources().getString(R.string.diarySync_saveChoose_selectVip));
                    ActionUtil.stepToWhere(context, membershipUrl, "");
                }

                break;
            case R.id.cpd_pink_money:
                if (ActionUtil.needLogin(context)) {
                    return;
                }

                PinkClickEvent.onEvent(context, getResources().getString(R.string.diarySync_saveChoose_selectCoin));
                // Finds the unsynced local diaries whose time of day matches the new diary. When
                // several match, the last one wins: old diaries with ids 7 and 9 leave ids as "9",
                // and no match leaves "".
                ArrayList<LocalDiaryNode> nodes = DariySPUitl.getInstance().getLocationUnloadDiary(diaryStorage);
                String ids = "";
                for (LocalDiaryNode oldNode : nodes) {
                    // 找出存在跟新日记相同的时分秒的，拿出它的_id
                    if (localDiaryNode.getTime_hms().equals(oldNode.getTime_hms())) {
                        ids = "" + oldNode.get_id();
                    }
                }

                // Stores the id under the diary SP key and broadcasts it with RxBus event 20170
                // before closing the screen.
                SPUtil.put(context, DariySPUitl.getInstance().getSPKey(), ids);
                RxBus.getDefault().send(new RxBusEvent(20170, ids));
                finish();
                break;
            case R.id.ivScrap:
                // Wraps the single image file in a one-item attachment list so the attachment
                // viewer can show it. Type 2 also sets the fromWeex extra.
                ArrayList<SnsAttachment> attachs = new ArrayList<>();
                SnsAttachment attach = new SnsAttachment();
                attach.setAttachmentPath(path);
                attachs.add(attach);

                intent.setClass(this, ViewAttachmentsActivity.class);
                intent.putExtra("action_parm", attachs);
                intent.putExtra("type", 1);

                if (type == 2) {
                    intent.putExtra("fromWeex", true);
                }

                startActivity(intent);
                break;
            case R.id.tvSavePhoto:
                savePhoto();
                break;
            case R.id.go_sns:
                //去往粉粉
                PinkClickEvent.onEvent(this, "go_to_ff_sns");
                // Before opening MainActivity, sends RxBus event 20007 and refreshes listener
                // 24016, then finishes this screen.
                RxBus.getDefault().send(new RxBusEvent(20007));
                ListenerNode.getListenerNode().refreshListener(24016);
                intent = new Intent();
                intent.setClass(this, MainActivity.class);
                startActivity(intent);
                finish();
                break;

            case R.id.ivCloseAd:
                adLayout.setVisibility(View.GONE);
                break;
            case R.id.ivShareSns:
                //分享到粉粉社区
                shareMode = ShareEnumConst.PinkShareMode.DIARY;
                if (shared) {
                    ToastUtil.makeToast(this, "已经分享到粉粉社区");
                    return;
                }

                if (!NetUtils.isConnected(this)) {
                    ToastUtil.makeToast(this, R.string.notNetConn);
                } else {
                    PinkClickEvent.onEvent(this, "diary_share_to_ff_sns");
                    // Each type uses a different community path: the diary is re-posted through
                    // the attachment task, while images open the topic dialog. Any other type does
                    // nothing after the click event.
                    if (type == 0) {
                        if (localDiaryNode != null) {
                            shareSnsDiary();
                        }
                    } else if (type == 1) {
                        shareDiaryToSns();
                    } else if (type == 2) {
                        shareTableToSns();
                    }
                }

                break;
            case R.id.umeng_share_ffuser:
                // Sends to another in-app user. Without a login, only the login screen opens.
                shareMode = ShareEnumConst.PinkShareMode.IM;
                if (FApplication.checkLoginAndToken()) {
                    shareByType();
                } else {
                    startActivity(new Intent(this, LoginSreen.class));
                }

                break;
            case R.id.umeng_share_weixin:
                LogUtil.d(tag, "weixin");
                shareMedia = SHARE_MEDIA.WEIXIN;
                shareToThirdParty();
                break;
            case R.id.umeng_share_weixin_circle:
                LogUtil.d(tag, ("circle"));
                shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                shareToThirdParty();
                break;
            case R.id.umeng_share_qq:
                LogUtil.d(tag, "QQ");
                shareMedia = SHARE_MEDIA.QQ;
                shareToThirdParty();
                break;
            case R.id.umeng_share_qzone:
                shareMedia = SHARE_MEDIA.QZONE;
                LogUtil.d(tag, "QZ");
                shareToThirdParty();
                break;
            case R.id.umeng_share_sina:
                LogUtil.d(tag, "sina");
                shareMedia = SHARE_MEDIA.SINA;
                // Sina and SMS collect image paths here. shareToThirdParty collects them again for
                // type 0, so the list is rebuilt either way.
                collectImagePaths();
                shareToThirdParty();
                break;
            case R.id.umeng_share_sms:
                shareMedia = SHARE_MEDIA.SMS;
                collectImagePaths();
                shareToThirdParty();
                break;
        }
    }

    private void startLogin() {
        Intent intent = new Intent(context, LoginSreen.class);
        startActivity(intent);
    }

    private boolean shareInProgress;

    /**
     * Type 0 renders a share image from the diary text with its markup removed and from its image
     * paths. The result arrives in getShareImage, and shareInProgress makes shareImage take the
     * in-app branch.
     */
    private void shareByType() {
        if (type == 0) {
            shareInProgress = true;
            collectImagePaths();
            String diaryText = ActivityLib.isEmpty(localDiaryNode.getContent()) ? "" : localDiaryNode.getContent();
            String shareTxt = RegexUtils.getFilterString(diaryText, "");

            ShareImageAsyncTask asyncTask = new ShareImageAsyncTask(getApplicationContext(), shareTxt, imagePaths);
            asyncTask.setShareImageCallBack(this);
            asyncTask.execute();
        } else if (type == 1) {
            startShareFragment(path, getString(R.string.umeng_share_planner_txt));
        } else if (type == 2) {
            startShareFragment(path, getString(R.string.umeng_share_table_context));
        }
    }

    private void startShareFragment(String path, String tips) {
        ShareNode shareNode = new ShareNode();
        if (type == 2) {
            shareNode.setTitle(getString(R.string.umeng_share_table_title));
        } else {
            shareNode.setTitle(getString(R.string.app_name));
        }

        shareNode.setImageUrl("file://" + path);
        shareNode.setImagePath(path);
        shareNode.setExContent(tips);
        shareNode.setContent(tips);
        Intent shareIntent = new Intent(this, SnsSharesToFragmentActivity.class);
        shareIntent.putExtra("shareTopicNode", shareNode);
        shareIntent.putExtra("shareToFlag", 2);
        startActivity(shareIntent);

        if (jsCallback != null) {
            jsCallback.apply("confirm");
        }
    }

    private void savePhoto() {
        if (canSavePhoto) {
            PinkClickEvent.onEvent(this, "save_planner_preview");
            canSavePhoto = false;
            boolean result;

            // For type 2 the global screen size is set to zero only for the duration of savePhoto
            // and then put back, so other readers see the same values after the call.
            if (type == 2) {
                int W = StaticValues.SCREEN_WH[0];
                int H = StaticValues.SCREEN_WH[1];
                StaticValues.SCREEN_WH[0] = 0;
                StaticValues.SCREEN_WH[1] = 0;
                result = XxtBitmapUtil.savePhoto(path, SaveMyDiaryActivity.this);
                StaticValues.SCREEN_WH[0] = W;
                StaticValues.SCREEN_WH[1] = H;
            } else {
                result = XxtBitmapUtil.savePhoto(path, SaveMyDiaryActivity.this);
            }

            // The result is posted to the handler instead of updating the button here. 5179
            // disables the button and 5180 allows another try.
            Message message = handler.obtainMessage();
            if (result) {
                message.what = 5179;
            } else {
                message.what = 5180;
            }

            handler.sendMessage(message);
        }
    }

    private void shareToThirdParty() {
        if (!NetUtils.isConnected(this)) {
            ToastUtil.makeToast(this, R.string.notNetConn);
        } else {
            // Type 0 builds a share image in the background. Types 1 and 2 reuse a cached link
            // when one exists, or upload a watermarked copy of path first. Nothing happens when
            // the file is missing.
            if (type == 0) {
                collectImagePaths();
                String diaryText = ActivityLib.isEmpty(localDiaryNode.getContent()) ? "" : localDiaryNode.getContent();
                String shareTxt = RegexUtils.getFilterString(diaryText, "");
                ShareImageAsyncTask asyncTask = new ShareImageAsyncTask(getApplicationContext(), shareTxt, imagePaths);
                asyncTask.setShareImageCallBack(this);
                asyncTask.execute();
            } else if (type == 1) {
                if (FileUtil.doesExisted(path)) {
                    if (!ActivityLib.isEmpty(shareResult)) {
                        shareWithUrl(shareResult);
                    } else {
                        uploadImage(postMarkUtil.postMarkBitmap(path));
                    }
                }
            } else if (type == 2) {
                if (FileUtil.doesExisted(path)) {
                    if (!ActivityLib.isEmpty(shareResult)) {
                        shareWithUrl(shareResult);
                    } else {
                        uploadImage(postMarkUtil.postMarkBitmap(path));
                    }
                }
            }
        }
    }


    /**
     * Rebuilds imagePaths from scratch on each call, skipping null entries. It gives an empty list
     * when the diary has no attachments.
     */
    private void collectImagePaths() {
        imagePaths = new ArrayList<>();

        if (attachments != null) {
            ArrayList<Attachment> attachs = attachments.getAttachments();
            if (attachs != null) {
                int length = attachs.size();
                for (int i = 0; i < length; i++) {
                    if (attachs.get(i) != null) {
                        imagePaths.add(attachs.get(i).getPath());
                    }
                }
            }
        }
    }

    private void uploadImage(String path) {
        Attachment attachment = new Attachment();
        attachment.setPath(path);
        LogUtil.d(tag, "上传到uPyun的路劲=" + path);
        ArrayList<SnsAttachment> snsFiles = new ArrayList<>();
        snsFiles.add(attachment.toSnsAttachment());

        // The upload runs on the shared thread pool. Only a non-empty result whose first item has
        // a server path posts 17001. Other results post 17002, which handleMessage passes to the
        // superclass. A null result or a failure only logs.
        AsyncUpLoadAttachment uploadTask = new AsyncUpLoadAttachment(this, new SnsControlCallBack() {

            @Override
            public void onSuccess(Object object) {
                if (object != null) {
                    ArrayList<SnsAttachment> coverAttachments = (ArrayList<SnsAttachment>) object;

                    if (coverAttachments == null || coverAttachments.size() == 0 || coverAttachments.get(0) == null) {

                        handler.sendEmptyMessage(17002);

                    } else {
                        if (!TextUtils.isEmpty(coverAttachments.get(0).getServerPath())) {
                            Message msg = handler.obtainMessage();
                            msg.obj = coverAttachments;
                            msg.what = 17001;
                            handler.sendMessage(msg);
                        } else {
                            handler.sendEmptyMessage(17002);
                        }
                    }
                }
            }

            @Override
            public void onFail(int code) {
                LogUtil.d(code);
            }

        }, snsFiles);

        DefaultThreadPool.getInstance().execute(uploadTask);
    }

    @SuppressLint("StringFormatInvalid")
    private void shareImage(String imgServerPath) {
        // A true flag comes only from shareByType. It is cleared here, so the next call without a
        // new in-app share takes the third-party branch.
        if (shareInProgress) {
            shareInProgress = false;

            // The in-app branch shares the diary text with its markup removed, titled with the app
            // name, through pinkShow and the current shareMode.
            String diaryText = ActivityLib.isEmpty(localDiaryNode.getContent()) ? "" : localDiaryNode.getContent();
            String s = RegexUtils.getFilterString(diaryText, "");
            ShareModel shareModel = new ShareModel();
            shareModel.setTitle(getString(R.string.app_name));
            shareModel.setSummary(s);
            shareModel.setImage_url(imgServerPath);
            ShareWay shareWay = new ShareWay(this, shareModel);
            shareWay.setShareToFlag(ShareUtils.SHARE_TO_FLAG_TEXT_AND_IMAGE_LOCAL).pinkShow(shareMode, new NetCallbacks.Callback() {
                @Override
                public void report(Boolean success, Object b) {
                    onShareResult(success, (ShareItem) b);
                }

                public void onShareResult(Boolean success, ShareItem shareItem) {
                }
            });
        } else {
            // The third-party branch falls back to sns_diandi when the diary title is empty, and
            // formats the summary with that title for the platform in shareMedia.
            String title = localDiaryNode.getTitle();

            if (ActivityLib.isEmpty(title)) {
                title = getString(R.string.sns_diandi);
            }

            ShareModel shareModel = new ShareModel();
            shareModel.setTitle(title);
            shareModel.setSummary(getString(R.string.sns_umeng_send_share_txt, title));
            shareModel.setImage_url(imgServerPath);
            ShareWay shareWay = new ShareWay(this, shareModel);
            shareWay.socialShow(shareMedia, new NetCallbacks.Callback() {
                @Override
                public void report(Boolean success, Object b) {
                    onShareResult(success, (ShareItem) b);
                }

                public void onShareResult(Boolean success, ShareItem shareItem) {
                }
            });
        }
    }

    /**
     * Only types 1 and 2 are handled. The server link becomes the target URL, while the image URL
     * stays the local path.
     */
    private void shareWithUrl(String url) {
        if (type == 1) {
            PinkClickEvent.onEvent(this, "planner_share_third_party");
            ShareNode node = new ShareNode();
            node.setTargetUrl(url);
            node.setImageUrl(path);
            node.setExContent(getString(R.string.umeng_share_planner_txt_ex));
            node.setContent(getString(R.string.umeng_share_planner_txt_ex));
            shareUtil.share(shareMedia, node);
        } else if (type == 2) {
            ShareNode node = new ShareNode();
            node.setTargetUrl(url);
            node.setImageUrl(path);
            node.setTitle(getString(R.string.umeng_share_table_title));
            node.setExContent(getString(R.string.umeng_share_table_context));
            node.setContent(getString(R.string.umeng_share_table_context));
            shareUtil.share(shareMedia, node);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 5021:
                // Message 5021 comes from refresh(int). It marks the diary as shared and reveals
                // the go-to-community button.
                shared = true;
                goSnsText.setVisibility(View.VISIBLE);
                break;
            case 5080:
                ToastUtil.makeToast(this, R.string.sq_msg_been_lahei);
                break;
            case 5174:
                if (jsCallback != null) {
                    jsCallback.apply("confirm");
                }
                break;
            case 5179:
                // A successful save swaps in the enabled-looking icon with bounds set to its own
                // minimum size, changes the text colour and disables the button.
                Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.icon_save_scrap_enable);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                savePhotoText.setCompoundDrawables(drawable, null, null, null);
                savePhotoText.setTextColor(ContextCompat.getColor(this, R.color.new_color4));
                savePhotoText.setEnabled(false);
                ToastUtil.makeToast(this, getString(R.string.sns_save_pic));
                break;
            case 5180:
                canSavePhoto = true;
                ToastUtil.makeToast(this, getString(R.string.sns_save_no_sdcard));
                break;
            case 17001:
                ArrayList<SnsAttachment> coverAttachments = (ArrayList<SnsAttachment>) msg.obj;
                // Type 0 hands on the attachment path, which is the local share image from
                // getShareImage. Types 1 and 2 send the uploaded server path with the image size
                // to the share endpoint, and guests use the guest variant.
                if (type == 0) {
                    if (coverAttachments.get(0) != null) {
                        shareImage(coverAttachments.get(0).getAttachmentPath());
                    }
                } else if (type == 1) {
                    if (FApplication.checkLoginAndToken()) {
                        HttpClient.getInstance().enqueue(CommonBuild.photoShare(coverAttachments.get(0).getServerPath(),
                                XxtBitmapUtil.getWH(path), "planner"), shareResponseHandler);
                    } else {
                        HttpClient.getInstance().enqueue(CommonBuild.photoShareGuest(coverAttachments.get(0).getServerPath(),
                                XxtBitmapUtil.getWH(path), "planner"), shareResponseHandler);
                    }
                } else if (type == 2) {
                    if (FApplication.checkLoginAndToken()) {
                        HttpClient.getInstance().enqueue(CommonBuild.photoShare(coverAttachments.get(0).getServerPath(),
                                XxtBitmapUtil.getWH(path), "planner"), shareResponseHandler);
                    } else {
                        HttpClient.getInstance().enqueue(CommonBuild.photoShareGuest(coverAttachments.get(0).getServerPath(),
                                XxtBitmapUtil.getWH(path), "planner"), shareResponseHandler);
                    }
                }
                break;
        }

        // Every message, handled here or not, is also passed to the superclass handler.
        return super.handleMessage(msg);
    }

    /**
     * The voice attachment defaults to an empty object. It is replaced by a copy of the diary's
     * first voice item when one exists.
     */
    private SnsAttachment snsVoiceAttachment = new SnsAttachment();
    private DiaryNode snsDiaryNode;

    /* 模拟自己发日记的过程来发送日记 */
    private void shareSnsDiary() {
        if (NetUtils.isConnected(this)) {
            if (FApplication.checkLoginAndToken()) {
                // Announces the send by broadcast, then re-posts the diary the way a normal post
                // is made: attachments are processed in the background and handleAttachment writes
                // the result.
                sendBroadcast(new Intent("calnofen.xiaoxiaotu.com.advance.backstage.receiver.SEND_ING"));

                PinkClickEvent.onEvent(this, "share_to_sns");

                int watermarkType = 1;
                // The preference defaults to true, which selects watermark type 0. Turning it off
                // selects 1.
                if (SPUtil.getBoolean(this, "use_water_mark", true)) {
                    watermarkType = 0;
                }

                AttachmentAsyncTask attachmentAsyncTask = new AttachmentAsyncTask(this, watermarkType);

                // 分享到粉粉的时候，必须构造一个粉粉日记节点。
                snsDiaryNode = localDiaryNode.toSnsNode();

                ArrayList<String> paths = new ArrayList<String>();
                if (snsDiaryNode.getSnsAttachments() != null) {
                    Attachments attachments = snsDiaryNode.getSnsAttachments().toAttachments();
                    if (attachments != null) {
                        for (Attachment attachment : attachments.getAttachments()) {
                            paths.add(attachment.getPath());
                        }
                    }
                }

                attachmentAsyncTask.setData(null, paths);
                SnsAttachments snsAttachments = snsDiaryNode.getSnsVoiceList();
                // If the diary has no voice items, audioPath keeps whatever value it had before,
                // which is null on first use.
                if (null != snsAttachments && null != snsAttachments.getSnsAttachments() && snsAttachments.getCount() > 0) {
                    snsVoiceAttachment = snsAttachments.getSnsAttachments().get(0).toCopy();
                    audioPath = snsVoiceAttachment.getAttachmentPath();
                }

                attachmentAsyncTask.changeAudio(audioPath, snsDiaryNode.getSnsVoiceList());

                attachmentAsyncTask.setHandleAttachmentCallback(this);
                // Runs on the thread pool executor, so it can work in parallel with other
                // AsyncTasks, not on the default serial queue.
                attachmentAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            } else {
                ToastUtil.makeToast(this, getString(R.string.sns_log_need));
                Intent loginIntent = new Intent(this, LoginSreen.class);
                loginIntent.putExtra("from", 2);
                startActivity(loginIntent);
            }
        } else {
            ToastUtil.makeToast(this, getString(R.string.sns_offline));
        }
    }

    private void shareDiaryToSns() {
        if (!ready) {

        }

        if (NetUtils.isConnected(this)) {
            if (FApplication.checkLoginAndToken()) {
                // Wraps the image in a share node and in a diary node with one type-1 image
                // attachment, label 11 and the planner topic. The topic dialog then publishes it.
                ShareNode shareNode = new ShareNode();
                shareNode.setAction_url("");
                shareNode.setType("diary");
                shareNode.setTitle(getString(R.string.app_name));
                shareNode.setImageUrl("file://" + path);
                shareNode.setImagePath(path);
                shareNode.setExContent(getString(R.string.umeng_share_planner_txt_ex));
                shareNode.setContent(getString(R.string.umeng_share_planner_txt));
                DiaryNode diaryNode = new DiaryNode();
                diaryNode.setTitle(shareNode.getTitle());
                diaryNode.setContent(shareNode.getContent());
                diaryNode.setUid(MyPeopleNode.getPeopleNode().getUid());
                diaryNode.setLabel(11);
                if (shareNode.getImagePath() != null) {
                    SnsAttachments snsAttachments = new SnsAttachments();
                    ArrayList<SnsAttachment> arrayList = new ArrayList<SnsAttachment>();
                    SnsAttachment attachment = new SnsAttachment();
                    attachment.setAttachmentPath(shareNode.getImagePath());
                    attachment.setAttachmentType(1);
                    arrayList.add(attachment);
                    snsAttachments.add(arrayList);
                    diaryNode.setSnsAttachments(snsAttachments);
                }
                diaryNode.setTextColor(R.color.black);
                new CustomTopicShareDialog().showCustomSendToDialog(SaveMyDiaryActivity.this, this,
                        shareNode, 3, 0, null, null, diaryNode, false, Constant.PLANNER_TOPIC_ID, 2);

                PinkClickEvent.onEvent(this, "planner_share_to_sns");
            } else {
                ToastUtil.makeToast(this, getString(R.string.sns_log_need));
                Intent intent = new Intent(this, LoginSreen.class);
                intent.putExtra("from", 2);
                startActivity(intent);
            }
        } else {
            ToastUtil.makeToast(this, getString(R.string.sns_offline));
        }
    }

    private void shareTableToSns() {
        if (!ready) {

        }

        if (NetUtils.isConnected(this)) {
            if (FApplication.checkLoginAndToken()) {
                // Same as the planner path, except for the table title, the table text and topic
                // id 0. No click event is logged.
                ShareNode shareNode = new ShareNode();
                shareNode.setAction_url("");
                shareNode.setType("table");
                shareNode.setTitle(getString(R.string.umeng_share_table_title));
                shareNode.setImageUrl("file://" + path);
                shareNode.setImagePath(path);
                shareNode.setExContent(getString(R.string.umeng_share_table_context));
                shareNode.setContent(getString(R.string.umeng_share_table_context));
                DiaryNode diaryNode = new DiaryNode();
                diaryNode.setTitle(shareNode.getTitle());
                diaryNode.setContent(shareNode.getContent());
                diaryNode.setUid(MyPeopleNode.getPeopleNode().getUid());
                diaryNode.setLabel(11);
                if (shareNode.getImagePath() != null) {
                    SnsAttachments snsAttachments = new SnsAttachments();
                    ArrayList<SnsAttachment> arrayList = new ArrayList<>();
                    SnsAttachment attachment = new SnsAttachment();
                    attachment.setAttachmentPath(shareNode.getImagePath());
                    attachment.setAttachmentType(1);
                    arrayList.add(attachment);
                    snsAttachments.add(arrayList);
                    diaryNode.setSnsAttachments(snsAttachments);
                }
                diaryNode.setTextColor(R.color.black);
                new CustomTopicShareDialog().showCustomSendToDialog(SaveMyDiaryActivity.this, this,
                        shareNode, 3, 0, null, null, diaryNode, false, 0, 2);

            } else {
                ToastUtil.makeToast(this, getString(R.string.sns_log_need));
                Intent intent = new Intent(this, LoginSreen.class);
                intent.putExtra("from", 2);
                startActivity(intent);
            }
        } else {
            ToastUtil.makeToast(this, getString(R.string.sns_offline));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // If activity from which we wanted a result returned a result
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                // A positive result for request 1021 sets hasActivityResult only when the returned
                // intent has extras.
                case 1021:
                    if (null != data) {
                        hasActivityResult = null != data.getExtras();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void initSkin() {
        super.initSkin();
        // Maps each view id to the skin resource it should take. updateSkin rebuilds this map and
        // then applies it.
        mapSkin.put(R.id.publish_diary_lay, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.publish_diary_top_lay, "s3_top_banner3");
    }

    @Override
    public void updateSkin() {
        initSkin();
        skinResourceUtil.changeSkin(mapSkin);

    }

    @Override
    public void getShareImage(HashMap<String, Object> hashMap) {
        // Called by ShareImageAsyncTask. An empty path stops the flow. Otherwise the local file
        // goes into a one-item list and reaches handleMessage as 17001 without being uploaded.
        String filePath = (String) hashMap.get("shareImagePath");

        if (!TextUtils.isEmpty(filePath)) {
            Attachment attachment = new Attachment();
            attachment.setPath(filePath);
            LogUtil.d(tag, "上传到uPyun的路劲=" + filePath);
            ArrayList<SnsAttachment> snsFiles = new ArrayList<SnsAttachment>();
            snsFiles.add(attachment.toSnsAttachment());

            Message msg = handler.obtainMessage();
            msg.obj = snsFiles;
            msg.what = 17001;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void refresh(int code) {
        LogUtil.d(tag, "UP_DIARY_SUCCESS");
        // Posts 5021 instead of changing views directly, so the flag and the button change on the
        // handler's thread.
        handler.sendEmptyMessage(5021);
    }

    @Override
    public void refresh(RefreshNode refreshNode) {

    }

    @Override
    public void finishListener(int code) {
    }

    @Override
    protected void onDestroy() {
        ListenerNode.getListenerNode().unRegisterListener(5021);
        super.onDestroy();
    }

    /**
     * 当日记的附件保存好之后将调用此方法把日记写到本地数据库
     */
    @Override
    public void handleAttachment(Attachments attachments) {
        // A null result clears the diary's attachments. Otherwise the processed attachments
        // replace the originals before the diary is written locally with
        // WriteDiaryResponseHandler.
        if (null != attachments) {
            snsDiaryNode.setSnsAttachments(attachments.toSnsAttachments());
        } else {
            snsDiaryNode.setSnsAttachments(null);
        }

        DiaryBuild diaryBuild = new DiaryBuild();
        //图片什么由attachments附件控制
        diaryBuild.localWriteDairy(snsDiaryNode, new WriteDiaryResponseHandler(this));
    }

    private SpannableString buildVipHintText() {
        String line1 = "您尚未开启云备份，历史保存的记录可能会因为更换⼿机、卸载APP等原因丢失！ ";
        String cloud = "云备份";
        String open = "开启云备份 >>";

        // Builds the hint as the warning sentence followed by the link text. Spans are then placed
        // by searching that combined string.
        SpannableString spannableString = new SpannableString(line1 + open);

        // 云备份
        int startPos = 0;
        // Colours every occurrence of the cloud word in gold and removes its underline. startPos
        // moves past each match, so the loop ends when indexOf returns -1.
        while (true) {
            int startIndex = (line1 + open).indexOf(cloud, startPos);
            if (startIndex > -1) {
                startPos = startIndex + cloud.length();
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sns_ability_gold)),
                        startIndex, startPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new NoUnderlineSpan(), startIndex, startPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                break;
            }
        }

        // 开启云备份
        startPos = 0;
        while (true) {
            // Makes each occurrence of the link text clickable, opening the VIP page. It is
            // coloured separately and its underline is removed.
            int startIndex = (line1 + open).indexOf(open, startPos);
            if (startIndex > -1) {
                startPos = startIndex + open.length();
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        CloudSyncUIUtil.INSTANCE.jumpToVip(SaveMyDiaryActivity.this);
                    }
                }, startIndex, startPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.new_color6)),
                        startIndex, startPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new NoUnderlineSpan(), startIndex, startPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                break;
            }
        }

        return spannableString;
    }

    /**
     * ClickableSpan underlines its text by default. This span turns the underline off for the same
     * range.
     */
    class NoUnderlineSpan extends UnderlineSpan {
        private NoUnderlineSpan() {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }

}
