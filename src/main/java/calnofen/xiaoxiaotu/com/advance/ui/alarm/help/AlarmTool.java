/*
 * Schedules and cancels exact AlarmManager broadcasts to NotificationReceiver for reminders read
 * from MainStorage: plans, notes, memorial days, period and ovulation settings, and alarm clocks.
 * setAlarms first cancels the alarms of the requested types, then re-reads the nodes, works out
 * each next trigger Calendar and hands it to scheduleAlarm, which drops times already past.
 * Reminders that fall on today are gathered and posted on RxBus as one UnionRemindNode. Alarm
 * clocks use random request codes saved through SPUtil under a key per alarm, so cancelAlarms can
 * rebuild the matching PendingIntents; the other types use the node id as request code.
 */
package calnofen.xiaoxiaotu.com.advance.ui.alarm.help;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import calnofen.xiaoxiaotu.com.advance.backstage.receiver.NotificationReceiver;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.main.MainStorage;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.model.bean.AlarmBean;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.calendar.CalendarMensesController;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.domain.UnionRemindNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachments;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MemorialDayNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesSettingNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.NoteNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.PlanNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;

/**
 * 设置闹铃
 */
public class AlarmTool {
    private static final String TAG = "AlarmTool";

    // 计划、月经、纪念日、记事、闹钟
    public static final int[] types = {10, 20, 12, 9, 40};

    // 计划、月经、纪念日、记事
    public static final int[] TYPES = {10, 20, 12, 9};

    public static final String ID = "id";

    public static final String TITLE = "title";
    public static final String CONTENT = "content";
    public static final String TIME_HMS = "time_hms";
    public static final String DATE_YMD = "date_ymd";

    public static final String TYPE = "type";

    public static final String TONE = "alarmTone";

    private Context context;
    /**
     * Holds the attachments of the last memorial day in the loop whose remind mode is on; it is
     * never reset, so it persists across calls on the same instance.
     */
    private Attachments attachments;

    public AlarmTool(Context context) {
        this.context = context;
    }

    public void setAlarms() {
        setAlarms(types);
    }

