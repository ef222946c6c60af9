/*
 * Runs the night sign-in screen: it records the day's check-in, posts a greeting barrage, and
 * plays two barrage (danmu) streams that it keeps filling by polling the server. onCreate puts two
 * callbacks into static slots on StaticValues, builds the presenter and DanMuHelper, binds the
 * views, records the card from a cached location, and replays today's cached barrage. Polling is
 * driven by handler message 42000: each request sets barrageRequestPending, and the success and
 * failure callbacks clear it and schedule the next poll after DANMUTIME while barragePollActive is
 * true. onResume, onPause and the room view's stop requests switch polling on and off, and finish
 * saves the room view's last detached node id and clears the static slots.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.anbetter.danmuku.DanMuView;
import com.anbetter.danmuku.control.speed.RandomSpeedController;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.constant.StaticValues;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.NoticeNode;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.home.helper.DanMuHelper;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.DanMuNode;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.DanMuNodeList;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.DanMuRecord;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.DanMuUIType;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.EarlySignStatus;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.SendDanMuNode;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.auto_checkin.CardAward;
import calnofen.xiaoxiaotu.com.advance.ui.home.presenter.EarlySignInPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.home.presenter.contract.EarlySignInContract;
import calnofen.xiaoxiaotu.com.advance.ui.home.view.EarlySignInLayout;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GeoNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.weather.model.WeatherNode;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.math.MathUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SpUtils;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;
import calnofen.xiaoxiaotu.com.advance.view.dialog.PinkDiamondPaymentDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

/**
 * Acts as its own click listener, the room view's stop-request listener, the presenter's view and
 * the sign-in layout's page listener, so all these events come back to this one instance.
 */
public class NightSignInActivity extends BaseActivity implements View.OnClickListener, DanMuView.OnDanMuStopRequestListener, EarlySignInContract.IView, EarlySignInLayout.OnRefreshListener {

