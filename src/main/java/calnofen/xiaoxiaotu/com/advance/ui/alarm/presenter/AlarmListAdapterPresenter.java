/*
 * Binds alarm rows in the alarm list and switches an alarm on or off. closeOrOpenAlarm writes the
 * bean as given through AlarmStorage without changing its enable flag itself; on success it
 * broadcasts the all-alarms action and tells the view which position changed. rendItemView styles
 * a row by skin mode, fills in repeat text, clock time and remark, then overrides colours and the
 * switch image by the enable flag. Two private helpers turn the stored remind time and the
 * comma-separated repeat-day codes into display text.
 */
package calnofen.xiaoxiaotu.com.advance.ui.alarm.presenter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.alarm.AlarmStorage;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.adapter.ShowAlarmClockListAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.contract.AlarmListAdapterContract;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.model.bean.AlarmBean;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;

public class AlarmListAdapterPresenter implements AlarmListAdapterContract.IPresenter {
    private Context context;
    private AlarmListAdapterContract.IView view;
    private AlarmStorage storage;
    private SkinResourceUtil skinResource = null;

    public AlarmListAdapterPresenter(Context context, AlarmListAdapterContract.IView view, SkinResourceUtil skinResource) {
        this.context = context;
        this.view = view;
        this.storage = new AlarmStorage(this.context);
        this.skinResource = skinResource;
    }

    @Override
    public void closeOrOpenAlarm(AlarmBean alarmBean, int position) {
        // Only a persisted change is broadcast; on failure no row position is reported.
        if (storage.synchronousUpdate(alarmBean)) {
            Intent intent = new Intent("calnofen.xiaoxiaotu.com.alarm_all_action");
            context.sendBroadcast(intent);
            view.closeOrOpenAlarmSuccess(position);
        } else {
            view.closeOrOpenAlarmFailure();
        }
    }

    @Override
    public void rendItemView(AlarmBean alarmBean, ShowAlarmClockListAdapter.MyHolder holder, int position) {

        LogUtil.d("xpg", "rendItemView->=--------------------------------------------------------");
        // Base colours come from the skin mode; the repeat line uses the same colour in both
        // modes.
        if (skinResource.isNight()) {
            holder.mAlarmItemNote.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.mAlarmItemRepeat.setTextColor(ContextCompat.getColor(context, R.color.alarm_list_item_repeat_c));
            holder.mAlarmItemTime.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.mSpilt.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            holder.mAlarmItemNote.setTextColor(ContextCompat.getColor(context, R.color.new_color1));
            holder.mAlarmItemRepeat.setTextColor(ContextCompat.getColor(context, R.color.alarm_list_item_repeat_c));
            holder.mAlarmItemTime.setTextColor(ContextCompat.getColor(context, R.color.new_color1));
            holder.mSpilt.setTextColor(ContextCompat.getColor(context, R.color.new_color1));
        }


        //重复天数
        String node = formatRepeatDays(alarmBean.getRepeatDays());
        holder.mAlarmItemRepeat.setText(node);
        //提醒时间
        String time = formatRemindTime(alarmBean.getRemindTimeStamp());
        holder.mAlarmItemTime.setText(time);

        //闹钟备注
        if (TextUtils.isEmpty(alarmBean.getRemindRemark())) {
            String clock = context.getResources().getString(R.string.ui_alarm_clock);
            holder.mAlarmItemNote.setText(clock);
        } else {
            holder.mAlarmItemNote.setText(alarmBean.getRemindRemark());
        }
        // Disabled rows repaint every text field light gray over the skin colours set above, so
        // this block must stay after them; enable 1 shows the on switch, and any other value
        // leaves the image as it was.
        if (alarmBean.getEnable() == 0) { //闹钟已经关闭
            holder.ivAlarmSwitch.setImageResource(R.mipmap.switch_off);
            holder.mAlarmItemNote.setTextColor(ContextCompat.getColor(context, R.color.light_gray));
            holder.mAlarmItemNote.setTextColor(ContextCompat.getColor(context, R.color.light_gray));
            holder.mAlarmItemRepeat.setTextColor(ContextCompat.getColor(context, R.color.light_gray));
            holder.mAlarmItemTime.setTextColor(ContextCompat.getColor(context, R.color.light_gray));
            holder.mSpilt.setTextColor(ContextCompat.getColor(context, R.color.light_gray));
        } else if (alarmBean.getEnable() == 1) {
            holder.ivAlarmSwitch.setImageResource(R.mipmap.switch_on);
        }
    }

