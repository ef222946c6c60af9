/*
 * Shows one month of plans as a list with at least one row per day, lets the user move between
 * months, open, complete, search and delete plans. Each reload goes through initRMethod: it starts
 * an asynchronous query for the current year and month, and the callback posts the result to the
 * handler. handleMessage then rebuilds two lists, one with every day of the month and one with
 * only the real plans, and hands one of them to PlanAdapter. Which list is shown depends on
 * whether delete mode is on. Every edit, deletion, sync notice, date pick or swipe changes year,
 * month or the stored data and then calls initRMethod again.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.plan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.PlanStorage;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.SearchActivity;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.PlanAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.QuickDeleteCallback;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.PlanNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.interf.OnAlertSelectId;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.listener.OnListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.RefreshNode;
import calnofen.xiaoxiaotu.com.advance.util.listener.UpdateListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.sync.CloudSyncControl;
import calnofen.xiaoxiaotu.com.advance.util.sync.CloudSyncUIUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomDateDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.FFAlertDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.FFAlertDialog2;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

public class ShowPlanScreen extends BaseActivity implements
        GestureDetector.OnGestureListener, View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        PlanAdapter.CompletePlanCallBack, QuickDeleteCallback, OnListener, SkinManager.ISkinUpdate {
    private String tag = "ShowPlanScreen";
    private PlanStorage planStorage;
    private ListView planListView;
    private PlanAdapter planAdapter;
    private GestureDetector gestureDetector;
    private DatePicker datePicker;
    /**
     * Calendar year of the month on screen; read together with month by initRMethod,
     * fillDaysWithPlans and filterMonthPlans.
     */
    private int year;
    /**
     * Month on screen, kept in the range 1 to 12; it is stored one higher than the zero-based
     * month that DatePicker uses.
     */
    private int month;
    private TextView titleText;// 标题中日期
    /**
     * Every day of the month: the real plans in day order, plus one placeholder for each day
     * without a plan. It stays null until the first query result arrives.
     */
    private ArrayList<PlanNode> displayedNodes; // 显示的日历数据
    // 删除
    private TextView selectAllText;
    private TextView quickDeleteText;
    /**
     * True after the select-all toggle has checked every plan; it decides the label of
     * selectAllText and whether quickDeleteText is enabled.
     */
    private boolean allSelected; // 是否勾选
    private LinearLayout deleteBarLayout;// 删除头部布局
    private ImageView deleteImage;
    private ImageView createImage;// 添加
    private ImageView downArrowImage;// 下拉图标
    /**
     * While true, the adapter shows checkboxes over planNodesOnly, and swipes, date picking and
     * row taps are ignored.
     */
    private boolean deleteMode;// 默认不删除
    /**
     * Plans checked in the adapter when the delete button was pressed; deleteAllCallback compares
     * its size with deletedCount.
     */
    private ArrayList<PlanNode> selectedForDelete;// 设置删除
    /**
     * Only the real plans of the month, without placeholders; this is the list shown in delete
     * mode, so only stored plans can be checked.
     */
    private ArrayList<PlanNode> planNodesOnly;
    private ImageView searchImage;
    /**
     * Number of successful deletions so far in the current batch; it goes back to zero once it
     * equals the batch size.
     */
    private int deletedCount;// 当前删除的计数
    /**
     * Plan that a long-press menu or the adapter's complete callback is acting on; the delete and
     * complete listeners read it later.
     */
    private PlanNode selectedPlan;// 当前操作节点
    /**
     * Set when a fling changed the month, so the tap that may follow the same gesture does not
     * open a plan; onDown clears it.
     */
    private boolean swiping;

    /**
     * Turns the storage result into a handler message, so handleMessage applies the list: 30001
     * carries the plan list in obj, 30002 reports a failed query.
     */
    private DaoRequestResultCallback queryCallback = new DaoRequestResultCallback() {
        @Override
        public void onSuccess(Object object) {
            Message msg = handler.obtainMessage();
            msg.obj = object;
            msg.what = 30001;
            handler.sendMessage(msg);
        }

        @Override
        public void onFail() {
            handler.sendEmptyMessage(30002);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The steps must stay in this order: initView creates planStorage and sets year and month,
        // which initRMethod needs to start the query; initViewData then fills the title from the
        // same values.
        super.onCreate(savedInstanceState);
        PinkClickEvent.onEvent(this, "cnt_show_plan");
        setContentView(R.layout.cnt_show_plan);
        initView();
        initRMethod();
        initViewData();
        updateSkin();
        new CloudSyncControl(this).refreshSync();
    }

    @Override
    public void initView() {
        // regedit listener
        ListenerNode.getListenerNode().registerListener(20030, this);

        planAdapter = new PlanAdapter(this);
        planStorage = new PlanStorage(this);
        gestureDetector = new GestureDetector(this);
        // An off-screen DatePicker used only to hold the shown year and month, so the date dialog
        // can open on that month.
        datePicker = new DatePicker(this);
        planAdapter.setCallBack(this);
        planAdapter.setCompletePlanCallBack(this);

        findViewById(R.id.show_plan_back).setOnClickListener(this);
        findViewById(R.id.plan_date_lay).setOnClickListener(this);
        searchImage = (ImageView) findViewById(R.id.search_plan_img);
        searchImage.setOnClickListener(this);
        createImage = (ImageView) findViewById(R.id.ivCreate);
        createImage.setOnClickListener(this);
        // 删除
        deleteBarLayout = (LinearLayout) findViewById(R.id.all_delete_lay);

        titleText = (TextView) findViewById(R.id.show_plan_top_tv);
        deleteImage = (ImageView) findViewById(R.id.delete_plan_img);
        deleteImage.setOnClickListener(this);
        selectAllText = (TextView) findViewById(R.id.select_all_tv);
        selectAllText.setOnClickListener(this);
        quickDeleteText = (TextView) findViewById(R.id.quick_delete);
        quickDeleteText.setOnClickListener(this);
        planListView = (ListView) findViewById(R.id.plan_list);
        planListView.setAdapter(planAdapter);
        planListView.setOnItemClickListener(this);
        planListView.setOnItemLongClickListener(this);

        // Every touch on the list first goes through the gesture detector, which is how onFling
        // gets horizontal swipes; the list still handles the touch itself because onFling returns
        // false.
        planListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        year = CalendarUtil.getYear();
        // The code adds one to CalendarUtil.getMonth, so the month field stays in the 1 to 12
        // range used everywhere else here.
        month = CalendarUtil.getMonth() + 1;
        downArrowImage = (ImageView) findViewById(R.id.down_arrow_img);
    }

    @Override
    public void initRMethod() {
        // Asks for the month's plans with a key that places the year above the month and leaves
        // the day digits zero; for month 7 the month part adds 700. The result comes back through
        // queryCallback.
        planStorage.selectByDate(year * 10000 + month * 100, 10, queryCallback);
    }

    @Override
    public void initViewData() {
        // Also called at the start of every handleMessage, so the title and the stored picker date
        // follow year and month after each month change.
        titleText.setText(year + getString(R.string.ui_date_year) + month + getString(R.string.ui_date_month));
        // DatePicker counts months from zero, so month 7 here is stored as 6 and day 1 stands for
        // the whole month.
        datePicker.updateDate(year, month - 1, 1);
    }

    /**
     * 跳转日历详情界面
     *
     * @param planEditor 计划节点
     * @param dbtype     启动类型
     */
    private void openPlanEditor(PlanNode planEditor, int dbtype) {
        // start_type 0 is used for a new plan and 2 for opening an existing one; for a new plan
        // from a day placeholder, the placeholder carries that day's date.
        Intent intent = new Intent();
        intent.setClass(this, AddPlanScreen.class);
        intent.putExtra("object", planEditor);
        intent.putExtra("start_type", dbtype);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivCreate:
                openPlanEditor(null, 0);
                break;
            case R.id.select_all_tv:
                selectAll();
                break;
            case R.id.quick_delete:
                deleteSelected();
                break;
            case R.id.show_plan_back:
                handleBack();
                break;
            case R.id.plan_date_lay:
                if (!deleteMode) {
                    // Not offered in delete mode; the dialog opens on the month held by
                    // datePicker, and dateListener receives the chosen date.
                    new CustomDateDialog(this, true).setDefaultDate(CalendarUtil.getDate(datePicker)).setDialogInterfaceDateListener(dateListener).show();
                }
                break;
            case R.id.delete_plan_img:
                String[] items = getResources().getStringArray(R.array.add_content_delete_item);
                new FFAlertDialog(this).showAlert(items, new OnAlertSelectId() {
                    @Override
                    public void onClick(int whichButton) {
                        // Only item 1 of the delete menu does anything; it switches the screen
                        // into multi-select delete mode.
                        switch (whichButton) {
                            case 1:
                                enterDeleteMode();
                                break;
                        }
                    }
                });
                break;
            case R.id.search_plan_img:
                openSearch();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Leaving delete mode takes priority over closing the screen; handleBack makes that
        // choice.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 返回
            handleBack();
        }
        return false;
    }

    /**
     * 全选节点
     */
    private void selectAll() {
        // Does nothing before the first query result arrives; otherwise it flips the flag first,
        // so the adapter gets the new checked state.
        if (displayedNodes != null && displayedNodes.size() > 0) {
            toggleSelectAllState();
            planAdapter.selectAllPaintNode(allSelected);// 设置选中状态
            planAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 删除选中节点
     */
    private void deleteSelected() {
        if (deleteMode) {
            // The adapter owns the check state; the list is kept in selectedForDelete so
            // deleteAllListener and deleteAllCallback later use the same batch.
            selectedForDelete = planAdapter.getDeletePaintNode();
            if (selectedForDelete != null && selectedForDelete.size() > 0) {
                NewCustomDialog.showDeleteDialog(this, R.string.detele_check_item, NewCustomDialog.DIALOG_TYPE.DELETE,
                        deleteAllListener);
            } else {
                ToastUtil.makeToast(this, R.string.select_delete_data);
            }
        }
    }


    /**
     * 更新全选删除标识符
     */
    private void toggleSelectAllState() {
        // Selecting all enables the delete button and changes the toggle label to cancel; a second
        // press clears both again.
        if (allSelected) {
            allSelected = false;
            quickDeleteText.setEnabled(false);
            quickDeleteText.setTextColor(getResources().getColor(R.color.new_color5));
            selectAllText.setText(getString(R.string.select_all));
        } else {
            allSelected = true;
            quickDeleteText.setEnabled(true);
            quickDeleteText.setTextColor(skinResourceUtil.getNewColor1());
            selectAllText.setText(getString(R.string.dialog_cancel));
        }
    }

    /**
     * 处理返回操作
     */
    private void handleBack() {
        // Undoes every visibility change made by enterDeleteMode and switches the adapter back to
        // the full day list.
        if (deleteMode) {// 删除模式
            createImage.setVisibility(View.VISIBLE);
            deleteBarLayout.setVisibility(View.GONE);
            deleteImage.setVisibility(View.VISIBLE);
            searchImage.setVisibility(View.VISIBLE);
            downArrowImage.setVisibility(View.VISIBLE);
            deleteMode = false;
            notifyData(deleteMode);
        } else {
            finish();
        }
    }

    /**
     * 进入删除模式
     */
    private void enterDeleteMode() {
        // Delete mode is only entered when the month has at least one stored plan; days without
        // plans give nothing to check.
        if (planNodesOnly != null && planNodesOnly.size() > 0) {
            createImage.setVisibility(View.GONE);
            deleteBarLayout.setVisibility(View.VISIBLE);
            deleteImage.setVisibility(View.GONE);
            searchImage.setVisibility(View.GONE);
            downArrowImage.setVisibility(View.GONE);
            deleteMode = true;
            notifyData(deleteMode);
        } else {
            ToastUtil.makeToast(this, R.string.no_record);
        }
    }

    /**
     * notifyData adapter data
     *
     * @param deleteMode : isDeleteMode
     */
    public void notifyData(boolean deleteMode) {
        // In delete mode the adapter gets planNodesOnly, otherwise displayedNodes; when there is
        // no day list at all, it gets null.
        if (displayedNodes != null && displayedNodes.size() > 0) {
            planAdapter.showDelete(deleteMode);
            if (deleteMode) {
                planAdapter.setData(planNodesOnly);
            } else {
                planAdapter.setData(displayedNodes);
            }
        } else {
            planAdapter.showDelete(deleteMode);
            planAdapter.setData(null);
        }
        planAdapter.notifyDataSetChanged();
    }

    /**
     * 进入搜索
     */
    private void openSearch() {
        // Before the first query result displayedNodes is null, so search shows the no-record
        // toast until a month has loaded.
        if (displayedNodes != null && displayedNodes.size() > 0) {
            Intent intent = new Intent();
            // The value 10 is passed to SearchActivity under the key object.
            intent.putExtra("object", 10);
            intent.setClass(this, SearchActivity.class);
            startActivity(intent);
        } else {
            ToastUtil.makeToast(this, R.string.no_record);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        initViewData();
        switch (msg.what) {
            case 30001:
                // 数据整理
                displayedNodes = (ArrayList<PlanNode>) msg.obj;
                // planNodesOnly must be built from the raw query list before displayedNodes is
                // replaced by the filled list; the other way round, placeholders would show up
                // among the deletable plans.
                planNodesOnly = filterMonthPlans(displayedNodes);
                displayedNodes = fillDaysWithPlans(displayedNodes);
                notifyData(deleteMode);
                // A fresh list means nothing is checked any more, so the select-all toggle and the
                // delete button go back to their off state.
                allSelected = false;
                selectAllText.setText(getString(R.string.select_all));
                quickDeleteText.setEnabled(false);
                quickDeleteText.setTextColor(getResources().getColor(R.color.new_color5));
                break;
            case 30002:
                planNodesOnly = null;
                // A failed query still shows a full month of empty day rows, built from
                // placeholders only.
                displayedNodes = fillDaysWithPlans(null);
                planAdapter.showDelete(deleteMode);
                planAdapter.setData(displayedNodes);
                planAdapter.notifyDataSetChanged();
                // 加载失败时退出删除模式
                if (deleteMode) {
                    createImage.setVisibility(View.VISIBLE);
                    deleteBarLayout.setVisibility(View.GONE);
                    deleteImage.setVisibility(View.VISIBLE);
                    searchImage.setVisibility(View.VISIBLE);
                    downArrowImage.setVisibility(View.VISIBLE);
                    deleteMode = false;
                    notifyData(deleteMode);
                }
                break;

            default:
                break;
        }
        // The base class also gets every message, including the ones not handled in the switch
        // above.
        return super.handleMessage(msg);
    }

    /**
     * 填充每日节点
     *
     * @param nodes 当月计划
     * @return 每天至少一个节点的列表
     */
    private ArrayList<PlanNode> fillDaysWithPlans(ArrayList<PlanNode> nodes) {
        ArrayList<PlanNode> rNodes = new ArrayList<PlanNode>();
        // With no plans, every day from 1 to the last day of the month gets one placeholder marked
        // as first and custom.
        if (nodes == null || nodes.size() <= 0) {// no plans
            for (int i = 1; i <= CalendarUtil.getDaysByYearMonth(year, month); i++) {
                PlanNode node = new PlanNode();
                node.setDate_ymd(CalendarUtil.getDate(year, month, i));
                node.setIsFirstNode(true);
                node.setIsCustomNode(true);
                rNodes.add(node);
            }
        } else {
            // For each day it scans the whole input list and appends that day's plans in their
            // input order. The first one is marked as first node. If nothing matched, one
            // placeholder is added instead. For a 30-day month with two plans on day 3 and one on
            // day 10, the result has 28 placeholders plus 3 plans, 31 rows. Plans whose day is
            // outside the month's range are left out.
            for (int i = 1; i <= CalendarUtil.getDaysByYearMonth(year, month); i++) {
                boolean newNode = true;
                boolean firstNode = true;
                for (int j = 0; j < nodes.size(); j++) {
                    if (i == CalendarUtil.getDay(nodes.get(j).getDate_ymd())) {
                        if (firstNode) {
                            nodes.get(j).setIsFirstNode(true);
                            firstNode = false;
                        }
                        rNodes.add(nodes.get(j));
                        newNode = false;
                    }
                }
                if (newNode) {
                    PlanNode node = new PlanNode();
                    node.setDate_ymd(CalendarUtil.getDate(year, month, i));
                    node.setIsFirstNode(true);
                    node.setIsCustomNode(true);
                    rNodes.add(node);
                }
            }
        }
        return rNodes;
    }

    /**
     * 按日期整理当月计划节点
     *
     * @param nodes 当月计划
     * @return 只含计划的列表
     */
    private ArrayList<PlanNode> filterMonthPlans(ArrayList<PlanNode> nodes) {
        // Same day-by-day scan as fillDaysWithPlans without placeholders, so it returns the plans
        // sorted by day and marks the first plan of each day; empty or null input gives an empty
        // list, not null.
        ArrayList<PlanNode> rNodes = new ArrayList<PlanNode>();
        if (nodes != null && nodes.size() > 0) {
            for (int i = 1; i <= CalendarUtil.getDaysByYearMonth(year, month); i++) {
                boolean firstNode = true;
                for (int j = 0; j < nodes.size(); j++) {
                    if (i == CalendarUtil.getDay(nodes.get(j).getDate_ymd())) {
                        if (firstNode) {
                            nodes.get(j).setIsFirstNode(true);
                            firstNode = false;
                        }
                        rNodes.add(nodes.get(j));
                    }
                }
            }
        }
        return rNodes;
    }

    /**
     * 同步数据结果监听
     */
    @Override
    public void refresh(int result_code) {
        // Called through the 20030 registration when a sync finishes; the month is simply loaded
        // again.
        initRMethod();
    }

    @Override
    public void refresh(RefreshNode refreshNode) {
    }

    @Override
    public void finishListener(int result_code) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView.
        ListenerNode.getListenerNode().unRegisterListener(20030);
    }

    // ========================================日历日期修改==============================================================
    private DialogListener.DialogDateListener dateListener = new DialogListener.DialogDateListener() {
        @Override
        public void onPositiveListener(DatePicker dateTime, int specialProperty) {
            // The picker reports a zero-based month, so one is added before the month is stored; a
            // null picker leaves the month unchanged.
            if (dateTime != null) {
                year = dateTime.getYear();
                month = dateTime.getMonth() + 1;
                initRMethod();
            }
        }

        @Override
        public void onNegativeListener() {
        }
    };

    private OnAlertSelectId completedPlanMenuListener = new OnAlertSelectId() {
        @Override
        public void onClick(int whichButton) {
            // Menu for a completed plan: item 0 opens it in mode 2 and item 1 asks before deleting
            // it.
            switch (whichButton) {
                case 0:// 查看
                    openPlanEditor(selectedPlan, 2);
                    break;
                case 1:
                    NewCustomDialog.showDeleteDialog(ShowPlanScreen.this, R.string.ui_diary_del_ask, NewCustomDialog.DIALOG_TYPE.DELETE, deleteOneListener);
                    break;
            }
        }
    };

    private OnAlertSelectId planMenuListener = new OnAlertSelectId() {
        @Override
        public void onClick(int whichButton) {
            // Menu for an open plan: edit, mark completed without a confirm dialog, or ask before
            // deleting.
            switch (whichButton) {
                case 0:// 编辑
                    openPlanEditor(selectedPlan, 2);
                    break;
                case 1:
                    completeSelectedPlan();
                    break;
                case 2:
                    NewCustomDialog.showDeleteDialog(ShowPlanScreen.this, R.string.ui_diary_del_ask, NewCustomDialog.DIALOG_TYPE.DELETE, deleteOneListener);
                    break;
            }
        }
    };

    private DialogListener.DialogInterfaceListener deleteOneListener = new DialogListener.DialogInterfaceListener() {

        @Override
        public void onPositiveListener() {
            PinkClickEvent.onEvent(ShowPlanScreen.this, "delete_plan");
            // Listeners are told about the removal before the storage call; the list is reloaded
            // only in deleteOneCallback.
            UpdateListenerNode.getUpdateListenerNode().deleteListener(
                    selectedPlan);
            planStorage.delete(selectedPlan, deleteOneCallback);
        }

        @Override
        public void onNegativeListener() {

        }
    };

    private DaoRequestResultCallback deleteOneCallback = new DaoRequestResultCallback() {
        @Override
        public void onSuccess(Object result) {
            // After a successful delete the change is queued for cloud sync and the month is
            // loaded again.
            new CloudSyncControl(ShowPlanScreen.this).autoSync();
            initRMethod();
        }

        @Override
        public void onFail() {
        }
    };

    private DialogListener.DialogInterfaceListener deleteAllListener = new DialogListener.DialogInterfaceListener() {
        @Override
        public void onPositiveListener() {
            PinkClickEvent.onEvent(ShowPlanScreen.this, "delete_plan");
            // 删除选中的计划
            for (int i = 0; i < selectedForDelete.size(); i++) {
                PlanNode planNode = selectedForDelete.get(i);
                UpdateListenerNode.getUpdateListenerNode().deleteListener(planNode);
                planStorage.delete(planNode, deleteAllCallback);
            }
        }

        @Override
        public void onNegativeListener() {
        }
    };

    private DaoRequestResultCallback deleteAllCallback = new DaoRequestResultCallback() {
        @Override
        public void onSuccess(Object result) {
            // Sync, clearing the adapter's check marks and the reload all wait until the number of
            // successes equals the batch size; with three plans checked they run on the third
            // success.
            deletedCount++;
            if (deletedCount == selectedForDelete.size()) {// 执行完毕
                deletedCount = 0;
                CloudSyncControl syncControl = new CloudSyncControl(ShowPlanScreen.this);
                syncControl.autoSync();
                planAdapter.initDeletePaintNode();
                initRMethod();
            }
        }

        @Override
        public void onFail() {
            // The failure is passed to the handler as message 36003; handleMessage does not match
            // it in its switch and forwards it to the base class.
            handler.sendEmptyMessage(36003);
        }
    };

    private DialogListener.DialogInterfaceListener completeConfirmListener = new DialogListener.DialogInterfaceListener() {

        @Override
        public void onPositiveListener() {
            // Runs after the user confirms the prompt shown from completePlanCallBack;
            // selectedPlan was stored there.
            completeSelectedPlan();
        }

        @Override
        public void onNegativeListener() {

        }
    };

    // 将当前计划标记为已完成
    private void completeSelectedPlan() {
        // Complete type 1 is the value onItemLongClick reads as completed. The update runs
        // synchronously, and the follow-up steps run only if it returns true.
        selectedPlan.setComplete_type(1);
        UpdateListenerNode.getUpdateListenerNode().updateListener(selectedPlan);
        if (planStorage.synchronousUpdate(selectedPlan)) {
            operateDBSuccess();
        }
    }

    @Override
    public void operateDBSuccess() {
        super.operateDBSuccess();
        // Shows the not-synced notice and starts an automatic sync; then event 20044 is sent so
        // other screens reload. Finally this month is loaded again.
        CloudSyncUIUtil.INSTANCE.showNotSyncMessage(ShowPlanScreen.this);
        CloudSyncControl syncControl = new CloudSyncControl(ShowPlanScreen.this);
        syncControl.autoSync();

        //通知提醒页更新数据
        RxBus.getDefault().send(new RxBusEvent(20044));
        initRMethod();
    }

    @Override
    public void updateSkin() {
        // Each view id is mapped to a skin resource name; changeSkin then applies the whole map at
        // once.
        mapSkin.put(R.id.plan_show_layout, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.show_plan_toplayout, "s3_top_banner3");
        mapSkin.put(R.id.all_delete_lay, "rectangle_top_selector");
        mapSkin.put(R.id.select_all_tv, "new_color1");

        skinResourceUtil.changeSkin(mapSkin);
    }

    // ================================Gesture
    // Listener=================================================
    @Override
    public boolean onDown(MotionEvent e) {
        // Every new gesture starts with swiping cleared, so only a fling in this gesture can block
        // the tap on a row.
        swiping = false;
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Returns false in every branch, so the list keeps its own scrolling and clicks; the month
        // change is the only effect.
        if (deleteMode) {
            return false;
        }
        if (e1 == null || e2 == null) {
            return false;
        }
        // A drag that moves more than 120 pixels vertically counts as a scroll, not a month swipe.
        if (Math.abs(e1.getY() - e2.getY()) > 120) {// 手势运行垂直方向
            return false;
        } else if (e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 120) {// 日历往左拖动
            swiping = true;
            showNextMonth();
            return false;
        } else if (e2.getX() - e1.getX() > 120 && Math.abs(velocityX) > 120) {// 日历往右拖动
            swiping = true;
            showPreviousMonth();
            return false;
        } else {
            return false;
        }
    }

    /**
     * 前一个月
     */
    private void showPreviousMonth() {
        // January wraps back to December of the previous year; the query then uses the new year
        // and month.
        if (month <= 1) {
            month = 12;
            year--;
        } else {
            month--;
        }
        initRMethod();
    }

    /**
     * 下个月
     */
    private void showNextMonth() {
        // December wraps to January of the following year.
        if (month >= 12) {
            month = 1;
            year++;
        } else {
            month++;
        }
        initRMethod();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!deleteMode) {
            if (!swiping) {// 滑动切换月份时不响应点击
                // Placeholder rows have id 0, so tapping them opens the editor in create mode with
                // that day's date; real plans open in mode 2.
                if (displayedNodes.get(position).get_id() == 0) { // 新建计划
                    openPlanEditor(displayedNodes.get(position), 0);
                } else {// 查看计划
                    openPlanEditor(displayedNodes.get(position), 2);
                }
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        if (!deleteMode) {// 长按弹出
            // Placeholders are skipped because their id is 0; returning true consumes every long
            // press, even when no menu is shown.
            selectedPlan = displayedNodes.get(position);
            if (selectedPlan.getId() != 0) {
                String[] items = getResources().getStringArray(R.array.plan_long_click_item);
                // Completed plans get a shorter menu from a different string array, which
                // completedPlanMenuListener handles.
                if (selectedPlan.getComplete_type() == 1) {//已完成
                    items = getResources().getStringArray(R.array.time_line_fragmnet_lp2);
                    new FFAlertDialog2(this).showAlert(items, completedPlanMenuListener);
                } else {
                    new FFAlertDialog2(this).showAlert(items, planMenuListener);
                }
            }
        }
        return true;
    }

    @Override
    public void setDeleteNote(boolean deleteMode) {
        // Adapter callback; a true argument turns the delete button off and resets the toggle
        // label, false turns it on and shows cancel, the reverse of toggleSelectAllState's check.
        if (deleteMode) {
            quickDeleteText.setEnabled(false);
            quickDeleteText.setTextColor(getResources().getColor(R.color.new_color5));
            allSelected = false;
            selectAllText.setText(getString(R.string.select_all));
        } else {
            allSelected = true;
            quickDeleteText.setEnabled(true);
            quickDeleteText.setTextColor(skinResourceUtil.getNewColor1());
            selectAllText.setText(getString(R.string.dialog_cancel));
        }
    }

    @Override
    public void completePlanCallBack(Object obj) {
        // A null plan from the adapter is ignored; otherwise the plan is kept and the user is
        // asked to confirm before completeConfirmListener completes it.
        if (obj != null) {
            selectedPlan = ((PlanNode) obj);
            NewCustomDialog.showDialog(this, R.string.app_name, R.string.ask_complete_plan, NewCustomDialog.DIALOG_TYPE.TIP, completeConfirmListener);
        }
    }

    @Override
    public void call(RxBusEvent event) {
        super.call(event);
        switch (event.getWhat()) {
            // Event 20115 from the bus reloads the current month; other events are only passed to
            // the base class.
            case 20115:
                initRMethod();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
}
