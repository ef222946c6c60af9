package calnofen.xiaoxiaotu.com.advance.ui.home.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnezo.sdk.constant.DTGender;
import com.valnezo.store.ValnezoStore;
import com.igexin.sdk.PushManager;
import com.today.step.lib.ISportStepInterface;
import com.today.step.lib.TodayStepService;
import com.umeng.socialize.UMShareAPI;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.Calendar;
import java.util.Random;

import net.calvovel.userbehaviorsdk.bean.AttributeKeyValue;
import net.calvovel.userbehaviorsdk.util.UserBehaviorUtils;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.backstage.receiver.RegistAlarm;
import calnofen.xiaoxiaotu.com.advance.constant.Constant;
import calnofen.xiaoxiaotu.com.advance.constant.sp.SPkeyName;
import calnofen.xiaoxiaotu.com.advance.constant.sp.SpFormName;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.control.BackupControl;
import calnofen.xiaoxiaotu.com.advance.thirdtool.gtpush.push.BdPushUtil;
import calnofen.xiaoxiaotu.com.advance.thirdtool.gtpush.push.PushListener;
import calnofen.xiaoxiaotu.com.advance.thirdtool.gtpush.push.PushNode;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxSubscriptions;
import calnofen.xiaoxiaotu.com.advance.ui.basket.diary.DariySPUitl;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PlannerUtil;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.home.fragment.DiscoverFragment;
import calnofen.xiaoxiaotu.com.advance.ui.home.fragment.HomeFragment;
import calnofen.xiaoxiaotu.com.advance.ui.home.fragment.MineFragment;
import calnofen.xiaoxiaotu.com.advance.ui.home.helper.HomeInfoTimeStatisticsUtil;
import calnofen.xiaoxiaotu.com.advance.ui.home.helper.HomeUtils;
import calnofen.xiaoxiaotu.com.advance.ui.jzplayer.Jzvd;
import calnofen.xiaoxiaotu.com.advance.ui.notification.NoticeBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.LoginSreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsBindingMobileActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsHomeFrage;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsWriteTabDialog;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.data.DiaryDao;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.BindingChatNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.BindingChatNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.VCamera;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.service.VideoService;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.CommonBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.UserBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.WeatherBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.ConnentResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.PollingResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.RobotResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.WeatherCityIDResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.WeatherResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.toutiao.fragment.ToutiaoFragment;
import calnofen.xiaoxiaotu.com.advance.util.ad.AdManager;
import calnofen.xiaoxiaotu.com.advance.util.ad.AdUtils;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdTouch;
import calnofen.xiaoxiaotu.com.advance.util.common.AppUtils;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.im.PinkImService;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.listener.OnListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.RefreshNode;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityManager;
import calnofen.xiaoxiaotu.com.advance.util.other.DraftUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.OldSPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SaveObjectUtils;
import calnofen.xiaoxiaotu.com.advance.util.sp.SpUtils;
import calnofen.xiaoxiaotu.com.advance.util.sync.CloudSyncControl;
import calnofen.xiaoxiaotu.com.advance.util.view.ProgressTipShowUtils;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.HttpUtils;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

