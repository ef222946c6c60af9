/*
 * Builds a list of reminders that fell due between a point 30 days back and today, and shows them
 * newest first with a header row for each day. initView prepares the menses storage, the adapter,
 * the window start and the views. initData must run after it, because it reads all of these.
 * initData reads reminder records from MainStorage and turns each one into zero or more dated
 * entries; repeating plans and memorial days expand into one copy per past occurrence inside the
 * window. It then sorts the entries and passes the adapter a list with day headers and a footer
 * added by insertDateHeaders. RxBus events 20044 and 20115 run initData again, so the list is
 * rebuilt from storage.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.main.MainStorage;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.MensesStorage;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.help.AlarmTool;
import calnofen.xiaoxiaotu.com.advance.ui.basket.memory.helper.MemoryDayHelper;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.MensesUtils;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.calendar.CalendarMensesController;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.home.adapter.RemindListAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MemorialDayNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesSettingNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.NoteNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.PlanNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.datetime.MensesCalendarUtils;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;

/**
 * Listens only for its back arrow. The adapter gets mensesUtils once, during setup. Later reloads
 * replace only the adapter's data.
 */
public class RemindListActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Receives the header-and-footer list built by insertDateHeaders, not remindNodes itself.
     */
    private RemindListAdapter adapter;
    /**
     * Working list of dated entries. initData replaces it with a new list on every run.
     */
    private ArrayList<MainNode> remindNodes = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * Lower bound of the reminder window, 30 days back. A main occurrence must fall strictly after
     * it, while back-filled copies may fall on it. Every entry must also be on or before today.
     */
    private Calendar startCalendar;
    /**
     * Stays null when no menses records exist; the adapter is given it either way.
     */
    private MensesUtils mensesUtils;
    private MensesStorage mensesStorage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remind_list_layout);
        // Order matters: initData reads startCalendar, the adapter, the RecyclerView and the empty
        // view, all of which initView sets up.
        initView();
        initData();
    }

    @Override
    public void initView() {
        super.initView();
        mensesStorage = new MensesStorage(this);
        List<MensesNode> nodeList = mensesStorage.selectAll();
        // MensesUtils is built only when at least one menses record was loaded.
        if (nodeList != null && nodeList.size() > 0) {
            mensesUtils = new MensesUtils(this, nodeList);
        }
        // The second argument is a day offset, as in initData, where the same call takes a
        // distance in days; -30 gives the window start.
        startCalendar = CalendarUtil.getCalendar("",-30);
        adapter = new RemindListAdapter(this);
        adapter.setMensesUtils(mensesUtils);
        findViewById(R.id.ivBack).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        emptyView = (EmptyRemindView) findViewById(R.id.emptyView);
        emptyView.setSecondLineColor(ContextCompat.getColor(RemindListActivity.this,R.color.new_color4));
    }

    @Override
    public void initData() {
        // A new list on each run means a reload from call() starts empty instead of adding to the
        // previous result.
        remindNodes = new ArrayList<>();
        MainStorage storage = new MainStorage(this);
        // Only records of the types in AlarmTool.TYPES come back. The switch handles m_type 10,
        // 12, 9 and 20 and skips any other type.
        List<MainNode> nodes = storage.selectRemind(AlarmTool.TYPES);
        Calendar calendar;
        for (MainNode node : nodes) {
            switch (node.getM_type()) {
                case 10://日程
                    PlanNode planNode = (PlanNode) node;
                    // A plan with remind_status 0 adds nothing.
                    if (planNode.getRemind_status() != 0) {
                        int nextFeast = CalendarUtil.getDistanceDay(planNode);
                        // calendar is the plan's computed reminder day, nextFeast days from now as
                        // given by getDistanceDay, at the plan's time of day.
                        calendar = CalendarUtil.getCalendar(planNode.getTime_hms(), nextFeast);
                        // Main case: the computed day is today or earlier and after the window
                        // start, so the plan itself is listed on that day, and a repeating plan
                        // then adds copies for earlier days.
                        if (CalendarUtil.getNowDate() >= CalendarUtil.getDate(calendar) && CalendarUtil.getDate(calendar) > CalendarUtil.getDate(startCalendar)) {
                            planNode.setRemind_date(CalendarUtil.getDate(calendar));
                            remindNodes.add(planNode);
                            // Repeat value 1 steps back one day at a time. Each copy comes from
                            // copy() so that it keeps its own remind_date; adding planNode again
                            // would make every entry share one date.
                            if (planNode.getRepeat() == 1) {
                                // The number of steps is the span between the plan's start
                                // date_ymd and today.
                                int betweenDays = MensesCalendarUtils.getBetweenDays(CalendarUtil.getDate(planNode.getDate_ymd()), CalendarUtil.getDate(CalendarUtil.getNowDate()));
                                if (betweenDays > 0) {
                                    for (int i = 0; i < betweenDays; i++) {
                                        // The offset -(i + 1) walks back one day per step. With
                                        // betweenDays 3 and calendar on day D, copies fall on D-1,
                                        // D-2 and D-3, and each is kept only inside the window.
                                        int yymmdd = CalendarUtil.getNextDay(CalendarUtil.getDate(calendar), -(i + 1));
                                        if (yymmdd >= CalendarUtil.getDate(startCalendar) && yymmdd <= CalendarUtil.getNowDate()) {
                                            PlanNode item = (PlanNode) planNode.copy(planNode);
                                            item.setRemind_date(yymmdd);
                                            remindNodes.add(item);
                                        }
                                    }
                                }
                            } else if (planNode.getRepeat() == 2) {
                                // Repeat value 2 steps back seven days at a time. A span under 7
                                // adds nothing beyond the main entry.
                                int betweenDays = MensesCalendarUtils.getBetweenDays(CalendarUtil.getDate(planNode.getDate_ymd()), CalendarUtil.getDate(CalendarUtil.getNowDate()));
                                if (betweenDays >= 7) {
                                    for (int i = 0; i < (betweenDays / 7); i++) {
                                        // With betweenDays 20 the loop runs 20 / 7 = 2 times,
                                        // giving D-7 and D-14.
                                        int yymmdd = CalendarUtil.getNextDay(CalendarUtil.getDate(calendar), -(7 + 7 * i));
                                        if (yymmdd >= CalendarUtil.getDate(startCalendar) && yymmdd <= CalendarUtil.getNowDate()) {
                                            PlanNode item = (PlanNode) planNode.copy(planNode);
                                            item.setRemind_date(yymmdd);
                                            remindNodes.add(item);
                                        }
                                    }
                                }
                            }
                        } else {
                            // The else branch is reached when the computed day is after today, or
                            // at or before the window start. Only the first case passes this test.
                            // The plan is then not listed on day D, but past occurrences of a
                            // repeating plan can still fall in the window.
                            if (CalendarUtil.getNowDate() < CalendarUtil.getDate(calendar) && planNode.getRepeat() != 0) {
                                if (planNode.getRepeat() == 1) {
                                    int betweenDays = MensesCalendarUtils.getBetweenDays(CalendarUtil.getDate(planNode.getDate_ymd()), CalendarUtil.getDate(CalendarUtil.getNowDate()));
                                    if (betweenDays > 0) {
                                        // This takes one step more than the branch above, because
                                        // here even the first step back, D-1, may be today. With
                                        // betweenDays 3 the candidates are D-1 through D-4.
                                        for (int i = 0; i < (betweenDays + 1); i++) {
                                            int yymmdd = CalendarUtil.getNextDay(CalendarUtil.getDate(calendar), -(i + 1));
                                            if (yymmdd >= CalendarUtil.getDate(startCalendar) && yymmdd <= CalendarUtil.getNowDate()) {
                                                PlanNode item = (PlanNode) planNode.copy(planNode);
                                                item.setRemind_date(yymmdd);
                                                remindNodes.add(item);
                                            }
                                        }
                                    }
                                } else if (planNode.getRepeat() == 2) {
                                    int betweenDays = MensesCalendarUtils.getBetweenDays(CalendarUtil.getDate(planNode.getDate_ymd()), CalendarUtil.getDate(CalendarUtil.getNowDate()));
                                    if (betweenDays >= 7) {
                                        // With a span of 20 days this is 20 / 7 + 1 = 3 steps,
                                        // giving D-7, D-14 and D-21, each filtered by the window.
                                        for (int i = 0; i < (betweenDays / 7 + 1); i++) {
                                            int yymmdd = CalendarUtil.getNextDay(CalendarUtil.getDate(calendar), -(7 + 7 * i));
                                            if (yymmdd >= CalendarUtil.getDate(startCalendar) && yymmdd <= CalendarUtil.getNowDate()) {
                                                PlanNode item = (PlanNode) planNode.copy(planNode);
                                                item.setRemind_date(yymmdd);
                                                remindNodes.add(item);
                                            }
                                        }
                                    } else {
                                        // A weekly plan whose span is under 7 days is listed once,
                                        // on its own date_ymd, if that day lies in the window
                                        // (both ends inclusive).
                                        if (planNode.getDate_ymd() >= CalendarUtil.getDate(startCalendar) && planNode.getDate_ymd() <= CalendarUtil.getNowDate()) {
                                            planNode.setRemind_date(planNode.getDate_ymd());
                                            remindNodes.add(planNode);
                                        }
                                    }
                                } else {
                                    // Any other non-zero repeat value is handled the same way: one
                                    // entry on date_ymd, and only if that day is in the window.
                                    if (planNode.getDate_ymd() >= CalendarUtil.getDate(startCalendar) && planNode.getDate_ymd() <= CalendarUtil.getNowDate()) {
                                        planNode.setRemind_date(planNode.getDate_ymd());
                                        remindNodes.add(planNode);
                                    }
                                }
                            }
                        }
                    }
                    break;
                case 12://纪念日
                    MemorialDayNode memorialDayNode = (MemorialDayNode) node;
                    // A memorial day with remind_mode 0 adds nothing. Its computed day comes from
                    // MemoryDayHelper's day distance together with remind_time.
                    if (memorialDayNode.getRemind_mode() != 0) {
                        int nextFeast = MemoryDayHelper.getDistanceDay(memorialDayNode, false);
                        calendar = CalendarUtil.getCalendar(node.getRemind_time(), nextFeast);
                        // Same window test as for plans. Here only repeat value 2 back-fills
                        // earlier weekly copies; every other repeat value lists just the single
                        // occurrence.
                        if (CalendarUtil.getNowDate() >= CalendarUtil.getDate(calendar) && CalendarUtil.getDate(calendar) > CalendarUtil.getDate(startCalendar)) {
                            memorialDayNode.setRemind_date(CalendarUtil.getDate(calendar));
                            remindNodes.add(memorialDayNode);
                            if (memorialDayNode.getRepeat() == 2) {
                                int betweenDays = MensesCalendarUtils.getBetweenDays(CalendarUtil.getDate(memorialDayNode.getDate_ymd()), CalendarUtil.getDate(CalendarUtil.getNowDate()));
                                if (betweenDays >= 7) {
                                    for (int i = 0; i < (betweenDays / 7); i++) {
                                        // Offsets -7, -14 and so on from the computed day: a
                                        // 15-day span gives 2 steps, D-7 and D-14.
                                        int yymmdd = CalendarUtil.getNextDay(CalendarUtil.getDate(calendar), -(7 + 7 * i));
                                        if (yymmdd >= CalendarUtil.getDate(startCalendar) && yymmdd <= CalendarUtil.getNowDate()) {
                                            MemorialDayNode item = (MemorialDayNode) memorialDayNode.copy(memorialDayNode);
                                            item.setRemind_date(yymmdd);
                                            remindNodes.add(item);
                                        }
                                    }
                                }
                            }
                        } else {
                            // The computed day is in the future and the repeat value is non-zero.
                            // Weekly entries back-fill with one extra step; other values fall back
                            // to date_ymd.
                            if (CalendarUtil.getNowDate() < CalendarUtil.getDate(calendar) && memorialDayNode.getRepeat() != 0) {
                                if (memorialDayNode.getRepeat() == 2) {
                                    int betweenDays = MensesCalendarUtils.getBetweenDays(CalendarUtil.getDate(memorialDayNode.getDate_ymd()), CalendarUtil.getDate(CalendarUtil.getNowDate()));
                                    if (betweenDays >= 7) {
                                        // Same stepping as the weekly plan case. A span of 14 days
                                        // gives 3 candidates: D-7, D-14 and D-21.
                                        for (int i = 0; i < (betweenDays / 7 + 1); i++) {
                                            int yymmdd = CalendarUtil.getNextDay(CalendarUtil.getDate(calendar), -(7 + 7 * i));
                                            if (yymmdd >= CalendarUtil.getDate(startCalendar) && yymmdd <= CalendarUtil.getNowDate()) {
                                                MemorialDayNode item = (MemorialDayNode) memorialDayNode.copy(memorialDayNode);
                                                item.setRemind_date(yymmdd);
                                                remindNodes.add(item);
                                            }
                                        }
                                    } else {
                                        // When the span is under 7 days, the memorial day appears
                                        // once, on date_ymd, provided that day is inside the
                                        // window.
                                        if (memorialDayNode.getDate_ymd() >= CalendarUtil.getDate(startCalendar) && memorialDayNode.getDate_ymd() <= CalendarUtil.getNowDate()) {
                                            memorialDayNode.setRemind_date(memorialDayNode.getDate_ymd());
                                            remindNodes.add(memorialDayNode);
                                        }
                                    }
                                } else {
                                    if (memorialDayNode.getDate_ymd() >= CalendarUtil.getDate(startCalendar) && memorialDayNode.getDate_ymd() <= CalendarUtil.getNowDate()) {
                                        memorialDayNode.setRemind_date(memorialDayNode.getDate_ymd());
                                        remindNodes.add(memorialDayNode);
                                    }
                                }
                            }
                        }
                    }
                    break;
                case 9://日记
                    NoteNode noteNode = (NoteNode) node;
                    // getRemindDate holds a Unix time, and 0 means no reminder. It is turned into
                    // a date with getUnixDate and checked against the same window. Notes have no
                    // repeat handling, so each note gives at most one entry.
                    if (noteNode.getRemindDate() != 0 && CalendarUtil.getNowDate() >= CalendarUtil.getUnixDate(noteNode.getRemindDate())
                            && CalendarUtil.getUnixDate(noteNode.getRemindDate()) > CalendarUtil.getDate(startCalendar)) {
                        noteNode.setRemind_date(CalendarUtil.getUnixDate(noteNode.getRemindDate()));
                        remindNodes.add(noteNode);
                    }
                    break;
                case 20://经期设置
                    MensesSettingNode node7 = (MensesSettingNode) node;
                    // The type 21 records are the menses entries the controller works from. With
                    // none, this setting adds nothing.
                    List<MainNode> mainNodes = storage.selectAlarmSync(new int[] {21});
                    if (mainNodes != null && mainNodes.size() != 0) {
                        List<MensesNode> nodes1 = new ArrayList<>();
                        for (int i = 0, size = mainNodes.size(); i < size; i++) {
                            MensesNode mensesNode = (MensesNode) mainNodes.get(i);
                            nodes1.add(mensesNode);
                        }
                        CalendarMensesController calendarMensesController = new CalendarMensesController(nodes1, node7);
                        Date remindDate = new Date();
                        // The controller computes the next menstrual reminder day, starting from
                        // the current moment.
                        Calendar menstrualCalendar = calendarMensesController.getNextRemindMense(remindDate);
                        // Listing needs the menstrual day to be in the window and warn1On to be 1.
                        // The ovulation entry also needs a non-null date, ovulationrecordon 1 and
                        // its own day in the window.
                        if (CalendarUtil.getNowDate() >= CalendarUtil.getDate(menstrualCalendar) && CalendarUtil.getDate(menstrualCalendar) > CalendarUtil.getDate(startCalendar)) {
                            if (node7.getWarn1On() == 1) {
                                node7.setRemind_date(CalendarUtil.getDate(menstrualCalendar));
                                // The menstrual entry is copied before node7 is switched to type
                                // 1010 below. Without the copy, both list entries would be the
                                // same object and both would read as ovulation. The ovulation copy
                                // is dated with the computed ovulation date below.
                                MensesSettingNode menstrualNode = (MensesSettingNode) node7.copy(node7);
                                remindNodes.add(menstrualNode);

                                // Type 1010 marks the ovulation entry, and compareTimeOfDay reads
                                // warn2 for it. node7 itself is never added to the list here, only
                                // copies of it.
                                node7.setM_type(1010);// 排卵期
                                Calendar ovulationCalendar = calendarMensesController.getNextRemindOvulation(new Date());
                                if (ovulationCalendar != null) {
                                    if (node7.getOvulationrecordon() == 1 && CalendarUtil.getNowDate() >= CalendarUtil.getDate(ovulationCalendar) && CalendarUtil.getDate(ovulationCalendar) > CalendarUtil.getDate(startCalendar)) {
                                        node7.setRemind_date(CalendarUtil.getDate(ovulationCalendar));
                                        MensesSettingNode ovulationNode = (MensesSettingNode) node7.copy(node7);
                                        remindNodes.add(ovulationNode);
                                    }
                                }
                            }
                        }
                    }
                    break;
            }
        }

        // With no entries, the empty view is shown and the RecyclerView hidden. The adapter is not
        // given new data in this case.
        if (remindNodes == null || remindNodes.size() == 0) {
            emptyView.setEmptyView(true, remindNodes, true, 0x41);
            recyclerView.setVisibility(View.GONE);
            return;
        }
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // Entries with a later remind_date come first. Entries on the same day go by time of day,
        // earlier first. For example, entries at D 09:00, D 08:00 and D-1 end up as D 08:00, D
        // 09:00, D-1.
        Collections.sort(remindNodes, new Comparator() {
            @Override
            public int compare(Object obj1, Object obj2) {
                MainNode mainNode1 = (MainNode) obj1;
                MainNode mainNode2 = (MainNode) obj2;
                if (mainNode1.getRemind_date() < mainNode2.getRemind_date()) {
                    return 1;
                } else if (mainNode1.getRemind_date() == mainNode2.getRemind_date()) {
                    return compareTimeOfDay(mainNode1, mainNode2);
                } else {
                    return -1;
                }
            }
        });
        // Headers are added only after sorting, because insertDateHeaders groups entries by
        // comparing each one with the previous entry.
        adapter.setData(insertDateHeaders(remindNodes));
        adapter.notifyDataSetChanged();
    }

    // 比较2个MainNode的提醒时刻, 如果1大于2返回1, 如果等于返回0, 如果小于返回-1
    private int compareTimeOfDay(MainNode mainNode1, MainNode mainNode2) {
        // Both values are minutes since midnight. A node whose type is not 12, 10, 9, 20 or 1010
        // keeps 0, so it sorts before any timed entry on the same day.
        int minuteOfDay1 = 0;
        int minuteOfDay2 = 0;

        if (mainNode1.getM_type() == 12) {
            minuteOfDay1 = CalendarUtil.getHour(mainNode1.getRemind_time()) * 60 + CalendarUtil.getMinute(mainNode1.getRemind_time());
        } else if (mainNode1.getM_type() == 10) {
            minuteOfDay1 = CalendarUtil.getHour(mainNode1.getTime_hms()) * 60 + CalendarUtil.getMinute(mainNode1.getTime_hms());
        } else if (mainNode1.getM_type() == 9) {
            // A note stores a Unix time, so its clock time is pulled out first and then split into
            // hour and minute.
            String hms = CalendarUtil.unixToTime(((NoteNode)mainNode1).getRemindDate());
            minuteOfDay1 = CalendarUtil.getHour(hms) * 60 + CalendarUtil.getMinute(hms);
        } else if (mainNode1.getM_type() == 20 || mainNode1.getM_type() == 1010) {
            MensesSettingNode settingBean = (MensesSettingNode) mainNode1;
            // Of the defaults, only indexes 1 and 2 feed the result, as hour and minute. If warn1
            // is unset, the result is 8 * 60 + 0 = 480.
            int[] warnintv = {2, 8, 00};
            String def_menstrual_warnintv = settingBean.getWarn1();
            if (!ActivityLib.isEmpty(def_menstrual_warnintv)) {
                // warn1 is split on ':' and each part overwrites the default at the same index. So
                // "1:9:30" gives 9 * 60 + 30 = 570, and a shorter string keeps the remaining
                // defaults. The parsing expects at most three integer parts.
                String[] def_menstrual_warnintv_array = def_menstrual_warnintv.split(":");
                for (int i = 0; i < def_menstrual_warnintv_array.length; i++) {
                    warnintv[i] = Integer.parseInt(def_menstrual_warnintv_array[i]);
                }
            }
            // An ovulation entry applies warn2 on top of warn1, so any part that warn2 leaves out
            // comes from warn1 or from the default.
            if(settingBean.getM_type() == 1010){
                String menstrual_warnintv = settingBean.getWarn2();
                if (!ActivityLib.isEmpty(menstrual_warnintv)) {
                    String[] menstrual_warnintv_array = menstrual_warnintv.split(":");
                    for (int i = 0; i < menstrual_warnintv_array.length; i++) {
                        warnintv[i] = Integer.parseInt(menstrual_warnintv_array[i]);
                    }
                }
            }
            minuteOfDay1 = warnintv[1] * 60 + warnintv[2];
        }

        // The second node's minute of day is derived the same way as the first node's.
        if (mainNode2.getM_type() == 12) {
            minuteOfDay2 = CalendarUtil.getHour(mainNode2.getRemind_time()) * 60 + CalendarUtil.getMinute(mainNode2.getRemind_time());
        } else if (mainNode2.getM_type() == 10) {
            minuteOfDay2 = CalendarUtil.getHour(mainNode2.getTime_hms()) * 60 + CalendarUtil.getMinute(mainNode2.getTime_hms());
        } else if (mainNode2.getM_type() == 9) {
            String hms = CalendarUtil.unixToTime(((NoteNode)mainNode2).getRemindDate());
            minuteOfDay2 = CalendarUtil.getHour(hms) * 60 + CalendarUtil.getMinute(hms);
        } else if (mainNode2.getM_type() == 20 || mainNode2.getM_type() == 1010) {
            MensesSettingNode settingBean = (MensesSettingNode) mainNode2;
            int[] warnintv = {2, 8, 00};
            String def_menstrual_warnintv = settingBean.getWarn1();
            if (!ActivityLib.isEmpty(def_menstrual_warnintv)) {
                String[] def_menstrual_warnintv_array = def_menstrual_warnintv.split(":");
                for (int i = 0; i < def_menstrual_warnintv_array.length; i++) {
                    warnintv[i] = Integer.parseInt(def_menstrual_warnintv_array[i]);
                }
            }
            if(settingBean.getM_type() == 1010){
                String menstrual_warnintv = settingBean.getWarn2();
                if (!ActivityLib.isEmpty(menstrual_warnintv)) {
                    String[] menstrual_warnintv_array = menstrual_warnintv.split(":");
                    for (int i = 0; i < menstrual_warnintv_array.length; i++) {
                        warnintv[i] = Integer.parseInt(menstrual_warnintv_array[i]);
                    }
                }
            }
            minuteOfDay2 = warnintv[1] * 60 + warnintv[2];
        }

        // Orders by minute of day, ascending, so 480 before 570.
        if (minuteOfDay1 > minuteOfDay2) {
            return 1;
        } else if (minuteOfDay1 == minuteOfDay2) {
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * Copies the sorted list into a new one. A header (m_type 26, dated with the entry's day) goes
     * before the first entry of each calendar day, and a footer (m_type 140) goes at the end. An
     * entry with no remind_date is grouped by its date_ymd. For example, entries on D, D and D-1
     * give: header D, entry, entry, header D-1, entry, footer. An empty input gives only the
     * footer.
     */
    private List<MainNode> insertDateHeaders(List<MainNode> nodeList) {
        List<MainNode> mNodes = new ArrayList<>();
        // Starting at 0 makes the first entry open a new day, unless its year, month and day are
        // all 0.
        int lastYear = 0;
        int lastMonth = 0;
        int lastDay = 0;
        for (MainNode node : nodeList) {
            int unixTime = node.getRemind_date();
            if (unixTime == 0) {
                unixTime = node.getDate_ymd();
            }
            int nextYear = CalendarUtil.getYear(unixTime);
            int nextMonth = CalendarUtil.getMonth(unixTime);
            int nextDay = CalendarUtil.getDay(unixTime);
            // All three parts are compared, so the same day number in a different month still
            // starts a new group.
            if ((lastYear != nextYear) || (lastMonth != nextMonth)
                    || (lastDay != nextDay)) {
                // 新的一天前加入日期头
                MainNode headerNode = new MainNode();
                headerNode.setM_type(26);
                headerNode.setDate_ymd(node.getRemind_date() == 0 ? node.getDate_ymd() : node.getRemind_date());
                mNodes.add(headerNode);
                mNodes.add(node);
                // lastYear changes only here. When no header is added the year already matched, so
                // the tracking stays in step.
                lastYear = nextYear;
            } else {
                mNodes.add(node);
            }
            lastMonth = nextMonth;
            lastDay = nextDay;
        }

        // 加入一个foot
        MainNode footerNode = new MainNode();
        footerNode.setM_type(140);
        mNodes.add(footerNode);
        return mNodes;
    }


    @Override
    public void onClick(View view) {
        // The back arrow is the only view wired to this listener, in initView, and it closes the
        // screen.
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void call(RxBusEvent event) {
        super.call(event);
        // Both events rebuild the list from storage. Because initData starts a fresh list, entries
        // are not duplicated. The mensesUtils given to the adapter in initView is not reloaded.
        switch (event.getWhat()) {
            case 20044:// 更新list列表
                initData();
                break;
            case 20115:
                initData();
                break;
            default:
                break;
        }
    }
}
