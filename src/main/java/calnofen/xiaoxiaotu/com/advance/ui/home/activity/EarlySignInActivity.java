/*
 * Drives a daily check-in screen that shows a daily quote, weather, a fortune card, two
 * floating-comment (danmu) layers and an embedded feed fragment. onCreate wires the presenter, the
 * static send and buy callbacks and the views, then records the check-in and loads weather, the
 * feed and any danmu cached for today. While the screen is resumed, a handler message polls the
 * presenter for new danmu; each result or failure reschedules the next poll ten seconds later.
 * Sending, buying and recharging go through separate activities and dialogs, and their results
 * come back through the static callbacks. finish saves the last detached danmu id for a later
 * visit and clears all shared static state.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.anbetter.danmuku.DanMuView;
import com.anbetter.danmuku.control.speed.RandomSpeedController;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

import net.calvovel.userbehaviorsdk.bean.AttributeKeyValue;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.constant.StaticValues;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.NoticeNode;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.home.helper.DanMuHelper;
import calnofen.xiaoxiaotu.com.advance.ui.home.helper.EarlySignInTool;
import calnofen.xiaoxiaotu.com.advance.ui.home.helper.HomeUtils;
import calnofen.xiaoxiaotu.com.advance.ui.home.hoeminterface.AsyncLoadingListViewListener;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.Astrology;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.DanMuNode;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.DanMuNodeList;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.DanMuRecord;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.DanMuUIType;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.EarlySignStatus;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.SendDanMuNode;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.auto_checkin.CardAward;
import calnofen.xiaoxiaotu.com.advance.ui.home.presenter.EarlySignInPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.home.presenter.contract.EarlySignInContract;
import calnofen.xiaoxiaotu.com.advance.ui.home.view.AutoTextView;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.DiaryWordActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.view.FMAnonyBuyDialog;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment.scrollable.ScrollableHelper;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment.scrollable.ScrollableLayout;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GeoNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.toutiao.fragment.ToutiaoFragment;
import calnofen.xiaoxiaotu.com.advance.ui.weather.activity.WeatherActivity;
import calnofen.xiaoxiaotu.com.advance.ui.weather.model.CurrentWeatherNode;
import calnofen.xiaoxiaotu.com.advance.ui.weather.model.ForecastNode;
import calnofen.xiaoxiaotu.com.advance.ui.weather.model.WeatherNode;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DisplayUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.math.MathUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SpUtils;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;
import calnofen.xiaoxiaotu.com.advance.view.dialog.PinkDiamondPaymentDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class EarlySignInActivity extends BaseActivity implements View.OnClickListener,
        DanMuView.OnDanMuStopRequestListener, EarlySignInContract.IView, ScrollableHelper.ScrollableContainer,
        ScrollableLayout.OnScrollListener {

    /**
     * Delay in milliseconds between the end of one danmu poll and the next, so one poll runs about
     * every 10 seconds.
     */
    public static final int DANMUTIME = 10000;
    /**
     * Handler message code that triggers a danmu poll; handleMessage, the lifecycle methods and
     * the stop listener all send or remove it.
     */
    private static final int REFRESH = 42000;
    private DanMuView myDanMuView;
    /**
     * Set by openSendDanMu so that leaving for the send screen does not stop polling in onPause.
     * onResume clears it again.
     */
    private boolean sendingDanMu = false;
    /**
     * True from the moment a poll request goes out until its success or failure returns. It stops
     * a second request from starting while one is still running.
     */
    private boolean barrageRequestPending = false;
    /**
     * Whether polls should keep rescheduling themselves. It is cleared on pause or when the room
     * view asks to stop, and set on resume or when the view asks to wake.
     */
    private boolean barragePollActive = false;

    private TextView historyText; // 历史记录页
    private TextView titleText;
    private AutoTextView bottomContentView;
    private ImageView backgroundImage;
    private EarlySignInPresenter presenter;
    private DanMuHelper danMuHelper;
    private WeatherNode weatherNode;
    private RelativeLayout diaryWordLayout;
    private DanMuView roomDanMuView;
    private ImageView danMuShowButton;
    private ScrollableLayout scrollableLayout;
    private XRecyclerView recyclerView;
    private ImageView goTopView;
    private PinkDiamondPaymentDialog paymentDialog;
    private TextView dayLuckText;
    private TextView dayWeatherText;
    private RelativeLayout writeDanMuLayout;
    private ImageView writeDanMuIcon;
    private RelativeLayout luckLayout;
    private LinearLayout weatherLayout;
    private ImageView weatherIcon;
    private TextView weatherText;
    private TextView luckText;
    private Astrology astrology;
    /**
     * Comes from the "object" intent extra and is updated by the record-card results. When it is
     * true, onCreate does not record the check-in again.
     */
    private boolean hasRecordedCard;
    private GeoNode geoNode;
    private NoticeNode notice;
    private boolean danMuVisible = false;
    /**
     * The most recent non-empty danmu batch; the id of its last element is the cursor for the next
     * poll.
     */
    private List<DanMuNode> danMuNodes;

    /**
     * Lets the first feed-list callback only record readiness, so the screen does not jump when
     * the fragment first loads.
     */
    private boolean subListReady = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The call order matters: callbacks must create the presenter and DanMuHelper before
        // initView registers the danmu views with the helper. Cached weather must be read before
        // loadWeather picks a city code.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_early_signin);
        initIntent();
        initCallbacks();
        initView();
        initViewData();
        recordCard();
        loadCachedWeather();
        loadWeather();
        initFragment();
        loadCachedDanMu();
    }

    /**
     * Shows today's cached danmu right away, before the first poll returns. The cache is used only
     * if it was written by this screen, for the current user, on today's date, and is non-empty.
     * Filling danMuNodes here also means the first poll asks only for comments after the last
     * cached one.
     */
    private void loadCachedDanMu() {
        int uid = MyPeopleNode.getPeopleNode().getUid();
        DanMuRecord cache = SpUtils.getObjectSP("content_form", "home_danmu_cache", DanMuRecord.class);
        if (cache != null && cache.isEarlySignin() && cache.getUid() == uid && cache.getDateYmd() == CalendarUtil.getNowDate()
                && !TextUtils.isEmpty(cache.getDanmuCache())) {
            DanMuNodeList nodeList = PinkJSON.parseObject(cache.getDanmuCache(), DanMuNodeList.class);
            if (nodeList != null && nodeList.getComment() != null && nodeList.getComment().size() != 0) {
                danMuNodes = nodeList.getComment();
                for (DanMuNode danMu : danMuNodes) {
                    showMyDanMu(danMu);
                }
            }
        }
    }

    @Override
    public void initIntent() {
        // The same "object" key also carries a different extra into SendDanMuActivity; here it is
        // read as a boolean that says the check-in has already been recorded.
        Intent intent = this.getIntent();
        if (intent.hasExtra("object")) {
            hasRecordedCard = intent.getBooleanExtra("object", false);
        }
    }

    private void initCallbacks() {
        // Shared static callback, also called from outside this screen, for example by
        // postBarrage. A non-null DanMuNode is the sent comment, shown on the room layer. A null
        // result opens the recharge dialog.
        StaticValues.sendCallback = new NetCallbacks.ResultCallback() {

            @Override
            public void report(Object object) {
                onSendResult((DanMuNode) object);
            }

            private void onSendResult(DanMuNode result) {
                if (result != null) {
                    showRoomDanMu(result);
                    // A positive amount means the send had a cost; the toast shows it with a minus
                    // sign, for example amount 5 gives "-5".
                    if (result.getAmount() > 0) {
                        ToastUtil.makeToast(EarlySignInActivity.this, getResources().getString(
                                R.string.anony_fm_comment_danmu_success,
                                (new StringBuilder("-").append(result.getAmount())).toString()));
                    }
                } else {
                    openRechargeDialog();
                }
            }
        };

        // Shared static callback for choosing a danmu style. Style id 3 opens the paid purchase
        // dialog, style id 2 opens the VIP prompt, and any other id does nothing.
        StaticValues.buyCallback = new NetCallbacks.ResultCallback() {

            @Override
            public void report(Object object) {
                onBuyResult((DanMuUIType.ListBean) object);
            }

            private void onBuyResult(DanMuUIType.ListBean item) {
                if (item != null) {
                    if (item.getBid() == 3) {
                        showPaymentDialog(item);
                    } else if (item.getBid() == 2) {
                        showVipDialog();
                    }
                }
            }
        };
        // Passed to DanMuHelper, which reports a tapped danmu node. Both danmu layers sleep while
        // the presenter loads that comment's extra detail, and wake when the load callback
        // returns, whatever its result.
        NetCallbacks.ResultCallback diaryMoreCallback = new NetCallbacks.ResultCallback() {

            @Override
            public void report(Object object) {
                onDiaryMoreRequest((DanMuNode) object);
            }

            private void onDiaryMoreRequest(DanMuNode node) {
                if (node != null) {
                    setDanMuSleep(true);
                    presenter.diaryMore(node.getBodyId(), node.getId(), node.getContent(), node.getUid(), new NetCallbacks.LoadCallback() {

                        @Override
                        public void report(boolean result) {
                            setDanMuSleep(false);
                        }
                    });
                }
            }
        };

        // The presenter and helper are built last so that the callbacks above exist before the
        // helper needs one.
        presenter = new EarlySignInPresenter(this, this);
        danMuHelper = new DanMuHelper(this, diaryMoreCallback);
    }

    /**
     * Records today's check-in only if the intent did not say it was already done. It uses the
     * cached location JSON when there is one, and null otherwise. If the JSON fails to parse, the
     * exception is only printed and recordCard is not called. The record-card info request that
     * follows always runs and saves whether an input hint should show, which is true when
     * amount_next is above zero.
     */
    private void recordCard() {
        if (!hasRecordedCard) {
            String cacheGeoJson = SpUtils.getFromSP("content_form", "home_location_json", "");
            if (TextUtils.isEmpty(cacheGeoJson)) {
                presenter.recordCard(null);
            } else {
                try {
                    geoNode = JSON.parseObject(cacheGeoJson, GeoNode.class);
                    presenter.recordCard(geoNode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        EarlySignInPresenter.getRecordCardInfo(this, new NetCallbacks.LoadResultCallback() {

            @Override
            public void report(boolean result, Object object) {
                onRecordCardStatus(result, (EarlySignStatus) object);
            }

            private void onRecordCardStatus(boolean result, EarlySignStatus status) {
                if (result && status != null) {
                    EarlySignInTool.saveInputHint(status.getAmount_next() > 0);
                }
            }
        });
    }

    /**
     * Fills the fortune card from the last astrology result, or hides the whole card when none was
     * loaded. The date mark line is set only when CalendarUtil returns a non-empty mark for today.
     */
    private void updateLuckView() {
        if (astrology != null) {
            luckText.setText(astrology.getFortune());
            dayLuckText.setText(astrology.getAstrology());
            String dayWeather = CalendarUtil.getMarkDate(CalendarUtil.getNowDate());
            if (!TextUtils.isEmpty(dayWeather)) {
                dayWeatherText.setText(getResources().getString(R.string.early_signin_astrology, dayWeather));
            }
            luckLayout.setVisibility(View.VISIBLE);
        } else {
            luckLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps any earlier weatherNode when no cached default exists, so a null cache never clears
     * weather that was already loaded.
     */
    private void loadCachedWeather() {
        WeatherNode cacheNode = HomeUtils.INSTANCE.getDefaultWeatherNode(this);
        if (cacheNode != null) {
            weatherNode = cacheNode;
        }
    }

    /**
     * 更新和天气 自动对应的逻辑
     */
    private void loadWeather() {
        // A value of 0 means automatic city detection. Weather is fetched by IP when the setting
        // is 0 or no cached city id exists; otherwise it is fetched by the cached city id. For
        // example, setting 1 with a cached id uses getHomeWeather, and setting 1 with no cached
        // node falls back to IP.
        int auto = SPUtil.getInt(this, "common", "get_city_auto");

        LogUtil.d(TAG, "auto=" + auto);
        String cityCode = null;
        if (weatherNode != null) {
            cityCode = weatherNode.getCityid();
        }
        boolean isAutoWeather = (auto == 0 || ActivityLib.isEmpty(cityCode)) ? true : false;
        if (isAutoWeather) {
            presenter.getWeatherByIp();
        } else {
            presenter.getHomeWeather(cityCode);
        }
    }

    @Override
    public void initView() {
        // Must run before the views below are used, so the content block already fills the screen
        // below the title bar when the scrollable header lays out.
        adjustContentHeight();
        scrollableLayout = findViewById(R.id.scrollableLayout);
        scrollableLayout.setOnScrollListener(this);
        // This activity acts as the scroll container, and getScrollableView hands over the feed
        // list. That list is null until the fragment's callback provides it.
        scrollableLayout.getHelper().setCurrentScrollableContainer(this);
        goTopView = findViewById(R.id.ivGoTopView);
        goTopView.setOnClickListener(this);
        goTopView.setVisibility(View.GONE);

        findViewById(R.id.daily_word_btn_back).setOnClickListener(this);
        findViewById(R.id.rlDiaryWord).setOnClickListener(this);
        writeDanMuLayout = (RelativeLayout) findViewById(R.id.rlWriteDanmu);
        writeDanMuLayout.setOnClickListener(this);
        writeDanMuIcon = (ImageView) findViewById(R.id.ivWriteDanmu);
        titleText = (TextView) findViewById(R.id.daily_word_txt_title);
        historyText = (TextView) findViewById(R.id.dailyWordHistory);
        historyText.setOnClickListener(this);
        bottomContentView = (AutoTextView) findViewById(R.id.daily_word_bottom_content);
        backgroundImage = (ImageView) findViewById(R.id.backgroud);
        diaryWordLayout = (RelativeLayout) findViewById(R.id.rlDiaryWord);

        luckLayout = (RelativeLayout) findViewById(R.id.rlLuck);
        luckLayout.setOnClickListener(this);
        weatherLayout = (LinearLayout) findViewById(R.id.llWeather);
        weatherLayout.setOnClickListener(this);
        weatherIcon = (ImageView) findViewById(R.id.ivWeather);
        weatherText = (TextView) findViewById(R.id.tvWeather);
        luckText = (TextView) findViewById(R.id.tvLuck);
        dayLuckText = (TextView) findViewById(R.id.tvDayLuck);
        dayWeatherText = (TextView) findViewById(R.id.tvDayWeather);
        myDanMuView = (DanMuView) findViewById(R.id.danmaku_container_my);
        // The personal layer uses the default speed. The room layer uses random speeds, keeps
        // fixed lines and reports stop and wake requests back to this activity.
        myDanMuView.prepare();
        roomDanMuView = (DanMuView) findViewById(R.id.danmaku_container_room);
        roomDanMuView.prepare(new RandomSpeedController());
        roomDanMuView.setRandomLine(false);
        roomDanMuView.setOnDanMuStopRequestListener(this);

        // Both layers are registered with the helper so that addDanMu, release and destroy reach
        // them together.
        danMuHelper.add(myDanMuView);
        danMuHelper.add(roomDanMuView);
    }

    private void adjustContentHeight() {
        // The content height is the screen height minus the status bar and the 48dp title bar. For
        // example, a 1920px screen with a 72px status bar at density 3 gives 1920 - 72 - 144 =
        // 1704px.
        int screenHeight = ScreenUtils.getScreenWidthHeight(this)[1] - ScreenUtils.getStatusHeight(this);
        int layoutTopHeight = DisplayUtils.dip2px(this, 48.0F);
        int needHeight = screenHeight - layoutTopHeight;
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.layoutSigninContent);
        XxtBitmapUtil.setViewHeight(layout, needHeight);
    }

    @Override
    public void initViewData() {
        titleText.setText(this.getResources().getString(R.string.early_signin));
        diaryWordLayout.setVisibility(View.VISIBLE);

        writeDanMuLayout.setBackgroundResource(R.drawable.early_signin_day_bg);
        writeDanMuIcon.setSelected(false);
        // The quote is requested with today's date value turned into a string. The result arrives
        // in getDailyWorldSuccess or getDailyWorldFailure.
        presenter.getDailyWorld("" + CalendarUtil.getNowDate());

    }

    private void initFragment() {
        // Both fragment flags are passed as false. The listener receives the fragment's inner list
        // each time it finishes loading.
        Bundle args = new Bundle();
        args.putBoolean("object", false);
        args.putBoolean("object2", false);
        ToutiaoFragment fragment = new ToutiaoFragment();
        fragment.setArguments(args);
        fragment.getSubFragmentListView(new AsyncLoadingListViewListener() {
            @Override
            public void finishLoadingListener(XRecyclerView list) {
                recyclerView = list;
                // The first callback only marks the list as ready; later ones scroll down to it.
                if (subListReady) {
                    scrollableLayout.scrollTo(0, scrollableLayout.getMaxY());
                } else {
                    subListReady = true;
                }
            }
        });

        int uid = MyPeopleNode.getPeopleNode().getUid();
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment).commit();
        // Logs an analytics event for opening the feed, tagged with the user id and tab 0.
        PinkClickEvent.onEvent(this, getResources().getString(R.string.punch_feed),
                new AttributeKeyValue("uid", String.valueOf(uid)), new AttributeKeyValue("tab", String.valueOf(0)));
    }

    @Override
    public void onClick(View v) {
        // Every action except back, go-to-top and the danmu toggle needs a logged-in user with a
        // token; otherwise it goes to the login flow.
        switch (v.getId()) {
            case R.id.daily_word_btn_back:
                finish();
                break;
            case R.id.dailyWordHistory:
                if (FApplication.checkLoginAndToken()) {
                    startActivity(new Intent(this, EarlySignInHistoryActivity.class));
                } else {
                    ActionUtil.goLogin("", this);
                }
                break;
            case R.id.rlLuck:
                if (FApplication.checkLoginAndToken()) {
                    // Nothing happens until astrology has loaded with a non-empty action.
                    if (astrology != null && !TextUtils.isEmpty(astrology.getAction())) {
                        ActionUtil.stepToWeather(this, astrology.getAction());
                    }
                } else {
                    ActionUtil.goLogin("", this);
                }
                break;
            case R.id.llWeather:
                if (FApplication.checkLoginAndToken()) {
                    startActivity(new Intent(this, WeatherActivity.class));
                } else {
                    ActionUtil.goLogin("", this);
                }
                break;
            case R.id.rlDiaryWord:
                if (FApplication.checkLoginAndToken()) {
                    // The quote screen opens only after getDailyWorldSuccess has stored a notice.
                    // Its action URL is signed before it is passed on.
                    if (notice != null) {
                        Intent intent2 = new Intent();
                        intent2.putExtra("url", ApiUtil.getSignParam(notice.getAction()));
                        intent2.putExtra("flag", 0);
                        intent2.putExtra("noticeNode", notice);
                        intent2.setClass(EarlySignInActivity.this, DiaryWordActivity.class);
                        startActivity(intent2);
                    }
                } else {
                    ActionUtil.goLogin("", this);
                }
                break;
            case R.id.rlWriteDanmu:
                if (FApplication.checkLoginAndToken()) {
                    // The stored style setting defaults to 1 when none has been saved.
                    int barrageType = SpUtils.getFromSP("content_form", "danmu_type_setting", Integer.valueOf(1)).intValue();
                    openSendDanMu(barrageType);
                } else {
                    ActionUtil.goLogin("", this);
                }
                break;
            case R.id.ivGoTopView:
                if (scrollableLayout != null) {
                    scrollableLayout.scrollTo(0, 0);
                }
                break;
            case R.id.ivDanmuShow:
                // Flips the visibility flag and passes the new value to both danmu layers through
                // hideDanMu.
                danMuVisible = !danMuVisible;
                danMuShowButton.setSelected(danMuVisible);
                hideDanMu(danMuVisible);
                break;
        }
    }

    @Override
    public void call(RxBusEvent event) {
        super.call(event);
        // Only this event code is handled here: it reloads the cached default weather and redraws
        // the weather row. Every other event goes only to the base class.
        switch (event.getWhat()) {
            case 20166:
                loadCachedWeather();
                updateWeatherView();
                break;
        }
    }

    private void showVipDialog() {
        // The positive button logs an event and opens the VIP page; cancel does nothing.
        NewCustomDialog.showEmotionVipDialog(this, R.string.diary_note_open_vip, R.string.open_vip, R.string.dialog_cancel,
                NewCustomDialog.DIALOG_TYPE.FAILIURE, true, new DialogListener.DialogInterfaceListener() {
                    @Override
                    public void onPositiveListener() {
                        PinkClickEvent.onEvent(EarlySignInActivity.this, "vip_signin_dialog_open_vip");
                        ActionUtil.stepToWhere(EarlySignInActivity.this, ApiUtil.OPEN_VIP_URL, "");
                    }

                    @Override
                    public void onNegativeListener() {
                    }
                });
    }

    /**
     * Closes the keyboard, then opens a diamond payment dialog for the chosen style. The second
     * price argument is the same price parsed as an integer.
     */
    private void showPaymentDialog(final DanMuUIType.ListBean item) {
        if (item != null) {
            KeyBoardUtils.closeKeyboard(this, getCurrentFocus());
            int price = MathUtil.parseInt(item.getPrice());
            PinkDiamondPaymentDialog.PaymentCallback callback = new PinkDiamondPaymentDialog.PaymentCallback() {
                @Override
                public void pinkDiamondPay(int color, CardAward choiceAward) {

                }

                @Override
                public void pinkDiamondPay(CardAward matchCardAward) {
                    // Sends -1 when the user picked no matching card award.
                    int matchId = matchCardAward != null ? matchCardAward.getId() : -1;
                    EarlySignInPresenter.buyBarrageStyle(EarlySignInActivity.this, item.getBid(), matchId, new NetCallbacks.LoadResultCallback() {

                        @Override
                        public void report(boolean result, Object object) {
                            onBuyComplete(result, (Boolean) object);
                        }

                        private void onBuyComplete(boolean result, Boolean value) {
                            // A confirmed purchase opens the sender with the bought style 3. Any
                            // failure falls back to style 2 for VIP users or style 1 for others,
                            // so the sender opens either way.
                            if (result && value) {
                                openSendDanMu(3);
                                ToastUtil.makeToast(EarlySignInActivity.this, "购买成功！");
                            } else {
                                if (UserUtil.isVip()) {
                                    openSendDanMu(2);
                                } else {
                                    openSendDanMu(1);
                                }
                            }
                        }
                    });
                }
            };

            paymentDialog = new PinkDiamondPaymentDialog(this, item.getCover(), item.getName(), item.getPrice(),
                    String.valueOf(price), callback);
            paymentDialog.setMatType("barrage");
            paymentDialog.show();
        }
    }

    /**
     * Marks the screen as sending before starting the activity, so the coming onPause keeps the
     * danmu poll running. The simulated go-top click scrolls the page back to the top.
     */
    private void openSendDanMu(int type) {
        sendingDanMu = true;
        Intent intent = new Intent(this, SendDanMuActivity.class);
        intent.putExtra("object", type);
        startActivity(intent);
        goTopView.performClick();
    }

    @Override
    public void getDailyWorldSuccess(NoticeNode result) {
        notice = result;
        if (result != null) {
            bottomContentView.setTextSpacing(1.0f, result.getContent());
        }
    }

    @Override
    public void getDailyWorldFailure() {
        // Without a quote from the server, a fixed built-in sentence is shown instead.
        bottomContentView.setTextSpacing(1.0f, "直到光追赶上我，把时光堆叠。");
    }

    @Override
    public void recordCardSuccess() {
        // isDestroyed exists only from API 17. On older systems canStop stays false and only
        // isFinishing guards the work below.
        boolean canStop = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed();
        if (!canStop && !isFinishing()) {
            hasRecordedCard = true;
            // Marks the check-in as done and broadcasts the event, then posts a greeting danmu
            // automatically, using style 2 for VIP users and style 1 otherwise.
            RxBus.getDefault().send(new RxBusEvent(42001));
            if (UserUtil.isVip()) {
                postBarrage(2, "Hello");
            } else {
                postBarrage(1, "Hello");
            }
        }
    }

    /**
     * The posted comment is passed to the shared send callback, so it appears on the room layer as
     * if the user had sent it. A failed post shows an error toast instead.
     */
    private void postBarrage(int barrageType, String content) {
        EarlySignInPresenter.postBarrage(this, barrageType, content, geoNode, new NetCallbacks.LoadResultCallback() {

            @Override
            public void report(boolean result, Object object) {
                onPostBarrageResult(result, (SendDanMuNode) object);
            }

            private void onPostBarrageResult(boolean result, SendDanMuNode node) {
                if (result) {
                    if (StaticValues.sendCallback != null && node != null) {
                        StaticValues.sendCallback.report(node.getComment());
                    }
                } else {
                    String needTip = getResources().getString(R.string.error_morning_signin_copy);
                    ToastUtil.makeToast(EarlySignInActivity.this, needTip);
                }
            }
        });
    }

    /**
     * Closes any open payment dialog first so the two dialogs do not stack. Whatever the user
     * chooses in the buy dialog, the app then goes to the recharge page.
     */
    public void openRechargeDialog() {
        KeyBoardUtils.closeKeyboard(this, getCurrentFocus());
        if (paymentDialog != null && paymentDialog.isShowing()) {
            paymentDialog.dismiss();
        }
        FMAnonyBuyDialog buyDialog = new FMAnonyBuyDialog(this);
        buyDialog.setNetData("", FMAnonyBuyDialog.FMDialogType.FM_TYPE_NO_BUY, new NetCallbacks.ResultCallback() {

            @Override
            public void report(Object object) {
                onRechargeChoice((Boolean) object);
            }

            private void onRechargeChoice(Boolean paySuContinue) {
                ActionUtil.stepToWhere(EarlySignInActivity.this, "pinkwx://ffdiamond/app.weex.js?op=charge", "");
            }

        });
        buyDialog.show();
    }

    @Override
    public void recordCardFailure() {
        // After a failed record, the server status decides the flag. Status 1 means the check-in
        // is already recorded; any other status, or a failed request, resets it. A successful
        // request with no status leaves the flag unchanged. The broadcast is sent in every case.
        EarlySignInPresenter.getRecordCardStatus(this, new NetCallbacks.LoadResultCallback() {

            @Override
            public void report(boolean result, Object object) {
                onRecordCardStatusResult(result, (EarlySignStatus) object);
            }

            private void onRecordCardStatusResult(boolean result, EarlySignStatus signStatus) {
                if (result) {
                    if (signStatus != null) {
                        if (signStatus.getStatus() == 1) {
                            hasRecordedCard = true;
                        } else {
                            resetRecordedFlag();
                        }
                    }
                } else {
                    resetRecordedFlag();
                }
                RxBus.getDefault().send(new RxBusEvent(42001));
            }
        });
    }

    private void resetRecordedFlag() {
        hasRecordedCard = false;
    }

    @Override
    public void getBarrageListSuccess(DanMuNodeList result) {
        // Clears the pending flag before anything else, so the next scheduled REFRESH can issue a
        // request.
        barrageRequestPending = false;
        if (result != null) {
            List<DanMuNode> comments = result.getComment();
            // An empty or missing batch leaves danMuNodes unchanged, so the next poll keeps the
            // same cursor. For example, a batch with ids 5, 8 and 12 makes the next request
            // barrageList(12).
            if (comments != null && comments.size() != 0) {
                danMuNodes = comments;
                for (DanMuNode danMu : danMuNodes) {
                    showMyDanMu(danMu);
                }
            }
        }
        // While polling is active, schedules the next poll even when the result is null.
        if (barragePollActive) {
            handler.sendEmptyMessageDelayed(REFRESH, DANMUTIME);
        }
    }

    @Override
    public void getBarrageListFailure() {
        // A failure still reschedules the poll while polling is active, so one error does not stop
        // polling.
        barrageRequestPending = false;
        if (barragePollActive) {
            handler.sendEmptyMessageDelayed(REFRESH, DANMUTIME);
        }
    }

    @Override
    public void getWeatherSuccess(WeatherNode node) {
        weatherNode = node;
        updateWeatherView();
    }

    /**
     * Redraws the weather row. It hides the row with no weather; it shows a default icon when
     * there is no current reading, and otherwise loads the icon and city background from URLs. The
     * background uses a local placeholder and error image.
     */
    private void updateWeatherView() {
        if (weatherNode == null) {
            weatherLayout.setVisibility(View.GONE);
        } else {
            weatherLayout.setVisibility(View.VISIBLE);

            CurrentWeatherNode now = weatherNode.getCurrent();
            if (now == null) {
                weatherIcon.setBackgroundResource(R.drawable.weather_day_fine);
            } else {
                Glide.with(getApplicationContext()).load(now.getWeather_img_url()).into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        showDrawable((Drawable) resource, transition);
                    }

                    private void showDrawable(Drawable resource, Transition<? super Drawable> transition) {
                        if (weatherIcon != null) {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                // setBackground exists only from API 16, so older systems use the
                                // older setBackgroundDrawable.
                                weatherIcon.setBackgroundDrawable(resource);
                            } else {
                                weatherIcon.setBackground(resource);
                            }
                        }
                    }
                });
                RequestOptions options = new RequestOptions().error(R.drawable.signin_day_bg)
                        .placeholder(R.drawable.signin_day_bg);
                Glide.with(getApplicationContext()).load(now.getCity_bg_img()).apply(options).into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        showDrawable((Drawable) resource, transition);
                    }

                    private void showDrawable(Drawable resource, Transition<? super Drawable> transition) {
                        if (backgroundImage != null) {
                            backgroundImage.setImageDrawable(resource);
                        }
                    }
                });
            }

            // The first forecast entry is taken as today and shown as "high ~ low". When the list
            // is empty, the text is left as it was.
            ArrayList<ForecastNode> forecast = weatherNode.getForcast();
            if (forecast != null && forecast.size() > 0) {
                ForecastNode today = forecast.get(0);
                if (today != null) {
                    weatherText.setText(today.getTempHigh() + " ~ " + today.getTempLow());
                }
            }
        }
    }

    /**
     * Personal danmu are tagged type 1 and room danmu type 0 before both go to the same helper
     * call, so the tag is the only difference between the two paths.
     */
    private void showMyDanMu(DanMuNode node) {
        if (danMuHelper != null && node != null) {
            node.setDanmuType(1);
            danMuHelper.addDanMu(node);
        }
    }

    private void showRoomDanMu(DanMuNode node) {
        if (danMuHelper != null && node != null) {
            node.setDanmuType(0);
            danMuHelper.addDanMu(node);
        }
    }

    private void setDanMuSleep(boolean isSleep) {
        if (isSleep) {
            if (myDanMuView != null) {
                myDanMuView.forceSleep();// 进入休眠状态
            }
            if (roomDanMuView != null) {
                roomDanMuView.forceSleep();// 进入休眠状态
            }
        } else {
            if (myDanMuView != null) {
                myDanMuView.forceWake();// 进入唤醒状态
            }
            if (roomDanMuView != null) {
                roomDanMuView.forceWake();// 进入唤醒状态
            }
        }

    }

    /**
     * The flag is passed straight through to both layers' hideAllDanMuView.
     */
    private void hideDanMu(boolean isSleep) {
        if (myDanMuView != null) {
            myDanMuView.hideAllDanMuView(isSleep);
        }
        if (roomDanMuView != null) {
            roomDanMuView.hideAllDanMuView(isSleep);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Astrology is reloaded on every resume. Polling restarts unless the user is just coming
        // back from sending, in which case onPause never stopped it. If a request is already
        // running, no REFRESH is sent, because that request's result will schedule the next one.
        loadAstrology();
        if (!sendingDanMu) {
            barragePollActive = true;
            if (!barrageRequestPending) {
                handler.sendEmptyMessage(REFRESH);
            }
        }
        sendingDanMu = false;
    }

    private void loadAstrology() {
        EarlySignInPresenter.getAstrology(this, new NetCallbacks.LoadResultCallback() {

            @Override
            public void report(boolean result, Object object) {
                onAstrologyLoaded(result, (Astrology) object);
            }

            // A failed load clears the old astrology, so updateLuckView hides the card instead of
            // showing stale data.
            private void onAstrologyLoaded(boolean result, Astrology value) {
                if (result) {
                    astrology = value;
                } else {
                    astrology = null;
                }
                updateLuckView();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops polling when the screen really goes to the background. Leaving to send a danmu
        // keeps polling alive.
        if (!sendingDanMu) {
            barragePollActive = false;
            handler.removeMessages(REFRESH);
        }
    }

    @Override
    public void finish() {
        if (danMuHelper != null) {
            // For a logged-in user, the id of the room layer's last detached node is saved with
            // the user, a check-in flag and today's date, so the next visit's first poll can
            // resume from it. The helper is then released and all shared statics are reset.
            int uid = MyPeopleNode.getPeopleNode().getUid();
            if (roomDanMuView != null && uid > 0) {
                DanMuRecord record = new DanMuRecord();
                record.setUid(uid);
                record.setEarlySignin(true);
                record.setDateYmd(CalendarUtil.getNowDate());
                record.setNodeId(roomDanMuView.getLastDetachNodeId());
                danMuHelper.saveLastDetachDanmuNode(record);
            }
            RxBus.getDefault().send(new RxBusEvent(42001));
            danMuHelper.release();
            danMuHelper.onDanmuDestroy();
            danMuHelper = null;
            StaticValues.LAST_SEND_DANMU_TIME = 0;
            StaticValues.sendCallback = null;
            StaticValues.buyCallback = null;
        }
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // finish runs here and again through the default back
        // handling; the null check above stops the teardown from repeating.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case REFRESH:
                barrageRequestPending = true;
                boolean localShow = false;
                // With no nodes loaded yet, a saved resume point is used only if it came from this
                // screen, for the same user, on today's date, and has a positive id. It is cleared
                // right away so it is used only once. Otherwise the poll starts from 0. With nodes
                // loaded, the poll continues after the last node's id.
                if (danMuNodes == null || danMuNodes.size() == 0) {
                    int uid = MyPeopleNode.getPeopleNode().getUid();
                    if (danMuHelper != null && uid > 0) {
                        DanMuRecord lastDetach = danMuHelper.getLastDetachDanmuNode();
                        if (lastDetach != null) {
                            if (lastDetach.isEarlySignin() && lastDetach.getUid() == uid
                                    && lastDetach.getDateYmd() == CalendarUtil.getNowDate() && lastDetach.getNodeId() > 0) {
                                localShow = true;
                                danMuHelper.saveLastDetachDanmuNode(null);
                                presenter.barrageList(lastDetach.getNodeId());
                            }
                        }
                    }
                    if (!localShow) {
                        presenter.barrageList(0);
                    }
                } else {
                    presenter.barrageList(danMuNodes.get(danMuNodes.size() - 1).getId());
                }
                break;
        }
        return super.handleMessage(message);
    }

    @Override
    public void danMuStopRequestListener(boolean isPause) {
        // The room layer pauses or wakes polling. Waking sends a REFRESH only when no request is
        // running, so there is never more than one chain of polls.
        if (isPause) {
            barragePollActive = false;
            handler.removeMessages(REFRESH);
        } else {
            barragePollActive = true;
            if (!barrageRequestPending) {
                handler.sendEmptyMessage(REFRESH);
            }
        }
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    public void onScroll(int currentY, int maxY) {
        // The go-top button shows only when the header is fully scrolled, that is, when currentY
        // has reached maxY.
        if (currentY >= maxY) {
            goTopView.setVisibility(View.VISIBLE);
        } else {
            goTopView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 5 carries the chosen card award, which is handed to the open payment dialog
        // so it can apply the match.
        if (resultCode == 5) {
            CardAward result = (CardAward) data.getSerializableExtra("object");
            if (paymentDialog != null) {
                paymentDialog.setMatchGift(result);
            }
        }
    }
}