    /**
     * Order matters: cancelling runs before the stored nodes are read again, so reminders that
     * were disabled keep no pending alarm and alarm clocks get a fresh saved code list.
     */
    public void setAlarms(int... types) {
        cancelAlarms(types);  //先取消，再更新

        MainStorage storage = new MainStorage(context);

        List<MainNode> untodayList = new ArrayList<>();
        List<MainNode> nodeList = storage.selectAlarmSync(types);
        // With no stored nodes the method returns before the RxBus event is built, so no
        // today-list event is sent.
        if (nodeList == null || nodeList.size() == 0) return;

        for (int i = 0; i < nodeList.size(); i++) {
            MainNode node = nodeList.get(i);

            // Both values are reset per node; the shared block after the switch schedules only
            // when both were set.
            PendingIntent pendingIntent = null;
            Calendar calendar = null;

            switch (node.getM_type()) {
                case 10: // 计划
                    PlanNode plan = (PlanNode) node;
                    // A plan with reminding on and complete_type 0 fires at its time_hms shifted
                    // by getDistanceDay days.
                    if (plan.getRemind_status() != 0) {
                        if (plan.getComplete_type() == 0) {

                            pendingIntent = createPendingIntent(plan);
                            int days = CalendarUtil.getDistanceDay(plan);
                            calendar = CalendarUtil.getCalendar(node.getTime_hms(), days);
                        }
                        if (CalendarUtil.getNowDate() == CalendarUtil.getDate(calendar)) {
                            untodayList.add(plan);
                        }
                    }
                    break;

                case 9: // 记事
                    NoteNode note = (NoteNode) node;
                    if (note.getRemindDate() != 0) {
                        // Only a remind date later than now gets a PendingIntent, but a note due
                        // today joins the today list even when its time has passed.
                        if (note.getRemindDate() > CalendarUtil.getNowTimeMillis()) {

                            pendingIntent = createPendingIntent(note);
                            calendar = CalendarUtil.getCalendar(CalendarUtil.unixToTime(note.getRemindDate()), CalendarUtil.getDistanceDay(note));
                        }
                        if (CalendarUtil.getNowDate() == CalendarUtil.getUnixDate(note.getRemindDate())) {
                            untodayList.add(note);
                        }
                    }
                    break;

                case 12: // 纪念日
                    MemorialDayNode memorial = (MemorialDayNode) node;
                    // A memorial day with a non-zero remind mode fires at remind_time shifted by
                    // getDistanceDay days.
                    if (memorial.getRemind_mode() != 0) {

                        pendingIntent = createPendingIntent(memorial);
                        int days = CalendarUtil.getDistanceDay(memorial);
                        calendar = CalendarUtil.getCalendar(node.getRemind_time(), days);
                        if (CalendarUtil.getNowDate() == CalendarUtil.getDate(calendar)) {
                            untodayList.add(memorial);
                        }

                        attachments = memorial.getAttachments();
                    }
                    break;

                case 20: // 月经
                    MensesSettingNode sn = (MensesSettingNode) node;

                    // Nothing is scheduled when both the period warning and the ovulation reminder
                    // are off.
                    if (sn.getWarn1On() == 0 && sn.getOvulationrecordon() == 0) {
                        break;
                    }
                    // 经期记录
                    List<MainNode> menseslist = storage.selectAlarmSync(new int[]{21});

                    // The period records are loaded as type 21 nodes and cast to MensesNode for
                    // CalendarMensesController.
                    if (menseslist == null || menseslist.size() == 0) {
                        break;
                    }
                    List<MensesNode> mensesnodeList = new ArrayList<>();
                    for (int j = 0; j < menseslist.size(); j++) {
                        MensesNode mn = (MensesNode) menseslist.get(j);
                        mensesnodeList.add(mn);
                    }

                    CalendarMensesController cmc = new CalendarMensesController(mensesnodeList, sn);

                    //周期提醒
                    calendar = cmc.getNextRemindMense(new Date());
                    // The period PendingIntent exists only when warn1On is non-zero; the shared
                    // block after the switch schedules it with the calendar from
                    // getNextRemindMense.
                    if (sn.getWarn1On() != 0)
                        pendingIntent = createPendingIntent(sn);
                    if (CalendarUtil.getNowDate() == CalendarUtil.getDate(calendar) && sn.getWarn1On() == 1) {
                        // A copy is stored because sn is changed just below; the copy keeps the
                        // original id and type.
                        untodayList.add((MensesSettingNode)sn.copy(sn));
                    }

                    //排卵提醒
                    sn.setId(sn.getId()+1);

                    sn.setM_type(1010);

                    PendingIntent ovulationIntent = createPendingIntent(sn);
                    Calendar ovulationCalendar = cmc.getNextRemindOvulation(new Date());
                    if (ovulationCalendar != null) {
                        if (CalendarUtil.getNowDate() == CalendarUtil.getDate(ovulationCalendar) && sn.getOvulationrecordon() == 1) {
                            untodayList.add((MensesSettingNode)sn.copy(sn));
                        }

                        // Scheduled here directly, since the shared block after the switch only
                        // handles pendingIntent and calendar.
                        if (sn.getOvulationrecordon() != 0)
                            scheduleAlarm(ovulationCalendar, ovulationIntent);
                    }
                    break;
                case 40: // 闹钟
                    AlarmBean alarmBean = (AlarmBean) node;
                    if (alarmBean.getEnable() != 0) {
                        // An empty repeat list means a one-shot alarm.
                        if (TextUtils.isEmpty(alarmBean.getRepeatDays())) {
                            // 小于一天的秒数时，表示当天的时间点
                            if (alarmBean.getRemindTimeStamp() < 24 * 60 * 60) {
                                calendar = CalendarUtil.getCalendar(CalendarUtil.unixToTime(CalendarUtil.getDayBeginTimestamp().getTime() / 1000 + alarmBean.getRemindTimeStamp()), 0);
                            } else
                                calendar = CalendarUtil.getCalendar(alarmBean.getRemindTimeStamp());
                            List<Integer> resourseIdSet = new ArrayList<>();
                            LogUtil.d(TAG, "remind_time=" + CalendarUtil.unixToDateTime(calendar.getTimeInMillis() / 1000));
                            // nextInt(99999999) returns 0 to 99999998, so codes range from 1111111
                            // to 101111109.
                            int requestCode = new Random().nextInt(99999999) + 1111111;
                            resourseIdSet.add(requestCode);
                            pendingIntent = createPendingIntent(alarmBean, requestCode);
                            // The code list is stored so cancelAlarms can rebuild this
                            // PendingIntent; the put replaces any list saved earlier for this
                            // alarm.
                            SPUtil.put(context, "alarm_clock_resource_list_" + alarmBean.get_id(), PinkJSON.toJSONString(resourseIdSet));
                        } else {
                            // repeatDays is a comma-separated list of weekday numbers read with
                            // Integer.parseInt. Each listed day gets its own alarm and random
                            // code, on the scale of curDay: 0 for Sunday to 6 for Saturday.
                            String[] s = alarmBean.getRepeatDays().split(",");
                            int repeatDaysCount = s.length;
                            List<Integer> resourseIdSet = new ArrayList<>();
                            // The remind value is used here as seconds added to the start of
                            // today.
                            long time = CalendarUtil.getDayBeginTimestamp().getTime() / 1000 + alarmBean.getRemindTimeStamp();
                            for (int j = 0; j < repeatDaysCount; j++) {
                                Calendar rightNow = Calendar.getInstance();
                                int curDay = rightNow.get(Calendar.DAY_OF_WEEK) - 1;
                                int targetDay = Integer.parseInt(s[j]);
                                // Days until the next matching weekday. For example, a target of 1
                                // (Monday) on a Friday (5) gives -4, which becomes 3. A time
                                // already passed today on today's weekday is moved to next week.
                                int days = targetDay - curDay;
                                if (days < 0 || (days == 0 && time * 1000 <= System.currentTimeMillis()))
                                    days += 7;
                                calendar = CalendarUtil.getCalendar(CalendarUtil.unixToTime(time), days);
                                LogUtil.d(TAG, "aaaa=" + CalendarUtil.unixToTime(time));
                                LogUtil.d(TAG, "remind_time=" + CalendarUtil.unixToDateTime(calendar.getTimeInMillis() / 1000));
                                int requestCode = new Random().nextInt(99999999) + 1111111;
                                resourseIdSet.add(requestCode);
                                LogUtil.d(TAG, "设置==" + requestCode);
                                scheduleAlarm(calendar, createPendingIntent(alarmBean, requestCode));
                            }
                            // Every code from the loop is saved at once, one per repeat day.
                            SPUtil.put(context, "alarm_clock_resource_list_" + alarmBean.get_id(), PinkJSON.toJSONString(resourseIdSet));
                        }
                    }
                    break;
                default:
                    break;
            }
            // Shared scheduling for the plan, note, memorial and period reminders.
            if (pendingIntent != null && calendar != null) {
                scheduleAlarm(calendar, pendingIntent);
            }
        }

        // The event is built and sent even when the today list is empty, with the date set to
        // today.
        UnionRemindNode unionRemindNode = new UnionRemindNode();
        unionRemindNode.setList(untodayList);
        unionRemindNode.setM_type(100);
        unionRemindNode.setDate_ymd(CalendarUtil.getNowDate());
        unionRemindNode.setAttachments(attachments);

        // Posted with event code 20123 to RxBus subscribers.
        RxBus.getDefault().send(new RxBusEvent(20123, unionRemindNode));
    }

