/*
 * Shows the timetable of the term whose id is stored under schedule_main_id, one week at a time.
 * initRMethod starts three storage queries (term, courses, rooms), and their callbacks post
 * messages to the handler. handleMessage passes the results to ScheduleView, and the term result
 * also fixes the current week and starts a fourth query for that week's entries. The week picker
 * reruns that week query, and RxBus events rerun either initRMethod or the term query alone. A
 * progress dialog shown before loading is closed only when the week query answers, and finish
 * broadcasts event 20141 and starts a cloud sync.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.ScheduleCourseStorage;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.ScheduleRoomStorage;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.ScheduleStorage;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.ScheduleTermStorage;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.dialog.ProgressDialog;
import calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.util.AddCourseNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.view.ScheduleView;
import calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.view.WeekLinearView;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleCourseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleRoomNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleTermNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityStack;
import calnofen.xiaoxiaotu.com.advance.util.other.ImgResArray;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.PaperUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sync.CloudSyncControl;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.ScheduleStringDialog;

/**
 * 课程表
 */
public class ScheduleActivity extends BaseActivity implements View.OnClickListener, DialogListener.DialogNumberListener,
        SkinManager.ISkinUpdate {

    private ImageView backgroundImage;

    private RelativeLayout topLayout;

    private TextView weekTopText;

    private WeekLinearView weekLinearView;

    private ScrollView scheduleScroll;

    private ScheduleView scheduleView;

    /**
     * Theme background drawables; when the term loads, its background setting is mapped to an
     * index into this array.
     */
    private int[] themeResIds;

    private ScheduleTermStorage termStorage;

    /**
     * First term returned for termId; null until the term result arrives, so the settings,
     * add-course and share screens receive null if they are opened earlier.
     */
    private ScheduleTermNode termNode;

    private ScheduleStorage scheduleStorage;

    private ScheduleCourseStorage storage;

    /**
     * Courses of the term, used only to give ScheduleView its colours; each result replaces the
     * list rather than adding to it.
     */
    private ArrayList<ScheduleCourseNode> nodes = new ArrayList<>();

    /**
     * Entries for the week now shown; cleared when the week query fails, which empties the grid.
     */
    private ArrayList<ScheduleNode> planNodes = new ArrayList<>();

    // 课程表周选择器
    private String[] weekString = new String[24];

    // 当前周(索引,并非自然周)
    private int currentWeek = 0;

    // 加载进度框
    private ProgressDialog dialog;

    /**
     * Opening date of the term as read from termNode; it stays 0 until updateCurrentWeek runs.
     */
    private int schoolTime, reservedInt;

    // 课程表的房间
    private ArrayList<ScheduleRoomNode> roomNodes = new ArrayList<>();

    private ScheduleRoomStorage roomStorage;

    /**
     * Current term id, reread from preferences on each initRMethod so that a term switch made on
     * another screen takes effect on reload.
     */
    private String termId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 统计 显示课程表
        PinkClickEvent.onEvent(this, "cnt_show_schedule");
        // 启动同步
        new CloudSyncControl(this).autoSync();

        super.setContentView(R.layout.schedule_main);
        ActivityStack.getScreenManager();
        ActivityStack.pushActivity(this);

        // Order matters: the views must exist before initRMethod, whose results are delivered into
        // them, and before initViewData sets up the week line.
        initView();
        initRMethod();
        initIntent();
        initViewData();
        updateSkin();
    }

    @Override
    public void initView() {
        super.initView();
        weekTopText = (TextView) findViewById(R.id.show_week_top_tv);
        findViewById(R.id.schedule_date_lay).setOnClickListener(this);
        weekLinearView = (WeekLinearView) findViewById(R.id.week_line);
        findViewById(R.id.delete_plan_img).setOnClickListener(this);
        scheduleView = (ScheduleView) findViewById(R.id.scheduleView);
        backgroundImage = (ImageView) findViewById(R.id.schedule_bg);
        findViewById(R.id.search_plan_img).setOnClickListener(this);
        findViewById(R.id.show_plan_back).setOnClickListener(this);
        findViewById(R.id.ivCreate).setOnClickListener(this);
        topLayout = (RelativeLayout) findViewById(R.id.show_plan_toplayout);
        scheduleScroll = (ScrollView) findViewById(R.id.schedule_scro);
        themeResIds = ImgResArray.getTheme();
    }

    @Override
    public void initRMethod() {
        super.initRMethod();
        planNodes.clear();
        nodes.clear();
        // The dialog stays up for the whole load; only the week-entry result (38009 or 38010)
        // hides it, and that query starts only after the term result.
        showProgress();
        termId = SPUtil.getString(this, "schedule_main_id");
        termStorage = new ScheduleTermStorage(this);
        termStorage.selectByTermId(termId, termCallback);

        // Created here, before the term result is handled, because updateCurrentWeek queries it
        // from that result.
        scheduleStorage = new ScheduleStorage(this);

        storage = new ScheduleCourseStorage(this);
        storage.selectByTermId(termId, courseCallback);

        roomStorage = new ScheduleRoomStorage(this);
        roomStorage.selectByTermId(termId, roomCallback);
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 38001:// 课程的结果
                // Results arrive as a raw Object, so this cast relies on the storage callbacks
                // passing these list types.
                nodes = (ArrayList<ScheduleCourseNode>) message.obj;
                scheduleView.setColors(nodes);
                break;
            case 38003:// 学期
                ArrayList<ScheduleTermNode> termNodes = (ArrayList<ScheduleTermNode>) message.obj;
                // Only the first term is used; an empty result means the stored id has no term and
                // is handled like a failed query.
                if (termNodes.size() > 0) {
                    termNode = termNodes.get(0);
                    scheduleView.setTermNode(termNode);
                    // 初始化
                    updateCurrentWeek();
                    // 背景
                    backgroundImage.setImageResource(themeResIds[PaperUtil.getSchedule_id(termNode.getTerm_bg()).getId()]);
                } else {// 没有
                    // Resetting the guide flag makes ScheduleScreen check the term list again on
                    // its next launch instead of opening this screen directly.
                    SPUtil.put(ScheduleActivity.this, "guide_schedule_main_activity", false);
                    startActivity(new Intent(this, TermManagerActivity.class));
                    finish();
                }
                break;
            case 38004:
                SPUtil.put(ScheduleActivity.this, "guide_schedule_main_activity", false);
                startActivity(new Intent(this, TermManagerActivity.class));
                finish();
                break;
            case 38009:// 根据周次获取课程
                planNodes = (ArrayList<ScheduleNode>) message.obj;
                // hideProgress here closes the dialog opened by initRMethod, updateCurrentWeek or
                // onPositiveListener.
                scheduleView.setParams(planNodes);
                hideProgress();
                break;
            case 38010:
                planNodes.clear();
                scheduleView.setParams(planNodes);
                hideProgress();
                break;
            case 38036:
                ArrayList<ScheduleRoomNode> nodes = (ArrayList<calnofen.xiaoxiaotu.com.advance.ui.other.model.node.ScheduleRoomNode>) message.obj;
                roomNodes = nodes;
                scheduleView.setRooms(roomNodes);
                break;
            default:
                break;
        }
        return super.handleMessage(message);
    }

    @Override
    public void initIntent() {
        super.initIntent();

    }

    @Override
    public void initViewData() {
        super.initViewData();

        // schoolTime is set only in updateCurrentWeek, so the week line gets 0 here unless the
        // term result has already been handled; updateWeekLine later sets the real dates.
        weekString = getResources().getStringArray(R.array.schedule_course_week);

        weekLinearView.setParams(schoolTime);
    }

    @Override
    public void updateSkin() {
        // 设置皮肤
        mapSkin.put(R.id.show_plan_toplayout, "s3_top_banner3");
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.schedule_date_lay:// 点击周选择
                showWeekPicker();
                break;
            case R.id.delete_plan_img:// 设置
                Intent intent = new Intent(this, ScheduleSetActivity.class);
                intent.putExtra("object", termNode);
                startActivity(intent);
                break;
            case R.id.ivCreate:// 添加新课程
                Intent addCourseI = new Intent(this, AddCourseActivity.class);
                AddCourseNode node = new AddCourseNode();
                // A new course starts as day 1, sections 1 to 1, and AddCourseActivity receives it
                // as the initial node together with the term.
                node.setDay_week(1);
                node.setStart_section(1);
                node.setEnd_section(1);
                addCourseI.putExtra("object", node);// 初始节点
                addCourseI.putExtra("object2", termNode);
                startActivity(addCourseI);
                break;
            case R.id.search_plan_img:// 分享
                openShareSchedule();
                break;
            case R.id.show_plan_back:// 返回
                finish();
                break;
            default:
                break;
        }
    }

    // 选择第几周
    private void showWeekPicker() {
        ScheduleStringDialog dialog = new ScheduleStringDialog(this);
        dialog.setTitle(getResources().getString(calnofen.xiaoxiaotu.com.R.string.add_course_dialog_title));
        dialog.setString(weekString);
        dialog.setDefaultDate(currentWeek);
        dialog.setDialogInterfaceDateListener(this);
        dialog.show();
    }

    @Override
    public void onPositiveListener(int number) {
        // 保存
        currentWeek = (number >= 0 && number < weekString.length) ? number : 0;
        // An index outside weekString has already fallen back to 0. Storage weeks count from 1
        // while currentWeek counts from 0, so picking index 4 queries week 5.
        showProgress();
        // 根据周index选择
        scheduleStorage.selectByWeek(currentWeek + 1, termId, scheduleCallback);
        weekTopText.setText(weekString[currentWeek]);
        // 更新
        updateWeekLine();
    }

    @Override
    public void onNegativeListener() {
        // 取消 不做任何事

    }

    // 设置当前周
    private void updateCurrentWeek() {
        // Reloaded from resources so that the "(当前周)" mark added by an earlier load is not
        // appended a second time.
        weekString = getResources().getStringArray(R.array.schedule_course_week);
        schoolTime = termNode.getSchool_time();
        // Counts whole weeks from the Monday of the opening week: a day difference of 20 gives
        // index = 20 / 7 = 2, the third week. The index is taken and marked only if it is below 24
        // and the opening date is not after today; otherwise the first week is shown.
        String testString = "" + CalendarUtil.getWeek1ForYmd(schoolTime);// 获取开学那天的周一
        int diff = CalendarUtil.getDiffToday(testString);
        int index = diff / 7;
        if (index < 24) {// 开学时间在24周内
            if (schoolTime <= CalendarUtil.getNowDate()) {// 开学时间在今天以前
                weekString[index] = weekString[index] + "(当前周)";// 设置了字符
                currentWeek = index;
            } else {
                currentWeek = 0;
            }
        } else {
            currentWeek = 0;
        }

        // 当前周
        weekTopText.setText(weekString[currentWeek]);

        // 显示当前周表格
        showProgress();
        scheduleStorage.selectByWeek(currentWeek + 1, termId, scheduleCallback);

        // 改变数值
        updateWeekLine();
    }

    // 设置周一至周日的时间分布
    private void updateWeekLine() {
        // Moves the opening date forward by currentWeek * 7 days, takes the Monday of that week
        // and parses it back to an int for the week line; currentWeek 2, for example, starts from
        // the opening date plus 14 days.
        String dayStr = CalendarUtil.getWeek1ForYmd(CalendarUtil.getNextDay(schoolTime, currentWeek * 7));
        // 设置
        weekLinearView.setParams(Integer.parseInt(dayStr));
    }

    @Override
    public void call(RxBusEvent event) {

        // The events listed here reload the term, courses and rooms, and so reread the term id;
        // 38034 is the event ScheduleListActivity sends after a term switch.
        switch (event.getWhat()) {
            case 38029:
            case 38030:
            case 38033:
            case 38034:
            case 38035:
            case 38038:
                initRMethod();
                break;
            case 38031:// 背景设置
                // For a background change only the term is reloaded, which also recomputes the
                // current week and queries that week again.
                termStorage.selectByTermId(termId, termCallback);
                break;
            default:
                break;
        }
        super.call(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // The back key goes through finish so that the broadcast and sync there still run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void finish() {
        super.finish();
        // Exits by the back key, the back button and the redirects to TermManagerActivity all pass
        // here, so the event and the sync fire on each of them.
        RxBus.getDefault().send(new RxBusEvent(20141)); // 更新课程表
        new CloudSyncControl(this).autoSync();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getScreenManager();
        ActivityStack.popActivity(this);
        // Drops pending results so that handleMessage does not update views after destruction.
        handler.removeMessages(38003);
        handler.removeMessages(38009);
        handler.removeMessages(38010);
        handler.removeMessages(38001);
    }


    private void openShareSchedule() {

        // Sharing requires a logged-in user with a token; otherwise the login route is opened
        // through ActionUtil.
        if (FApplication.checkLoginAndToken()) {
            Intent intent = new Intent(ScheduleActivity.this, ShareScheduleActivity.class);
            intent.putExtra("object", termNode);
            startActivity(intent);
        } else {
            ActionUtil.goActivity("pinksns://user/login", this);
        }
    }

    /**
     * 显示进度框
     */
    private void showProgress() {
        // The dialog is created once and reused. The isShowing check keeps repeated loads from
        // showing it twice, and runOnUiThread lets callers on other threads request it.
        if (dialog == null)
            dialog = new ProgressDialog(this);
        if (!dialog.isShowing())
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    dialog.show();

                }
            });
    }

    private void hideProgress() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * 学期回调
     */
    private DaoRequestResultCallback termCallback = new DaoRequestResultCallback() {
        @Override
        public void onSuccess(Object t) {
            // Storage callbacks only post messages; every view update happens in handleMessage.
            Message rmessage = handler.obtainMessage();
            rmessage.obj = t;
            rmessage.what = 38003;
            handler.sendMessage(rmessage);
        }

        @Override
        public void onFail() {
            // A failed query redirects to term setup, the same way as an empty result.
            handler.sendEmptyMessage(38004);
        }
    };

    /**
     * 获取课程回调
     */
    private DaoRequestResultCallback courseCallback = new DaoRequestResultCallback() {

        @Override
        public void onSuccess(Object t) {
            Message message = handler.obtainMessage();
            message.obj = t;
            message.what = 38001;
            handler.sendMessage(message);
        }

        @Override
        public void onFail() {

        }
    };

    /**
     * 获取房间回调
     */
    private DaoRequestResultCallback roomCallback = new DaoRequestResultCallback() {

        @Override
        public void onSuccess(Object t) {
            Message message = handler.obtainMessage();
            message.what = 38036;
            message.obj = t;
            handler.sendMessage(message);
        }

        @Override
        public void onFail() {
            LogUtil.d(TAG, "roomCallback fail");
        }
    };

    /**
     * 根据周次回调
     */
    private DaoRequestResultCallback scheduleCallback = new DaoRequestResultCallback() {

        @Override
        public void onSuccess(Object t) {
            Message message = handler.obtainMessage();
            message.obj = t;
            message.what = 38009;
            handler.sendMessage(message);
        }

        @Override
        public void onFail() {
            // On failure an empty week is shown, and the progress dialog is still closed.
            handler.sendEmptyMessage(38010);
        }
    };
}
