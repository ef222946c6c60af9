/*
 * Lets the user pick a date for a sticker with three cyclic wheels for year (1900 to 2049), month
 * and day. A DatePicker is created in code but never placed in the layout, and it holds the chosen
 * date. Each wheel listener updates its year, month or day field and pushes the values into that
 * picker; the date and weekday texts are then read back from it. setCallback and setNode must be
 * called before show, because show loads the start date into the fields before the first show
 * builds the views and positions the wheels from them. Confirming stores the picker's date as a
 * PluginDateNode on the sticker and passes the sticker to the callback.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PluginCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.manager.AnimationLoader;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PluginDateNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PluginUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.NumericWheelAdapter;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.view.graphic.CustomWheelView;
import calnofen.xiaoxiaotu.com.advance.view.graphic.OnPlannerWheelChangedListener;

public class PluginDateDialog extends Dialog implements View.OnClickListener {
    private View layout;
    private String TAG = "PluginDateDialog";
    private CustomWheelView yearWheel;
    private CustomWheelView monthWheel;
    private CustomWheelView dayWheel;
    private NumericWheelAdapter dayAdapter;
    /**
     * Never added to the screen; it only holds the current date so CalendarUtil can read it for
     * the texts and for confirm.
     */
    private DatePicker datePicker;
    private TextView dateText;
    private TextView weekText;
    private Context context;
    /**
     * Date to start from; 0 means use the current values from CalendarUtil.
     */
    private int initDate;
    private PluginCallback callback;
    private StickerNode sticker;

    private int minMonth = 1;
    private int maxMonth = 12;

    private int minDay = 1;
    /**
     * The day wheel starts with 31 entries; updateDayRange later sets the adapter's maximum to
     * match the month.
     */
    private int maxDayLimit = 31;
    private int defaultMaxDay = 30;
    /**
     * Months with 31 days, kept in ascending order because isLongMonth looks them up with
     * Arrays.binarySearch.
     */
    private int[] longMonths = {1, 3, 5, 7, 8, 10, 12};

    private int year;
    private int month;
    private int day;
    private int maxDay;

    private boolean isLeapYear;

    private ImageView dateImage;


    public PluginDateDialog(Context context, int initDate) {
        super(context, R.style.custom_edit_tag_dialog);
        this.context = context;
        this.initDate = initDate;
    }

    public PluginDateDialog setCallback(PluginCallback callback) {
        this.callback = callback;
        return this;
    }

    public PluginDateDialog setNode(StickerNode sticker) {
        this.sticker = sticker;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.planner_plugin_date_dialog);
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnimationLoader.startWithAnimation(layout, context);
    }

    private void initViews() {
        layout = this.getWindow().getDecorView().findViewById(R.id.planner_date_dialog_lay);
        datePicker = new DatePicker(context);
        dateText = (TextView) findViewById(R.id.date_tv);
        weekText = (TextView) findViewById(R.id.week_tv);
        findViewById(R.id.planner_date_dialog_lay).setOnClickListener(this);
        findViewById(R.id.date_dialog_lay).setOnClickListener(this);
        yearWheel = (CustomWheelView) findViewById(R.id.time_year);
        yearWheel.setCyclic(true);// 可循环滚动
        monthWheel = (CustomWheelView) findViewById(R.id.time_month);
        monthWheel.setCyclic(true);
        dayWheel = (CustomWheelView) findViewById(R.id.time_day);
        dayWheel.setCyclic(true);

        // 设置年
        yearWheel.setAdapter(new NumericWheelAdapter(1900, 2049, context.getString(R.string.wheel_year)));

        yearWheel.addChangingListener(yearListener);
        monthWheel.addChangingListener(monthListener);
        monthWheel.setAdapter(new NumericWheelAdapter(minMonth, maxMonth, context.getString(R.string.wheel_month)));
        dayAdapter = new NumericWheelAdapter(minDay, maxDayLimit, context.getString(R.string.wheel_day));

        dayWheel.addChangingListener(dayListener);
        dayWheel.setAdapter(dayAdapter);

        // Wheel positions are 0-based offsets: year 2024 becomes item 124, day 15 becomes item 14,
        // and month is used directly as an item index.
        int yearIndex = year - 1900;
        yearWheel.setCurrentItem(yearIndex);
        monthWheel.setCurrentItem(month);
        dayWheel.setCurrentItem(day - 1);

        findViewById(R.id.close_img).setOnClickListener(this);
        findViewById(R.id.dialog_ok).setOnClickListener(this);
        dateImage = (ImageView) findViewById(R.id.date_img);
        PluginUtil.setDialogSection(sticker, context, dateImage);
    }

    private OnPlannerWheelChangedListener yearListener = new OnPlannerWheelChangedListener() {
        @Override
        public void onChanged(CustomWheelView wheel, int oldValue, int newValue) {
            // The wheel reports item indexes, so 1900 is added to get the year, e.g. item 124
            // gives 2024.
            year = newValue + 1900;
            isLeapYear = CalendarUtil.isLeapYear(newValue);
            // The day range is recomputed only when the leap status differs between the old and
            // new wheel values while February is selected, switching between 29 and 28 days.
            if (!CalendarUtil.isLeapYear(oldValue)) {
                if (isLeapYear) {
                    if (month == 2) {
                        updateDayRange();
                    }
                }
            }
            if (!isLeapYear) {
                if (CalendarUtil.isLeapYear(oldValue)) {
                    if (month == 2) {
                        updateDayRange();
                    }
                }
            }

            try {
                // DatePicker months are 0-based, so a stored month of 3 goes in as 2; the guard
                // keeps a month of 0 from becoming -1. An exception here is dropped, and the text
                // update then shows the picker's previous date.
                datePicker.updateDate(year, month - 1 >= 0 ? month - 1 : month, day);
            } catch (Exception ex) {
            }
            updateDateText();
        }
    };

    private OnPlannerWheelChangedListener monthListener = new OnPlannerWheelChangedListener() {
        @Override
        public void onChanged(CustomWheelView wheel, int oldValue, int newValue) {
            // Month items are 0-based, so item 0 is stored as month 1; the day range is recomputed
            // before the picker update so that a clamped day is the one passed in.
            month = newValue + 1;
            updateDayRange();
            datePicker.updateDate(year, month - 1 >= 0 ? month - 1 : month, day);
            updateDateText();
        }
    };

    private OnPlannerWheelChangedListener dayListener = new OnPlannerWheelChangedListener() {
        @Override
        public void onChanged(CustomWheelView wheel, int oldValue, int newValue) {
            // Day item 0 is day 1.
            day = newValue + 1;
            datePicker.updateDate(year, month - 1 >= 0 ? month - 1 : month, day);
            updateDateText();
        }
    };

    private void updateDateText() {
        // Both texts come from the picker, not the fields, so they show the last date it accepted.
        String date = CalendarUtil.getMarkDate(CalendarUtil.getDate(datePicker));
        dateText.setText(date);
        weekText.setText(CalendarUtil.getWeek(CalendarUtil.getDate(datePicker)));
    }

    @Override
    public void show() {
        // The fields are loaded before super.show, which on the first show runs onCreate and thus
        // initViews, where the wheels are positioned from them.
        loadDate(initDate);
        super.show();
    }

    private void loadDate(int initDate) {
        if (initDate != 0) {
            year = CalendarUtil.getYear(initDate);
            // With a start date, month is stored one lower so it can serve as the month wheel's
            // item index.
            month = CalendarUtil.getMonth(initDate) - 1;
            day = CalendarUtil.getDay(initDate);
        } else {
            year = CalendarUtil.getYear();
            month = CalendarUtil.getMonth();
            day = CalendarUtil.getDay();
        }
    }

    private void updateDayRange() {
        // Caps the day to the month's length: going from day 31 to a 30-day month sets the maximum
        // to 30 and pulls the day back to 30 (item 29).
        maxDay = daysInMonth();
        dayAdapter.setMaxValue(maxDay);
        if (day > maxDay) {
            dayWheel.setCurrentItem(maxDay - 1);
            day = maxDay;
        } else {
            // Otherwise the wheel is reselected and redrawn at the same day so it shows the
            // changed range.
            dayWheel.setCurrentItem(day - 1);
            dayWheel.refresh(day - 1);
        }
    }

    private int daysInMonth() {
        // February has 29 days when isLeapYear is set and 28 otherwise; other months have 31 if
        // listed in longMonths and defaultMaxDay (30) if not.
        if (month == 2) {
            int day = isLeapYear ? 29 : 28;
            return day;
        } else {
            return isLongMonth(month) ? 31 : defaultMaxDay;
        }
    }

    private boolean isLongMonth(int month) {
        return Arrays.binarySearch(longMonths, month) >= 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_ok:
                // Stores the picker's current date on the sticker before handing the sticker to
                // the callback.
                sticker.setPluginDateNode(new PluginDateNode(CalendarUtil.getDate(datePicker)));
                callback.setPluginCallback(sticker);
                super.dismiss();
                break;
            case R.id.close_img:
                super.dismiss();
                break;
            // Tapping around the panel closes without saving. date_dialog_lay has a listener only
            // so that taps on the panel itself fall to default and do nothing.
            case R.id.planner_date_dialog_lay:
                super.dismiss();
                break;
            default:
                break;
        }
    }
}