public class MainActivity extends BaseActivity implements View.OnClickListener, PushListener,
        PinkImService.UidInterface, OnListener, SkinManager.ISkinUpdate {
    private final String tag = "MainActivity";

    private long lastBackPressTime;
    public int imUnReadcount;
    private int unreadCount;

    private ImageView homeTab, discoverTab, snsTab, newsTab, mineTab;
    private TextView pushFeedView, pushDiscoverView;
    private TextView toutiaoNumView;

    private FragmentManager fragmentManager;
    private Fragment[] tabFragments = new Fragment[5];  // lazy create
    private int currentTab;
    private int[] nightIcons = new int[]{
            R.drawable.sns_tab_plaza_efc_night, R.drawable.sns_tab_news_efc_night,
            R.drawable.sns_tab_write_efc_night, R.drawable.sns_tab_like_efc_night,
            R.drawable.sns_tab_mine_efc_night};
    private int[] dayIcons = new int[]{
            R.drawable.s3_plaza2, R.drawable.tab_item_news_selected,
            R.drawable.s3_write, R.drawable.sns_discover2,
            R.drawable.s3_mine2};

    private int sportStep;
    private long stepRefreshDelay = 500l;
    private boolean isStepServiceBound;
    private ISportStepInterface sportStepService;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ValnezoStore.setUserInfo(
                "" + MyPeopleNode.getPeopleNode().getUid(),
                "ff" + MyPeopleNode.getPeopleNode().getUid(),
                DTGender.MALE,
                null,
                MyPeopleNode.getPeopleNode().getUid() + "@valnezo.com", null, null);
        ValnezoStore.load();
        checkMobileBinding();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        SPUtil.put(context, DariySPUitl.getInstance().getSPKey(),"");
        initIntent();
        initMainScreen();
        HomeInfoTimeStatisticsUtil.getInstence().init(this);
    }

    private int snsTabSelected;
    private boolean isNight;

    private void initMainScreen() {
        PinkClickEvent.onEvent(this, "rel");
        CloudSyncControl cloudSyncControl = new CloudSyncControl(this);
        cloudSyncControl.refreshSync();
        skinResourceUtil.updateDayNight();
        isNight = skinResourceUtil.isNight();

        PinkImService.getInstance().addHandler(imHandler, MainActivity.class);
        PinkImService.getInstance().login(MyPeopleNode.getPeopleNode().getUid(),
                MyPeopleNode.getPeopleNode().getGotype_token());

        SPUtil.put(this, "app_start_time", CalendarUtil.getStartTime());
        if (FApplication.checkLoginAndToken()) {
            PinkImService.getInstance().refreshAllSession();
        }
        initView();

        cancelLoginRemind();

        updateSkin();
        HttpUtils.polling(this);
        selectTab(currentTab);

        registerVideoReceiver();
        bindStepService();
    }

    @Override public void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            currentTab = intent.getIntExtra("action_type", 0);
            if (intent.hasExtra("hasAd")) {
                boolean hasAd = intent.getBooleanExtra("hasAd", false);
                if (hasAd) {
                    if (intent.hasExtra("adStdNode") && intent.hasExtra("adStdTouch")) {
                        AdStdNode adStdNode = (AdStdNode) intent.getSerializableExtra("adStdNode");
                        AdStdTouch adStdTouch = (AdStdTouch) intent.getSerializableExtra("adStdTouch");
                        if (hasAd && adStdNode != null && adStdTouch != null) {
                            AdManager.getInstance(MainActivity.this).clickAd(adStdNode, adStdTouch);
                        }
                    }
                } else {
                    if (intent.hasExtra("action")) {
                        ActionUtil.stepToWhere(MainActivity.this, intent.getStringExtra("action"), intent.getStringExtra("title"));
                    }
                }
            }
            if(intent.hasExtra("fromNewUserPush")) {
                fromNewUserPush = intent.getBooleanExtra("fromNewUserPush", false);
            }
        }
    }

    public boolean fromNewUserPush = false;

    private void bindStepService() {
        try {
            Intent stepService = new Intent(this, TodayStepService.class);
            isStepServiceBound = bindService(stepService, stepServiceConnection, BIND_AUTO_CREATE);
            startService(stepService);
        } catch (Exception e) {
        }
    }

    private void handleAliveIntent() {
        if (getIntent().getBundleExtra("isalive") != null) {
            getIntent().putExtra("isalive", (String) null);
            NoticeBean noticeBean = new SaveObjectUtils(this, "sp_pink_object")
                    .getObject("remind_pink_type", NoticeBean.class);
            if (noticeBean != null && noticeBean.getType() == 10000) {
                ActionUtil.stepToWhere(this, noticeBean.getUrl(), "");
            }
        }
    }

    private void saveSportStep() {
        SPUtil.put(this, SPkeyName.PINK_STEP, sportStep);
    }

    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver videoReceiver;
    private DiaryNode videoDiaryNode;
    private String videoThumbPath;
    private int topicId;

    private void registerVideoReceiver() {
        BroadcastReceiver Receiver = new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("video_upyun_success_broadcast")) {
                    videoDiaryNode = (DiaryNode) intent.getSerializableExtra("VIDEO_INTENT");
                    videoThumbPath = intent.getStringExtra("videoThumbPath");
                    if (videoDiaryNode != null) {
                        DiaryDao mDB = new DiaryDao(MainActivity.this, handler);
                        mDB.delete(videoDiaryNode);
                        String videoPath = videoDiaryNode.getVideoPath();
                        if (FileUtil.doesExisted(videoPath)) {
                            VCamera.deleteAllVideoTempFiles(videoPath);
                        }
                        ProgressTipShowUtils.sendVideoUploadSuccessRxbus();
                    }
                }
                if (intent.getAction().equals("video_upyun_fail_broadcast")) {
                    videoDiaryNode = (DiaryNode) intent.getSerializableExtra("VIDEO_INTENT");
                    topicId = intent.getIntExtra("topic_id", Constant.SAMLL_VIDEO_ID);
                    videoThumbPath = intent.getStringExtra("videoThumbPath");
                    String videoPath = videoDiaryNode.getVideoPath();
                    NewCustomDialog.showDialog(MainActivity.this, getString(R.string.ff_qq_weibo_name), getString(R.string.upload_fail),
                            getString(R.string.continue_uploads), getString(R.string.give_up), true,
                            NewCustomDialog.DIALOG_TYPE.NORMAL, dialogListener);
                    saveDraft(videoDiaryNode);
                    ProgressTipShowUtils.sendVideoUploadFailRxbus();
                    if (FileUtil.doesExisted(videoPath)) {
                        VCamera.deleteAllVideoTempFiles(videoPath, videoPath, videoThumbPath);
                    }
                }
            }
        };
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("video_upyun_success_broadcast");
        filter.addAction("video_upyun_fail_broadcast");
        videoReceiver = Receiver;
        localBroadcastManager.registerReceiver(Receiver, filter);
    }

    private DialogListener.DialogInterfaceListener dialogListener = new DialogListener.DialogInterfaceListener() {
        @Override public void onPositiveListener() {
            VideoService.startVideoService(MainActivity.this, videoDiaryNode, videoThumbPath, topicId);
        }

        @Override public void onNegativeListener() {
        }
    };

    private void checkMobileBinding() {
        if (FApplication.checkLoginAndToken()) {
            if (AppUtils.getVersionCode(this) > SPUtil.getInt(this, "mobile_binding_version")) {
                if (SPUtil.getInt(this, "has_bind_mobile") != 1) {
                    HttpClient.getInstance().enqueue(UserBuild.getConnent(), new ConnentResponseHandler(this) {
                        @Override public void onSuccess(HttpResponse hr) {
                            super.onSuccess(hr);
                            BindingChatNodes response = (BindingChatNodes) hr.getObject();
                            if (response != null) {
                                boolean bind_mobile = false;
                                for (BindingChatNode bindingChatNode : response.getBindingChatNodes()) {
                                    if (bindingChatNode.getType().equals("mobile")) {
                                        bind_mobile = true;
                                        break;
                                    }
                                }
                                if (!bind_mobile) {
                                    Intent intent = new Intent(MainActivity.this, SnsBindingMobileActivity.class);
                                    intent.putExtra("param", "param");
                                    MainActivity.this.startActivity(intent);
                                    SPUtil.put(MainActivity.this, "mobile_binding_version", AppUtils.getVersionCode(MainActivity.this));
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    @Override public void initView() {
        fragmentManager = getSupportFragmentManager();
        homeTab = (ImageView) findViewById(R.id.home);
        discoverTab = (ImageView) findViewById(R.id.discover);
        snsTab = (ImageView) findViewById(R.id.sns);
        mineTab = (ImageView) findViewById(R.id.mine);
        pushFeedView = (TextView) findViewById(R.id.push_feed_tv);
        pushDiscoverView = (TextView) findViewById(R.id.push_discover_tv);
        newsTab = (ImageView) findViewById(R.id.ivNews);
        toutiaoNumView = (TextView) findViewById(R.id.tvToutiaoNum);
        refreshToutiaoNum();

        tabImages[0] = homeTab;
        tabImages[1] = newsTab;
        tabImages[2] = snsTab;
        tabImages[3] = discoverTab;
        tabImages[4] = mineTab;
        for (int i = 0; i < tabImages.length; i++) {
            tabImages[i].setOnClickListener(this);
        }
        PushNode.getPushNode().registerListener(MainActivity.this);
        ListenerNode.getListenerNode().registerListener(27012, this);
        ListenerNode.getListenerNode().registerListener(20063, this);
        ListenerNode.getListenerNode().registerListener(20064, this);
        ListenerNode.getListenerNode().registerListener(20074, this);
        ListenerNode.getListenerNode().registerListener(24016, this);
    }

    private ImageView[] tabImages = new ImageView[5];
    private String[] dayIconNames = new String[]{
            "s3_plaza2", "tab_item_news_selected",
            "s3_write", "sns_discover2",
            "s3_mine2"};
    private String[] nightIconNames = new String[]{
            "sns_tab_plaza_efc", "sns_tab_news_efc",
            "sns_tab_write_efc", "sns_tab_like_efc",
            "sns_tab_mine_efc"};

    private void updateToutiaoNum() {
        int num = 10 + new Random().nextInt(35) % 26;
        int i = SpUtils.getFromSP(SpFormName.PREFERENCE_NAME,
                "toutiao_num_num", 0);
        if (i > 0) {
            num = i;
        }
        toutiaoNumView.setVisibility(View.VISIBLE);
        toutiaoNumView.setText(String.valueOf(num));
        SpUtils.saveToSP(SpFormName.PREFERENCE_NAME, "toutiao_num_num",
                num);
    }

    private void cancelLoginRemind() {
        RegistAlarm alarm = new RegistAlarm();
        alarm.closeAlarm(this, "com.xiaoxiaotu.loginremind",
                OldSPUtil.getSp(this).getInt("login_remind_id", 0));
    }

    @Override public void updateSkin() {
        mapSkin.put(R.id.tab_bar, "s3_btm_bg2");
        mapSkin.put(R.id.main_lay, "s2_tile_big_bg_efc");

        skinResourceUtil.updateDayNight();
        skinResourceUtil.changeSkin(mapSkin);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    private Handler imHandler = new Handler() {
        @Override public void handleMessage(Message msg) {

            switch (msg.what) {
                case 20001:
                case 20002:
                    LogUtil.d(tag, "MainActivity->=REFRESH_MAIN_SCREEN");
                    unreadCount = msg.arg1;
                    int showUnreadCount = unreadCount + SPUtil.getInt(MainActivity.this, "MeAttentionMessage");
                    BdPushUtil.showPushImg(showUnreadCount, pushFeedView);
                    if (FApplication.checkLoginAndToken()) {
                        SPUtil.put(context, "allUnreadss" + MyPeopleNode.getPeopleNode().getUid(), unreadCount);
                    }
                    updateUnreadBadge(showUnreadCount);
                    break;
                default:
                    break;
            }
        }
    };

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home:
                PlannerUtil.isFromSns = false;
                PinkClickEvent.onEvent(this, getResources().getString(R.string.bottombar_home_btn));
                selectTab(0);
                refreshTabContent(0);
                break;
            case R.id.sns:
                if(snsTabSelected == 1) {
                    if (FApplication.checkLoginAndToken()) {
                        PinkClickEvent.onEvent(this, getResources().getString(R.string.sns_post_btn));
                        new SnsWriteTabDialog(this).show();
                    } else {
                        startActivity(new Intent(this, LoginSreen.class));
                    }
                } else if (snsTabSelected == 0) {
                    PinkClickEvent.onEvent(this, getResources().getString(R.string.bottombar_sns_btn));
                    selectTab(2);
                }
                refreshTabContent(2);
                break;
            case R.id.ivNews:
                PinkClickEvent.onEvent(this, getResources().getString(R.string.bottombar_fenfen_news_btn));
                selectTab(1);
                refreshTabContent(1);
                break;
            case R.id.discover:
                selectTab(3);
                PinkClickEvent.onEvent(this, getResources().getString(R.string.bottombar_discovery_btn));
                refreshTabContent(3);
                break;
            case R.id.mine:
                PinkClickEvent.onEvent(this, getResources().getString(R.string.bottombar_mine_btn));
                selectTab(4);
                refreshTabContent(4);
                break;
            default:
                break;
        }
    }

    private void selectTab(int position) {
        if (position == 0) {
            HomeInfoTimeStatisticsUtil.getInstence().setOnTimeTab(true);
        } else {
            HomeInfoTimeStatisticsUtil.getInstence().setOnTimeTab(false);
        }

        this.currentTab = position;
        if(position == 2) {
            snsTabSelected = 1;
        } else {
            snsTabSelected = 0;
        }

        updateTabIcons(position);
        switchFragment(position);
    }


    private void refreshTabContent(int position) {
        Fragment fragment = tabFragments[position];
        reloadTabAds(position, fragment);

        switch (position) {
            case 1:
                PinkClickEvent.onEvent(this,
                        getResources().getString(R.string.toutiao_feed),
                        new AttributeKeyValue("uid",
                                String.valueOf(MyPeopleNode.getPeopleNode()
                                        .getUid())),
                        new AttributeKeyValue("tab", String.valueOf(0)));
                if (toutiaoNumView.getVisibility() == View.VISIBLE) {
                    SpUtils.saveToSP(SpFormName.PREFERENCE_NAME, "toutiao_num_time",
                            System.currentTimeMillis());
                    SpUtils.saveToSP(SpFormName.PREFERENCE_NAME,
                            "toutiao_num_num", 0);
                    toutiaoNumView.setVisibility(View.GONE);
                }
                if (fragment instanceof ToutiaoFragment) {
                    ToutiaoFragment toutiaoFragment = (ToutiaoFragment) fragment;
                    toutiaoFragment.refreshToutiaoList();
                }
                break;
            case 3:
                if (fragment instanceof DiscoverFragment) {
                    DiscoverFragment discoverFragment = (DiscoverFragment) fragment;
                    if (!discoverFragment.isFirstLoad()) {
                        discoverFragment.onRefresh();
                    }
                }
                break;
            case 4:
                if (fragment instanceof MineFragment) {
                    MineFragment mineFragment = (MineFragment) fragment;
                    if (!mineFragment.isFirstLoad()) {
                        mineFragment.initRMethod();
                    }
                }
                break;
        }
    }



    @Override protected void onResume() {
        super.onResume();
        BdPushUtil baiduPush = new BdPushUtil(MainActivity.this);
        baiduPush.startWork();

        DraftUtil.checkDraft(MainActivity.this);
        handleAliveIntent();
        HomeInfoTimeStatisticsUtil.getInstence().setStopStatistics(false);
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    private Fragment createTabFragment(int position) {
        Fragment fragment;
        switch (position) {
            case 0:
                fragment = new HomeFragment();
                break;
            case 1:
                Bundle toutiaoBundle = new Bundle();
                toutiaoBundle.putBoolean("object", true);
                toutiaoBundle.putBoolean("object2", true);
                fragment = new ToutiaoFragment();
                fragment.setArguments(toutiaoBundle);
                break;
            case 2:
                fragment = new SnsHomeFrage();
                break;
            case 3:
                fragment = new DiscoverFragment();
                break;
            default:
                fragment = new MineFragment();
                break;
        }
        return fragment;
    }

    public void refreshToutiaoNum() {
        if (HomeUtils.INSTANCE.checkToRefreshToutiaoNewsNum()) {
            updateToutiaoNum();
        }
    }

    private void updateTabIcons(int position) {
        for (int i = 0; i < 5; i++) {
            if (isNight) {
                tabImages[i].setImageResource(nightIcons[i]);
            } else {
                tabImages[i].setImageDrawable(skinResourceUtil.getResApkDrawable(nightIconNames[i]));
            }
        }
        // update for select one.
        if (isNight) {
            tabImages[position].setImageResource(dayIcons[position]);
        } else {
            tabImages[position].setImageDrawable(skinResourceUtil.getResApkDrawable(dayIconNames[position]));
        }
    }

    private void switchFragment(int position) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // hide others
        for (int i = 0; i < 5; i++) {
            Fragment f = tabFragments[i];
            if (f != null) {
                transaction.hide(f);
            }
        }
        // bring up wanted
        Fragment f = tabFragments[position];
        // while the toutiao count tip is shown, recreate the toutiao fragment
        if (position == 1 && toutiaoNumView.getVisibility() == View.VISIBLE) {
            f = null;
        }

        if (f == null) {
            //create it.
            f = createTabFragment(position);
            tabFragments[position] = f;
            transaction.add(R.id.content, f);
        } else {
            transaction.show(f);
        }
        transaction.commitAllowingStateLoss();
    }

    private void reloadTabAds(int position, Fragment fragment) {
        if (fragment != null) {
            if (position == 4 && fragment instanceof MineFragment) {
                final MineFragment mineFragment = (MineFragment) fragment;
                AdUtils.reloadAds(MainActivity.this, true, new NetCallbacks.LoadCallback() {
                    @Override public void report(boolean success) {
                        mineFragment.refreshGiftAd();

                        if (mineFragment.isFirstClickTab()) {
                            mineFragment.setFirstClickTab(false);
                        }
                    }
                });
            } else if (position == 0 && fragment instanceof HomeFragment) {
                final HomeFragment homeFragment = (HomeFragment) fragment;
                AdUtils.reloadAds(MainActivity.this, false, new NetCallbacks.LoadCallback() {
                    @Override public void report(boolean success) {
                        homeFragment.updateAdNode();
                    }
                });
            } else if (position == 3 && fragment instanceof DiscoverFragment) {
                final DiscoverFragment discoverFragment = (DiscoverFragment) fragment;
                AdUtils.reloadAds(MainActivity.this, true, new NetCallbacks.LoadCallback() {
                    @Override public void report(boolean success) {
                        discoverFragment.refreshGiftAd();
                    }
                });
            } else {
                AdUtils.reloadAds(MainActivity.this, false);
            }
            refreshToutiaoNum();
        }
    }

    private class DatabaseBackupTask extends AsyncTask<String, String, String> {

        @Override protected String doInBackground(String... params) {
            BackupControl backupControl = new BackupControl(MainActivity.this);
            backupControl.backupDatabase();
            return null;
        }
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                if (JCVideoPlayer.backPress()) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            exitApp();
        }
        return false;
    }

    @Override protected void onDestroy() {
        try {
            if (isStepServiceBound) {
                unbindService(stepServiceConnection);
            }
            if (localBroadcastManager != null && videoReceiver != null) {
                localBroadcastManager.unregisterReceiver(videoReceiver);
            }
            PushManager.getInstance().stopService(getApplicationContext());
            PinkImService.getInstance().removeHandler(MainActivity.class);
            SPUtil.put(MainActivity.this, "app_close_time", CalendarUtil.getStartTime());
            super.onDestroy();
            ListenerNode.getListenerNode().unRegisterListener(27012);
            ListenerNode.getListenerNode().unRegisterListener(20063);
            ListenerNode.getListenerNode().unRegisterListener(20064);
            ListenerNode.getListenerNode().unRegisterListener(20074);
            ListenerNode.getListenerNode().unRegisterListener(24016);
            ListenerNode.getListenerNode().onDestroy();
            PushNode.getPushNode().unRegisterListener(MainActivity.this);
            RxBus.getDefault().removeAllStickyEvents();
            RxSubscriptions.clear();
            SPUtil.put(context, DariySPUitl.getInstance().getSPKey(),"");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ServiceConnection stepServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            sportStepService = ISportStepInterface.Stub.asInterface(service);
            try {
                sportStep = sportStepService.getCurrentTimeSportStep();
                saveSportStep();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessageDelayed(20154, stepRefreshDelay);
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
        }
    };

    @Override public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 7001:
                ListenerNode.getListenerNode().refreshListener(20025);
                ListenerNode.getListenerNode().refreshListener(20010);
                break;
            case 7003:
                ListenerNode.getListenerNode().refreshListener(20025);
                ListenerNode.getListenerNode().refreshListener(20010);
                break;
            case 11007:
                int msgTypeNo = (Integer) msg.obj;
                int showUnreadCount = unreadCount + msgTypeNo;
                if (unreadCount > 0 || msgTypeNo > 0) {
                    pushFeedView.setVisibility(View.VISIBLE);
                }
                BdPushUtil.showPushImg(showUnreadCount, pushFeedView);
                updateUnreadBadge(showUnreadCount);

                break;
            case 20154: {
                // poll the step service and persist any change
                if (sportStepService != null) {
                    int refreshSportStep = 0;
                    try {
                        refreshSportStep = sportStepService.getCurrentTimeSportStep();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }

                    if (sportStep != refreshSportStep) {
                        sportStep = refreshSportStep;
                        saveSportStep();
                    }
                }
                handler.sendEmptyMessageDelayed(20154, stepRefreshDelay);
                break;
            }
        }
        return super.handleMessage(msg);
    }

    @Override public void changed(int flag, int a) {//收到消息处理
        Message message = handler.obtainMessage();
        message.what = flag;
        message.obj = a;
        handler.sendMessage(message);
    }

    private void scheduleLoginRemind() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        SPUtil.put(this, "showguide", "login_remind_hour", hour);
        SPUtil.put(this, "showguide", "login_remind_minute", minute);
        RegistAlarm alarm = new RegistAlarm();
        Calendar time = alarm.getExitCalendar(this, 3);
        alarm.registLoginRemind(this, "com.xiaoxiaotu.loginremind", time);
    }

    private void exitApp() {

        if (Jzvd.backPress()) {
            return;
        }

        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtil.makeToast(this, R.string.ui_exit_press);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            if (UserBehaviorUtils.getUploader() != null) {
                UserBehaviorUtils.getUploader().isBackGround = true;
            }
            Constant.IS_POLLING = false;
            scheduleLoginRemind();

            String passlock = SPUtil.getString("passcode", "start_lock", this);
            if (passlock != null && !ActivityLib.isEmpty(passlock)) {
                Constant.pwdlocker_open = false;
            }
            new DatabaseBackupTask().execute();
            PinkImService.getInstance().close();
            ApiUtil.HTTPDNS_WWWFFRJ = "";
            ApiUtil.HTTPDNS_APIFFRJ = "";

            finish();
        }
    }

    @Override public void call(RxBusEvent rxBusEvent) {
        super.call(rxBusEvent);
        switch (rxBusEvent.getWhat()) {
            case 11001:
                PushNode pushNode = (PushNode) rxBusEvent.getObject();
                if (null == pushNode) {
                    pushDiscoverView.setVisibility(View.GONE);
                    break;
                }
                BdPushUtil.showPushImg(pushNode.getNewAysCommentTimes(), pushDiscoverView);
                break;
            case 20117:
            case 20124:
                if (FApplication.checkLoginAndToken()) {
                    PinkImService.getInstance().addHandler(imHandler, MainActivity.class);
                    PinkImService.getInstance().login(MyPeopleNode.getPeopleNode().getUid(),
                            MyPeopleNode.getPeopleNode().getGotype_token());
                    PinkImService.getInstance().refreshAllSession();
                    handler.sendEmptyMessage(20117);
                    // refresh ad for user login
                    AdUtils.reloadAds(MainActivity.this, true);
                    refreshToutiaoNum();
                }
                break;
            case 20118:
                PinkImService.getInstance().addHandler(imHandler, MainActivity.class);
                PinkImService.getInstance().login(MyPeopleNode.getPeopleNode().getUid(),
                        MyPeopleNode.getPeopleNode().getGotype_token());
                PinkImService.getInstance().refreshAllSession();
                handler.sendEmptyMessage(20117);
                break;
            case 20121:
                ActivityManager.getInstance().popUntillActivity(MainActivity.this);
                selectTab(2);
                break;
            case 20122:
                updateSkin();
                isNight = skinResourceUtil.isNight();
                selectTab(currentTab);
                break;
            case 20135:
                ToastUtil.makeToast(this, getString(R.string.no_wifi_status));
                break;
            case 40007:
                selectTab(0);
                break;
        }
    }

    @Override public void finishListener(int what) {

    }


    @Override public void refresh(int flag) {
        if (flag == 20063) {
            unreadCount = SPUtil.getInt(this, "allUnreadss" + MyPeopleNode.getPeopleNode().getUid());
            HttpClient.getInstance().enqueue(CommonBuild.getPollingMessage(), new PollingResponseHandler(this));
        } else if (flag == 20064) {
            pushFeedView.setVisibility(View.GONE);
            unreadCount = 0;
            updateUnreadBadge(unreadCount);
        } else if (flag == 20074) {
            BdPushUtil.showPushImg(unreadCount, pushFeedView);
            updateUnreadBadge(unreadCount);
        } else if (flag == 24016) {
            selectTab(2);
        }
    }

    @Override public void refresh(RefreshNode refreshNode) {

    }

    @Override public int getUid() {
        return MyPeopleNode.getPeopleNode().getUid();
    }

    private void requestRobotContent() {
        boolean rebootEnable = SPUtil.getBoolean(this, "setting", "home_robot", true);
        if (rebootEnable) {
            HttpClient.getInstance().enqueue(CommonBuild.getRobotContent(), new RobotResponseHandler(this));
        }
    }

    private void fetchWeather() {
        int hour = CalendarUtil.getHour();
        if (hour >= 11) {
            return;
        }
        String ofdate = SPUtil.getString(this, "city_weather_time");
        boolean shouldFetch = false;
        if (ActivityLib.isEmpty(ofdate) || CalendarUtil.getDifStartHour(ofdate)) {
            shouldFetch = true;
        }
        if (shouldFetch) {
            HttpClient.getInstance().enqueue(WeatherBuild.getCityidbyip(), new WeatherCityIDResponseHandler(this) {
                @Override public void onSuccess(HttpResponse httpResponse) {
                    HttpClient.getInstance().enqueue(WeatherBuild.getWeatherDetail(httpResponse.getResult()), new WeatherResponseHandler(context) {
                        @Override public void onSuccess(HttpResponse httpResponse) {
                            SPUtil.put(context, "city_weather_robot", httpResponse.getResult());
                            SPUtil.put(context, "city_weather_time", CalendarUtil.getStartTime());
                            super.onSuccess(httpResponse);
                        }
                    });
                    super.onSuccess(httpResponse);
                }
            });
        }
    }

    private void saveDraft(DiaryNode diaryNode) {
        LogUtil.d(tag, "saveDrafts");
        DiaryDao mDB = new DiaryDao(this, handler);
        mDB.insert(diaryNode);
        ListenerNode.getListenerNode().finishListener(24001);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        try {
            if (JCVideoPlayer.backPress()) {
                return;
            }
            if (Jzvd.backPress()) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        HomeInfoTimeStatisticsUtil.getInstence().setStopStatistics(true);
        try {
            JCVideoPlayer.releaseAllVideos();
            Jzvd.resetAllVideos();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateUnreadBadge(int value) {
        imUnReadcount = value;
        if(pushFeedView != null){
            pushFeedView.setText("");
        }
        Fragment fragment = tabFragments[4];
        if (fragment != null && fragment instanceof MineFragment) {
            MineFragment mine = (MineFragment) fragment;
            if (!mine.isFirstLoad()) {
                mine.setNotificationCount(value);
            }
        }
    }

    public void updateSiginInfo() {
        Fragment fragment = tabFragments[4];
        if (fragment != null && fragment instanceof MineFragment) {
            MineFragment mine = (MineFragment) fragment;
            mine.initRMethod();
        }
    }
}