    private EarlySignInPresenter presenter;
    private EarlySignInLayout signInLayout;
    /**
     * True when the launching intent says so, after a successful record, or when the status check
     * returns 1; loadCachedLocation skips recording while it is true.
     */
    private boolean cardRecorded;
    /**
     * Delay in milliseconds between barrage polls, given to sendEmptyMessageDelayed, so 10000
     * means one poll every 10 seconds.
     */
    public static final int DANMUTIME = 10000;
    private TextView titleText;
    private TextView historyText;
    private RelativeLayout storyLayout;
    private ImageView bookIcon;
    private RelativeLayout writeDanMuLayout;
    private ImageView writeDanMuIcon;
    private ImageView danMuShowIcon;
    private DanMuView myDanMuView;
    private DanMuView roomDanMuView;
    private DanMuHelper danMuHelper;
    /**
     * Holds the last non-empty batch of nodes; the id of its last element is the cursor that
     * handleMessage sends with the next poll.
     */
    private List<DanMuNode> danMuNodes;
    /**
     * Flipped by the ivDanmuShow button and passed straight to hideDanMu, so when it is true both
     * views were last told to hide.
     */
    private boolean danMuVisible = false;
    private PinkDiamondPaymentDialog paymentDialog;
    /**
     * Set by startSendDanMu and cleared at the end of onResume, so the pause and resume around the
     * send screen leave polling untouched.
     */
    private boolean returningFromSend = false;
    private boolean awaitingPayment = false;
    /**
     * Parsed from the cached location JSON and sent with the greeting barrage; it stays null when
     * there is no cache or parsing fails.
     */
    private GeoNode location;
    /**
     * True from the moment a poll is issued until its success or failure callback runs; it stops a
     * second request from starting while one is in flight.
     */
    private boolean barrageRequestPending = false;
    private boolean barragePollActive = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: setupCallbacks must run first because initView registers views with
        // danMuHelper, and the later loaders use presenter and danMuHelper.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_night_signin);
        setupCallbacks();
        initIntent();
        initView();
        initViewData();
        loadCachedLocation();
        loadCachedDanMu();
    }

    @Override
    public void initIntent() {
        Intent intent = getIntent();
        // Without the extra, cardRecorded stays false and loadCachedLocation will try to record
        // the card.
        if (intent.hasExtra("object")) {
            cardRecorded = intent.getBooleanExtra("object", false);
        }
    }

    private void setupCallbacks() {
        // Kept in a static slot so that any code holding StaticValues.sendCallback can push a node
        // into the room stream; postBarrage uses it, and finish sets it back to null.
        StaticValues.sendCallback = new NetCallbacks.ResultCallback() {
            @Override
            public void report(Object node) {
                handleNode((DanMuNode) node);
            }
            public void handleNode(DanMuNode node) {
                if (node != null) {
                    addRoomDanMu(node);
                }
            }
        };
        // Decides what a chosen barrage style needs: bid 3 opens the diamond payment dialog, bid 2
        // opens the VIP dialog, and any other bid or a null bean does nothing.
        StaticValues.buyCallback = new NetCallbacks.ResultCallback() {
            @Override
            public void report(Object bean) {
                handleBuy((DanMuUIType.ListBean) bean);
            }
            public void handleBuy(DanMuUIType.ListBean bean) {
                if (bean != null) {
                    if (bean.getBid() == 3) {
                        showPaymentDialog(bean);
                    } else if (bean.getBid() == 2) {
                        showVipDialog();
                    }
                }

            }
        };
        // Handed to DanMuHelper. When a node is reported, both views sleep while
        // presenter.diaryMore loads, and the load callback wakes them whatever its result.
        NetCallbacks.ResultCallback danMuCallback = new NetCallbacks.ResultCallback() {
            @Override
            public void report(Object node) {
                handleNode((DanMuNode) node);
            }
            public void handleNode(DanMuNode node) {
                if (node != null) {
                    setDanMuSleep(true);
                    presenter.diaryMore(node.getBodyId(), node.getId(), node.getContent(), node.getUid(), new NetCallbacks.LoadCallback() {
                        @Override
                        public void report(boolean loaded) {
                            setDanMuSleep(false);
                        }
                    });
                }
            }
        };
        // The activity is passed as both context and view, so the record and barrage-list results
        // return to the IView methods below.
        presenter = new EarlySignInPresenter(this, this);
        danMuHelper = new DanMuHelper(this, danMuCallback);
    }

    private void loadCachedLocation() {
        if (!cardRecorded) {
            String locationJson = SpUtils.getFromSP("content_form", "home_location_json", "");
            // An empty cache records with a null location. A parse error only prints the stack
            // trace and skips recordCard, so no success or failure callback follows.
            if (TextUtils.isEmpty(locationJson)) {
                presenter.recordCard(null);
            } else {
                try {
                    location = JSON.parseObject(locationJson, GeoNode.class);
                    presenter.recordCard(location);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void loadCachedDanMu() {
        int uid = MyPeopleNode.getPeopleNode().getUid();
        DanMuRecord danmuCache = SpUtils.getObjectSP("content_form", "home_danmu_cache", DanMuRecord.class);
        // The cache is replayed only if it is a night record (not early sign-in), belongs to the
        // current user, is dated today and holds non-empty JSON.
        if (danmuCache != null
                && !danmuCache.isEarlySignin()
                && (danmuCache.getUid() == uid)
                && (danmuCache.getDateYmd() == CalendarUtil.getNowDate())
                && !TextUtils.isEmpty(danmuCache.getDanmuCache())) {
            DanMuNodeList danMuNodeList = PinkJSON.parseObject(danmuCache.getDanmuCache(), DanMuNodeList.class);
            if ((danMuNodeList != null) && (danMuNodeList.getComment() != null) && (danMuNodeList.getComment().size() != 0)) {
                // Storing the cached list makes the first poll continue after its last id instead
                // of starting from 0.
                this.danMuNodes = danMuNodeList.getComment();
                for (DanMuNode node : danMuNodes) {
                    addMyDanMu(node);
                }
            }
        }
    }

    @Override
    public void initView() {
        signInLayout = (EarlySignInLayout) this.findViewById(R.id.earlySignInLayout);
        signInLayout.setOnRefreshListener(this);
        findViewById(R.id.daily_word_btn_back).setOnClickListener(this);
        writeDanMuLayout = (RelativeLayout) findViewById(R.id.rlWriteDanmu);
        writeDanMuLayout.setOnClickListener(this);
        danMuShowIcon = (ImageView) findViewById(R.id.ivDanmuShow);
        danMuShowIcon.setOnClickListener(this);
        writeDanMuIcon = (ImageView) findViewById(R.id.ivWriteDanmu);
        titleText = (TextView) findViewById(R.id.daily_word_txt_title);
        historyText = (TextView) findViewById(R.id.dailyWordHistory);
        historyText.setOnClickListener(this);
        storyLayout = (RelativeLayout) findViewById(R.id.rlNightStory);
        storyLayout.setOnClickListener(this);
        bookIcon = (ImageView) findViewById(R.id.ivNightBook);
        myDanMuView = (DanMuView) findViewById(R.id.danmaku_container_my);
        myDanMuView.prepare();
        roomDanMuView = (DanMuView) findViewById(R.id.danmaku_container_room);
        // Only the room view gets a random speed controller, fixed lines and the stop-request
        // listener; both views are then registered with the helper.
        roomDanMuView.prepare(new RandomSpeedController());
        roomDanMuView.setRandomLine(false);
        roomDanMuView.setOnDanMuStopRequestListener(this);
        danMuHelper.add(myDanMuView);
        danMuHelper.add(roomDanMuView);
    }

    @Override
    public void initViewData() {
        // Applies the night title, background and selector resources; the write icon starts
        // selected.
        titleText.setText(getResources().getString(R.string.good_night));
        bookIcon.setBackgroundResource(R.drawable.signin_night_bottom_bg);
        danMuShowIcon.setBackgroundResource(R.drawable.early_danmu_night_selector);
        writeDanMuLayout.setBackgroundResource(R.drawable.early_signin_night_bg);
        writeDanMuIcon.setSelected(true);
    }

    @Override
    public void onLastPager(EarlySignInLayout signInLayout) {
    }

    @Override
    public void onNextPager(EarlySignInLayout signInLayout) {
        openBookStore();
    }

    private void openBookStore() {
        // Logs the book-store click event and then opens the book-store page; both the story panel
        // and a next-page swipe lead here.
        PinkClickEvent.onEvent(this, this.getResources().getString(R.string.home_record_bookStore));
        ActionUtil.stepToWeather(this, "pinkwx://bookStore/app.weex.js");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.daily_word_btn_back:
                finish();
                break;
            case R.id.dailyWordHistory:
                startActivity(new Intent(this, EarlySignInHistoryActivity.class));
                break;
            case R.id.rlWriteDanmu:
                // Uses the saved barrage type setting, or 1 when none is saved, as the type sent
                // to the send screen.
                startSendDanMu(SpUtils.getFromSP("content_form", "danmu_type_setting", Integer.valueOf(1)).intValue());
                break;
            case R.id.ivDanmuShow:
                // Each tap inverts the flag, updates the icon's selected state and applies the
                // same value as the hide flag.
                danMuVisible = !danMuVisible;
                danMuShowIcon.setSelected(danMuVisible);
                hideDanMu(danMuVisible);
                break;
            case R.id.rlNightStory:
                openBookStore();
                break;
        }
    }

    @Override
    public void call(RxBusEvent event) {
        super.call(event);
        event.getWhat();
    }

    /**
     * The positive button sets awaitingPayment, logs an event and opens the VIP page; the negative
     * button does nothing.
     */
    private void showVipDialog() {
        // 显示VIP对话框
        NewCustomDialog.showEmotionVipDialog(this, R.string.vip_resource_tip, R.string.open_vip, R.string.dialog_cancel,
                NewCustomDialog.DIALOG_TYPE.FAILIURE,
                true,
                new DialogListener.DialogInterfaceListener() {
                    @Override
                    public void onPositiveListener() {
                        // 打开VIP页面
                        awaitingPayment = true;
                        PinkClickEvent.onEvent(NightSignInActivity.this, "vip_signin_dialog_open_vip");
                        ActionUtil.stepToWhere(NightSignInActivity.this, ApiUtil.OPEN_VIP_URL, "");
                    }

                    @Override
                    public void onNegativeListener() {

                    }
                });
    }

    private void showPaymentDialog(final DanMuUIType.ListBean bean) {
        if (bean != null) {
            KeyBoardUtils.closeKeyboard(this, getCurrentFocus());
            // The price string is parsed with MathUtil.parseInt, and the result is passed back to
            // the dialog as a string next to the raw price.
            final int parseInt = MathUtil.parseInt(bean.getPrice());
            awaitingPayment = true;
            final PinkDiamondPaymentDialog.PaymentCallback paymentCallback = new PinkDiamondPaymentDialog.PaymentCallback() {
                @Override
                public void pinkDiamondPay(CardAward gift) {
                    // Stays -1 when no gift was picked, so the purchase request is sent without a
                    // matching gift id.
                    int matchid = -1;
                    if (gift != null) {
                        matchid = gift.getId();
                    }

                    EarlySignInPresenter.buyBarrageStyle(NightSignInActivity.this, bean.getBid(), matchid, new NetCallbacks.LoadResultCallback() {
                        @Override
                        public void report(boolean requested, Object result) {
                            onPaid(requested, (Boolean) result);
                        }
                        public void onPaid(boolean requested, Boolean result) {
                            // A successful purchase opens the send screen with type 3; otherwise
                            // it opens with type 2 for VIP users and 1 for everyone else, so the
                            // user still reaches the send screen.
                            if (requested && result) {
                                startSendDanMu(3);
                                ToastUtil.makeToast(NightSignInActivity.this, "购买成功！");
                            } else {
                                if (UserUtil.isVip()) {
                                    startSendDanMu(2);
                                } else {
                                    startSendDanMu(1);
                                }
                            }
                        }
                    });
                }

                @Override
                public void pinkDiamondPay(int quantity, CardAward gift) {
                }
            };

            // A gift picked on another screen arrives through onActivityResult and is set on this
            // dialog through the paymentDialog field.
            paymentDialog = new PinkDiamondPaymentDialog(this,
                    bean.getCover(),
                    bean.getName(),
                    bean.getPrice(),
                    String.valueOf(parseInt),
                    paymentCallback);
            paymentDialog.setMatType("barrage");
            paymentDialog.show();
        }
    }

    private void startSendDanMu(int type) {
        // Marks the coming pause and resume so that polling is neither stopped nor restarted while
        // the send screen is open.
        returningFromSend = true;
        Intent intent = new Intent(NightSignInActivity.this, SendDanMuActivity.class);
        intent.putExtra("object", type);
        startActivity(intent);
    }

    //region EarlySignInContract.IView methods
    //-------------------------------------------------------------------------------------------------------------------
    @Override
    public void getDailyWorldSuccess(NoticeNode node) {
    }

    @Override
    public void getDailyWorldFailure() {
    }

    @Override
    public void recordCardSuccess() {
        // isDestroyed exists only from API 17, so older devices rely on the isFinishing check
        // alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (isDestroyed()) return;
        }
        if (this.isFinishing()) return;
        cardRecorded = true;
        RxBus.getDefault().send(new RxBusEvent(42001));
        // After a successful record, posts the fixed greeting with barrage type 2 for VIP users
        // and 1 otherwise.
        if (UserUtil.isVip()) {
            postBarrage(2, "晚上好");
        } else {
            postBarrage(1, "晚上好");
        }
    }

    private void postBarrage(final int danmutype, String content) {
        // On success the returned comment goes through StaticValues.sendCallback into the room
        // stream; a failed request shows the copy error toast instead.
        EarlySignInPresenter.postBarrage(this, danmutype, content, location, new NetCallbacks.LoadResultCallback() {
            @Override
            public void report(boolean requested, Object node) {
                onPosted(requested, (SendDanMuNode) node);
            }
            public void onPosted(boolean requested, SendDanMuNode node) {
                if (requested) {
                    if ((StaticValues.sendCallback != null) && (node != null)) {
                        StaticValues.sendCallback.report(node.getComment());
                    }
                } else {
                    ToastUtil.makeToast(NightSignInActivity.this, NightSignInActivity.this.getResources().getString(R.string.error_morning_signin_copy));
                }
            }
        });
    }

    @Override
    public void recordCardFailure() {
        // After a failed record, asks the server for the sign status: status 1 marks the card
        // recorded; any other status or a failed request clears it; a successful request with a
        // null result leaves it unchanged. Event 42001 is sent in every case.
        EarlySignInPresenter.getRecordCardStatus(this, new NetCallbacks.LoadResultCallback() {
            @Override
            public void report(boolean requested, Object result) {
                onStatus(requested, (EarlySignStatus) result);
            }
            public void onStatus(boolean requested, EarlySignStatus result) {
                if (requested) {
                    if (result != null) {
                        if (result.getStatus() == 1) {
                            cardRecorded = true;
                        } else {
                            resetCardRecorded();
                        }
                    }
                } else {
                    resetCardRecorded();
                }
                RxBus.getDefault().send(new RxBusEvent(42001));
            }
        });
    }

    private void resetCardRecorded() {
        cardRecorded = false;
    }

    /**
     * A non-empty list replaces danMuNodes, so the next poll starts after its last id. While
     * polling is active, the next poll is scheduled whether or not the list was null.
     */
    @Override
    public void getBarrageListSuccess(DanMuNodeList danMuNodeList) {
        // Cleared before rescheduling so that a later resume or wake request can start a fresh
        // poll.
        barrageRequestPending = false;
        if (danMuNodeList != null && danMuNodeList.getComment() != null && danMuNodeList.getComment().size() != 0) {
            this.danMuNodes = danMuNodeList.getComment();
            for (DanMuNode node : danMuNodes) {
                addMyDanMu(node);
            }
        }
        // poll the barrage list again later
        if (barragePollActive) {
            handler.sendEmptyMessageDelayed(42000, DANMUTIME);
        }
    }

    @Override
    public void getBarrageListFailure() {
        // A failed poll keeps danMuNodes as it was, so the retry after DANMUTIME asks for the same
        // cursor.
        barrageRequestPending = false;
        if (barragePollActive) {
            handler.sendEmptyMessageDelayed(42000, DANMUTIME);
        }
    }

    @Override
    public void getWeatherSuccess(WeatherNode weather) {
    }
    //-------------------------------------------------------------------------------------------------------------------
    //endregion EarlySignInContract.IView methods

    private void addMyDanMu(DanMuNode node) {
        // Tags the node with type 1 before handing it to the helper; addRoomDanMu uses 0. After
        // finish nulls the helper, late nodes are dropped.
        if (danMuHelper != null) {
            node.setDanmuType(1);
            danMuHelper.addDanMu(node);
        }
    }

    private void addRoomDanMu(DanMuNode node) {
        if (danMuHelper != null) {
            node.setDanmuType(0);
            danMuHelper.addDanMu(node);
        }
    }

    private void setDanMuSleep(boolean sleep) {
        // Sleeping pauses both views while presenter.diaryMore loads; each view is null-checked on
        // its own.
        if (sleep) {
            if (myDanMuView != null) {
                myDanMuView.forceSleep();
            }
            if (roomDanMuView != null) {
                roomDanMuView.forceSleep();
            }
        } else {
            if (myDanMuView != null) {
                myDanMuView.forceWake();
            }
            if (roomDanMuView != null) {
                roomDanMuView.forceWake();
            }
        }
    }

    private void hideDanMu(boolean hide) {
        // The same hide flag goes to both views, so they are always shown or hidden together.
        if (myDanMuView != null) {
            myDanMuView.hideAllDanMuView(hide);
        }
        if (roomDanMuView != null) {
            roomDanMuView.hideAllDanMuView(hide);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from the send screen skips this block; otherwise polling turns on, and a
        // poll is sent at once unless one is already in flight.
        if (!returningFromSend) {
            barragePollActive = true;
            if (!barrageRequestPending) {
                handler.sendEmptyMessage(42000);
            }
        }
        // Cleared on every resume, so only the first pause and resume after startSendDanMu are
        // skipped.
        returningFromSend = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops polling and drops any queued poll message; a request already in flight still
        // clears its pending flag when it returns.
        if (!returningFromSend) {
            barragePollActive = false;
            handler.removeMessages(42000);
        }
    }

    @Override
    public void finish() {
        // The null check lets only the first call do the cleanup; the back key calls finish and
        // then the default handling, and later calls skip to super.finish.
        if (danMuHelper != null) {

            int uid = MyPeopleNode.getPeopleNode().getUid();
            // The detach point is saved only for a user with a positive uid. It is tagged as a
            // night record with today's date, so handleMessage can resume from it later the same
            // day.
            if (roomDanMuView != null && uid > 0) {
                DanMuRecord danMuRecord = new DanMuRecord();
                danMuRecord.setUid(uid);
                danMuRecord.setEarlySignin(false);
                danMuRecord.setDateYmd(CalendarUtil.getNowDate());
                danMuRecord.setNodeId(roomDanMuView.getLastDetachNodeId());
                danMuHelper.saveLastDetachDanmuNode(danMuRecord);
            }

            RxBus.getDefault().send(new RxBusEvent(42001));
            danMuHelper.release();
            danMuHelper.onDanmuDestroy();
            danMuHelper = null;
            // Resets the shared send time and empties both static callback slots so that no later
            // report reaches this finished screen.
            StaticValues.LAST_SEND_DANMU_TIME = 0;
            StaticValues.sendCallback = null;
            StaticValues.buyCallback = null;
        }
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back calls finish here before passing the key to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 42000:
                // Set before the request so that onResume and the wake request do not send a
                // duplicate while this one is in flight.
                barrageRequestPending = true;
                // continue after the last shown node, or resume from the node saved on the last exit today
                if (danMuNodes == null || danMuNodes.size() == 0) {
                    int uid = MyPeopleNode.getPeopleNode().getUid();
                    boolean restored = false;
                    if (danMuHelper != null && uid > 0) {
                        DanMuRecord lastDetachDanmuNode = danMuHelper.getLastDetachDanmuNode();
                        // The saved detach point is used only if it is a night record for this
                        // user, dated today and has a positive node id.
                        if (lastDetachDanmuNode != null && !lastDetachDanmuNode.isEarlySignin()
                                && (lastDetachDanmuNode.getUid() == uid)
                                && (lastDetachDanmuNode.getDateYmd() == CalendarUtil.getNowDate())
                                && (lastDetachDanmuNode.getNodeId() > 0)) {
                            restored = true;
                            // Clearing the saved record makes the detach point a one-time resume;
                            // later empty-list polls start from 0.
                            danMuHelper.saveLastDetachDanmuNode(null);
                            presenter.barrageList(lastDetachDanmuNode.getNodeId());
                        }
                    }
                    if (!restored) {
                        presenter.barrageList(0);
                    }
                    break;
                }
                // Continues after the last node shown; for example, if the last node in the batch
                // has id 57, the request is barrageList(57).
                presenter.barrageList(danMuNodes.get(danMuNodes.size() - 1).getId());
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void danMuStopRequestListener(boolean stop) {
        // The room view asks to stop or resume; stopping cancels queued polls, and resuming polls
        // at once unless a request is already in flight.
        if (stop) {
            barragePollActive = false;
            handler.removeMessages(42000);
        } else {
            barragePollActive = true;
            if (!barrageRequestPending) {
                handler.sendEmptyMessage(42000);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 5 carries the picked CardAward under "object"; it is set on the payment
        // dialog only if one has been created.
        if (resultCode == 5) {
            CardAward card = (CardAward) data.getSerializableExtra("object");
            if (paymentDialog != null) {
                paymentDialog.setMatchGift(card);
            }
        }
    }
}