    //提醒时间格式处理，不超过一天的值视为当天的秒数偏移
    private String formatRemindTime(long time) {
        String remindTime = "";
        // Values above 86400 are treated as absolute timestamps; 86400 and below are seconds since
        // midnight, so 27000 becomes today's day start plus 27000 before formatting.
        if (time > 3600 * 24) {
            remindTime = CalendarUtil.getHourAndMin(time);
        } else {
            // The sum is built as a string and parsed back to a long, which gives the same value
            // as plain addition.
            String todayTime = CalendarUtil.getDayBeginTimestamp().getTime() / 1000 + time + "";
            remindTime = CalendarUtil.getHourAndMin(Long.valueOf(todayTime).longValue());
        }
        return remindTime;
    }

    //重复天数格式处理
    private String formatRepeatDays(String repeatDays) {
        String formatRepeatDay = "";
        // Empty or null repeat days mean a one-time alarm.
        if (TextUtils.isEmpty(repeatDays)) {
            formatRepeatDay = context.getResources().getString(R.string.alarm_clock_repeat_once);
        } else {

            String repeatDaysSplit[] = repeatDays.split(",");

            // Seven entries are shown as every day without checking which codes they are.
            if (repeatDaysSplit.length == 7) {
                formatRepeatDay = context.getResources().getString(R.string.alarm_clock_list_repeate_all_days);
            } else {
                int repeatDaysNum = repeatDaysSplit.length;
                StringBuilder stringBuilder = new StringBuilder();
                String[] schedule = context.getResources().getStringArray(R.array.schedule_week);

                int length = schedule.length;
                // Codes 1 to 6 map to schedule indices 0 to 5 and code 0 to the last index;
                // unknown codes add nothing and duplicates repeat their label. For 1,3,5 the
                // builder holds schedule[0], schedule[2], schedule[4], each followed by a comma.
                for (int position = 0; position < repeatDaysNum; position++) {
                    switch (repeatDaysSplit[position]) {
                        case "0": //星期天
                            stringBuilder.append(schedule[length - 1] + ",");
                            break;
                        case "1": //星期一
                            stringBuilder.append(schedule[0] + ",");
                            break;
                        case "2": //星期二
                            stringBuilder.append(schedule[1] + ",");
                            break;
                        case "3": //星期三
                            stringBuilder.append(schedule[2] + ",");
                            break;
                        case "4": //星期四
                            stringBuilder.append(schedule[3] + ",");
                            break;
                        case "5": //星期五
                            stringBuilder.append(schedule[4] + ",");
                            break;
                        case "6": // 星期六
                            stringBuilder.append(schedule[5] + ",");
                            break;
                        default:
                            break;
                    }
                }
                // The work-day check looks for 0 and 6 anywhere in the raw string; the weekend
                // check uses the string's character length, so only a three-character string such
                // as 0,6 or 6,0 qualifies.
                if (repeatDaysSplit.length == 5 && !repeatDays.contains("0") && !repeatDays.contains("6")) { //周一至周五
                    formatRepeatDay = context.getString(R.string.alarm_clock_list_repeate_work_days);
                } else if (repeatDays.length() == 3 && repeatDays.contains("0") && repeatDays.contains("6")) {
                    formatRepeatDay = context.getString(R.string.alarm_clock_weekend);
                } else {
                    formatRepeatDay = stringBuilder.toString();
                    // Drops the comma appended after the last label.
                    formatRepeatDay = formatRepeatDay.substring(0, formatRepeatDay.length() - 1);
                }


            }
        }
        return formatRepeatDay;
    }
}
