/*
 * Shows a splash screen when the app is resumed. After a short delay it asks for a welcome-resume
 * ad, then shows one of three things: a third-party splash view, a loaded ad image, or the cached
 * launch image, and then closes. onCreate prepares data, views, a channel logo and startup chores
 * such as reminder alarms. mainHandler then drives loading (message 26008) and closing (26010).
 * loadAds fetches the client IP and starts logoHelper's ad loop beside a display-time timeout; the
 * reported result goes through resolveAd into showAd. The flags adShowing, clicked and
 * launchClicked are shared by showAd, the click handlers and SkipCountDownTimer, and finish opens
 * nextActivity when one was requested.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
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

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.receiver.RegistAlarm;
import calnofen.xiaoxiaotu.com.advance.backstage.service.BackupTool;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.AdEnumConst;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;
import calnofen.xiaoxiaotu.com.advance.ui.ad.helper.LogoScreenResumeHelper;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.AdNode;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.LaunchNode;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.LaunchNodes;
import calnofen.xiaoxiaotu.com.advance.ui.ad.presenter.LogoScreenHelper;
import calnofen.xiaoxiaotu.com.advance.ui.basket.note.AddNoteScreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.AdIpBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.CommonBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.UserBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.GetUserInfoResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.ad.AdManager;
import calnofen.xiaoxiaotu.com.advance.util.ad.AdUtils;
import calnofen.xiaoxiaotu.com.advance.util.ad.CustomerAdUtils;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdParam;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdTouch;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.XunFeiAdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.ad.jrtt.TTSplashAdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.common.AppUtils;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.device.HardwareUtil;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SaveObjectUtils;
import calnofen.xiaoxiaotu.com.advance.util.sp.SpUtils;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;
import calnofen.xiaoxiaotu.com.advance.view.ad.MoveCoordinateImageView;
import calnofen.xiaoxiaotu.com.advance.view.ad.ScreenCoordinateImageView;
import calnofen.xiaoxiaotu.com.advance.view.weex.bean.AlarmBean;

public class LogoScreenResumeActivity extends Activity implements View.OnClickListener,
        MoveCoordinateImageView.OnClickCoordinateListener {
    /**
     * Tag for the log lines written by the third-party splash interaction callbacks in showAd.
     */
    private String logTag = "LogoScreen";
    private ScreenCoordinateImageView splashImage;
    private ScreenCoordinateImageView pinkSplashImage;
    private FrameLayout splashContainer;
    private TextView adMarkText;
    private RelativeLayout updateDbLayout;
    private TextView stepText;
    private LinearLayout adBottomLayout;
    private ImageView helperLogo;
    private TextView helperHint;

    /**
     * Set only from the "activity" intent extra, and only to AddNoteScreen; finish starts it after
     * this screen closes.
     */
    private Class nextActivity;
    /**
     * First launch node of the cached ad JSON; handleClick uses it when no ad node was loaded.
     */
    private LaunchNode launchNode;
    /**
     * Result passed to the load callback; null makes resolveAd fall back to the cached launch
     * screen and makes clicks follow launchNode.
     */
    private AdStdNode adNode;
    private LogoScreenHelper logoHelper;
    private String imageUrl;
    /**
     * Set by a coordinate click; it stops showAd from starting the countdown and stops the
     * countdown from closing the screen.
     */
    private boolean clicked;
    /**
     * Reset to false each time showAd renders content. While true, the skip button does not finish
     * and the countdown does not close the screen.
     */
    private boolean launchClicked = false;
    private boolean adClicked;
    /**
     * Gates getClickCoordinate, so taps before showAd has rendered something are ignored.
     */
    private boolean adShowing = false;
    private SkipCountDownTimer skipTimer;
    @SuppressLint("HandlerLeak")
    private Handler mainHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // start loading the ad
                case 26008: {
                    initLoadAd();
                }
                break;
                // close the splash screen
                case 26010: {
                    finish();
                }
                break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cnt_splash);
        // Called first, before any loading is scheduled.
        LogoScreenResumeHelper.clearScreenResumeTime(this);
        initData();
        initView();
        setChannelLogo();
        setupStartup();
    }

    private void initData() {
        if (getIntent() != null) {
            // The extra must equal AddNoteScreen's simple name exactly; any other value leaves
            // nextActivity null, so finish opens nothing.
            if (getIntent().hasExtra("activity")) {
                String key = getIntent().getStringExtra("activity");
                if (!TextUtils.isEmpty(key) && key.equals(AddNoteScreen.class.getSimpleName())){
                    nextActivity = AddNoteScreen.class;
                }
            }
        }
        logoHelper = new LogoScreenHelper(this);
        // Ad loading only begins 1200 ms after creation, through message 26008.
        mainHandler.sendEmptyMessageDelayed(26008, 1200);
        // A 6000 ms countdown with 1000 ms ticks. It is created here but only started by showAd.
        skipTimer = new SkipCountDownTimer(6000, 1000);

        // A uid of 0 is treated as no signed-in user, so the user info request is skipped.
        if (MyPeopleNode.getPeopleNode().getUid() != 0) {
            HttpClient.getInstance().enqueue(UserBuild.getUserInfo(MyPeopleNode.getPeopleNode().getUid(), MyPeopleNode.getPeopleNode().getUid(), 2), new GetUserInfoResponseHandler(this));
        }

        // Enqueued without a response handler, so its result is not used here.
        HttpClient.getInstance().enqueue(CommonBuild.getDau(this));
    }

    public void initView() {
        splashImage = (ScreenCoordinateImageView) findViewById(R.id.ivSplash);
        pinkSplashImage = (ScreenCoordinateImageView) findViewById(R.id.ivPinkSplash);
        splashContainer = findViewById(R.id.splashContainer);
        adMarkText = findViewById(R.id.tvAdMark);
        splashImage.setOnClickCoordinateListener(this);
        pinkSplashImage.setOnClickCoordinateListener(this);
        adShowing = false;

        updateDbLayout = (RelativeLayout) findViewById(R.id.update_db_lay);

        stepText = (TextView) findViewById(R.id.splash_step_tv);
        stepText.setOnClickListener(this);

        adBottomLayout = (LinearLayout) findViewById(R.id.splash_ad_bottom_lay);
        helperLogo = (ImageView) findViewById(R.id.splash_zhushou_logo);
        helperHint = (TextView) findViewById(R.id.splash_zhushou_hint);
    }

    private void setChannelLogo() {
        // Reads the channel number and first-issue flag from the manifest meta-data. If the
        // meta-data bundle is null or the package lookup fails, the exception is caught and the
        // layout's default logo and hint stay.
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            int channel = bundle.getInt("PINK_CHANNEL");
            boolean isFirstIssue = bundle.getBoolean("IS_FIRST_ISSUE");
            // Channel 4 swaps the logo when IS_FIRST_ISSUE is false; channels 6, 7 and 22 act when
            // it is true. Any other channel leaves the defaults.
            switch (channel) {
                case 4:
                    if (!isFirstIssue) {
                        helperLogo.setImageBitmap(XxtBitmapUtil.readBitMap(this, R.drawable.first_issue_go));
                    }
                    break;
                case 6:
                    if (isFirstIssue) {
                        helperLogo.setImageBitmap(XxtBitmapUtil.readBitMap(this, R.drawable.first_issue_qq));
                    }
                    break;
                case 7:
                    if (isFirstIssue) {
                        helperLogo.setImageBitmap(XxtBitmapUtil.readBitMap(this, R.drawable.first_issue_360));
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
            e.printStackTrace();
        }
    }

    private void setupStartup() {
        // The default of true marks the very first start. The flag is cleared before the device
        // UUID is stored, so this block runs once.
        if (SPUtil.getBoolean(this, "first_start", true)) {
            SPUtil.put(this, "first_start", false);
            SPUtil.put(this, "tempa", "device_mark511", HardwareUtil.getSoleClientUUID(this));
        }
        // A value of 0 means the daily reminder has not been set up. It becomes 1 here, so
        // registration happens at most once, and only when daily_remind_bool is unset or true.
        if (SPUtil.getInt(this, "showguide", "first_remind_start") == 0) {
            SPUtil.put(this, "showguide", "first_remind_start", 1);
            if (SPUtil.getBoolean(this, "daily_remind_bool", true)) {
                RegistAlarm alarm = new RegistAlarm();
                alarm.registDailyRemind(this, "com.xiaoxiaotu.dailyremind",
                        alarm.getCalendar(this, 0));
            }

        }

        // re-register the saved reminders
        ArrayList<String> keys = SpUtils.getObjectSP("notice_form", "pink_notice_key", ArrayList.class);
        // Each stored key names an AlarmBean saved under "pink_alarm" plus the key. Keys whose
        // bean is missing are skipped, and a null key list skips the whole loop.
        if (keys != null) {
            RegistAlarm alarm = new RegistAlarm();
            SaveObjectUtils objectUtil = new SaveObjectUtils(this, "sp_pink_object");
            for (int i = 0; i < keys.size(); i++) {
                AlarmBean bean = objectUtil.getObject("pink_alarm" + keys.get(i), AlarmBean.class);
                if (bean != null) {
                    alarm.openPinkRemind(this, bean);
                }
            }
        }

        BackupTool.canExcute = true;
        AppUtils.saveVersion(this);
    }

    public void initLoadAd() {
        loadAds(new NetCallbacks.LoadResultCallback<AdStdNode>() {

            @Override
            public void report(boolean result, AdStdNode object) {
                applyResult(result, object);
            }

            // Runs for both success and failure: it stores the node (possibly null), shows the
            // result through resolveAd, then calls reloadAds.
            public void applyResult(boolean result, AdStdNode object) {
                adNode = object;
                resolveAd();
                reloadAds();
            }

        });

    }

    private void loadAds(final NetCallbacks.LoadResultCallback<AdStdNode> callback) {
        // With no valid sources for the WELCOME_RESUME position, failure is reported at once, so
        // the cached launch screen is shown without a network call.
        AdEnumConst.AdShowType[] allowedAdShowTypes = CustomerAdUtils.getAllowedAdShowTypesByPosition(EnumConst.AdPosition.WELCOME_RESUME.getCode());
        final List<AdStdParam> adSources = CustomerAdUtils.getValidAdSources(this, EnumConst.AdPosition.WELCOME_RESUME.getCode(), allowedAdShowTypes);
        if (Util.listIsValid(adSources)) {
            HttpClient.getInstance().enqueue(CommonBuild.getHttpRequest("http://app.mall.example/status.php"), new BaseResponseHandler<AdIpBean>(this, AdIpBean.class) {
                @Override
                public void onSuccess(HttpResponse response) {
                    super.onSuccess(response);
                    AdIpBean node = (AdIpBean) response.getObject();
                    // A response without a body counts as a failed load.
                    if (node == null) {
                        callback.report(false, null);
                    } else {
                        final String clientIp = node.getREMOTE_ADDR();
                        // The stop flag is cleared before the loop and the timeout start, so the
                        // timeout can still report.
                        logoHelper.setStopedToLoadAd(false);
                        AdStdParam firstAdSource = adSources.get(0);
                        // The default wait is 3000 ms. If the first source has a display time of
                        // 5, the wait becomes 5 * 1000 = 5000 ms; 0 or less keeps 3000.
                        int totalTime = 3 * 1000;
                        if (firstAdSource != null) {
                            if (firstAdSource.getDisplay_time() > 0) {
                                totalTime = firstAdSource.getDisplay_time() * 1000;
                            }
                        }
                        // give up waiting for the ad after the display time
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Reports failure only if logoHelper is not yet marked stopped,
                                // and then marks it stopped.
                                if (!logoHelper.isStopedToLoadAd()) {
                                    callback.report(false, null);
                                    logoHelper.setStopedToLoadAd(true);
                                }
                            }
                        }, totalTime);
                        logoHelper.loopToLoadAds(LogoScreenResumeActivity.this, clientIp, adSources, callback);
                    }
                }

                @Override
                public void onFailure(int statusCode, ResponseNode responseNode) {
                    super.onFailure(statusCode, responseNode);
                    // A failed IP request reports failure, which leads to the cached launch
                    // screen.
                    callback.report(false, null);
                }
            });
        } else {
            callback.report(false, null);
        }
    }

    private void reloadAds() {
        AdUtils.reloadAds(this, true);
    }

    /**
     * Only the first launch node is used: it becomes launchNode and its image becomes imageUrl. A
     * null node or an empty list leaves both unchanged.
     */
    public void getLaunch(AdNode adNode) {
        if (adNode != null) {
            LaunchNodes launchNodes = adNode.getLaunchNodes();
            if (launchNodes != null) {
                if (launchNodes.getLaunchNodes() != null && launchNodes.getLaunchNodes().size() > 0) {
                    LaunchNode node = launchNodes.getLaunchNodes().get(0);
                    setLaunchNode(adNode);
                    imageUrl = node.getImage();
                }
            }
        }
    }

    private void setLaunchNode(AdNode adNode) {
        LaunchNodes launchNodes = adNode.getLaunchNodes();
        if (launchNodes != null) {
            if (launchNodes.getLaunchNodes() != null && launchNodes.getLaunchNodes().size() > 0) {
                launchNode = launchNodes.getLaunchNodes().get(0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The timer is cancelled first so a later tick cannot post the close message. After a
        // launch click, the skip tap does not finish the screen.
        switch (v.getId()) {
            case R.id.splash_step_tv:
                if (skipTimer != null) {
                    skipTimer.cancel();
                }
                if (!launchClicked) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key without calling super, so the Activity's default key
        // handling is not run here.
        return false;
    }

    /**
     * Ad clicks go to AdManager with the touch event. Launch clicks open the node's action, or its
     * link when the action is empty. Every path ends in finish; for example, a launch node with an
     * empty action and link just closes the screen.
     */
    private void handleClick(boolean isAd, LaunchNode launchNode, AdStdNode adNode, AdStdTouch event) {
        if (isAd) {
            if (isAd && adNode != null && event != null) {
                AdManager.getInstance(this).clickAd(adNode, event);
                finish();
                return;
            }
        } else {
            if (launchNode != null) {
                String action = launchNode.getAction();
                if (TextUtils.isEmpty(action)) {
                    action = launchNode.getLink();
                }
                if (!TextUtils.isEmpty(action)) {
                    ActionUtil.stepToWhere(this, action, launchNode.getTitle());
                    finish();

                    return;
                }
            }
        }
        finish();

        return;
    }

    private void resolveAd() {
        // A loaded ad is shown as a regular ad (isPinkScreen false), which enables the ad mark and
        // display reporting.
        if (adNode != null) {
            imageUrl = adNode.getAdImgUrl();
            showAd(false, imageUrl, adNode);
        } else {
            // no ad loaded: fall back to the cached launch screen
            getLaunch(new AdNode(SPUtil.getString(this, "ad_json")));
            if (adNode != null && !TextUtils.isEmpty(adNode.getAdImgUrl())) {
                imageUrl = adNode.getAdImgUrl();
            }
            showAd(true, imageUrl, adNode);
        }
    }

    @Override
    public void getClickCoordinate(AdStdTouch event) {
        // Both splash image views report here; taps are ignored until showAd sets adShowing.
        if (adShowing) {
            PinkClickEvent.onEvent(this, "launch_click");
            launchClicked = true;
            clicked = true;
            // The tap counts as an ad click whenever an ad node was loaded, otherwise as a
            // launch-node click.
            handleClick(adNode == null ? false : true, launchNode, adNode, event);
        }
    }

    private void showAd(boolean isPinkScreen, String imagePath, final AdStdNode adNode) {
        // The container is hidden and emptied first, so only the newly chosen content can appear.
        splashContainer.setVisibility(View.GONE);
        splashContainer.removeAllViews();

        // A third-party splash with a live ad object shows its own view in the container. Its skip
        // or time-over callbacks close the screen, and a click sets adClicked so onResume closes
        // it later.
        if (adNode != null && adNode instanceof TTSplashAdStdNode && ((TTSplashAdStdNode) adNode).getSplashAd() != null) {
            adShowing = true;
            launchClicked = false;
            TTSplashAdStdNode ttAd = (TTSplashAdStdNode) adNode;
            View view = ttAd.getSplashAd().getSplashView();
            splashContainer.setVisibility(View.VISIBLE);
            splashContainer.addView(view);
            ttAd.getSplashAd().setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    Log.d(logTag, "onAdClicked");
                    adClicked = true;
                }

                @Override
                public void onAdShow(View view, int type) {
                    Log.d(logTag, "onAdShow");
                }

                @Override
                public void onAdSkip() {
                    Log.d(logTag, "onAdSkip");
                    adShowing = true;
                    finish();
                }

                @Override
                public void onAdTimeOver() {
                    Log.d(logTag, "onAdTimeOver");
                    adShowing = true;
                    finish();
                }
            });

        } else {
            // An image path shows an image view instead. With no image path, the screen closes at
            // once.
            if (!TextUtils.isEmpty(imagePath)) {
                adShowing = true;
                launchClicked = false;
                splashImage.setOnClickCoordinateListener(this);
                pinkSplashImage.setOnClickCoordinateListener(this);
                // The cached launch image goes in the pink view with no ad mark; a loaded ad goes
                // in splashImage with its mark visible.
                if (isPinkScreen) {
                    splashImage.setVisibility(View.GONE);
                    adMarkText.setVisibility(View.GONE);
                    GlideImageLoader.create(pinkSplashImage).loadImageNoPlaceholder(imagePath);
                } else {
                    splashImage.setVisibility(View.VISIBLE);
                    adMarkText.setVisibility(View.VISIBLE);
                    GlideImageLoader.create(splashImage).loadImageNoPlaceholder(imagePath);

                    // For this node type the source mark is shown with the advertiser suffix, and
                    // the suffix is added only when the mark does not already end with it.
                    if (adNode != null && adNode instanceof XunFeiAdStdNode) {
                        XunFeiAdStdNode xfNode = (XunFeiAdStdNode) adNode;
                        if (!TextUtils.isEmpty(xfNode.getAdSourceMark())) {
                            String endStr = getString(R.string.advertiser);
                            if (xfNode.getAdSourceMark().endsWith(endStr)) {
                                adMarkText.setText(xfNode.getAdSourceMark());
                            } else {
                                adMarkText.setText(xfNode.getAdSourceMark() + endStr);
                            }
                        }
                    }
                }


                stepText.setVisibility(View.VISIBLE);
                // The default skip text is set only when the view is empty, so text already
                // written by a countdown tick is kept.
                if (TextUtils.isEmpty(stepText.getText().toString())) {
                    stepText.setText("\u8df3\u8fc7");
                }


                helperHint.setVisibility(View.GONE);
                helperLogo.setVisibility(View.GONE);


                // After a click the countdown is not started, so it cannot close the screen under
                // the user.
                if (!clicked) {
                    skipTimer.start();
                }
                // Only real ads report a display, not the cached launch screen.
                if (adNode != null && !isPinkScreen) {
                    AdManager.getInstance(this).displayReport(adNode);
                }
            } else {
                // Nothing to show, so the screen closes immediately.
                adShowing = true;
                finish();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the exit transition with a fade. When the intent requested AddNoteScreen, that
        // screen is started after this one.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        if (nextActivity != null && Activity.class.isAssignableFrom(nextActivity)) {
            startActivity(new Intent(this, nextActivity));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onResume() {
        // Back from a third-party ad click, the splash closes instead of staying on screen.
        if (adClicked) {
            adShowing = true;
            finish();
        }
        super.onResume();
    }

    /**
     * Drives the skip button's countdown text and closes the screen near the end of the countdown.
     */
    class SkipCountDownTimer extends CountDownTimer {

        public SkipCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates. For example, 4999 ms left gives 4, so the label ends in
            // "4s".
            long secondsUntilFinished = millisUntilFinished / 1000;
            stepText.setText("\u8df3\u8fc7" + secondsUntilFinished + "s");
            // close the screen on the last second unless the user clicked
            if (secondsUntilFinished == 1) {
                if (!clicked && !launchClicked) {
                    mainHandler.sendEmptyMessage(26010);
                }
            }
        }

        @Override
        public void onFinish() {

        }
    }
}
