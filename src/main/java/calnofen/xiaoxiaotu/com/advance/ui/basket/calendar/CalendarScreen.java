/*
 * Shows a month calendar with a sliding panel that lists the records stored for the selected day.
 * Startup runs `initData`, then `initView`, then `getAccountTypeNodes`, which loads account types
 * and menses data before the first `refreshDateInfo`. Picker callbacks do not act directly: they
 * post messages to the base handler, and `handleMessage` updates `selectedDate` or `pickedDate`.
 * `refreshDateInfo` builds the day's header text and queries that day's nodes. `groupNodes` then
 * merges and retypes those nodes before they go to the timeline adapter.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.main.MainStorage;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.AccountTypeStorage;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.MensesSettingStorage;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.MensesStorage;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.appwidget.WriteTabDialog;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.MensesUtils;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.calendar.CalendarMensesController;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.diary.activity.PlayBackRoomActivity;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.UnionPlanNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.SearchScreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.TimeLineAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.domain.UnionMoneyNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountTypeNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.LocalDiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesSettingNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.datetime.XxtChineseCalendar;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.home.playbackroom.HomePlayBackRoomView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomDateDialog;

/**
 * Activity that is its own click, panel-slide, date-picked and page-change listener, so each of
 * these callbacks is handled by a method below.
 */
public class CalendarScreen extends BaseActivity implements View.OnClickListener, SlidingUpPanelLayout.PanelSlideListener, CalendarPicker.OnDatePickedListener, CalendarPicker.PageChangeListener {

    private String logTag = "CalendarScreen";

    private CalendarPicker calendarPicker;
    private TextView dateText;
    private ImageView searchButton;
    private ImageView todayImage;
    private RecyclerView dayRecyclerView;
    private TimeLineAdapter timeLineAdapter;
    private TextView selectedStatus;
    private TextView restStatus;
    /**
     * Day whose records are listed; it changes only when a day is picked in the grid or chosen in
     * the date dialog.
     */
    private Calendar selectedDate;
    private ImageView playbackRoomEnter;
    private Calendar today = Calendar.getInstance();
    /**
     * Tracks the month page being shown as well as picked days, so it can differ from
     * `selectedDate`; it sets the date dialog's default and the month opened in the playback room.
     */
    private Calendar pickedDate;
    private XxtChineseCalendar chineseCalendar;

    private SlidingUpPanelLayout slidingLayout;
    /**
     * Mirrors the sliding panel state so that Back collapses an expanded panel before closing the
     * screen.
     */
    private boolean panelExpanded;

    private MainStorage mainStorage;
    private AccountTypeStorage accountTypeStorage;

    private MensesUtils mensesUtils;
    private MensesSettingStorage mensesSettingStorage;
    private MensesStorage mensesStorage;
    private CalendarMensesController mensesController;

    private int unusedCount;

    /**
     * Shared across every menses node in one `groupNodes` pass; a node with no map entry keeps the
     * type left by an earlier node.
     */
    private calnofen.xiaoxiaotu.com.advance.ui.basket.menses.calendar.CalendarPicker.MENSES_TYPE currentMensesType;
    private int nextMenses;
    /**
     * Ensures a missing menses setting is worked around only once; a second load with no stored
     * setting skips the setup entirely.
     */
    private boolean settingRetried = false;

