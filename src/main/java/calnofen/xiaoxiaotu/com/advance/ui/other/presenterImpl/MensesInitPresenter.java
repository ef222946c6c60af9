/*
 * Drives first-time setup of period tracking: three dialogs collect the start date, period length
 * and cycle length, and each accepted choice rebuilds the shared settingNode, startNode and
 * endNode through updateSettingNodes. On save, each of the start and end days is inserted, or,
 * when selectAllRecord found a record for that day, flagged and updated. The settings with the
 * start-end pair are then inserted, and only on success is a sync started and the screen swapped
 * for MensesActivity. selectAllRecord must run before saving for existing days to be merged
 * instead of inserted again.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl;

import android.app.Activity;
import android.content.Intent;
import android.widget.DatePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import net.calvovel.logsdk.LogClient;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.MensesSettingStorage;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.MensesStorage;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.MensesActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.MensesUtils;
import calnofen.xiaoxiaotu.com.advance.ui.other.contract.MensesContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesSettingNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sync.CloudSyncControl;
import calnofen.xiaoxiaotu.com.advance.util.sync.CloudSyncUIUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomDateDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomNumberDialog;

public class MensesInitPresenter implements MensesContract.MensesInitIPrenster {
    private MensesContract.MensesInitIView view;

    private MensesStorage mensesStorage;
    private MensesSettingStorage settingStorage;
    private MensesSettingNode settingNode;
    private MensesNode startNode;
    private MensesNode endNode;
    private Activity activity;
    private List<MensesNode> mensesList;
    /**
     * Existing records keyed by ymd; stays null when selectAllRecord found none, which sends
     * saveMensesRecords down the insert-only path.
     */
    private Map<Integer, MensesNode> mensesMap;
    /**
     * Defaults 6 and 28 seed settingNode in initData and preset the number dialogs.
     */
    private int periodDays = 6, cycleDays = 28;
    // 年月日
    private int startDate;
    /**
     * Set only by an accepted start-date pick; saveMensesRecords writes nothing while it is empty
     * or equals the placeholder string.
     */
    private String dateText;

    /**
     * Last accepted picker; updateSettingNodes counts the end date from it, or from today while it
     * is null.
     */
    private DatePicker datePicker;
    /*选择开始日期*/
    private DialogListener.DialogDateListener dateListener = new  DialogListener.DialogDateListener() {

        /*选择日期返回*/
        @Override
        public void onPositiveListener(DatePicker v, int day) {
            if (v != null) {
                int nowData = CalendarUtil.getNowDate();
                LogUtil.d("nowData=" + nowData);
                // Both values come from CalendarUtil and are compared as plain ints; a later pick
                // shows an error toast and is dropped.
                int mensesStarted = CalendarUtil.getDate(v);
                LogUtil.d("mensesStarted=" + mensesStarted);
                if (mensesStarted > nowData) {
                    ToastUtil.makeToast(
                            activity,
                            activity.getResources()
                                    .getString(R.string.menses_setting_error_date));
                    return;
                }
                // Only an accepted pick is shown and becomes the calendar base for the end date; a
                // rejected one leaves the view, startDate, dateText and datePicker as they were.
                view.selectMensesStartSucess(v);
                datePicker = v;
                startDate = CalendarUtil.getDate(v);
                dateText = ""
                        + CalendarUtil.getBlogDate(v);
                updateSettingNodes();
            }
        }

        @Override
        public void onNegativeListener() {

        }
    };
    // 选择经期天数
    private DialogListener.DialogNumberListener periodDaysListener = new  DialogListener.DialogNumberListener() {

        @Override
        public void onPositiveListener(int num) {
            // A zero from the dialog is ignored, keeping the previous length.
            if (num != 0) {
                view.selectPeroidDaysSucess(num);
                periodDays = num;
                updateSettingNodes();
            }
        }

        @Override
        public void onNegativeListener() {

        }
    };

    // 选择周期
    private DialogListener.DialogNumberListener cycleDaysListener = new  DialogListener.DialogNumberListener() {

        @Override
        public void onPositiveListener(int num) {
            // Zero is ignored; the dialog itself is limited to 15..60 in onSelectPeroidCycle.
            if (num != 0) {
                view.selectPeroidCycleSucess(num);
                cycleDays = num;
                updateSettingNodes();
            }
        }

        @Override
        public void onNegativeListener() {

        }
    };

    public MensesInitPresenter(Activity activity, MensesContract.MensesInitIView view) {
        this.activity = activity;
        this.view = view;
        // initData must run here so the storages and nodes exist before any dialog listener calls
        // updateSettingNodes.
        initData();
    }

    public void initData() {
        mensesStorage = new MensesStorage(activity);
        settingStorage = new MensesSettingStorage(activity);

        settingNode = new MensesSettingNode();
        settingNode.setPeriod(periodDays);
        settingNode.setCycle(cycleDays);

        startNode = new MensesNode();
        endNode = new MensesNode();
    }

    @Override
    public void selectAllRecord() {
        mensesList = mensesStorage.selectAll();
        // A null or empty result leaves mensesMap as it was.
        if (mensesList != null && mensesList.size() > 0) {
            MensesUtils utils = new MensesUtils(activity, mensesList);
            mensesMap = utils.getMapNodes();
        }

    }

    /**
     * 保存经期记录
     */
    private void saveMensesRecords() {
        if (!ActivityLib.isEmpty(dateText)
                && !activity.getString(R.string.plugins_menses_base_come_days)
                .equals(dateText)) {
            ArrayList<ArrayList<Integer>> recordList = new ArrayList<ArrayList<Integer>>();
            ArrayList<Integer> newRecordDate = new ArrayList<Integer>();
            // No stored records: both days are inserted as new rows, with date_ymd copied from ymd
            // first.
            if (mensesMap == null) {
                startNode.setDate_ymd(startNode.getYmd());
                mensesStorage.insert(startNode);
                endNode.setDate_ymd(endNode.getYmd());
                mensesStorage.insert(endNode);


                newRecordDate.add(startNode.getYmd());
                newRecordDate.add(endNode.getYmd());
                recordList.add(newRecordDate);
            } else {
                // Each day is handled on its own: a stored node for that day gets its start or end
                // flag set and is updated synchronously; otherwise the prepared node is inserted.
                MensesNode startN = mensesMap.get(startNode.getYmd());
                if (startN == null) {
                    startNode.setDate_ymd(startNode.getYmd());
                    newRecordDate.add(startNode.getYmd());
                    mensesStorage.insert(startNode);
                } else {
                    startN.setPeriod_start(1);
                    newRecordDate.add(startNode.getYmd());
                    mensesStorage.synchronousUpdate(startN);
                }
                MensesNode endN = mensesMap.get(endNode.getYmd());
                if (endN == null) {
                    endNode.setDate_ymd(endNode.getYmd());
                    newRecordDate.add(endNode.getYmd());
                    mensesStorage.insert(endNode);
                } else {
                    endN.setPeriod_end(1);
                    newRecordDate.add(endN.getYmd());
                    mensesStorage.synchronousUpdate(endN);
                }
                recordList.add(newRecordDate);


            }
            // recordList always holds a single pair, [start, end].
            settingNode.setMenses(recordList);
            // Only a successful settings insert moves on; a failure is logged and the setup screen
            // stays open.
            if (settingStorage.insert(settingNode)) {
                insertSuccess();
            } else {
                LogClient.getInstance().writeLog(
                        LogUtil.log(activity, "MensesInitPresenter", "onFinish",
                                "  小秘密初始化，插入设置表失败 "));
            }
        }
    }

    public void insertSuccess() {
        // Sync is started and event 20044 posted before MensesActivity opens; finish() then closes
        // this setup screen.
        CloudSyncUIUtil.INSTANCE.showNotSyncMessage(activity);
        new CloudSyncControl(activity).autoSync();
        RxBus.getDefault().send(new RxBusEvent(20044));
        activity.startActivity(new Intent(activity, MensesActivity.class));
        activity.finish();
    }

    @Override
    public void onSelectMensesStart() {
        // Opens on today with setLimit(true); dateListener still rejects future dates itself.
        new CustomDateDialog(activity).setTitles(
                R.string.ui_money_date_show)
                .setDefaultDate(CalendarUtil.getNowDate()).setDialogInterfaceDateListener(dateListener).setLimit(true).show();
    }

    @Override
    public void onSelectPeroidDays() {
        new CustomNumberDialog(activity).setTitles(
                R.string.menses_base_days)
                .setDialogInterfaceDateListener(periodDaysListener).setDefaultDate(periodDays).show();
    }

    @Override
    public void onSelectPeroidCycle() {
        new CustomNumberDialog(activity).setTitles(
                R.string.menses_base_cycle)
                .setDialogInterfaceDateListener(cycleDaysListener).setDefaultDate(cycleDays).setNumber(15, 60).show();
    }

    @Override
    public void onClickSaveSetting() {
        saveMensesRecords();
    }

    /**
     * Called after every accepted dialog, so all values are rebuilt from the current three
     * choices; until a start date is picked, startDate is 0.
     */
    private void updateSettingNodes() {
        settingNode.setMenseStart(startDate);
        settingNode.setMenseStartLast(startDate);
        settingNode.setPeriod(periodDays);
        settingNode.setCycle(cycleDays);
        // Both reminders get the fixed value 2:8:0 and start switched off.
        settingNode.setWarn1("2:8:0");
        settingNode.setWarn1On(0);
        settingNode.setWarn2("2:8:0");
        settingNode.setWarn2On(0);
        startNode.setYmd(startDate);
        startNode.setPeriod_start(1);

        // DatePicker months are zero-based like Calendar's, so the fields copy across directly.
        Calendar cal = Calendar.getInstance();
        if (datePicker != null) {
            cal.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        }

        // The period counts both ends: a start on the 10th with periodDays 6 ends on the 15th;
        // Calendar.add rolls into the next month when needed, e.g. the 28th plus 5 days.
        cal.add(Calendar.DAY_OF_MONTH, (periodDays - 1));
        int endDate = CalendarUtil.getDate(cal);
        endNode.setYmd(endDate);
        endNode.setPeriod_end(1);
    }
}
