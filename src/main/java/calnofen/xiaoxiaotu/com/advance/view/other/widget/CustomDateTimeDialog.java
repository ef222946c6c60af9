/*
 * Shows a date picker and a 24-hour time picker, prefilled through the chainable setters. Both
 * buttons route to onClick, which dismisses the dialog first. It then hands the live pickers to
 * the listener on OK, or calls onNegativeListener for the other button; with no listener the
 * dialog just closes.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;

/**
 * 选日期和时间的对话框：默认日期是 yyyyMMdd 的整数，默认时间是 "HH:mm" 或 "HH:mm:ss"。
 * 确定时把两个选择器交给监听，取消时回调 onNegativeListener。
 */
public class CustomDateTimeDialog extends Dialog implements View.OnClickListener {

    private DatePicker datePicker;
    private TimePicker timePicker;
    private DialogListener.DialogDateTimeListener listener;

    public CustomDateTimeDialog(Context context) {
        super(context, R.style.sns_custom_dialog);
        setContentView(R.layout.custom_date_time_dialog);
        datePicker = (DatePicker) findViewById(R.id.date_time_dialog_date);
        timePicker = (TimePicker) findViewById(R.id.date_time_dialog_time);
        // 24-hour mode lets the hour parsed from "HH:mm" be set directly, with no AM/PM
        // conversion.
        timePicker.setIs24HourView(true);
        findViewById(R.id.date_time_dialog_ok).setOnClickListener(this);
        findViewById(R.id.date_time_dialog_cancel).setOnClickListener(this);
    }

    /**
     * @param date yyyyMMdd，如 20240305；不是8位时保持当天
     */
    public CustomDateTimeDialog setDefaultDate(int date) {
        // Values outside 10000101..99991231 leave the picker on its current date. Example:
        // 20240305 gives year 2024, month 3 - 1 = 2 because DatePicker months start at 0, and day
        // 5.
        if (date >= 10000101 && date <= 99991231) {
            datePicker.updateDate(date / 10000, date / 100 % 100 - 1, date % 100);
        }
        return this;
    }

    /**
     * @param time "HH:mm" 或 "HH:mm:ss"；为空或格式不对时保持当前时间
     */
    public CustomDateTimeDialog setDefaultTime(String time) {
        if (!TextUtils.isEmpty(time)) {
            // Anything after the second colon is ignored; for example "08:30:15" sets 8 and 30. A
            // non-numeric part throws NumberFormatException, which is caught and printed. If only
            // the minute fails, the hour set just before it stays changed.
            String[] parts = time.split(":");
            if (parts.length >= 2) {
                try {
                    timePicker.setCurrentHour(Integer.parseInt(parts[0].trim()));
                    timePicker.setCurrentMinute(Integer.parseInt(parts[1].trim()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return this;
    }

    public CustomDateTimeDialog setDialogDateTimeListener(DialogListener.DialogDateTimeListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the callback closes the dialog even without a listener; the pickers
        // still hold the chosen values afterwards.
        dismiss();
        if (listener == null) {
            return;
        }
        // Only OK and cancel are registered, so any other id here means cancel.
        if (v.getId() == R.id.date_time_dialog_ok) {
            listener.onPositiveListener(datePicker, timePicker);
        } else {
            listener.onNegativeListener();
        }
    }
}
