package calnofen.xiaoxiaotu.com.advance.backstage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.activity.AlarmClockNoticeActivity;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.model.bean.AlarmBean;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.MensesActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MemorialDayNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesSettingNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.NoteNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.PlanNode;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.NotificationUtil;
import calnofen.xiaoxiaotu.com.notification.InnerNotificationActivity;

/**
 * @description 通知广播接收者
 */
public class NotificationReceiver extends BroadcastReceiver {
    /**
     * This is the extras key for the free text shown by the generic notification branch.
     */
    public static String NOTIFICATIONVALUE = "notification_value";

    // 备忘录类型==9
    // 计划类型==10
    // 纪念日类型==12
    // 闹钟提醒类型==40
    public static final int MENSES_OVU = 1010;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == intent) {
            return;
        }
        String action = intent.getAction();
        Bundle bundle = intent.getExtras();
        // Stays "" unless the action is the two-space string and its extras have the value. A
        // failed read also leaves "".
        String value = "";
        // A null action would throw on this line, before the isEmpty check below.
        if (bundle != null && action.equals("  ")) {
            try {
                value = bundle.getString(NOTIFICATIONVALUE);
            } catch (Exception e) {}
        }
        LogUtil.d("NotificationReceiver", "action=" + action);
        if (ActivityLib.isEmpty(action)) {
            return;
        }
        if (action.equals("calnofen.xiaoxiaotu.com.advance.backstage.receiver.SEND_ING")) {
            NotificationUtil.sendNotification(context, context.getString(R.string.app_name), context.getString(R.string.ui_releasing));
        } else if (action.equals("calnofen.xiaoxiaotu.com.advance.backstage.receiver.SEND_SUCCESS")) {
            NotificationUtil.sendNotificationAutoCancel(context, context.getString(R.string.app_name), context.getString(R.string.sq_ok));
        } else if (action.equals("  ")) {
            NotificationUtil.sendNotification(context, context.getString(R.string.app_name), value);
        } else if (action.equals("calnofen.xiaoxiaotu.com.advance.backstage.receiver.alarm_notification_receiver")) {
            LogUtil.d("闹钟提醒啊----------------------------");
            if (bundle != null) {
                try {
                    String object = bundle.getString("object");
                    // The record id is passed apart from the JSON and written onto each parsed
                    // node. If "object2" is missing, the id is 0.
                    int id = bundle.getInt("object2");
                    if (!ActivityLib.isEmpty(object)) {
                        // The JSON is parsed first as a MainNode just to read m_type. It is then
                        // parsed again into the concrete node class for that type.
                        MainNode mainNode = PinkJSON.parseObject(object, MainNode.class);
                        Intent myintent;
                        // Unknown types fall through with nothing done.
                        switch (mainNode.getM_type()) {
                            case 10:// 计划类型
                                PlanNode planNode = PinkJSON.parseObject(object, PlanNode.class);
                                planNode.setId(id);
                                // The incoming intent itself is retargeted and filled with extras,
                                // then handed to NotificationUtil. The original action and extras
                                // go along with it.
                                intent.setClass(context, InnerNotificationActivity.class);
                                intent.putExtra("action", "android.intent.action.ADDPLANSCREEN");
                                intent.putExtra("start_type", 2);
                                intent.putExtra("id", planNode.getId());
                                intent.putExtra("title", context.getString(R.string.plan_notification));
                                intent.putExtra("content", planNode.getContent());
                                intent.putExtra("object", planNode);
                                NotificationUtil.sendNotification(context, intent);
                                break;
                            case 9:// 备忘类型
                                NoteNode notesImp = PinkJSON.parseObject(object, NoteNode.class);
                                notesImp.setId(id);
                                intent.setClass(context, InnerNotificationActivity.class);
                                intent.putExtra("action", "android.intent.action.ADDNOTESCREEN");
                                intent.putExtra("start_type", 2);
                                intent.putExtra("id", notesImp.getId());
                                intent.putExtra("title", context.getString(R.string.note_notification));
                                intent.putExtra("content", notesImp.getContent());
                                intent.putExtra("object", notesImp);
                                NotificationUtil.sendNotification(context, intent);
                                break;
                            case 12:// 纪念日类型
                                MemorialDayNode memoryImp = PinkJSON.parseObject(object, MemorialDayNode.class);
                                memoryImp.setId(id);
                                intent.setClass(context, InnerNotificationActivity.class);
                                intent.putExtra("action", "android.intent.action.MEMORYDETAILSCREEN");
                                // Unlike the plan and note cases, no "start_type" is set here.
                                intent.putExtra("id", memoryImp.getId());
                                intent.putExtra("title", context.getString(R.string.memory_notification));
                                intent.putExtra("content", memoryImp.getContent());
                                intent.putExtra("object", memoryImp);
                                NotificationUtil.sendNotification(context, intent);
                                break;
                            case 20:
                                MensesSettingNode mensesNode = PinkJSON.parseObject(object, MensesSettingNode.class);
                                mensesNode.setId(id);
                                intent.setClass(context, MensesActivity.class);
                                intent.putExtra("id", mensesNode.getId());
                                intent.putExtra("title", context.getString(R.string.menses_notification));
                                // Only the part of warn1 before the first ':' goes into the text;
                                // for example, "8:30" shows "8". This throws if warn1 is null. The
                                // exception is caught below and nothing is posted.
                                intent.putExtra("content", context.getString(R.string.menses_notification_content, mensesNode.getWarn1().split(":")[0]));
                                NotificationUtil.sendNotification(context, intent);
                                break;
                            case MENSES_OVU:
                                MensesSettingNode mensesOvuNode = PinkJSON.parseObject(object, MensesSettingNode.class);
                                mensesOvuNode.setId(id);
                                intent.setClass(context, MensesActivity.class);
                                intent.putExtra("id", mensesOvuNode.getId());
                                intent.putExtra("title", context.getString(R.string.menses_notification));
                                intent.putExtra("content",
                                        context.getString(R.string.menses_ovu_notification_content, mensesOvuNode.getOvulationRecord().split(":")[0]));
                                NotificationUtil.sendNotification(context, intent);
                                break;
                            case 40:// 闹钟提醒
                                // Repeated alarm broadcasts that arrive too close together are
                                // dropped, so the alarm screen opens only once.
                                if (!PhoneUtils.isFastClick()) {
                                    AlarmBean alarm = PinkJSON.parseObject(object, AlarmBean.class);
                                    myintent = new Intent(context, AlarmClockNoticeActivity.class);
                                    // NEW_TASK is needed because a receiver context is not an
                                    // activity.
                                    myintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    myintent.putExtra("object", alarm);
                                    context.startActivity(myintent);
                                }
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
