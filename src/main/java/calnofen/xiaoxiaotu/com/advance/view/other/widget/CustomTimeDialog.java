/*
 * Shows a bottom-sliding time picker made of an hour wheel and a minute wheel, and hands the
 * chosen time to a listener inside a TimePicker. The class is itself a Dialog, but its content
 * lives in a second Dialog, timeDialog, built once in initViews; show, dismiss and cancel drive
 * both. The setters store a title, a default time, an hour range and an optional extra view, and
 * updateTime applies these only when show is called. Each wheel change writes its value into the
 * hidden timePicker, which is what the OK callback receives, and whether customView is set decides
 * which of the two listeners is called.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.NumericWheelAdapter;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.manager.AnimationManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.view.graphic.OnWheelChangedListener;
import calnofen.xiaoxiaotu.com.advance.view.graphic.WheelView;

public class CustomTimeDialog extends Dialog implements View.OnClickListener {

    private Context context;
    /**
     * Holds the inflated layout and is the dialog actually shown; the outer Dialog this class
     * extends is only dismissed or cancelled alongside it.
     */
    private Dialog timeDialog;
    private WheelView hourWheel;
    /**
     * Last values picked on the wheels; updateTime works with its own locals, so these are set
     * only by the wheel listeners.
     */
    private int hour;
    private int minute;
    private WheelView minuteWheel;
    private TextView titleView;
    private ImageView cancelButton;
    private ImageView okButton;
    /**
     * Never added to the layout; it only carries the selected hour and minute to the listeners.
     */
    private TimePicker timePicker;
    private DialogListener.DialogTimeListener timeListener;
    private DialogListener.DialogRoleTimeListener roleTimeListener;
    /**
     * String resource id for the header; 0 leaves the layout's own title text.
     */
    private int title;
    /**
     * Hour range offered by the hour wheel, where wheel item 0 is minHour; the minute bounds have
     * no setter, so the minute wheel always starts at 0.
     */
    private int minHour = 0;
    private int maxHour = 23;
    private int minMinute = 0;
    private int maxMinute = 59;
    /**
     * Time text read by CalendarUtil for the starting wheel positions; null or empty means the
     * current time.
     */
    private String defaultTime;
    /**
     * When set, OK goes to roleTimeListener together with this view instead of to timeListener.
     */
    private View customView = null;

    /**
     * Every constructor calls initViews, and by then the field initializers, including the hour
     * range and both wheel listeners, have already run.
     */
    public CustomTimeDialog(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public CustomTimeDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        initViews();
    }

    public CustomTimeDialog(Context context, boolean cancelable,
                            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        initViews();
    }

    public int getTitle() {
        return title;
    }

    public CustomTimeDialog setTitles(int title) {
        this.title = title;
        return this;
    }

    public CustomTimeDialog setDialogInterfaceTimeListener(
            DialogListener.DialogTimeListener timeListener) {
        this.timeListener = timeListener;
        return this;
    }

    public CustomTimeDialog setDialogRoleTimeListener(
            DialogListener.DialogRoleTimeListener timeListener) {
        this.roleTimeListener = timeListener;
        return this;
    }

    public CustomTimeDialog setDefaultTime(String defaultTime) {
        this.defaultTime = defaultTime;

        return this;
    }

    /**
     * Only the hour range is set, and it takes effect at the next show, where updateTime rebuilds
     * the hour adapter; setMinAndMax(8, 20) gives 13 items, 8 through 20.
     */
    public CustomTimeDialog setMinAndMax(int min, int max) {
        this.minHour = min;
        this.maxHour = max;

        return this;
    }

    public CustomTimeDialog setView(View view) {
        this.customView = view;
        return this;
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // Created in code with no parent view; it serves as a value holder for the listeners.
        timePicker = new TimePicker(context);
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.system_time_dialog, null);
        cancelButton = (ImageView) view.findViewById(R.id.dialog_cancel);
        cancelButton.setOnClickListener(this);
        okButton = (ImageView) view.findViewById(R.id.dialog_ok);
        okButton.setOnClickListener(this);

        titleView = (TextView) view.findViewById(R.id.date_dialog_title);
        hourWheel = (WheelView) view.findViewById(R.id.time_hour);
        // Built from the default 0–23 range with the hour label; updateTime replaces this adapter
        // on each show.
        NumericWheelAdapter hours = new NumericWheelAdapter(minHour, maxHour, context.getString(R.string.wheel_hour));
        hourWheel.setAdapter(hours);
        hourWheel.addChangingListener(hourListener);
        hourWheel.setCyclic(true);

        minuteWheel = (WheelView) view.findViewById(R.id.time_minute);
        minuteWheel.addChangingListener(minuteListener);
        NumericWheelAdapter minutes = new NumericWheelAdapter(minMinute, maxMinute, context.getString(R.string.wheel_minute));
        minuteWheel.setAdapter(minutes);
        minuteWheel.setCyclic(true);

        // The inflated content goes into this separate styled dialog without a title bar, not into
        // the outer Dialog.
        timeDialog = new Dialog(context, R.style.sns_custom_dialog);
        timeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        timeDialog.setContentView(view);
    }

    @Override
    public void show() {
        // Title, default time and hour range are reapplied on every show, so setters called before
        // show are honoured.
        updateTime(title, defaultTime);
        timeDialog.show();
        AnimationManager.getInstance(context).bottomInDialog(timeDialog);
    }

    private void updateTime(int title, String defaultTime) {
        if (title != 0) {
            titleView.setText(title);
        }
        int hour, minute;
        if (!ActivityLib.isEmpty(defaultTime)) {
            hour = CalendarUtil.getHour(defaultTime);
            minute = CalendarUtil.getMinute(defaultTime);
        } else {
            Calendar calendar = Calendar.getInstance();
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
        }
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);

        // Rebuilt from the current minHour and maxHour, without the label argument used in
        // initViews.
        NumericWheelAdapter hours = new NumericWheelAdapter(minHour, maxHour);
        hourWheel.setAdapter(hours);
        // The wheel index is offset from minHour: with minHour 8 and a default time of 10:30, the
        // hour wheel starts at item 2.
        hourWheel.setCurrentItem(hour - minHour);
        // The minute index equals the minute itself because the minute wheel starts at 0.
        minuteWheel.setCurrentItem(minute);
    }


    /**
     * 小时滚轮监听器
     */
    private OnWheelChangedListener hourListener = new OnWheelChangedListener() {
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            LogUtil.d("oldValue="+oldValue);
            LogUtil.d("newValue="+newValue);

            // Converts the item index back to an hour: item 2 with minHour 8 gives 10.
            hour = newValue + minHour;
            timePicker.setCurrentHour(hour);
        }
    };

    /**
     * 分钟滚轮监听器
     */
    private OnWheelChangedListener minuteListener = new OnWheelChangedListener() {
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            minute = newValue;
            timePicker.setCurrentMinute(minute);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_cancel:
                cancel();
                break;
            case R.id.dialog_ok:
                // Only one of the two listeners is used, chosen by whether setView was called, and
                // that one must be set before OK is pressed.
                if (customView == null) {
                    timeListener.onPositiveListener(timePicker);
                } else {
                    roleTimeListener.onPositiveListener(timePicker, customView);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        timeDialog.dismiss();
        // The slide-out animation is started on timeDialog after it has been dismissed.
        AnimationManager.getInstance(context).bottomOutDialog(timeDialog);
    }

    @Override
    public void cancel() {
        super.cancel();
        timeDialog.cancel();
        AnimationManager.getInstance(context).bottomOutDialog(timeDialog);
    }
}
