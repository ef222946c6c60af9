/*
 * Runs the home screen of MainActivity. It is a pull-to-refresh HomeScrollableLayout with a home
 * table above a tab strip, and the table holds weather, ads, baskets and a quick-location card.
 * The tab strip has one feed page per feed column. onCreateView builds the views once and then
 * runs a fixed sequence of init calls. After that, HomePresenter callbacks (through
 * HomeContract.IView), RxBus events in call() and clicks update the table, weather, role, sync
 * state and dialogs. Results that must reach handleMessage are re-posted as handler messages.
 * refreshTask repeats every five minutes, and onMeasureHead chains a version check into either the
 * table guide or the reward/ad-board dialogs.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;

import java.util.ArrayList;
import java.util.List;

import net.calvovel.userbehaviorsdk.bean.AttributeKeyValue;
import net.calvovel.userbehaviorsdk.util.DeviceUuidFactory;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.constant.Constant;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.main.MainStorage;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.ad.helper.AdBoardHelper;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.ActivityNode;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.ActivityNodes;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.AdNode;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.LatestVersionInfoNode;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.Options;
import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.activity.CustomTableActivity;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.guide.Controller;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.guide.NewbieGuide;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.model.TableDataBean;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.tool.TableDataTool;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.view.HomeCustomTableView;
import calnofen.xiaoxiaotu.com.advance.ui.diary.model.QuickDiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.home.activity.MainActivity;
import calnofen.xiaoxiaotu.com.advance.ui.home.helper.HomeCardHelper;
import calnofen.xiaoxiaotu.com.advance.ui.home.helper.HomeInfoTimeStatisticsUtil;
import calnofen.xiaoxiaotu.com.advance.ui.home.helper.HomeListHelper;
import calnofen.xiaoxiaotu.com.advance.ui.home.helper.HomeUtils;
import calnofen.xiaoxiaotu.com.advance.ui.home.helper.auto_checkin.AutoCheckinHelper;
import calnofen.xiaoxiaotu.com.advance.ui.home.helper.new_user_reward.NewUserRewardHelper;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.RoleNode;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.home_feed.HomeFeedColumn;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.new_user_reward.NewUserRewards;
import calnofen.xiaoxiaotu.com.advance.ui.home.view.HomeScrollableLayout;
import calnofen.xiaoxiaotu.com.advance.ui.home.view.UpdateVersionDialog;
import calnofen.xiaoxiaotu.com.advance.ui.jzplayer.Jzvd;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.role.RoleSelectActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.role.RoleSelectGenderActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment.scrollable.ScrollAbleFragment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment.tab.PagerSlidingTabStrip;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.MyFragmentPagerAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.contract.HomeContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl.HomePresenter;
import calnofen.xiaoxiaotu.com.advance.ui.weather.model.CurrentWeatherNode;
import calnofen.xiaoxiaotu.com.advance.ui.weather.model.WeatherNode;
import calnofen.xiaoxiaotu.com.advance.util.ad.AdUtils;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.DisplayUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.UpdateListener;
import calnofen.xiaoxiaotu.com.advance.util.manager.RoleManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LocationCityUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.permission.PermissionRequest;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.PinkNightThemeTool;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SpUtils;
import calnofen.xiaoxiaotu.com.advance.util.sync.CloudSyncControl;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.version.VersionUtils;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;
import calnofen.xiaoxiaotu.com.advance.view.home.HomeQuickLocationView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.HomeTableView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

/**
 * The fragment is its own click, head-measure, refresh, presenter-view, update and quick-location
 * listener, so every one of those callbacks lands in a method below. root, activity, mActivity,
 * handler, skinResourceUtil and mapSkin are not declared here and are inherited from BaseFragment.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, HomeScrollableLayout.OnMeasureHeadListener, HomeScrollableLayout.OnRefreshListener, HomeContract.IView, UpdateListener, HomeQuickLocationView.OnQuickLocationListener {

    public static String TAG = "HomeFragment";

    /**
     * 5 * 60 * 1000 = 300000 milliseconds, which is five minutes. scheduleRefresh waits this long
     * before each run of refreshTask.
     */
    public static final int microseconds = 5 * 60 * 1000; // 毫秒

    public static final String HOME_FEED_AD_DOC_TYPE = "home_feed_ad"; // 广告标志位

    /**
     * getScrollOffset subtracts this from half the table height, so changing it shifts both the
     * initial scroll position and the point where scrollY becomes positive.
     */
    public static float SHOW_TOP_BAR_STATUS = 60; // 显示顶部栏的状态值
    /**
     * updateTopBar divides scrollY by this to get the bar's alpha, so a scrollY of 250 gives an
     * alpha of 0.5. The bar stays fully opaque up to 15 times this value, which is 7500.
     */
    public static float SHOW_TOP_BAR_DISTANCE = 500; // 顶部栏完全显示的滚动距离

    private RelativeLayout homeTopLayout;
    private ImageView goTopView; //返回头部
    private ImageView newUserRewardView; //小雨点图标（新用户大礼包）
    private HomePresenter presenter;
    private WeatherNode weatherNode;
    private MainStorage mainStorage;
    private AdNode adNode;
    private NewUserRewards newUserRewards;
    /**
     * Holds the last value seen from UserUtil.isSyncVip(), first read in initRMethod.
     * refreshContent compares it with the current value and does a full refresh when it has
     * changed.
     */
    private boolean syncVip;

    // 下拉刷新
    private HomeScrollableLayout scrollableLayout;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;

    /**
     * Holds one page per feed column, in the same order as feedColumns and the ViewPager pages.
     * Every fragments.get(viewPager.getCurrentItem()) relies on that shared index.
     */
    private ArrayList<ScrollAbleFragment> fragments;

    /**
     * Replaced as a whole by loadRoleRecordSuccess, not appended to.
     */
    private List<MainNode> mainNodes = new ArrayList<>();

    /**
     * Starts true and is cleared only when a sync-failure event carries the String "0". Nothing in
     * this class sets it back to true, so after that, failure toasts stay off for the life of the
     * fragment.
     */
    private boolean showSyncToast = true;

    /**
     * Scroll position measured from getScrollOffset(), not from zero, and computed in the onScroll
     * listener. updateTopBar clamps negative values to 0.
     */
    private int scrollY = 0;

    /**
     * Starts as an empty RoleNode so loadRoleNodeSuccess can always call getRole() even when the
     * presenter passes null.
     */
    private RoleNode roleNode = null;

    /**
     * refreshContent treats a null or empty list as a reason to run a full refresh() instead of
     * the lighter table update.
     */
    private List<Object> basketList = new ArrayList<>(); //表格数据

    private ImageView themeIcon; //夜模式图标
    private TextView themeText; // 夜模式文字

    /**
     * Set only when showTableGuide shows the first guide. loadRoleNodeSuccess removes and reshows
     * that guide, and event 40008 clears the field before the second guide step.
     */
    private Controller guideController; // 引导页层
    private HomeTableView homeTableView; //首页表格

    /**
     * Ensures the scroll-up analytics event is sent at most once per fragment instance, however
     * often the bar fades in and out.
     */
    private boolean topBarReported = false; // 顶部栏是否上报

    /**
     * Loaded in initViewData. Its indices match fragments and the tab pages, which updateTopBar
     * and the page listener rely on.
     */
    private List<HomeFeedColumn> feedColumns; // 频道实体列表

    /**
     * Gets the unsynced count from MainStorage and forwards it through the handler as message
     * 20103, so handleMessage passes it to updateNoSyncCount. onFail sends 0 instead, so the
     * handler path runs the same way on failure.
     */
    DaoRequestResultCallback syncCountCallback = new DaoRequestResultCallback() {
        @Override
        public void onSuccess(Object object) {
            Message message = new Message();
            message.obj = object;
            message.what = 20103;
            handler.sendMessage(message);
        }

        @Override
        public void onFail() {
            LogUtil.d(TAG, "updateSyncCount onFail");
            Message message = new Message();
            message.obj = 0;
            message.what = 20103;
            handler.sendMessage(message);
        }
    };

    // 定时刷新任务
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "onRefresh+开始刷新");
            AdUtils.reloadAds(activity, false, new NetCallbacks.LoadCallback() {
                @Override
                public void report(boolean success) {
                    updateAdNode();
                }
            });
            refreshContent();
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).refreshToutiaoNum();
            }
            // Posting again at the end is what makes the refresh repeat. Without this line
            // refreshTask would run only once after each scheduleRefresh from onCreateView.
            scheduleRefresh();
        }
    };

    // 频道列表刷新完成回调
    private NetCallbacks.LoadCallback feedLoadCallback = new NetCallbacks.LoadCallback() {
        @Override
        public void report(boolean success) {
            if (scrollableLayout != null) {
                scrollableLayout.refreshComplete();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == root) {
            root = layoutInflater.inflate(R.layout.home_fragment, container, false);
            // Must run before initView, because initView passes adNode to homeTableView.updateAd.
            loadAdNode(); //提前加载广告
            initDailyState(); // 初始化当日状态
            // The presenter must exist before requestLocation, whose success callback uses it, and
            // before initRMethod, which calls into it.
            initPresenter();
            requestLocation(); // 请求定位信息
            initView();
            initViewData();
            initRMethod();
            updateSkin();
            root.findViewById(R.id.role_tv).setOnClickListener(this);
        }
        // A view that still has a parent cannot be attached to a new container, so the reused root
        // is first removed from the layout it was in before.
        ViewGroup viewGroup = (ViewGroup) root.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(root);
        }
        // scheduleRefresh removes any pending refreshTask before posting, so repeated onCreateView
        // calls restart the five-minute wait rather than stacking runs.
        scheduleRefresh();
        return root;
    }

    /**
     * Builds the ad node from the cached "ad_json" string. If activity is null, adNode keeps its
     * old value, which on first use is null.
     */
    private void loadAdNode() {
        if (activity != null) {
            adNode = new AdNode(SPUtil.getString(activity, "ad_json"));
        }
    }

    /**
     * Only the "auto" update mode is considered. Status 1 shows a dialog that cannot be cancelled
     * and never calls callback. Status 2 shows a cancelable dialog and calls callback(true) when
     * it is dismissed. Any other status, a null node or another mode calls callback(true) at once.
     * So onMeasureHead's follow-up waits for an optional update dialog and does not run at all
     * during a forced update.
     */
    private void checkVersionUpdate(LatestVersionInfoNode latestVersionInfoNode, final NetCallbacks.LoadCallback callback) {
        if (latestVersionInfoNode != null && "auto".equals(latestVersionInfoNode.getUpdate_mode())) {
            int versionStatus = VersionUtils.INSTANCE.isVersionUpdate(activity, latestVersionInfoNode, true);
            if (1 == versionStatus) { //强制更新
                UpdateVersionDialog updateVersion = new UpdateVersionDialog(activity, "home", true, latestVersionInfoNode, handler);
                updateVersion.setCancelable(false);
                updateVersion.show();
            } else if (2 == versionStatus) { //非强制更新
                UpdateVersionDialog updateVersion = new UpdateVersionDialog(activity, "home", false, latestVersionInfoNode, handler);
                updateVersion.setCancelable(true);
                updateVersion.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (callback != null) {
                            callback.report(true);
                        }
                    }
                });
                updateVersion.show();
            } else {
                if (callback != null) {
                    callback.report(true);
                }
            }
        } else {
            if (callback != null) {
                callback.report(true);
            }
        }
    }

    /**
     * Does the same as loadAdNode and also pushes the node into the table. It is called after
     * AdUtils.reloadAds reports, and it requires initView to have set homeTableView.
     */
    public void updateAdNode() {
        if (activity != null) {
            adNode = new AdNode(SPUtil.getString(activity, "ad_json"));
            homeTableView.updateAd(adNode);
        }
    }

    /**
     * The ad UV report is sent only when FApplication.appContext exists and the network is
     * connected.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (FApplication.appContext != null && NetUtils.isConnected(FApplication.appContext)) {
            HomeUtils.INSTANCE.uvReportForNewsAd(activity); //上报广告uv
        }
    }

    /**
     * Resets per-day state on each first view creation. Hidden cards reopen and the table leaves
     * edit mode. day_one_word is stored as "date&&time" and rewritten when it is empty or its date
     * part is not today. For example, a value whose prefix is yesterday's date is rewritten with
     * today's date and time, while a non-empty value without "&&" is left untouched.
     */
    private void initDailyState() {
        // 开启不显示的卡片
        new HomeCardHelper().openAllCard(getContext());

        // 关闭表格编辑状态
        SpUtils.saveToSP("table_form", "pink_table_on_edit", false);

        // 每日一句记录一天一次
        String oneword = SpUtils.getFromSP("content_form", "day_one_word", null);
        if (!TextUtils.isEmpty(oneword)) {
            if (oneword.contains("&&")) {
                String[] temps = oneword.split("&&");
                if (temps != null && temps.length > 0) {
                    String date = temps[0];
                    // Appending "" turns the date into a String so it can be compared with the
                    // stored prefix.
                    if (!(CalendarUtil.getNowDate() + "").equals(date)) {
                        SpUtils.saveToSP("content_form", "day_one_word", CalendarUtil.getNowDate() + "&&" + CalendarUtil.getNowTime());
                    }
                }
            }
        } else {
            SpUtils.saveToSP("content_form", "day_one_word", CalendarUtil.getNowDate() + "&&" + CalendarUtil.getNowTime());
        }
    }

    /**
     * Casts activity to MainActivity, so the host must be MainActivity. Once permission is granted
     * the presenter loads the local location diary. A denied permission does nothing.
     */
    private void requestLocation() {
        PermissionRequest.getInstance().requestLocationPermission((MainActivity) activity, new PermissionRequest.PermissionCallback() {
            @Override
            public void success() {
                presenter.getLbsDiary(); // 获取本地定位日记
            }

            @Override
            public void failure() {

            }
        });
    }

    /**
     * Called when the user is not logged in, from onMeasureHead, and again from
     * loadRoleNodeSuccess. It first stops any assist guide that is running. Until pink_table_guide
     * is set it shows guide one in a day or night background colour. After that it scrolls the
     * table into place and moves on to the reward/ad-board dialog check.
     */
    private void showTableGuide() {
        // 先停止辅助引导状态
        if (SpUtils.getFromSP("content_form", "pink_table_guide_assist", false)) {
            TableDataTool.pinkTableGuideStop();
        }

        /**
         * 第一次表格引导，高度定位到表格外
         */
        if (!SpUtils.getFromSP("content_form", "pink_table_guide", false)) {
            int color = getResources().getColor(R.color.table_storage_box_bg); // 非夜模式
            if (PinkNightThemeTool.isNight(getContext())) {
                color = getResources().getColor(R.color.table_storage_box_bg_30); // 夜模式
            }
            // The controller is kept so loadRoleNodeSuccess can remove the guide and show it
            // again.
            guideController = NewbieGuide.with(getActivity())
                    .setLabel("table_guide_one")
                    .setLayoutRes(R.layout.table_guide_one, 1, R.id.btnGuideOneOk, R.id.ivJumpGuide)
                    .setBackgroundColor(color)
                    .setEveryWhereCancelable(false)
                    .alwaysShow(true)
                    .show();
        } else {
            // 滚动到表格位置
            if (scrollableLayout != null) {
                // Scrolls to the same offset onMeasureHead uses for logged-in users, so the table
                // sits just under the top bar.
                scrollableLayout.scrollTo(0, getScrollOffset());
            }
            // 检查弹出框
            checkAdBoardOrNewUserRewardDialog();
        }
    }

    /**
     * Second guide step, started by event 40008. It highlights the custom table view inside
     * homeTableView and does nothing if that view has not been set up yet.
     */
    private void showTableCustomGuide() {
        if (homeTableView != null) {
            HomeCustomTableView customTableView = homeTableView.getHomeCustomTable();
            int color = getResources().getColor(R.color.table_storage_box_bg); // 非夜模式
            if (PinkNightThemeTool.isNight(getContext())) {
                color = getResources().getColor(R.color.table_storage_box_bg_30); // 夜模式
            }
            NewbieGuide.with(getActivity())
                    .setLabel("table_guide_two")
                    .setLayoutRes(R.layout.table_guide_two, 2, R.id.llTableLayout, R.id.ivJumpGuide)
                    .setBackgroundColor(color)
                    .addHighLight(getContext(), customTableView)
                    .setEveryWhereCancelable(false)
                    .alwaysShow(true)
                    .show();
        }
    }

    /**
     * 获取向上滑动偏移量
     * 254dp/2 - 顶部栏状态值
     */
    private int getScrollOffset() {
        // If dip2px returns 762 for 254dp on a given screen, the offset is 762 / 2 - 60 = 321.
        // Math.abs keeps the result positive on screens where half the height is smaller than 60.
        int offsetHeight = DisplayUtils.dip2px(FApplication.appContext, 254);
        return Math.abs(offsetHeight / 2 - (int) SHOW_TOP_BAR_STATUS);
    }

    /**
     * 加载上次天气信息
     */
    private void loadDefaultWeather() {
        // The home_weather setting defaults to true. A null cached node leaves the current
        // weatherNode unchanged.
        if (SPUtil.getBoolean(activity, "setting", "home_weather", true)) {
            WeatherNode weatherNode = HomeUtils.INSTANCE.getDefaultWeatherNode(activity);
            if (weatherNode != null) {
                this.weatherNode = weatherNode;
            }
        }
    }

    /**
     * Must run after loadDefaultWeather, because the city id comes from the cached weatherNode. It
     * falls back to an IP-based lookup when get_city_auto is 0 or no city id is known, and
     * otherwise asks for weather by city id.
     */
    private void requestWeather() {
        if (SPUtil.getBoolean(activity, "setting", "home_weather", true)) {
            //1 定位成功 0 定位失败
            int getCityAuto = SPUtil.getInt(activity, "common", "get_city_auto");
            LogUtil.d(TAG, "auto=" + getCityAuto);
            String cityId = null;
            if (weatherNode != null) {
                cityId = weatherNode.getCityid();
            }
            // For example, get_city_auto 1 with city id "X" fetches by "X", while get_city_auto 1
            // with a null weatherNode still goes to the IP lookup.
            boolean locateFail = (0 == getCityAuto || ActivityLib.isEmpty(cityId));
            if (locateFail) {
                presenter.getWeatherByIp();
            } else {
                presenter.getHomeWeather(cityId);
            }
        }
    }

    /**
     * 更新天气相关数据
     * 1 更新天气详情
     */
    private void updateWeatherView() {
        // Writes the current weather into the table_form preferences, where the table reads it,
        // and then tells the table to redraw. If current is null, the table redraws from whatever
        // values were stored before.
        if (weatherNode != null) {
            //首页表格获取内容
            CurrentWeatherNode currentWeatherNode = weatherNode.getCurrent();
            if (currentWeatherNode != null) {
                // 天气部分信息展示
                SpUtils.saveToSP("table_form", "pink_table_weather_info", weatherNode.getWeatherInfo());
                //天气对象信息表
                SpUtils.setObjectSP("table_form", "pink_table_weather", currentWeatherNode);
            }
            if (homeTableView != null) {
                homeTableView.updateWeather();
            }
        }
    }

    /**
     * 初始化控制类
     */
    @Override
    public void initPresenter() {
        // Passing this as the view makes presenter results arrive in getWeatherSuccess,
        // loadRoleNodeSuccess and the other IView methods below.
        presenter = new HomePresenter(activity, this);
        presenter.checkErrorNote();
    }

    /**
     * 初始化view
     */
    @Override
    public void initView() {
        scrollableLayout = root.findViewById(R.id.homeScrollableLayout);
        scrollableLayout.setOnRefreshListener(this);
        // Uses the same 150 ratio-dp value as the table's negative top margin below, so the
        // collapsible head height and the table offset stay matched.
        scrollableLayout.setHeadMaxHeight(DensityUtils.dpRatio2px(getContext(), 150)); // 设置可以滚动的高度
        tabStrip = root.findViewById(R.id.tabPager);
        viewPager = root.findViewById(R.id.viewPager);

        homeTopLayout = root.findViewById(R.id.layoutHomeTop);
        homeTopLayout.setOnClickListener(this);

        root.findViewById(R.id.mine_skin_img).setOnClickListener(this); //换衣服

        root.findViewById(R.id.home_card_manage).setOnClickListener(this); //卡片管理

        goTopView = root.findViewById(R.id.ivGoTopView);
        goTopView.setOnClickListener(this);

        newUserRewardView = root.findViewById(R.id.ivNewUserReward); //小雨点图标（新用户大礼包）
        newUserRewardView.setOnClickListener(this);

        // 刚开始设置表格向上偏移
        homeTableView = root.findViewById(R.id.home_table_view);
        homeTableView.setOnQuickLocationListener(this);
        // A negative top margin of 150 ratio-dp pulls the table up under the head area. Changing
        // only one of the two 150 values would misalign them.
        int offset = DensityUtils.dpRatio2px(activity, 150);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) homeTableView.getLayoutParams();;
        layoutParams.topMargin = -offset;
        homeTableView.setLayoutParams(layoutParams);
        homeTableView.updateAd(adNode);

        // 日夜切换按钮
        themeIcon = root.findViewById(R.id.ivTheme);
        themeText = root.findViewById(R.id.tvTheme);
        updateNightModeButton();
        root.findViewById(R.id.rlNightMode).setOnClickListener(this);
    }

    // 切换夜模式
    private void toggleNightMode() {
        // 初始化日夜手动切换
        SPUtil.put(mActivity, "hand_movement_switch_day_skin", 0);
        SPUtil.put(mActivity, "hand_movement_switch_night_skin", 0);

        int mode = CalendarUtil.getNowMode();
        // switch_day_night_skin set to true means night mode is currently on, so this branch
        // switches to day.
        if (SPUtil.getBoolean(mActivity, "setting", "switch_day_night_skin", false)) { // 夜模式切换为日模式
            // 记录手动切换状态
            if (mode == 1) {
                SPUtil.put(mActivity, "hand_movement_switch_day_skin", CalendarUtil.getNowDate());
            }
            PinkNightThemeTool.closeNightMode(mActivity);
            themeIcon.setImageResource(R.mipmap.night_mode_icon);
            themeText.setText(getString(R.string.night_mode));
        } else { // 日模式切换为夜模式
            // 记录手动切换状态
            SPUtil.put(mActivity, "hand_movement_switch_night_skin", CalendarUtil.getNowDate());
            PinkNightThemeTool.openNightMode(mActivity);
            themeIcon.setImageResource(R.mipmap.day_mode_icon);
            themeText.setText(getString(R.string.day_mode));
        }
    }

    /**
     * Shows the mode the user would switch to, not the current one: the day icon and label while
     * night mode is on.
     */
    private void updateNightModeButton() {
        if (SPUtil.getBoolean(mActivity, "setting", "switch_day_night_skin", false)) { // 夜模式
            themeIcon.setImageResource(R.mipmap.day_mode_icon);
            themeText.setText(getString(R.string.day_mode));
        } else { // 日模式
            themeIcon.setImageResource(R.mipmap.night_mode_icon);
            themeText.setText(getString(R.string.night_mode));
        }
    }

    /**
     * Handles three ranges. Up to 0 the bar is hidden and scrollY is clamped to 0. From 1 to 500
     * it fades in with alpha scrollY/500. From 501 to 7500 it is fully opaque. Beyond 7500 it
     * keeps its last state. The first time alpha passes 0.1, which means scrollY above 50, the
     * current tab is reported once.
     */
    private void updateTopBar() {
        if (homeTopLayout != null) {
            if (scrollY <= 0) {
                scrollY = 0;
                homeTopLayout.setVisibility(View.GONE);
            } else if (scrollY <= SHOW_TOP_BAR_DISTANCE) {
                homeTopLayout.setVisibility(View.VISIBLE);
                float alpha = (float) scrollY / SHOW_TOP_BAR_DISTANCE;
                homeTopLayout.setAlpha(alpha);

                // 只有第一次上报
                if (alpha > 0.1 && !topBarReported) {
                    topBarReported = true;
                    if (viewPager != null && feedColumns != null) {
                        int currentItem = viewPager.getCurrentItem();
                        // Indexes feedColumns with the pager position, which relies on pages and
                        // columns sharing the same order.
                        HomeFeedColumn feedColumn = feedColumns.get(currentItem);
                        PinkClickEvent.onEvent(mActivity, FApplication.appContext.getResources().getString(R.string.home_tab_scroll_up),
                                new AttributeKeyValue("tab_type", feedColumn.getType()),
                                new AttributeKeyValue("tab_name", feedColumn.getName()),
                                new AttributeKeyValue("uid", String.valueOf(UserUtil.getCurrUid())));
                    }
                }
            } else if (scrollY <= SHOW_TOP_BAR_DISTANCE * 15) {
                homeTopLayout.setVisibility(View.VISIBLE);
                homeTopLayout.setAlpha(1);
            }
        }
    }

    /**
     * 初始化viewdata
     */
    @Override
    public void initViewData() {
        // 初始化数据
        mainStorage = new MainStorage(activity);
        roleNode = new RoleNode();
        basketList = new ArrayList<>();

        // 注册viewpage
        fragments = new ArrayList<>();
        feedColumns = HomeListHelper.getHomeFeedColumns();
        ArrayList<String> tabNames = new ArrayList<>();
        int defaultIndex = 0;
        int index = 0;
        // 标签页中数据
        for (HomeFeedColumn homeFeedColumn : feedColumns) {
            tabNames.add(homeFeedColumn.getName());
            switch (homeFeedColumn.getType()) {
                case "follow": // 关注
                    HomeFollowFragment followFragment = new HomeFollowFragment();
                    followFragment.setCallBack(feedLoadCallback);
                    fragments.add(followFragment);
                    break;
                default:
                    DiaryAndNewsFragment diaryFragment = new DiaryAndNewsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("tabType", homeFeedColumn.getType());
                    bundle.putSerializable("homeFeedColumn", homeFeedColumn);
                    diaryFragment.setArguments(bundle);
                    diaryFragment.setCallBack(feedLoadCallback);

                    // Copied into a final local because index keeps changing through the loop and
                    // the anonymous callback needs the value for this page.
                    final int pageIndex = index;
                    diaryFragment.setFeedUpdatedCallBack(new NetCallbacks.LoadCallback() {
                        @Override
                        public void report(boolean update) {
                            if (tabStrip != null) {
                                if (viewPager.getCurrentItem() == pageIndex) {
                                    update = false;
                                }
                                tabStrip.setItemUpdated(pageIndex, update);

                                // 红点显示隐藏上报
                                PinkClickEvent.onEvent(mActivity, FApplication.appContext.getResources().getString(R.string.home_tab_redpoint),
                                        new AttributeKeyValue("tab_type", homeFeedColumn.getType()),
                                        new AttributeKeyValue("tab_name", homeFeedColumn.getType()),
                                        new AttributeKeyValue("action", update ? "show" : "dismiss"));
                            }
                        }
                    });
                    fragments.add(diaryFragment);
                    if ("recommend".equals(homeFeedColumn.getType())) {
                        defaultIndex = index;
                    }
                    break;
            }
            index++;
        }

        // The adapter is attached only when the host is MainActivity, because it needs that
        // activity's support fragment manager.
        if (mActivity != null && mActivity instanceof MainActivity) {
            viewPager.setAdapter(new MyFragmentPagerAdapter(mActivity.getSupportFragmentManager(), fragments, tabNames));
        }
        // Keeps every page alive off screen, so no feed page is torn down while fragments still
        // holds it.
        viewPager.setOffscreenPageLimit(feedColumns.size()); //一次全部加载
        tabStrip.setViewPager(viewPager);
        tabStrip.setTabTypeDefult(1);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the pager in step with the tab strip, which receives the selection first.
                viewPager.setCurrentItem(i);
                int curItem = viewPager.getCurrentItem();
                ScrollAbleFragment scrollableFragment = fragments.get(curItem);
                if (scrollableFragment != null) {
                    // Points the outer scroll layout at the visible page's list, so the head
                    // collapses and expands together with the page that is actually scrolled.
                    scrollableLayout.getHelper().setCurrentScrollableContainer(scrollableFragment);

                    // tab切换上报
                    if (feedColumns != null && feedColumns.size() > i) {
                        PinkClickEvent.onEvent(mActivity, FApplication.appContext.getResources().getString(R.string.home_tab_click),
                                new AttributeKeyValue("tab_type", feedColumns.get(i).getType()),
                                new AttributeKeyValue("tab_name", feedColumns.get(i).getName()),
                                new AttributeKeyValue("uid", String.valueOf(UserUtil.getCurrUid())));

                        //切换tab上报当前时间到时长统计
                        HomeInfoTimeStatisticsUtil.getInstence().setCurrentTab(feedColumns.get(i).getType());
                    }
                }
                // Selecting a page always clears its red dot and reports a dismiss action.
                if (tabStrip != null) {
                    tabStrip.setItemUpdated(i, false);

                    // 红点显示隐藏上报
                    PinkClickEvent.onEvent(mActivity, FApplication.appContext.getResources().getString(R.string.home_tab_redpoint),
                            new AttributeKeyValue("tab_type", feedColumns.get(i).getType()),
                            new AttributeKeyValue("tab_name", feedColumns.get(i).getName()),
                            new AttributeKeyValue("action", "dismiss"));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // 设置默认推荐
        viewPager.setCurrentItem(defaultIndex);
        if (feedColumns != null && feedColumns.size() > 0) {
            //切换tab上报当前时间到时长统计
            HomeInfoTimeStatisticsUtil.getInstence().setCurrentTab(feedColumns.get(defaultIndex).getType());
        }
        HomeInfoTimeStatisticsUtil.getInstence().setStopStatistics(false);
        HomeInfoTimeStatisticsUtil.getInstence().startStatistics();

        // Requires at least one feed column, because fragments.get(defaultIndex) is read even when
        // the list is empty.
        scrollableLayout.getHelper().setCurrentScrollableContainer(fragments.get(defaultIndex));
        scrollableLayout.setOnMeasureHeadListener(this); //设置HeadView向上滚动回调
        scrollableLayout.setScrollTopFlag(true); //开启返回顶部

        scrollableLayout.setOnScrollListener(new HomeScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // For example, currentY 400 with an offset of 321 gives scrollY 79 and a top-bar
                // alpha of about 0.158.
                scrollY = currentY - getScrollOffset();
                if (goTopView != null) {
                    // The go-top button shows only when the head has scrolled to its maximum.
                    if (currentY >= maxY) {
                        goTopView.setVisibility(View.VISIBLE);
                    } else {
                        goTopView.setVisibility(View.GONE);
                    }
                }
                updateTopBar();
            }
        });
        // Applies the initial state: scrollY is 0, so the top bar starts hidden.
        updateTopBar();
    }

    /**
     * 初始化系统方法
     */
    @Override
    public void initRMethod() {
        // Loads the cached weather first so requestWeather can reuse its city id.
        loadDefaultWeather(); // 加载上次天气
        requestWeather(); // 请求天气接口
        if (presenter != null) {
            presenter.bindMyGroup();
            presenter.getRoleNode();
        }
        // Captures the starting VIP state that refreshContent compares against.
        syncVip = UserUtil.isSyncVip();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 5216: // 定位更新
                if (msg.obj != null) {
                    presenter.updateLocationView((AMapLocation) msg.obj);
                }
                break;
            case 20103: // 未同步数量
                updateNoSyncCount(msg.obj);
                break;
            case 20115: // 同步成功
                // A missing or non-Boolean obj counts as true, which suppresses the success toast
                // in syncSuccess.
                boolean success = true;
                if (msg.obj != null && msg.obj instanceof Boolean)
                    success = (Boolean) msg.obj;
                syncSuccess(success);
                break;
            case 20116: // 同步失败
                success = true;
                if (msg.obj != null && msg.obj instanceof Boolean)
                    success = (Boolean) msg.obj;
                syncFailure(success);
                break;
            case 20119: // 刷新头部卡片
                refreshHeaderCards();
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Reads the managed card ids from "home_card_manage", falling back to a built-in list, and
     * splits them on ":". It then asks storage for the unsynced counts. String.split drops the
     * trailing empty piece the final ":" would leave. The count comes back as message 20103
     * through syncCountCallback.
     */
    private void refreshHeaderCards() {
        LogUtil.d(TAG, "refreshHeaderView");
        String selectCount = SPUtil.getString(activity, "home_card_manage", "1:16:9:8:12:10:21:14:4:");
        String[] typeIds = selectCount.split(":");
        selectSyncCounts(typeIds);
    }

    /**
     * object must be non-null and its text must be an integer, otherwise Integer.valueOf throws.
     */
    public void updateNoSyncCount(Object object) {
        LogUtil.d(TAG, "updateNoSyncCount");
        Integer.valueOf(object.toString());
    }

    /**
     * 获取未同步数量
     */
    private void selectSyncCounts(String[] typeIds) {
        LogUtil.d(TAG, "selectNoSyncCount");
        mainStorage.selectHomeNotSyncCount(typeIds, syncCountCallback);
    }

    /**
     * Upload counters are stored per user, under keys with the uid appended. If either counter is
     * positive, the success toast is shown (unless basketUpdate is true) and both counters are
     * reset to 0. The header cards are refreshed in every case.
     */
    public void syncSuccess(boolean basketUpdate) {
        if (SPUtil.getInt(activity, "sync_upload_data" + MyPeopleNode.getPeopleNode().getUid()) > 0
                || SPUtil.getInt(activity, "sync_upload_update_data" + MyPeopleNode.getPeopleNode().getUid()) > 0) {
            if (!basketUpdate) {
                ToastUtil.makeToast(mActivity, mActivity.getString(R.string.my_diary_sync_success));
            }
            SPUtil.put(activity, "sync_upload_data" + MyPeopleNode.getPeopleNode().getUid(), 0);
            SPUtil.put(activity, "sync_upload_update_data" + MyPeopleNode.getPeopleNode().getUid(), 0);
        }
        refreshHeaderCards();
    }

    /**
     * The toast appears only while showSyncToast is still true and basketUpdate is false. After
     * 1000 ms, message 20119 leads to refreshHeaderCards.
     */
    public void syncFailure(boolean basketUpdate) {
        LogUtil.d(TAG, "syncFailure");
        if (showSyncToast && !basketUpdate) {
            ToastUtil.makeToast(activity, activity.getString(R.string.my_diary_sync_faile));
        }
        handler.sendEmptyMessageDelayed(20119, 1000);
    }

    /**
     * Re-reads the cached weather on every resume without a network call, then checks whether to
     * show the auto check-in dialog.
     */
    @Override
    public void onResume() {
        super.onResume();
        WeatherNode weatherNode = HomeUtils.INSTANCE.getDefaultWeatherNode(activity);
        if (weatherNode != null) {
            this.weatherNode = weatherNode;
        }
        checkAutoCheckin();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Chooses between three cases. A changed VIP state records the new value and does a full
     * refresh. An empty basket list also does a full refresh. Otherwise the table is only updated:
     * anonymous state, then ads, the gift ad and basket data once the ads have reloaded. Unlike
     * refresh(), this last case leaves the feed pages alone.
     */
    private void refreshContent() {
        if (syncVip != UserUtil.isSyncVip()) {
            syncVip = UserUtil.isSyncVip();
            refresh();
        } else if (basketList == null || basketList.size() == 0) {
            refresh();
        } else {
            if (homeTableView != null) {
                homeTableView.updateAnonymous();
                AdUtils.reloadAds(activity, false, new NetCallbacks.LoadCallback() {
                    @Override
                    public void report(boolean success) {
                        addGiftAd();
                        homeTableView.updateBasketData();
                    }
                });
            }
        }
    }

    @Override
    public void getWeatherSuccess(WeatherNode weatherNode) {
        this.weatherNode = weatherNode;
        updateWeatherView();
    }

    @Override
    public void getLocationSuccess(AMapLocation aMapLocation) {
        Message message = handler.obtainMessage();
        message.obj = aMapLocation;
        message.what = 5216;
        handler.sendMessage(message);
    }

    @Override
    public void loadRoleRecordSuccess(List<MainNode> mainNodes) {
        this.mainNodes = new ArrayList<>();
        this.mainNodes.addAll(0, mainNodes);
        activity.sendBroadcast(new Intent("calnofen.xiaoxiaotu.com.alarm_all_action"));
    }

    @Override
    public void loadRoleNodeSuccess(RoleNode roleNode) {
        if (roleNode != null) {
            this.roleNode = roleNode;
        }
        presenter.setRoleNode(this.roleNode);

        // 用户身份角色
        if (this.roleNode.getRole() > 0) {
            SpUtils.saveToSP("table_form", "pink_table_user_role" + MyPeopleNode.getPeopleNode().getUid(), this.roleNode.getRole());
        } else {
            SpUtils.saveToSP("table_form", "pink_table_user_role" + MyPeopleNode.getPeopleNode().getUid(), -1);
        }

        // 第一次显示表格，并进入数据表格引导页
        if (!SpUtils.getFromSP("content_form", "pink_table_guide", false)) {
            // A guide already on screen is removed and shown again. When there is no controller,
            // no guide is started here.
            if (guideController != null) { // 删除上次引导
                guideController.remove();
                // 开启表格引导
                showTableGuide();
            }
            if (homeTableView != null) {
                homeTableView.initTableData();   // 更新表格数据
                return;
            }
        }

        // 非编辑状态下有新数据时重新保存表格数据
        if (!SpUtils.getFromSP("table_form", "pink_table_on_edit", false) &&
                SpUtils.getFromSP("table_form", "pink_table_is_newdata", false)) {
            // 重新获取最新表格数据
            TableDataTool.saveTableDataJson(TableDataTool.getTableDataList(getActivity()));
            // 恢复数据状态
            SpUtils.saveToSP("table_form", "pink_table_is_newdata", false);
            if (homeTableView != null) {
                homeTableView.initTableData();   // 更新表格数据
            }
        }
    }

    @Override
    public void loadRoleNodeFail() {
        if (!RoleManager.getRoleManager(activity).checkUserHasGender()) {
            Intent intent = new Intent(activity, RoleSelectGenderActivity.class);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, RoleSelectActivity.class);
            RoleNode roleNode = new RoleNode();
            roleNode.setUuid(DeviceUuidFactory.getUUID(activity));
            roleNode.setUpdated(RoleNode.NEED_UPDATE);
            roleNode.setGender(MyPeopleNode.getPeopleNode().getSex());
            intent.putExtra("object", roleNode);
            intent.putExtra("object2", true);
            activity.startActivity(intent);
        }
    }

    @Override
    public void notifyQuickLocationVisibility() {
        QuickDiaryNode quickDiaryNode = HomeQuickLocationView.getQuickDiaryNodeFromSP(activity);
        if (quickDiaryNode != null) {
            homeTableView.getHomeQuickLocationView().setQuickDiaryNode(quickDiaryNode);
            homeTableView.getHomeQuickLocationView().setVisibility(View.VISIBLE);
        } else {
            homeTableView.getHomeQuickLocationView().setVisibility(View.GONE);
        }
    }

    @Override
    public void call(RxBusEvent e) {
        super.call(e);
        if (e != null) {
            try {
                switch (e.getWhat()) {
                    case 20122: // 换肤
                        updateSkin();
                        break;
                    case 18043: // 角色信息
                        RoleNode eventRoleNode = (RoleNode) e.getObject();
                        // The event's role is applied only while no role is stored for this user,
                        // meaning the stored value is still -1.
                        if (SpUtils.getFromSP("table_form", "pink_table_user_role" + MyPeopleNode.getPeopleNode().getUid(), Integer.valueOf(-1)).intValue() == -1) {
                            loadRoleNodeSuccess(eventRoleNode);
                        }
                        break;
                    case 20044:
                    case 20082:
                    case 20138:
                        // These codes update the baskets only while the fragment is attached. Code
                        // 20061 skips the isAdded check.
                        if (isAdded() && homeTableView != null) {
                            homeTableView.updateBasketData();
                        }
                        break;
                    case 20061:
                        if (homeTableView != null) {
                            homeTableView.updateBasketData();
                        }
                        break;
                    case 20100: // 新人礼包数据
                        newUserRewards = null;
                        boolean rewardValid = false;
                        // newUserRewards is reset to null first, so an event without a
                        // NewUserRewards object hides the reward icon.
                        if (e.getObject() != null && e.getObject() instanceof NewUserRewards) {
                            newUserRewards = (NewUserRewards) e.getObject();
                            rewardValid = newUserRewards != null && newUserRewards.isValid();
                        }
                        newUserRewardView.setVisibility(rewardValid ? View.VISIBLE : View.GONE);
                        break;
                    case 20101:
                        NewUserRewardHelper.checkToLoadNewUserReward(activity, true, null);
                        break;
                    case 20115: // 同步成功
                        boolean success = true;
                        if (e.getObject() != null && e.getObject() instanceof Boolean) {
                            success = (Boolean) e.getObject();
                        }
                        Message message = handler.obtainMessage(20115, success);
                        handler.sendMessage(message);
                        LogUtil.d(TAG, "WhatConstants.CLASSCODE.SYNC_SUCCESS");
                        break;
                    case 20116: // 同步失败
                        LogUtil.d(TAG, "WhatConstants.CLASSCODE.SYNC_FAILURE");
                        success = true;
                        if (e.getObject() != null && e.getObject() instanceof Boolean) {
                            success = (Boolean) e.getObject();
                        }
                        // This matches only when the object is the String "0". In that case
                        // success stays true, because the object is not a Boolean, and failure
                        // toasts are turned off for good.
                        if ("0".equals(e.getObject())) {
                            showSyncToast = false;
                        }
                        message = handler.obtainMessage(20116, success);
                        handler.sendMessage(message);
                        break;
                    case 20117:  // 用户登录成功广播
                    case 20118:
                        NewUserRewardHelper.checkToLoadNewUserReward(activity, false, null);
                        LogUtil.d(TAG, "LOGIN_SUCCESS1" + CalendarUtil.getNowTimeMillis());
                        // After login the content is refreshed, location is requested again, and
                        // the table is re-initialised and scrolled to the current role.
                        refreshContent();
                        // 重新请求定位
                        requestLocation();
                        if (homeTableView != null) {
                            homeTableView.initTableData(); // 更新表格数据
                            HomeCustomTableView customTableView = homeTableView.getHomeCustomTable();
                            if (customTableView != null) {
                                customTableView.itemSmoothScrollTo(); // 定位到当前身份
                            }
                        }
                        break;
                    case 20124:
                        refreshContent();
                        break;
                    case 20130: // 已登录时自动同步
                        if (FApplication.checkLoginAndToken()) {
                            new CloudSyncControl(activity).autoSync();
                        }
                        break;
                    case 38028:
                        LogUtil.d(TAG, "SCHEDULE_TERM_SCHEDULE");
                        refreshHeaderCards();
                        break;
                    case 20166:
                        loadDefaultWeather(); // 加载本机上次天气
                        updateWeatherView();
                        break;
                    case 40006:
                        if (homeTableView != null) {
                            homeTableView.initTableData(); // 更新表格数据
                        }
                        checkAdBoardOrNewUserRewardDialog();
                        break;
                    case 40008: // 表格配置引导第二步，自定义引导
                        guideController = null;
                        showTableCustomGuide();
                        break;
                    case 40009:
                        // 刷新首页表格数据
                        List<TableDataBean> objects = TableDataTool.getTableDataList(getActivity());
                        TableDataTool.saveTableDataJson(objects);
                        if (homeTableView != null) {
                            homeTableView.initTableData(); // 更新表格数据
                            // 检查弹出框
                            checkAdBoardOrNewUserRewardDialog();
                        }
                        break;
                    case 40011:
                        // 检查弹出框
                        checkAdBoardOrNewUserRewardDialog();
                        break;
                    case 41001: // 广告更新
                        if (activity != null) {
                            adNode = new AdNode(SPUtil.getString(activity, "ad_json"));
                        }
                        // 首页表格更新广告启动位
                        if (homeTableView != null) {
                            homeTableView.updateAd(adNode);
                        }
                        break;
                    case 5234: // 同步流量不足提示
                        // True when the date stored for this user equals today.
                        boolean onlyShowOnce = SPUtil.getInt(activity, "SHOW_SYNC_TRAFFIC_OVER_TIP" + MyPeopleNode.getPeopleNode().getUid()) == CalendarUtil.getNowDate() ? true : false;
                        // Under auto sync the traffic tip appears at most once a day. In any other
                        // sync state it shows every time. The return leaves call() entirely.
                        if (Constant.SYNC_STATE == Constant.SYNC_STATUS.AUTO_SYNC && onlyShowOnce) {
                            return;
                        }

                        SPUtil.put(activity, "SHOW_SYNC_TRAFFIC_OVER_TIP" + MyPeopleNode.getPeopleNode().getUid(), CalendarUtil.getNowDate());
                        NewCustomDialog.showDialog(activity, e.getObject().toString(), getResources().getString(R.string
                                .not_enough_traffic_tip), getResources().getString(R.string.purchaseTraffic), NewCustomDialog
                                .DIALOG_TYPE.NONE, new DialogListener.DialogInterfaceListener() {

                            @Override
                            public void onPositiveListener() {
                                // Builds the ad node from a JSONObject here. Empty or invalid JSON
                                // leaves adNode null, and the positive button then does nothing.
                                String adJson = SPUtil.getString(activity, "ad_json");
                                AdNode adNode = null;
                                if (!ActivityLib.isEmpty(adJson)) {
                                    try {
                                        JSONObject json = new JSONObject(adJson);
                                        adNode = new AdNode(json);
                                    } catch (JSONException ex) {
                                        ex.printStackTrace();
                                    }
                                }

                                // Acts only when a task node and a non-empty list of traffic
                                // activities exist. It opens the first entry's action, or "" when
                                // that entry is null.
                                if (adNode != null && adNode.getTaskNode() != null) {
                                    Options options = adNode.getOptions();
                                    if (options != null) {
                                        ActivityNodes trafficNodes = options.getTrafficNodes();
                                        if (trafficNodes != null && trafficNodes.getActivityList() != null && trafficNodes.getActivityList().size() != 0) {
                                            // 购买流量上报
                                            PinkClickEvent.onEvent(activity, "buy_traffic");
                                            String url = "";
                                            if (trafficNodes.getActivityList().get(0) != null) {
                                                url = trafficNodes.getActivityList().get(0).getAction();
                                            }
                                            ActionUtil.stepToWhere(activity, url, "");
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onNegativeListener() {
                                // 取消流量
                            }
                        });
                        break;
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * For a logged-in user, reads MainActivity's fromNewUserPush flag and clears it, so a push
     * affects only one check. The reward helper then decides, and a false report falls back to the
     * ad board. A user who is not logged in goes straight to the ad board.
     */
    public void checkAdBoardOrNewUserRewardDialog() {
        if (FApplication.checkLoginAndToken()) {
            boolean fromNewUserPush = false;
            if (activity != null && activity instanceof MainActivity) {
                fromNewUserPush = ((MainActivity) activity).fromNewUserPush;
                // 重置推送
                ((MainActivity) activity).fromNewUserPush = false;
            }
            NewUserRewardHelper.checkToLoadNewUserReward(activity, fromNewUserPush, new NetCallbacks.LoadCallback() {
                @Override
                public void report(boolean success) {
                    if (!success) {
                        checkAdBoardDialog();
                    }
                }
            });
        } else {
            checkAdBoardDialog();
            return;
        }
    }

    /**
     * The ad board appears only when there is no valid reward list and an ad node has been loaded.
     */
    public void checkAdBoardDialog() {
        if (newUserRewards == null || !Util.listIsValid(newUserRewards.getList())) {
            if (adNode != null) {
                AdBoardHelper.checkToShowBoardDialog(this, adNode.getNoticeNodes());
            }
        }
    }

    /**
     * Once the auto check-in helper reports, MainActivity refreshes its sign-in info, whatever the
     * result.
     */
    public void checkAutoCheckin() {
        AutoCheckinHelper.checkToShowAutoCheckinDialog(this, new NetCallbacks.LoadCallback() {
            @Override
            public void report(boolean success) {
                if (activity != null && activity instanceof MainActivity) {
                    ((MainActivity) activity).updateSiginInfo();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivGoTopView: // 返回顶部
                // Playing videos are stopped before the jump, so none keeps playing in a page
                // scrolled out of view.
                Jzvd.resetAllVideos(); //停止视频播放
                if (scrollableLayout != null) {
                    scrollableLayout.goTop();
                    if (viewPager != null) {
                        int curItem = viewPager.getCurrentItem();
                        ScrollAbleFragment scrollableFragment = fragments.get(curItem);
                        if (scrollableFragment != null) {
                            if (scrollableFragment instanceof HomeFollowFragment) {
                                ((HomeFollowFragment) scrollableFragment).goTop();
                            } else if (scrollableFragment instanceof DiaryAndNewsFragment) {
                                ((DiaryAndNewsFragment) scrollableFragment).goTop();
                            }
                        }
                    }
                    // Resetting scrollY hides the top bar at once instead of waiting for the next
                    // scroll callback.
                    scrollY = 0;
                    updateTopBar();
                }
                break;
            case R.id.mine_skin_img:
                PinkClickEvent.onEvent(activity, getResources().getString(R.string.home_top_dress_btn)); // 上报装扮入口
                ActionUtil.goActivity("pinksns://user/special", activity);
                break;
            case R.id.role_tv: // 选择角色身份
                if (!RoleManager.getRoleManager(activity).checkUserHasGender()) {
                    Intent intent = new Intent(activity, RoleSelectGenderActivity.class);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, RoleSelectActivity.class);
                    RoleNode roleNode = new RoleNode();
                    roleNode.setUuid(DeviceUuidFactory.getUUID(activity));
                    roleNode.setUpdated(RoleNode.NEED_UPDATE);
                    roleNode.setGender(MyPeopleNode.getPeopleNode().getSex());
                    intent.putExtra("object", roleNode);
                    intent.putExtra("object2", true);
                    activity.startActivity(intent);
                }
                break;
            case R.id.home_card_manage: // 管理
                PinkClickEvent.onEvent(activity, "home_manage");
                activity.startActivity(new Intent(activity, CustomTableActivity.class));
                break;
            case R.id.rlNightMode: // 夜模式切换
                toggleNightMode();
                break;
            case R.id.ivNewUserReward:
                PinkClickEvent.onEvent(this, "home_freshman_btn"); //新人礼包上报
                // A tap shows the reward dialog when valid rewards are held. Otherwise the stale
                // icon is hidden.
                if (activity != null && newUserRewards != null && newUserRewards.isValid()) {
                    NewUserRewardHelper.checkToShowNewUserRewardDialog(activity, newUserRewards, true, null);
                } else {
                    newUserRewardView.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * 更新
     */
    @Override
    public void update(Object object) {
        Message message = handler.obtainMessage();
        message.obj = object;
        message.what = 20067;
        handler.sendMessage(message);
    }

    /**
     * 更新皮肤
     */
    public void updateSkin() {
        skinResourceUtil.updateDayNight();
        mapSkin.put(root.findViewById(R.id.home_rl), "s2_tile_big_bg_efc");
        mapSkin.put(root.findViewById(R.id.layoutHomeTop), "s3_top_banner3");
        skinResourceUtil.changeSkin(mapSkin);
        updateNightModeButton();

        if (homeTableView != null) {
            homeTableView.getHomeQuickLocationView().changeSkin();
            homeTableView.updateSkin(false);
        }
        if (skinResourceUtil.isNight()) {
            tabStrip.setTextColorResource(R.color.new_color1_night);
        } else {
            tabStrip.setTextColorResource(R.color.new_color1);
        }
    }

    /**
     * Removing the task first guarantees that only one refreshTask is pending at a time.
     */
    private void scheduleRefresh() {
        if (handler != null) {
            handler.removeCallbacks(refreshTask); //清空线程
            handler.postDelayed(refreshTask, microseconds); //启动后5分钟刷新
        }
    }

    @Override
    public void publishLBSDiary(QuickDiaryNode quickDiaryNode) {
        if (presenter != null && quickDiaryNode != null && quickDiaryNode.getGeo() != null) {

            String[] temps = LocationCityUtil.getCityCode(quickDiaryNode.getGeo());
            String citycode = temps[1];
            presenter.publishLBSDiary(quickDiaryNode.getGeo(), citycode);
            deleteQuickLocation(quickDiaryNode); // 立即删除当前微日记
        }
    }

    @Override
    public void deleteQuickLocation(QuickDiaryNode quickDiaryNode) {
        // 删除sp中数据
        HomeQuickLocationView.setQuickDiaryNodeToSP(activity, null);
        notifyQuickLocationVisibility();
    }


    /**
     * fragment显示或隐藏时停止视频播放
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.d("DiaryAndNewsFragment", "HomeFragment------" + hidden);
        Jzvd.resetAllVideos(); //停止视频播放
    }

    /**
     * setUserVisibleHint()用于设置fragment可见或隐藏时调用的方法
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.d("DiaryAndNewsFragment", "HomeFragment------" + isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (homeTableView != null) {
            homeTableView.onTableDestroy();
        }
    }

    @Override
    public void refresh() {
        if (homeTableView != null) {
            homeTableView.updateAnonymous();
            AdUtils.reloadAds(activity, false, new NetCallbacks.LoadCallback() {
                @Override
                public void report(boolean success) {
                    addGiftAd();
                    homeTableView.updateBasketData();
                }
            });
        }
        if (viewPager != null) {
            int curItem = viewPager.getCurrentItem();
            ScrollAbleFragment scrollableFragment = fragments.get(curItem);
            if (scrollableFragment != null) {
                if (scrollableFragment instanceof HomeFollowFragment) {
                    ((HomeFollowFragment) scrollableFragment).onRefresh();
                } else if (scrollableFragment instanceof DiaryAndNewsFragment) {
                    ((DiaryAndNewsFragment) scrollableFragment).onRefresh();
                }
            }
        }
    }

    @Override
    public void onMeasureHead() {
        final boolean isLogin = FApplication.checkLoginAndToken();
        if (isLogin) {
            if (scrollableLayout != null) {
                scrollableLayout.scrollTo(0, getScrollOffset());
            }
        }

        AdNode adNode = this.adNode != null ? this.adNode : null;
        checkVersionUpdate(adNode == null ? null : adNode.getLatestVersionInfoNode(), new NetCallbacks.LoadCallback() {
            @Override
            public void report(boolean success) {
                if (isLogin) {
                    checkAdBoardOrNewUserRewardDialog();
                } else { //开启引导页
                    showTableGuide();
                }
            }
        });
    }
}
