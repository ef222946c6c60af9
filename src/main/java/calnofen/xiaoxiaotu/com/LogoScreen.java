/*
 * Runs the app's launch screen: once the runtime permission request succeeds, it starts network
 * calls and local preference setup, then after a short delay refreshes table data and requests a
 * welcome ad. Every outcome of that ad request stores a node (or null) in adNode and moves on to a
 * database-upgrade check and an optional password lock. After those, it opens an upgrade guide, an
 * SDK splash view, an image splash with a skip countdown, or MainActivity directly. Handler
 * messages, an RxBus event and SDK callbacks all converge on openNextScreen or openMain, and
 * openMain always finishes this activity after starting MainActivity. Shared flags such as
 * clickHandled, adReady, launchClicked and adClicked decide which of these paths may still act.
 */
package calnofen.xiaoxiaotu.com;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTSplashAd;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.backstage.receiver.RegistAlarm;
import calnofen.xiaoxiaotu.com.advance.backstage.service.BackupTool;
import calnofen.xiaoxiaotu.com.advance.constant.Constant;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.control.UpdateDBControl;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxSubscriptions;
import calnofen.xiaoxiaotu.com.advance.ui.ad.helper.LogoScreenResumeHelper;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.AdNode;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.LaunchNode;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.LaunchNodes;
import calnofen.xiaoxiaotu.com.advance.ui.ad.presenter.LogoScreenHelper;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.tool.TableDataTool;
import calnofen.xiaoxiaotu.com.advance.ui.home.activity.MainActivity;
import calnofen.xiaoxiaotu.com.advance.ui.home.activity.UpdateGuideActivity;
import calnofen.xiaoxiaotu.com.advance.ui.home.helper.HomeListHelper;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.PasswordLockerScreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.AdIpBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.CommonBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.UserBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.GetUserInfoResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.weex.manager.WeexManager;
import calnofen.xiaoxiaotu.com.advance.util.ad.AdManager;
import calnofen.xiaoxiaotu.com.advance.util.ad.AdUtils;
import calnofen.xiaoxiaotu.com.advance.util.ad.CustomerAdUtils;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdParam;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdTouch;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.XunFeiAdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.ad.jrtt.TTAdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.ad.jrtt.TTSplashAdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.common.AppUtils;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.device.HardwareUtil;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.PasswordUtils;
import calnofen.xiaoxiaotu.com.advance.util.permission.PermissionRequest;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SaveObjectUtils;
import calnofen.xiaoxiaotu.com.advance.util.sp.SpUtils;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;
import calnofen.xiaoxiaotu.com.advance.view.ad.MoveCoordinateImageView;
import calnofen.xiaoxiaotu.com.advance.view.ad.ScreenCoordinateImageView;
import calnofen.xiaoxiaotu.com.advance.view.weex.bean.AlarmBean;

import rx.Subscription;
import rx.functions.Action1;