    /**
     * Times earlier than now are skipped. From KitKat on, setExact is used to fire at the exact
     * time, and RTC_WAKEUP wakes the device.
     */
    @SuppressLint("NewApi")
    private void scheduleAlarm(Calendar calendar, PendingIntent pendingIntent) {
        // 设置闹钟时间。如果当前时间大于设定的时间，忽略
        if (calendar.getTimeInMillis() < Calendar.getInstance().getTimeInMillis())
            return;

        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            alarmMgr.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        else
            alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }

    /**
     * 延迟
     *
     * @param alarmBean
     */
    public void alarmClockDelay(AlarmBean alarmBean) {
        // Snooze: the request code is the current time divided by 100000, so it changes every 100
        // seconds. The alarm fires 600000 ms (10 minutes) from now. This code is not added to the
        // saved list that cancelAlarms reads.
        int requestCode = (int) (System.currentTimeMillis() / 100000L);
        PendingIntent pendingIntent = createPendingIntent(alarmBean, requestCode);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis() + 10 * 60 * 1000);
        LogUtil.d(TAG, "alarmClockDelay->calendar.getTimeInMillis()=" + calendar.getTimeInMillis());
        scheduleAlarm(calendar, pendingIntent);
    }

    /**
     * 取消闹铃
     */
    public void cancelAlarms(int... types) {
        MainStorage storage = new MainStorage(context);

        List<MainNode> nodeList = storage.selectAlarmSync(types);
        if (nodeList == null || nodeList.size() == 0) return;

        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        for (int i = 0; i < nodeList.size(); i++) {
            MainNode node = nodeList.get(i);
            // Logs each node's type under the tag TYPE_NOTE.
            LogUtil.d("TYPE_NOTE", "" + node.getM_type());
            PendingIntent pendingIntent = null;

            switch (node.getM_type()) {
                case 10: // 计划
                    PlanNode plan = (PlanNode) node;
                    pendingIntent = createPendingIntent(plan);
                    break;

                case 9: // 记事
                    NoteNode note = (NoteNode) node;
                    pendingIntent = createPendingIntent(note);
                    break;

                case 12: // 纪念日
                    MemorialDayNode memorial = (MemorialDayNode) node;
                    pendingIntent = createPendingIntent(memorial);
                    break;

                case 20: // 月经

                    MensesSettingNode sn = (MensesSettingNode) node;
                    // Both the id-based period intent and the id + 1 ovulation intent are
                    // cancelled.
                    pendingIntent = createPendingIntent(sn);
                    sn.setId(sn.getId()+1);

                    alarm.cancel(createPendingIntent(sn));
                    break;
                case 40: // 闹钟
                    AlarmBean alarmBean = (AlarmBean) node;

                    // The codes saved by setAlarms are read back; a missing or empty value means
                    // there are no recorded alarms to cancel.
                    String s = SPUtil.getString(context, "alarm_clock_resource_list_" + alarmBean.get_id());
                    if (TextUtils.isEmpty(s))
                        break;
                    List<Integer> resourceList = PinkJSON.parseArray(s, Integer.class);
                    int count = resourceList == null ? 0 : resourceList.size();
                    for (int j = 0; j < count; j++) {
                        LogUtil.d(TAG, "取消==" + resourceList.get(j));
                        alarm.cancel(createPendingIntent(alarmBean, resourceList.get(j)));
                    }
                    // The key is removed so a later cancel does not repeat these codes.
                    SPUtil.remove(context, "alarm_clock_resource_list_" + alarmBean.get_id());
                    break;
                default:
                    break;

            }

            // Cancels the id-based intent built for the plan, note, memorial or period case.
            if (pendingIntent != null) {
                alarm.cancel(pendingIntent);
            }
        }
    }

    /**
     * The node id is the request code. FLAG_UPDATE_CURRENT replaces the extras of an existing
     * matching PendingIntent, so a rescheduled reminder carries the current node JSON in object
     * and its id in object2.
     */
    private PendingIntent createPendingIntent(MainNode node) {
        Intent intent = new Intent(context, NotificationReceiver.class);

        intent.setAction("calnofen.xiaoxiaotu.com.advance.backstage.receiver.alarm_notification_receiver");

        intent.putExtra("object", PinkJSON.toJSONString(node));
        intent.putExtra("object2", node.getId());
        return PendingIntent.getBroadcast(context, node.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Same intent as the id-based version, but with an explicit request code, so one alarm clock
     * can hold several pending alarms at once.
     */
    private PendingIntent createPendingIntent(MainNode node, int requestCode) {

        Intent intent = new Intent(context, NotificationReceiver.class);

        intent.setAction("calnofen.xiaoxiaotu.com.advance.backstage.receiver.alarm_notification_receiver");

        intent.putExtra("object", PinkJSON.toJSONString(node));
        intent.putExtra("object2", node.getId());

        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