    public MensesSettingNode mensesSettingNode;
    /**
     * Starts empty so lookups in `groupNodes` return null until a controller has built the real
     * map.
     */
    private Map<Integer, Object> mensesMap = new HashMap<Integer, Object>();
    /**
     * Rebuilt on each `groupNodes` call; holds one date per type-30 group, in the same order as
     * the group list, so an index into it also indexes that list.
     */
    private List<Integer> dateKeys;
    private List<MainNode> mainNodes;
    private ArrayList<AccountTypeNode> accountTypeNodes;
    private List<MensesNode> mensesList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contview_calendar);
        PinkClickEvent.onEvent(this, "cnt_show_calendar");
        initData();
        initView();
        getAccountTypeNodes();

        updateSkin();
    }

    @Override
    public void initData() {
        super.initData();
        selectedDate = Calendar.getInstance();
        pickedDate = Calendar.getInstance();
        chineseCalendar = new XxtChineseCalendar();
        mainStorage = new MainStorage(this);

        timeLineAdapter = new TimeLineAdapter(this);
        timeLineAdapter.setShow_type(1);

        // Fallback setting used until `getAccountTypeNodes` reads the stored one, which happens
        // only when menses records exist.
        mensesSettingNode = new MensesSettingNode(28, 6);
        mensesSettingStorage = new MensesSettingStorage(this);
        mensesStorage = new MensesStorage(this);
    }

    @Override
    public void initView() {
        super.initView();
        slidingLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        // Gives the collapsed panel the vertical space left over. That is screen height minus
        // 116dp, the status bar, and six sevenths of the screen width. Example: 1920 high, 1080
        // wide, density 3 and a 72px status bar give 1920 - 348 - 72 - 925 = 575px.
        final int panelHeight = ScreenUtils.getScreenHeight(this) - DensityUtils.dp2px(this, 116.0f) - ScreenUtils.getStatusHeight(this) - (ScreenUtils.getScreenWidth(this) * 6 / 7);
        slidingLayout.setPanelHeight(panelHeight);
        slidingLayout.addPanelSlideListener(this);

        dateText = (TextView) findViewById(R.id.calendar_tv);
        dateText.setOnClickListener(this);

        calendarPicker = (CalendarPicker) findViewById(R.id.calendar_cp);
        calendarPicker.setOnDatePickedListener(this);
        calendarPicker.setPageChangeListener(this);

        // `Calendar.MONTH` is zero-based, so 1 is added to pass a 1-based month to the picker.
        calendarPicker.setDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);

        searchButton = (ImageView) findViewById(R.id.calendar_grid_search_btn);
        searchButton.setOnClickListener(this);

        todayImage = (ImageView) findViewById(R.id.calendar_today_image);
        todayImage.setOnClickListener(this);

        dayRecyclerView = (RecyclerView) findViewById(R.id.selected_day_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        dayRecyclerView.setLayoutManager(layoutManager);

        dayRecyclerView.setAdapter(timeLineAdapter);
        findViewById(R.id.bottom_lay).setOnClickListener(this);
        findViewById(R.id.calendar_grid_back).setOnClickListener(this);

        restStatus = (TextView) findViewById(R.id.rest_status);
        selectedStatus = (TextView) findViewById(R.id.selected_status);
        findViewById(R.id.btn_add).setOnClickListener(this);
        playbackRoomEnter = (ImageView) findViewById(R.id.ivPlaybackRoomEnter);
        playbackRoomEnter.setOnClickListener(this);
    }

    /**
     * Loads account types for the adapter, then builds the menses controller only when menses
     * records exist. After that it shows the selected day. On the retry path it refreshes the
     * timeline and returns without calling `refreshDateInfo`.
     */
    public void getAccountTypeNodes() {
        accountTypeStorage = new AccountTypeStorage(this);
        accountTypeNodes = (ArrayList<AccountTypeNode>) accountTypeStorage.selectAllType();

        mensesList = mensesStorage.selectAll();
        if (mensesList != null && mensesList.size() > 0) {
            mensesUtils = new MensesUtils(getApplicationContext(), mensesList);
            mensesSettingNode = mensesSettingStorage.selectMensesSetting();
            if (mensesSettingNode == null) {
                if (settingRetried) {
                    refreshTimeline();
                    return;
                }
                // On the first miss, the flag is set and setup continues with a null setting that
                // is passed to `setMensesAllItems`.
                settingRetried = true;
            }
            mensesSettingNode = mensesUtils.setMensesAllItems(mensesSettingNode, true);
            mensesController = new CalendarMensesController(mensesList, mensesSettingNode);
            // Keyed by the integer date from `CalendarUtil.getDate`, which is the same key
            // `groupNodes` looks up.
            mensesMap = mensesController.getMenseMap();
        }
        refreshDateInfo();
    }


    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d(logTag, "onResume");
        // Runs on every resume, including the first after `onCreate`, so records added in other
        // screens show up when the user returns.
        refreshDateInfo();
    }

    /**
     * Rebuilds the header for `selectedDate` and reloads that day's nodes. The header is the lunar
     * month/day, then any festival text, then a trailing separator when the day is a rest day, so
     * the separate rest label reads after it.
     */
    private void refreshDateInfo() {
        int ymd = CalendarUtil.getDate(selectedDate);
        // The integer date carries a 1-based month, so 1 is subtracted for the Chinese calendar's
        // zero-based `set`.
        chineseCalendar.set(CalendarUtil.getYear(ymd), CalendarUtil.getMonth(ymd) - 1, CalendarUtil.getDay(ymd));
        String datetext = chineseCalendar.getChineseMDString();
        String isRest = "";
        if (XxtChineseCalendar.isHoliday(ymd)) {
            isRest = getString(R.string.rest);
        }

        String festival = chineseCalendar.getChinese(893);
        StringBuilder dateString = new StringBuilder(datetext);
        if (!TextUtils.isEmpty(festival)) {
            dateString.append(" | ").append(festival);
        }

        if (!TextUtils.isEmpty(isRest)) {
            dateString.append(" | ");
            restStatus.setText(isRest);
            restStatus.setVisibility(View.VISIBLE);
        } else {
            restStatus.setVisibility(View.GONE);
        }
        selectedStatus.setText(dateString.toString());

        mainNodes = (List<MainNode>) mainStorage.selectByDate(CalendarUtil.getDate(selectedDate));
        // With no records, the list is hidden and the adapter is not refreshed, so it keeps the
        // previous day's data out of sight.
        if (mainNodes == null || mainNodes.size() == 0) {
            dayRecyclerView.setVisibility(View.GONE);
            return;
        }
        dayRecyclerView.setVisibility(View.VISIBLE);
        refreshTimeline();

    }

    /**
     * Handles confirmation in the custom date dialog. It updates the title, `selectedDate` and the
     * picker, but does not itself call `refreshDateInfo` or change `pickedDate`.
     */
    private DialogListener.DialogDateListener dateDialogListener = new DialogListener.DialogDateListener() {

        @Override
        public void onPositiveListener(DatePicker datePicker, int which) {
            if (datePicker != null) {
                int temp = CalendarUtil.getDate(datePicker);
                dateText.setText(CalendarUtil.formatDate(CalendarScreen.this, temp));
                selectedDate = CalendarUtil.getCalendar(temp);
                calendarPicker.setDate(temp);
            }
        }

        @Override
        public void onNegativeListener() {
        }
    };

    /**
     * Posts to the handler instead of updating here; `handleMessage` case 26025 stores the day and
     * refreshes.
     */
    @Override
    public void onDatePicked(Calendar selectedDate) {
        Message msg = handler.obtainMessage();
        msg.what = 26025;
        msg.obj = selectedDate;
        handler.sendMessage(msg);
    }

    /**
     * Page changes update only the title and `pickedDate` through case 26024; the selected day and
     * its list stay as they were.
     */
    @Override
    public void onPageChangeListener(Calendar center) {
        Message msg = handler.obtainMessage();
        msg.what = 26024;
        msg.obj = center;
        handler.sendMessage(msg);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 26025:
                this.selectedDate = (Calendar) msg.obj;
                pickedDate = (Calendar) msg.obj;
                refreshDateInfo();
                break;
            case 26024:
                dateText.setText(CalendarUtil.formatDate(this, ((Calendar) msg.obj).getTime()));
                pickedDate = (Calendar) msg.obj;
                break;
            case 26023:
                LogUtil.d(logTag, "277");
                break;

            case 26022:
                refreshTimeline();
                break;

            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Groups the current `mainNodes` and replaces the field with the grouped list before handing
     * it to the adapter together with the account types.
     */
    private void refreshTimeline() {
        mainNodes = groupNodes(mainNodes);
        timeLineAdapter.setData(mainNodes, accountTypeNodes);
        timeLineAdapter.notifyDataSetChanged();
    }

    /**
     * Splits type 10 and type 8 nodes out of `nodes` into per-date groups. It fills in menses
     * details on type 21 nodes and retypes some type 1 diaries. It changes `nodes` in place and
     * returns it, with type 36 groups first, type 30 groups next, and the untouched nodes after.
     */
    private List<MainNode> groupNodes(List<MainNode> nodes) {
        dateKeys = new ArrayList<Integer>();
        List<MainNode> moneyNodes = new ArrayList<MainNode>();
        List<MainNode> unionMoneyNodes = new ArrayList<MainNode>();
        List<MainNode> unionPlanNodes = new ArrayList<MainNode>();
        List<MainNode> planNodes = new ArrayList<MainNode>();
        // Iterates over a copy because nodes are removed from `nodes` inside the loop; removing
        // while iterating `nodes` itself would throw `ConcurrentModificationException`.
        moneyNodes.addAll(nodes);
        for (MainNode tempNode : moneyNodes) {
            if (tempNode.getM_type() == 10) {
                planNodes.add(tempNode);
                nodes.remove(tempNode);
            } else if (tempNode.getM_type() == 8) {
                unionPlanNodes.add(tempNode);
                nodes.remove(tempNode);
            } else if (tempNode.getM_type() == 21) {
                MensesNode tmpMensesNode = (MensesNode) tempNode;
                Date ymd = CalendarUtil.getDate(tmpMensesNode.getYmd());
                LogUtil.d("196 tempNode=" + tmpMensesNode.toString());
                if (mensesController != null) {
                    int mensesDays;
                    // Forecast days take their type and length from the controller. Recorded days
                    // take them from `mensesMap`. A day in neither gets -1 for its length.
                    if (mensesController.isForecast(CalendarUtil.getDate(ymd))) {
                        currentMensesType = mensesController.getForecastMenseType(ymd);
                        mensesDays = mensesController.getMensesDays();
                    } else {
                        Object obj = mensesMap.get(CalendarUtil.getDate(ymd));
                        if (obj != null && obj instanceof MensesNode) {
                            MensesNode temp = (MensesNode) obj;
                            currentMensesType = temp.getType();
                            mensesDays = temp.getMensesDays();
                        } else {
                            mensesDays = -1;
                        }
                    }

                    nextMenses = mensesController.getNextMense(ymd);
                    tmpMensesNode.setMensesDays(mensesDays);
                    tmpMensesNode.setCurrentType(currentMensesType);
                    tmpMensesNode.setNextMense(nextMenses);
                    tmpMensesNode.setAvgPeroid(mensesController.getAvgPeriod());
                    tmpMensesNode.setDetailMenses(tmpMensesNode.saveDetailMenses(this));
                }
            } else if (tempNode.getM_type() == 1) {
                LocalDiaryNode innerNode = (LocalDiaryNode) tempNode;
                // A diary marked with `lbsChange` "1" becomes type 32 if dated before today and
                // type 33 if dated today; future-dated ones keep type 1.
                if ("1".equals(innerNode.getLbsChange()) && innerNode.getDate_ymd() < CalendarUtil.getNowDate()) {
                    innerNode.setM_type(32);
                }
                if ("1".equals(innerNode.getLbsChange()) && innerNode.getDate_ymd() == CalendarUtil.getNowDate()) {
                    innerNode.setM_type(33);
                }
            }
        }

        //处理相同日期的数据
        List<MainNode> unionNodes = new ArrayList<MainNode>();
        if (unionPlanNodes.size() != 0) {
            List<MainNode> cardNodes = null;
            for (MainNode tempNode : unionPlanNodes) {
                UnionMoneyNode unionNode = new UnionMoneyNode();

                if (tempNode == null) {
                    continue;
                }
                int ymd = tempNode.getDate_ymd();
                // Nodes with a date below 100000 are left out of every group and are not put back
                // into `nodes`.
                if (ymd < 100000) continue;

                // Only consecutive runs with the same date are merged. Dates 20170301, 20170301,
                // 20170302 give two type-30 groups of two and one nodes, but an earlier date
                // appearing again later starts a new group.
                if (dateKeys.size() == 0 || dateKeys.get(dateKeys.size() - 1) != ymd) {
                    cardNodes = new ArrayList<MainNode>();
                    cardNodes.add(tempNode);
                    unionNode.setList(cardNodes);
                    unionNode.setDate_ymd(tempNode.getDate_ymd());
                    unionNode.setTime_hms(tempNode.getTime_hms());
                    unionNode.setM_type(30);
                    unionNodes.add(unionNode);
                    dateKeys.add(ymd);
                } else if (dateKeys.size() != 0 && dateKeys.get(dateKeys.size() - 1) == ymd) {
                    // Because each date key has exactly one group, the last key's index is also
                    // the index of the last group, whose list gets this node.
                    cardNodes = ((UnionMoneyNode) unionNodes.get(dateKeys.size() - 1)).getList();
                    cardNodes.add(tempNode);
                } else {
                    cardNodes.add(tempNode);
                }
            }
            // Placed at the head; the type-36 groups added below go in front of these.
            nodes.addAll(0, unionNodes);
        }

        List<MainNode> unionPlanNodeList = new ArrayList<MainNode>();
        if (planNodes.size() != 0) {
            List<MainNode> planNodeList = null;
            // Local key list that does for type 10 nodes what `dateKeys` does for type 8 nodes.
            List<Integer> planDateKeys = new ArrayList<Integer>();
            for (MainNode tempNode : planNodes) {
                UnionPlanNode unionNode = new UnionPlanNode();
                if (tempNode == null) {
                    continue;
                }
                int ymd = tempNode.getDate_ymd();
                if (ymd < 100000) continue;
                if (planDateKeys.size() == 0 || planDateKeys.get(planDateKeys.size() - 1) != ymd) {
                    planNodeList = new ArrayList<MainNode>();
                    planNodeList.add(tempNode);
                    unionNode.setList(planNodeList);

                    unionNode.setDate_ymd(tempNode.getDate_ymd());
                    unionNode.setTime_hms(tempNode.getTime_hms());
                    unionNode.setM_type(36);
                    unionPlanNodeList.add(unionNode);
                    planDateKeys.add(ymd);
                } else if (planDateKeys.size() != 0 && planDateKeys.get(planDateKeys.size() - 1) == ymd) {
                    planNodeList = ((UnionPlanNode) unionPlanNodeList.get(planDateKeys.size() - 1)).getList();
                    planNodeList.add(tempNode);
                } else {
                    planNodeList.add(tempNode);
                }
            }
            nodes.addAll(0, unionPlanNodeList);
        }
        return nodes;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
            case R.id.bottom_lay:
                new WriteTabDialog(this, selectedDate).show();
                break;
            case R.id.calendar_tv:
                showDatePickerDialog();
                break;

            case R.id.calendar_grid_back:
                handleBack();
                break;

            case R.id.calendar_today_image:
                calendarPicker.setToday();
                break;

            case R.id.calendar_grid_search_btn:
                startActivity(new Intent(this, SearchScreen.class));
                break;

            case R.id.ivPlaybackRoomEnter:// 回顾小屋点击
                // Turns the picked page's year-month into a day-zero date, e.g. 201703 becomes
                // 20170300, which is used for the month query and passed as the third extra.
                int ymd = CalendarUtil.getYearMonth(pickedDate.getTime()) * 100;
                ArrayList<MainNode> list = (ArrayList<MainNode>) mainStorage.selectByMonth(ymd, HomePlayBackRoomView.type);
                // An empty month shows a toast instead of opening the playback room.
                if (list == null || list.size() == 0) {
                    ToastUtil.makeToast(this, getString(R.string.this_month_no_record));
                } else {
                    Intent intent = new Intent(this, PlayBackRoomActivity.class);
                    intent.putExtra("object", list);
                    intent.putExtra("object2", 1);
                    intent.putExtra("object3", ymd);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the view-to-skin-resource map and then applies the skin to those views.
     */
    @Override
    public void updateSkin() {
        initSkin();
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void initSkin() {

        // Each entry maps a view id to a skin resource name that `changeSkin` applies.
        mapSkin.put(R.id.calendar_top_lay, "s3_top_banner3");
        mapSkin.put(R.id.calendar_grid_bglay, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.dragView, "s2_tile_big_bg_efc");
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
    }

    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
        // Only the expanded and collapsed states update the flag; dragging and other states leave
        // the last value in place.
        if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
            panelExpanded = true;
        } else if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            panelExpanded = false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handle = false;
        // Back is always consumed here and routed through `handleBack`; every other key goes to
        // the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handle = true;
            handleBack();
        } else {
            handle = super.onKeyDown(keyCode, event);
        }
        return handle;
    }

    @Override
    public void call(RxBusEvent event) {
        super.call(event);
        switch (event.getWhat()) {
            // On event 20044 the picker is reset to `selectedDate`'s integer date so the grid
            // redraws after data changes elsewhere.
            case 20044:
                LogUtil.d(logTag, "call REFRESH_HOME_FRAGMENT");
                calendarPicker.setDate(CalendarUtil.getDate(selectedDate));
                break;
            default:
                break;
        }
    }


    /**
     * Back collapses an expanded panel first; only a second Back, with the panel collapsed, closes
     * the screen.
     */
    private void handleBack() {
        if (panelExpanded) {
            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            finish();
        }
    }

    private void showDatePickerDialog() {
        // Opens the dialog on `pickedDate`, the month page being viewed, rather than on
        // `selectedDate`.
        new CustomDateDialog(this).setDialogInterfaceDateListener(dateDialogListener).setDefaultDate(CalendarUtil.getDate(pickedDate)).show();
    }
}