// 开启闪屏
public class LogoScreen extends BaseActivity implements View.OnClickListener,
        MoveCoordinateImageView.OnClickCoordinateListener, Action1<RxBusEvent> {

    private LinearLayout adBottomLayout;// 广告底部
    private String imageUrl;

    private ImageView helperLogo;// 助手图标
    private TextView helperHint;// 助手提示信息

    private Subscription rxSubscription;// RxBus

    private String logTag = "LogoScreen";
    /**
     * Set when the user taps the splash image; the skip button and the countdown both check it so
     * they do not call startMainScreen after a tap already did.
     */
    private boolean clickHandled = false;// 是否执行点击事件
    /**
     * Becomes true once showAd has decided what to display or to go straight on;
     * getClickCoordinate ignores taps until then.
     */
    private boolean adReady = false;// 是否展示广告
    /**
     * Guards the SCREEN_CLICK event so openNextScreen runs only once; openPasswordLocker resets it
     * to false before the lock screen opens.
     */
    private boolean lockerShown = false;// 密码锁是否打开
    /**
     * Created in initData; requestAds pairs its stopped flag with a delayed runnable to bound how
     * long ad loading may take.
     */
    private LogoScreenHelper helper;// 助手类，主要用于请求广告

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cnt_splash);
        // 动态获取权限实现
        PermissionRequest.getInstance()
                .LogoRequestPermission(this,
                        new PermissionRequest.PermissionCallback() {
                            // 获取权限
                            @Override
                            public void success() {
                                // Startup work begins only after permissions are granted; on
                                // refusal the activity closes without reaching MainActivity.
                                startup();
                            }

                            // 拒绝权限
                            @Override
                            public void failure() {
                                finish();
                            }
                        });
    }

    /**
     * initData runs before initView, but the message it schedules is handled later on the main
     * thread, so the views it eventually touches already exist by then.
     */
    private void startup() {

        // 在启动APP的时候加载小程序列表
        WeexManager.getWeexManager(this).getApplets(getApplication());

        LogoScreenResumeHelper.clearScreenResumeTime(this);// 清空闪屏时间
        initData();
        initView();
        applyChannelLogo();
        initStartupPrefs();
        // Registers this activity as the Action1 receiver, so call() gets bus events such as
        // SCREEN_CLICK; the subscription is dropped in finish().
        rxSubscription = RxBus.initRxBus(rxSubscription, this);// 初始化RxBus
    }

    /**
     * Delay in milliseconds before UPDATE_TABLE_DATA is handled, which starts the table refresh
     * and ad loading.
     */
    private static final int POST_DELAY = 1200;

    @Override
    public void initData() {// 初始化数据
        helper = new LogoScreenHelper(this);
        // The whole chain of table update, ad request, db check, password check and splash display
        // starts from this one delayed message.
        handler.sendEmptyMessageDelayed(UPDATE_TABLE_DATA, POST_DELAY);
        // Six-second countdown ticking each second; it is started only from showAd when an image
        // splash is shown, and its ticks drive the skipText label and the automatic jump to
        // MainActivity.
        skipTimer = new SkipCountDownTimer(6000, 1000);

        ApiUtil.setUA(this);// 设置ua标识
        // A uid of 0 is treated as no logged-in user, so profile info is requested only for a
        // known account; the same uid is passed for the first two arguments.
        if (MyPeopleNode.getPeopleNode().getUid() != 0) {
            HttpClient
                    .getInstance()
                    .enqueue(UserBuild.getUserInfo(
                            MyPeopleNode.getPeopleNode().getUid(),
                            MyPeopleNode.getPeopleNode().getUid(), 2), new GetUserInfoResponseHandler(this));// 个人信息
        }
        // The DAU request is sent whether or not a user is logged in.
        HttpClient.getInstance().enqueue(CommonBuild.getDau(this));// DAU和留存率

        /** 通过启动页获取后台tab设置 */
        HomeListHelper.loadHomeFeedTabColumns(FApplication.appContext, null);
    }

    private ScreenCoordinateImageView splashImage;
    private ScreenCoordinateImageView pinkSplashImage;
    private TextView adMarkText;// 广告标识
    private FrameLayout splashContainer;

    @Override
    public void initView() {
        splashImage = findViewById(R.id.ivSplash);
        splashContainer = findViewById(R.id.splashContainer);
        pinkSplashImage = findViewById(R.id.ivPinkSplash);
        adMarkText = findViewById(R.id.tvAdMark);
        // Reset so taps are ignored until showAd marks content as ready.
        adReady = false;

        splashImage.setOnClickCoordinateListener(this);
        pinkSplashImage.setOnClickCoordinateListener(this);

        updateDbLayout = (RelativeLayout) findViewById(R.id.update_db_lay);
        skipText = (TextView) findViewById(R.id.splash_step_tv);
        skipText.setOnClickListener(this);
        adBottomLayout = (LinearLayout) findViewById(R.id.splash_ad_bottom_lay);
        helperLogo = (ImageView) findViewById(R.id.splash_zhushou_logo);
        helperHint = (TextView) findViewById(R.id.splash_zhushou_hint);
    }

    /**
     * Reads the channel number and first-issue flag from the application's manifest meta-data and,
     * for channels 4, 6, 7 and 22 only, swaps the helper logo and/or hint; any other channel keeps
     * the layout defaults.
     */
    private void applyChannelLogo() {// 应用渠道标识
        try {
            Bundle bundle = getPackageManager().getApplicationInfo(
                    getPackageName(), PackageManager.GET_META_DATA).metaData;
            int channel = bundle.getInt("PINK_CHANNEL");
            boolean isFirstIssue = bundle.getBoolean("IS_FIRST_ISSUE");

            switch (channel) {
                case 4:
                    // Channel 4 swaps the logo only when IS_FIRST_ISSUE is false, the reverse of
                    // the other cases.
                    if (!isFirstIssue) {
                        helperLogo.setImageBitmap(XxtBitmapUtil.readBitMap(
                                LogoScreen.this, R.drawable.first_issue_go));
                    }

                    break;
                case 6:
                    if (isFirstIssue) {
                        helperLogo.setImageBitmap(XxtBitmapUtil.readBitMap(
                                LogoScreen.this, R.drawable.first_issue_qq));
                    }
                    break;
                case 7:
                    if (isFirstIssue) {
                        helperLogo.setImageBitmap(XxtBitmapUtil.readBitMap(
                                LogoScreen.this, R.drawable.first_issue_360));
                        // Channel 7 changes both logo and hint; channel 22 below changes only the
                        // hint.
                        helperHint.setText(R.string.first_issue_360_txt);
                    }
                    break;
                case 22:
                    if (isFirstIssue) {
                        helperHint.setText(R.string.first_issue_xiaomi_txt);
                    }
                    break;
            }
        } catch (Exception e) {
            // A missing meta-data bundle or a failed lookup lands here and leaves the default logo
            // and hint.
            e.printStackTrace();
        }
    }

    /**
     * Performs the first-start device id save, the first-run daily reminder, re-arming of stored
     * reminders and version bookkeeping.
     */
    private void initStartupPrefs() {
        // Defaults to true, so a missing key means first launch; it is flipped to false at once so
        // the device id below is saved only once.
        boolean flag = SPUtil.getBoolean(this, "first_start", true);
        if (flag) {
            SPUtil.put(this, "first_start", false);
            String deviceMark = HardwareUtil.getSoleClientUUID(LogoScreen.this);
            SPUtil.put(this, "tempa", "device_mark511", deviceMark);// 首次启动保存设备id
        }

        int showGuide = SPUtil.getInt(LogoScreen.this,
                "showguide", "first_remind_start");
        // A stored 0 triggers the first-run branch, which writes 1 before registering the reminder
        // so the branch does not run again.
        if (showGuide == 0) {// 首次启动APP
            SPUtil.put(LogoScreen.this, "showguide",
                    "first_remind_start", 1);
            // 注册日常信息提醒
            boolean isOpenDailyRemind = SPUtil.getBoolean(LogoScreen.this,
                    "daily_remind_bool", true);
            // The reminder is on unless daily_remind_bool has been stored as false; day 0 is
            // handed to getCalendar for the reminder time.
            if (isOpenDailyRemind) {// 每天提醒
                RegistAlarm alRegist = new RegistAlarm();
                int day = 0;
                alRegist.registDailyRemind(LogoScreen.this,
                        "com.xiaoxiaotu.dailyremind",
                        alRegist.getCalendar(LogoScreen.this, day));
            }
        }

        // Stored list of reminder category ids; null means nothing was saved and no reminders are
        // re-armed.
        ArrayList<Integer> categories = (ArrayList<Integer>) SpUtils
                .getObjectSP("notice_form", "pink_notice_key",
                        ArrayList.class);
        if (null != categories) {
            // 开启粉事提醒
            RegistAlarm alRegist = new RegistAlarm();
            SaveObjectUtils saveObj = new SaveObjectUtils(LogoScreen.this,
                    "sp_pink_object");
            // Each id maps to a saved AlarmBean under pink_alarm plus the id, e.g. id 3 reads
            // pink_alarm3; ids with no saved bean are skipped.
            for (int i = 0; i < categories.size(); i++) {
                // 获取对象
                AlarmBean _node = saveObj.getObject(
                        "pink_alarm" + categories.get(i), AlarmBean.class);
                if (null != _node) {
                    alRegist.openPinkRemind(LogoScreen.this, _node);
                }
            }
        }

        BackupTool.canExcute = true;

        AppUtils.saveVersion(this);
    }

    /**
     * Handler message codes; UPDATE_DB and UPDATE_DB_SUCCESS are not sent from this class, and
     * UpdateDBControl is given the handler.
     */
    private final static int UPDATE_DB = 26006;
    private final static int UPDATE_DB_SUCCESS = 26007;
    private final static int SKIP_MAIN_ACTION = 26010;
    private final static int UPDATE_TABLE_DATA = 26008;
    /**
     * Compared against RxBusEvent.getWhat() in call(), not sent through the handler.
     */
    private final static int SCREEN_CLICK = 26009;

    private SkipCountDownTimer skipTimer;
    private TextView skipText;

    /**
     * First launch entry from the cached ad_json, set by saveLaunchNode; passed to openMain on a
     * tap so MainActivity can receive its action or link.
     */
    private LaunchNode launchNode;

    /**
     * Main-thread handler; both db-update messages hide the progress layout and continue to the
     * password check.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_DB:// 开始更新数据库
                    updateDbLayout.setVisibility(View.GONE);
                    checkPassword();
                    break;
                case UPDATE_DB_SUCCESS:// 更新数据库成功
                    updateDbLayout.setVisibility(View.GONE);
                    checkPassword();
                    break;
                case UPDATE_TABLE_DATA:// 更新贴纸数据
                    updateTableData();
                    // Ad loading starts right after the table refresh is started; the refresh
                    // result is not awaited.
                    initLoadAd();
                    break;
                case SKIP_MAIN_ACTION:
                    startMainScreen();
                    break;
            }
        }
    };

    /**
     * Called from the ad callback, so it runs after ad loading has reported; updateDb defers
     * checkPassword until the handler receives an update message, otherwise it runs immediately.
     */
    private void checkDbUpdate() {
        UpdateDBControl updateDBControl = new UpdateDBControl(this, handler);
        boolean isUpdate = updateDBControl.isNeedUpdateDb();
        if (isUpdate) {
            updateDb();
        } else {
            checkPassword();
        }
    }

    /**
     * Opens the lock screen when a password is set and Constant.pwdlocker_open is false; the flow
     * resumes when call() receives SCREEN_CLICK with that flag true.
     */
    private void checkPassword() {
        boolean isPwdLocker = PasswordUtils.getPassword(this);
        if (isPwdLocker && !Constant.pwdlocker_open) {
            openPasswordLocker();
        } else {
            openNextScreen();
        }
    }

    private RelativeLayout updateDbLayout;

    /**
     * Old suit data is deleted at most once: only when pink_table_guide is true and
     * pink_table_delete_old is still false, after which the latter is saved as true.
     */
    private void updateTableData() {
        Boolean hasSuit = SpUtils.getFromSP("content_form",
                "pink_table_guide", false);
        Boolean deleteOld = SpUtils.getFromSP("content_form",
                "pink_table_delete_old", false);
        if (hasSuit && !deleteOld) {
            TableDataTool.deleteTableSuitData(this);
            SpUtils.saveToSP("content_form",
                    "pink_table_delete_old", true);
        }
        // The load result is ignored; the splash flow does not depend on it.
        TableDataTool.updateTableDataList(LogoScreen.this, new NetCallbacks.LoadCallback() {
            @Override
            public void report(boolean isSuccess) {
            }
        });
    }

    // 初始化广告数据
    public void initLoadAd() {
        // Each report from requestAds reaches handleResult, which stores the node (null on failure
        // or timeout), runs the db check and then calls AdUtils.reloadAds.
        requestAds(new NetCallbacks.LoadResultCallback<AdStdNode>() {
            @Override
            public void report(boolean isSuccess, AdStdNode result) {
                handleResult(isSuccess, result);
            }

            public void handleResult(boolean isSuccess, AdStdNode result) {
                adNode = result;
                checkDbUpdate();// 更新数据库
                reloadAds();// 加载广告数据
            }
        });
    }

    /**
     * Ad chosen for the welcome position, or null when none loaded; openNextScreen uses it to
     * decide between a live ad splash and the cached launch splash.
     */
    private AdStdNode adNode;

    /**
     * 请求广告
     */
    private void requestAds(final NetCallbacks.LoadResultCallback<AdStdNode> callback) {
        final List<AdStdParam> adSources = CustomerAdUtils
                .getValidAdSources(this, EnumConst.AdPosition.WELCOME.getCode());
        if (Util.listIsValid(adSources)) {
            // Fetches the client's remote address first; it is passed into the helper's ad
            // loading.
            HttpClient.getInstance()
                    .enqueue(
                            CommonBuild
                                    .getHttpRequest("http://app.mall.example/status.php"),
                            new BaseResponseHandler<AdIpBean>(this,
                                    AdIpBean.class) {
                                @Override
                                public void onSuccess(HttpResponse response) {
                                    super.onSuccess(response);
                                    AdIpBean result = (AdIpBean) response
                                            .getObject();
                                    if (result != null) {
                                        String ad_ip = result.getREMOTE_ADDR();
                                        // Clears the stopped flag so the timeout runnable below
                                        // can still fire if loading has not finished.
                                        helper.setStopedToLoadAd(false);
                                        AdStdParam param = adSources.get(0);
                                        // Timeout comes from the first source's display time in
                                        // seconds, e.g. display_time 5 gives 5000 ms; zero,
                                        // negative or a null first entry keeps 3000 ms.
                                        int time = 3000;
                                        if (param != null
                                                && param.getDisplay_time() > 0) {
                                            time = param.getDisplay_time() * 1000;
                                        }

                                        // Posted before loading starts; if the helper's stopped
                                        // flag is still false when it runs, the load counts as
                                        // timed out and reports failure, then the flag is set so
                                        // this timeout reports only once.
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (!helper.isStopedToLoadAd()) {// 超时没成功
                                                    callback.report(false, null);
                                                    helper.setStopedToLoadAd(true);
                                                }
                                            }
                                        }, time);
                                        helper.loopToLoadAds(LogoScreen.this,
                                                ad_ip, adSources, callback);
                                    } else {
                                        callback.report(false, null);
                                    }
                                }

                                @Override
                                public void onFailure(int errorCode,
                                        ResponseNode errorNode) {
                                    super.onFailure(errorCode, errorNode);
                                    callback.report(false, null);
                                }
                            });
        } else {
            callback.report(false, null);
        }
    }

    /**
     * 重新加载广告
     */
    private void reloadAds() {
        AdUtils.reloadAds(this, true);
    }

    /**
     * Reads the first launch node from a parsed AdNode into the launchNode field and its image URL
     * into imageUrl; null input or an empty list leaves both unchanged.
     */
    public void getLaunch(AdNode adNode) {
        if (null == adNode) {
            return;
        }
        LaunchNodes launchNodes = adNode.getLaunchNodes();
        if (null != launchNodes && null != launchNodes.getLaunchNodes()
                && launchNodes.getLaunchNodes().size() > 0) {
            LaunchNode launchNode = launchNodes.getLaunchNodes().get(0);
            saveLaunchNode(adNode);
            imageUrl = launchNode.getImage();
        }
    }

    private void saveLaunchNode(AdNode adNode) {
        LaunchNodes launchNodes = adNode.getLaunchNodes();
        if (null != launchNodes && null != launchNodes.getLaunchNodes()
                && launchNodes.getLaunchNodes().size() > 0) {
            launchNode = launchNodes.getLaunchNodes().get(0);
        }
    }

    /**
     * The stored int is keyed by the current version name, so each version name has its own value;
     * 0 means the guide is shown.
     */
    private boolean isUpgradeGuideNeeded() {
        int upgradeVersionGuide = SPUtil.getInt(this,
                "upgradeVersionGuide", AppUtils.getVersionName(this));
        return upgradeVersionGuide == 0;
    }

    @Override
    public void onClick(View v) {// 控件点击事件
        switch (v.getId()) {
            // Skip button: stops the countdown so it cannot post SKIP_MAIN_ACTION later, then goes
            // to MainActivity unless a splash tap already did.
            case R.id.splash_step_tv:
                if (skipTimer != null) {
                    skipTimer.cancel();
                }
                if (!clickHandled) {
                    startMainScreen();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns false for every key without calling the superclass, so keys never reach the default
     * Activity handling while the splash is up.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Hands the handler to UpdateDBControl and shows the update layout; the flow resumes in
     * handleMessage on UPDATE_DB or UPDATE_DB_SUCCESS.
     */
    private void updateDb() {// 更新数据库
        UpdateDBControl updateDBControl = new UpdateDBControl(this, handler);
        updateDBControl.updateDB();
        updateDbLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Passes no ad and no launch node, so openMain takes the CLEAR_TOP path.
     */
    public void startMainScreen() {
        openMain(false, null, null, null);
    }

    /**
     * Builds the MainActivity intent, forwarding any isalive bundle from the launching intent. It
     * then takes one of three paths, each ending in finish(): ad tap data, a launch-node action,
     * or a plain start.
     */
    private void openMain(boolean hasAd, LaunchNode launchNode,
            AdStdNode adStdNode, AdStdTouch adCoorTouch) {
        Intent intent = new Intent(this, MainActivity.class);
        if (null != getIntent().getBundleExtra("isalive")) {
            intent.putExtra("isalive", getIntent().getBundleExtra("isalive"));
        }
        if (hasAd) {
            // Node and touch are passed only for a non-TTAdStdNode ad with a touch; a TTAdStdNode
            // or a missing touch falls through to the plain start.
            if (hasAd && adStdNode != null
                    && !(adStdNode instanceof TTAdStdNode) && adCoorTouch != null) {
                intent.putExtra("hasAd", hasAd);
                intent.putExtra("adStdNode", adStdNode);
                intent.putExtra("adStdTouch", adCoorTouch);
                intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                startActivity(intent);
                finish();
                return;
            }
        } else {
            if (null != launchNode) {
                String action = launchNode.getAction();
                // The link is the fallback when action is empty; if both are empty the plain start
                // is used.
                if (TextUtils.isEmpty(action)) {
                    action = launchNode.getLink();
                }
                if (!TextUtils.isEmpty(action)) {
                    intent.putExtra("hasAd", hasAd);
                    intent.putExtra("action", action);
                    intent.putExtra("title",
                            launchNode.getTitle());
                    intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    startActivity(intent);
                    finish();
                    return;
                }
            }
        }
        // Reached when no extras path applied, e.g. hasAd true with a TTAdStdNode, or a launch
        // node with neither action nor link.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void openPasswordLocker() {
        lockerShown = false;
        startActivity(new Intent(LogoScreen.this, PasswordLockerScreen.class));
    }

    private final static int UPGRADE_500_VERSION_GUIDE = 26042;

    /**
     * The result comes back in onActivityResult under UPGRADE_500_VERSION_GUIDE, which goes to
     * MainActivity whatever the result code.
     */
    private void openUpgradeGuide() {// 版本更新
        Intent intent = new Intent(this, UpdateGuideActivity.class);
        intent.putExtra("action_parm", 0);
        startActivityForResult(intent, UPGRADE_500_VERSION_GUIDE);
    }

    /**
     * The upgrade guide takes priority. Otherwise a loaded ad is shown on the normal splash;
     * without one, the cached launch image goes on the pink splash, and showAd opens MainActivity
     * when there is nothing to show.
     */
    private void openNextScreen() {
        if (isUpgradeGuideNeeded()) {// 版本更新
            openUpgradeGuide();
        } else {
            if (adNode != null) {
                imageUrl = adNode.getAdImgUrl();
                showAd(false, imageUrl, adNode);// 显示广告
            } else {
                // Parses the cached ad_json into an AdNode, filling launchNode and imageUrl when
                // it has a launch entry.
                getLaunch(new AdNode(SPUtil.getString(this,
                        "ad_json")));
                if (adNode != null
                        && !TextUtils.isEmpty(adNode.getAdImgUrl())) {
                    imageUrl = adNode.getAdImgUrl();
                }
                boolean usePinkSplash = true;
                showAd(usePinkSplash, imageUrl, adNode);// 显示展示页面
            }
        }
    }

    /**
     * Set by the SDK splash click listener; onResume uses it to move on to MainActivity when the
     * user comes back after the click.
     */
    private boolean adClicked;
    /**
     * Set on a splash tap; it keeps showAd from starting the countdown and stops onTick from
     * auto-navigating.
     */
    private boolean launchClicked;

    /**
     * 点击事件处理
     */
    @Override
    public void getClickCoordinate(AdStdTouch touch) {
        // Taps before showAd has run are ignored; hasAd is true whenever an ad node exists, so the
        // cached launch node is used only when no ad loaded.
        if (adReady) {
            PinkClickEvent.onEvent(this, "launch_click");
            clickHandled = true;
            launchClicked = true;
            openMain(adNode != null, launchNode, adNode, touch);
        }
    }

    @Override
    public void call(RxBusEvent rxBusEvent) {
        if (null != rxBusEvent) {
            try {
                switch (rxBusEvent.getWhat()) {
                    // With the lock flag open it continues the flow once, guarded by lockerShown;
                    // with it closed the splash finishes without opening MainActivity.
                    case SCREEN_CLICK:
                        if (Constant.pwdlocker_open) {
                            if (!lockerShown) {
                                openNextScreen();
                                lockerShown = true;
                            }
                        } else {
                            finish();
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        unsubscribeRx();
    }

    private void unsubscribeRx() {
        if (null != rxSubscription) {
            RxSubscriptions.remove(rxSubscription);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the upgrade guide's request code is handled; the result code and data are ignored.
        switch (requestCode) {
            case UPGRADE_500_VERSION_GUIDE:
                startMainScreen();
                break;
        }
    }

    /**
     * A TTSplashAdStdNode with a loaded splash ad gets its SDK view in splashContainer and relies
     * on the SDK's skip and time-over callbacks. Otherwise a non-empty URL goes into
     * pinkSplashImage (cached image, no ad mark) or splashImage (live ad, with ad mark and display
     * report), along with the skip countdown. With neither, MainActivity opens at once.
     */
    private void showAd(boolean usePinkSplash, String resUrl, AdStdNode adNode) {
        splashContainer.setVisibility(View.GONE);
        // Cleared so only the view added below is shown.
        splashContainer.removeAllViews();
        if (adNode != null && adNode instanceof TTSplashAdStdNode
                && ((TTSplashAdStdNode) adNode).getSplashAd() != null) {
            adReady = true;
            // Reset so a later skip click can still navigate.
            clickHandled = false;
            TTSplashAdStdNode node = (TTSplashAdStdNode) adNode;
            View ttAdView = node.getSplashAd().getSplashView();
            splashContainer.setVisibility(View.VISIBLE);
            splashContainer.addView(ttAdView);// 添加新的视图
            node.getSplashAd().setSplashInteractionListener(
                    new TTSplashAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            Log.d(logTag, "onAdClicked");
                            // Navigation after this click happens in onResume when the activity
                            // returns to the foreground.
                            adClicked = true;
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            Log.d(logTag, "onAdShow");
                        }

                        @Override
                        public void onAdSkip() {
                            Log.d(logTag, "onAdSkip");
                            adReady = true;
                            startMainScreen();// 点击跳过按钮时跳入主界面
                        }

                        @Override
                        public void onAdTimeOver() {
                            Log.d(logTag, "onAdTimeOver");
                            // 广告展示超时时跳转到主界面
                            adReady = true;
                            startMainScreen();
                        }
                    });
        } else if (!TextUtils.isEmpty(resUrl)) {
            adReady = true;
            clickHandled = false;
            splashImage.setOnClickCoordinateListener(this);
            pinkSplashImage.setOnClickCoordinateListener(this);
            if (usePinkSplash) {
                GlideImageLoader.create(pinkSplashImage)
                        .loadImageNoPlaceholder(resUrl);
                splashImage.setVisibility(View.GONE);
                adMarkText.setVisibility(View.GONE);
            } else {
                GlideImageLoader.create(splashImage)
                        .loadImageNoPlaceholder(resUrl);
                splashImage.setVisibility(View.VISIBLE);
                adMarkText.setVisibility(View.VISIBLE);
                if (adNode != null && adNode instanceof XunFeiAdStdNode) {
                    XunFeiAdStdNode node = (XunFeiAdStdNode) adNode;
                    if (!TextUtils.isEmpty(node.getAdSourceMark())) {
                        String advertiser = getString(R.string.advertiser);
                        // The source mark is used as is when it already ends with the advertiser
                        // label; otherwise the label is appended, so it appears exactly once.
                        if (node.getAdSourceMark().endsWith(advertiser)) {
                            adMarkText.setText(node.getAdSourceMark());
                        } else {
                            adMarkText.setText(node.getAdSourceMark()
                                    + advertiser);
                        }
                    }
                }
            }
            skipText.setVisibility(View.VISIBLE);
            // Keeps an existing countdown label rather than resetting it to the plain skip text.
            if (TextUtils.isEmpty(skipText.getText().toString())) {
                skipText.setText("跳过");
            }
            helperHint.setVisibility(View.GONE);
            helperLogo.setVisibility(View.GONE);
            // Not started when a tap already led to MainActivity.
            if (!launchClicked) {
                skipTimer.start();
            }
            // Display is reported only for live ads on splashImage, not for the cached pink
            // splash.
            if (adNode != null && !usePinkSplash) {
                AdManager.getInstance(this).displayReport(adNode);
            }
        } else {
            adReady = true;
            startMainScreen();
        }
    }

    /**
     * Updates skipText each second and triggers the automatic move to MainActivity; onFinish does
     * nothing, so navigation relies on the ticks.
     */
    class SkipCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture
         *            The number of millis in the future from the call to
         *            {@link #start()} until the countdown is done and
         *            {@link #onFinish()} is called.
         * @param countDownInterval
         *            The interval along the way to receive
         *            {@link #onTick(long)} callbacks.
         */
        public SkipCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder, e.g. 1999 ms shows 1s and 5400 ms shows 5s.
            long leftSecond = millisUntilFinished / 1000;
            skipText.setText("跳过" + leftSecond + "s");
            // Navigation fires on the 1s tick; a splash tap suppresses it through launchClicked or
            // clickHandled, and the skip button cancels the timer before this point.
            if (leftSecond == 1 && !launchClicked && !clickHandled) {
                handler.sendEmptyMessage(SKIP_MAIN_ACTION);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        // When an SDK splash ad was clicked, coming back to this activity moves straight on to
        // MainActivity before the normal resume handling.
        if (adClicked) {
            adReady = true;
            startMainScreen();
        }
        super.onResume();
    }
}
