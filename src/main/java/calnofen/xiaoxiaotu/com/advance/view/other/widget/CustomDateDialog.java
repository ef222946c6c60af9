/*
 * Shows a date chooser as a bottom-sliding dialog with three wheels (year, month, day) that can
 * work in Gregorian or Chinese lunar mode. A hidden DatePicker holds the chosen Gregorian date.
 * Each wheel listener updates either the solar fields or the lunar fields and writes the result
 * back into that picker, and the OK button hands the picker and the current calendarType to the
 * registered listener. The builder-style setters must be called before show(), because show()
 * reads the title, default date, limit and lunar settings to build the wheels. Only one set of
 * wheel listeners, solar or lunar, is attached at a time.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Calendar;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.ArrayWheelAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.NumericWheelAdapter;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.datetime.XxtChineseCalendar;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.manager.AnimationManager;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.PinkNightThemeTool;
import calnofen.xiaoxiaotu.com.advance.view.graphic.OnWheelChangedListener;
import calnofen.xiaoxiaotu.com.advance.view.graphic.WheelView;

public class CustomDateDialog extends Dialog implements View.OnClickListener {

    /**
     * Month and day bounds for the solar adapters; longMonths must stay sorted ascending because
     * isLongMonth looks months up with a binary search.
     */
    private final int minMonth = 1;
    private final int maxMonth = 12;
    private final int minDay = 1;
    private final int maxDay = 31;
    private final int monthDays = 30;
    private final int[] longMonths = {1, 3, 5, 7, 8, 10, 12};
    /**
     * Receives the DatePicker when OK is tapped; onClick calls it directly, so it must be set
     * before the user can press OK.
     */
    private DialogListener.DialogDateListener dateListener;
    private Context context;
    /**
     * The inflated layout is set on this separate styled Dialog, and show, cancel and dismiss
     * forward to it.
     */
    private Dialog container;
    /**
     * Never added to the layout; it only stores the selected Gregorian date (0-based month) and is
     * what the OK callback receives.
     */
    private DatePicker datePicker;
    private WheelView yearWheel, monthWheel, dayWheel;
    private NumericWheelAdapter dayAdapter;
    private TextView titleView;
    private Button lunarButton, solarButton;
    private LinearLayout lunarLayout;
    private ImageView cancelButton, okButton;
    /**
     * hideDay is read only inside initViews, so it takes effect only through the constructor that
     * sets it. When limit is true, solar wheel moves that land after today are pulled back.
     */
    private boolean hideDay, limit;
    /**
     * Solar selection with a full year, a 1-based month and a 1-based day.
     */
    private int year, month, day;
    /**
     * Lunar selection; a negative lunarMonth marks the leap month, as set by lunarMonthLer.
     */
    private int lunarYear, lunarMonth, lunarDay;
    /**
     * Zero in either field means "not set": no title, and today as the default date.
     */
    private int titleResId, defaultDate;
    /**
     * Set when yearLer snaps the wheel back to the current year and cleared right after it is
     * read.
     */
    boolean yearShifted = false;
    private int monthLimit, daysInMonth;
    private String logTag = CustomDateDialog.class.getSimpleName();
    private boolean leapYear;
    // 0 公历, 1 农历
    private int calendarType;
    private XxtChineseCalendar lunarCalendar;
    /**
     * Solar year wheel handler; wheel index 0 is 1900, so index 124 gives 2024.
     */
    private OnWheelChangedListener yearLer = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            if (calendarType == 1) {
                //农历
            } else {
                //公历
                if (limit) {
                    LogUtil.d(logTag, "newValue=" + newValue);
                    // Converts the 1-based month to the picker's 0-based month; a month of 0
                    // passes through unchanged.
                    datePicker.updateDate(newValue + 1900,
                            month - 1 >= 0 ? month - 1 : month, day);
                    // A year in the future moves the year wheel to the current year's index.
                    if (isFutureDate(datePicker)) {
                        //如果所选日期晚于现在
                        year = CalendarUtil.getYear();
                        //如果要选择区间是大于当前年，则直接按照现在的年月日处理
                        yearWheel.setCurrentItem(CalendarUtil.getYear() - 1900);
                        year = CalendarUtil.getYear();
                        yearShifted = true;
                        //要减一年。
                    }

                    // This recomputes year from the wheel value unless the selection was pulled
                    // back, in which case the current year is kept.
                    if (!yearShifted) {
                        year = newValue + 1900;
                    }
                    yearShifted = false;
                    LogUtil.d(logTag, "newValue1=" + newValue);

                    // The day and month wheels are re-clamped only when the picker date is not in
                    // the future.
                    if (!isFutureDate(datePicker)) {
                        //如果所选日期不晚于现在，调整日和月
                        adjustDay();
                        adjustMonth();
                    }
                } else {
                    // Without a limit, leap-year changes matter only for February; for example, 29
                    // February 2024 moved to 2023 makes adjustDay clamp the day to 28.
                    year = newValue + 1900;

                    leapYear = CalendarUtil.isLeapYear(year);
                    if (!CalendarUtil.isLeapYear(oldValue + 1900) && leapYear && month == 2) {
                        //不是闰年 变成 闰年
                        adjustDay();
                    }
                    if (!leapYear && CalendarUtil.isLeapYear(oldValue + 1900) && month == 2) {
                        //是闰年 变成 不是闰年
                        adjustDay();
                    }

                    adjustMonth();
                    // updateDate may throw for out-of-range dates, and the exception is only
                    // printed, leaving the picker unchanged.
                    try {
                        datePicker.updateDate(year,
                                month - 1 >= 0 ? month - 1 : month, day);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };
    /**
     * Solar month handler; newValue is the 0-based wheel index, which equals the picker's month
     * directly in the limited branch.
     */
    private OnWheelChangedListener monthLer = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {

            if (calendarType == 1) {
                //农历
            } else {
                if (limit) {
                    //月设置范围内
                    datePicker.updateDate(year, newValue, day);
                    // A future month is replaced by the current 1-based month, and the wheel moves
                    // to that month minus one.
                    if (isFutureDate(datePicker)) {
                        //如果所选日期晚于现在，月份改为当前月
                        month = CalendarUtil.getMonth();
                        // CalendarUtil.getMonth() is the 1-based month, so the wheel index is one
                        // less.
                        monthWheel.setCurrentItem(CalendarUtil.getMonth() - 1);
                    } else {
                        month = newValue + 1;
                    }
                    // Recomputes the day limit for the new month, so 31 January moved to April
                    // becomes 30 April.
                    adjustDay();
                } else {
                    //正常设置
                    month = newValue + 1;
                    adjustDay();
                    datePicker.updateDate(year,
                            month - 1 >= 0 ? month - 1 : month, day);
                }
            }
        }
    };

    /**
     * Solar day handler; wheel index n is day n+1.
     */
    private OnWheelChangedListener dayLer = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {

            if (calendarType == 1) {
                //农历
            } else {
                if (limit) {
                    datePicker.updateDate(year,
                            month - 1 >= 0 ? month - 1 : month, newValue + 1);
                    // If today is the 15th and index 15 (the 16th) is chosen, day becomes 15 and
                    // the wheel moves to index 14.
                    if (isFutureDate(datePicker)) {//如果所选日期晚于现在，退回前一天
                        day = newValue;
                        dayWheel.setCurrentItem(newValue - 1);
                    } else {
                        day = newValue + 1;
                    }
                } else {
                    day = newValue + 1;
                    datePicker.updateDate(year,
                            month - 1 >= 0 ? month - 1 : month, day);
                }
            }
        }
    };

    /**
     * Lunar year handler. If the stored leap month does not exist in the new year, the sign is
     * dropped so it becomes the ordinary month.
     */
    private OnWheelChangedListener lunarYearLer = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            if (calendarType == 0) {
                //公历
            } else {
                //农历
                lunarYear = 1900 + newValue;
                if (lunarMonth < 0 && XxtChineseCalendar.leapMonth(lunarYear) != -lunarMonth) {
                    lunarMonth = -lunarMonth;
                }
                syncPickerFromLunar();
                // The month list is rebuilt for the new year's leap month, so the month count can
                // change between years.
                monthWheel.setAdapter(new ArrayWheelAdapter<>(
                        XxtChineseCalendar.getLunerMonthArray(XxtChineseCalendar
                                .leapMonth(lunarYear))));
                // The leap check uses the new lunar year to decide how the stored lunarMonth
                // maps to an index.
                int leap = XxtChineseCalendar.leapMonth(lunarYear);
                // With leap month L, the leap month and every month after L sit one index later.
                // For example, with L=4, lunarMonth -4 maps to index 4 and month 5 maps to index
                // 5, while months 1 to 4 map to indexes 0 to 3.
                if (leap > 0 && (lunarMonth > leap || lunarMonth < 0)) {
                    //闰月
                    monthWheel.setCurrentItem(Math.abs(lunarMonth));
                } else {
                    monthWheel.setCurrentItem(lunarMonth - 1);
                }

                // A 29-day month uses the chineseNumber2 day array and any other length uses
                // chineseNumber1; adjustLunarDay then clamps the day.
                if (XxtChineseCalendar.lunerMonthDays(lunarYear, lunarMonth) == 29) {
                    dayWheel.setAdapter(new ArrayWheelAdapter<>(XxtChineseCalendar.chineseNumber2));
                } else {
                    dayWheel.setAdapter(new ArrayWheelAdapter<>(XxtChineseCalendar.chineseNumber1));
                }
                adjustLunarDay();
            }
        }
    };
    /**
     * Lunar month handler; it reverses the index layout used when the wheel was positioned.
     */
    private OnWheelChangedListener lunarMonthLer = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            if (calendarType == 0) {
                //公历
            } else {
                //农历
                if (XxtChineseCalendar.leapMonth(lunarYear) == 0) {//闰月为0，正常月份
                    lunarMonth = newValue + 1;
                } else if (newValue + 1 <= XxtChineseCalendar.leapMonth(lunarYear)) {
                    lunarMonth = newValue + 1;
                } else if (newValue == XxtChineseCalendar.leapMonth(lunarYear)) {
                    lunarMonth = -newValue;
                } else {
                    lunarMonth = newValue;
                }
                syncPickerFromLunar();
                LogUtil.d(logTag, lunarYear + "," + lunarMonth + ",==");
                if (XxtChineseCalendar.lunerMonthDays(lunarYear, lunarMonth) == 29) {
                    dayWheel.setAdapter(new ArrayWheelAdapter<>(XxtChineseCalendar.chineseNumber2));
                } else {
                    dayWheel.setAdapter(new ArrayWheelAdapter<>(XxtChineseCalendar.chineseNumber1));
                }
                adjustLunarDay();
            }
        }
    };
    /**
     * Lunar day handler; index n is lunar day n+1, pushed straight into the picker.
     */
    private OnWheelChangedListener lunarDayLer = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            if (calendarType == 0) {
                //公历
            } else {
                //农历
                lunarDay = newValue + 1;
                syncPickerFromLunar();
            }
        }
    };
    /**
     * Controls whether the solar/lunar toggle row is shown.
     */
    private boolean lunarEnabled;

    /**
     * Every constructor stores the context and builds the views at once, before any setter runs.
     */
    public CustomDateDialog(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public CustomDateDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initViews();
    }

    /**
     * The only constructor that sets hideDay, which initViews needs.
     */
    public CustomDateDialog(Context context, boolean hide) {
        super(context);
        hideDay = hide;
        this.context = context;
        initViews();
    }

    public CustomDateDialog(Context context, boolean cancelable,
                            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        initViews();
    }

    /**
     * Each setter returns this for chaining, and its value is read only when show() runs.
     */
    public CustomDateDialog setTitles(int titleId) {
        this.titleResId = titleId;
        return this;
    }

    /**
     * The packed date is split with CalendarUtil.getYear, getMonth and getDay; 0 selects today.
     */
    public CustomDateDialog setDefaultDate(int date) {
        this.defaultDate = date;
        return this;
    }

    public CustomDateDialog setLimit(boolean limit) {
        this.limit = limit;
        return this;
    }

    /**
     * calendarType is 0 for solar and 1 for lunar, and decides which wheel set show() builds.
     */
    public CustomDateDialog setLunar(boolean lunar, int calendarType) {
        this.lunarEnabled = lunar;
        this.calendarType = calendarType;
        return this;
    }

    public CustomDateDialog setDialogInterfaceDateListener(DialogListener.DialogDateListener listener) {
        dateListener = listener;
        return this;
    }

    /**
     * Inflates the layout, wires the buttons and makes all three wheels cyclic; wheel adapters are
     * attached later by setupSolarWheels or setupLunarWheels.
     */
    private void initViews() {
        datePicker = new DatePicker(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.system_date_dialog, null);
        cancelButton = (ImageView) view.findViewById(R.id.dialog_cancel);
        cancelButton.setOnClickListener(this);
        okButton = (ImageView) view.findViewById(R.id.dialog_ok);
        okButton.setOnClickListener(this);
        titleView = (TextView) view.findViewById(R.id.date_dialog_title);

        yearWheel = (WheelView) view.findViewById(R.id.time_year);
        yearWheel.setCyclic(true);
        monthWheel = (WheelView) view.findViewById(R.id.time_month);
        monthWheel.setCyclic(true);
        dayWheel = (WheelView) view.findViewById(R.id.time_day);
        dayWheel.setCyclic(true);

        // Hides the day wheel and its separator for month-only selection.
        if (hideDay) {
            view.findViewById(R.id.line2).setVisibility(View.GONE);
            dayWheel.setVisibility(View.GONE);
        }
        lunarLayout = (LinearLayout) view.findViewById(R.id.date_dialog_lunar_lay);
        lunarButton = (Button) view.findViewById(R.id.date_lunar_btn);
        lunarButton.setOnClickListener(this);
        solarButton = (Button) view.findViewById(R.id.date_solar_btn);
        solarButton.setOnClickListener(this);
        view.findViewById(R.id.date_solar_btn).setOnClickListener(this);
        container = new Dialog(context, R.style.sns_custom_dialog);
        container.setContentView(view);
    }

    /**
     * The order matters: applyTitleAndDate fills year, month and day, refreshPicker builds the
     * wheels from them, and only then is the container shown with its animation. super.show() is
     * not called.
     */
    @Override
    public void show() {
        applyTitleAndDate(titleResId, defaultDate);
        refreshPicker();

        container.show();
        AnimationManager.getInstance(context).bottomInDialog(container);
    }

    /**
     * A title hides the solar/lunar toggle; without a title the toggle replaces it only when lunar
     * mode is enabled.
     */
    private void applyTitleAndDate(int title, int date) {
        if (title != 0) {//显示标题 隐藏 公历，农历切换
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
            lunarLayout.setVisibility(View.GONE);
        } else {//显示 公历，农历切换  隐藏标题
            if (lunarEnabled) {
                lunarLayout.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.GONE);
            }
        }
        if (date != 0) {
            year = CalendarUtil.getYear(date);
            month = CalendarUtil.getMonth(date);
            day = CalendarUtil.getDay(date);
        } else {
            year = CalendarUtil.getYear();
            month = CalendarUtil.getMonth();
            day = CalendarUtil.getDay();
        }
    }

    /**
     * Toggle visibility is decided again here from lunarEnabled alone, after applyTitleAndDate has
     * run.
     */
    private void refreshPicker() {
        if (lunarEnabled) {
            lunarLayout.setVisibility(View.VISIBLE);
        } else {
            lunarLayout.setVisibility(View.GONE);
        }
        // The lunar path seeds the picker first because setupLunarWheels derives the lunar date
        // from it; the solar path reads the fields directly.
        if (calendarType == 1) {
            // month here is 1-based, so it is converted to the picker's 0-based month before the
            // lunar wheels read it.
            datePicker.updateDate(year, month - 1, day);
            setupLunarWheels();
        } else {
            setupSolarWheels();
        }
    }

    /**
     * monthLimit is always 12, so the clamp branch runs only when month is above 12.
     */
    private void adjustMonth() {
        monthLimit = maxMonth;
        if (month > monthLimit) {
            monthWheel.setCurrentItem(monthLimit - 1);
            month = monthLimit;
        } else {
            monthWheel.setCurrentItem(month - 1);
            monthWheel.refresh(month - 1);
        }
    }

    /**
     * Relies on dayAdapter, which setupSolarWheels creates, so it can run only after the solar
     * wheels are built. The adapter maximum is shrunk to the month length before the day is
     * clamped.
     */
    private void adjustDay() {
        daysInMonth = getDaysInMonth();
        dayAdapter.setMaxValue(daysInMonth);
        if (day > daysInMonth) {
            dayWheel.setCurrentItem(daysInMonth - 1);
            day = daysInMonth;
        } else {
            dayWheel.setCurrentItem(day - 1);
            dayWheel.refresh(day - 1);
        }
    }

    /**
     * February gives 29 or 28 from CalendarUtil.isLeapYear; any other month gives 31 or 30. For
     * example, month 9 is not in longMonths, so it gets 30.
     */
    private int getDaysInMonth() {
        if (month == 2) {
            // leapYear is recomputed from the year currently held.
            leapYear = CalendarUtil.isLeapYear(year);
            return leapYear ? 29 : 28;
        } else {
            return isLongMonth(month) ? 31 : 30;
        }
    }

    private boolean isLongMonth(int month) {
        return Arrays.binarySearch(longMonths, month) >= 0;
    }

    /**
     * Compares the picker date at 00:00:00 with the current moment, so today's date counts as not
     * in the future.
     */
    private boolean isFutureDate(DatePicker datePicker) {

        //判断所选日期是否晚于现在
        Calendar calendar = Calendar.getInstance();

        Calendar datePickerCal = Calendar.getInstance();
        datePickerCal.set(datePicker.getYear(), datePicker.getMonth(),
                datePicker.getDayOfMonth(), 0, 0, 0);

        return datePickerCal.after(calendar);
    }

    /**
     * Highlights the lunar button and dims the solar one, using night-theme resources when
     * PinkNightThemeTool reports night mode.
     */
    private void styleLunarButton() {
        lunarButton.setTextColor(ContextCompat.getColor(context, R.color.white));
        if (PinkNightThemeTool.isNight(context)) {
            solarButton.setTextColor(ContextCompat.getColor(context, R.color.new_color3_night));
            lunarButton.setBackgroundResource(R.drawable.remind_select_bt_night);
            solarButton.setBackgroundResource(R.drawable.repeat_no_select_bt_night);

        } else {
            solarButton.setTextColor(ContextCompat.getColor(context, R.color.new_color3));
            lunarButton.setBackgroundResource(R.drawable.remind_select_bt);
            solarButton.setBackgroundResource(R.drawable.repeat_no_select_bt);
        }

    }

    /**
     * Mirror of styleLunarButton with the solar button highlighted.
     */
    private void styleSolarButton() {
        solarButton.setTextColor(ContextCompat.getColor(context, R.color.white));
        if (PinkNightThemeTool.isNight(context)) {
            lunarButton.setTextColor(ContextCompat.getColor(context, R.color.new_color3_night));
            solarButton.setBackgroundResource(R.drawable.repeat_select_bt_night);
            lunarButton.setBackgroundResource(R.drawable.remind_no_select_bt_night);
        } else {
            lunarButton.setTextColor(ContextCompat.getColor(context, R.color.new_color3));
            solarButton.setBackgroundResource(R.drawable.repeat_select_bt);
            lunarButton.setBackgroundResource(R.drawable.remind_no_select_bt);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Passes the picker, which holds the Gregorian date in both modes, and the active
            // calendar type.
            case R.id.dialog_ok:
                dateListener.onPositiveListener(datePicker, calendarType);
                dismiss();
                break;

            case R.id.dialog_cancel:
                cancel();
                break;

            // Rebuilds the lunar wheels from whatever date the picker currently holds.
            case R.id.date_lunar_btn:
                calendarType = 1;
                setupLunarWheels();
                break;

            // Reads the packed date back from the picker with CalendarUtil.getDate so the solar
            // wheels start on the same day shown in lunar mode.
            case R.id.date_solar_btn:
                calendarType = 0;
                int lunarDate = CalendarUtil.getDate(datePicker);
                year = CalendarUtil.getYear(lunarDate);
                month = CalendarUtil.getMonth(lunarDate);
                day = CalendarUtil.getDay(lunarDate);
                setupSolarWheels();
                break;
        }
    }

    /**
     * Closes both this dialog and the visible container, then runs the slide-out animation.
     */
    @Override
    public void cancel() {
        super.cancel();
        container.cancel();
        AnimationManager.getInstance(context).bottomOutDialog(container);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        container.dismiss();
        AnimationManager.getInstance(context).bottomOutDialog(container);
    }

    /**
     * Detaches the lunar listeners and attaches the solar ones, so only one set reacts to wheel
     * moves. The year wheel covers 1900 to 2049 and is positioned at year minus 1900.
     */
    private void setupSolarWheels() {
        styleSolarButton();
        yearWheel.removeChangingListener(lunarYearLer);
        monthWheel.removeChangingListener(lunarMonthLer);
        dayWheel.removeChangingListener(lunarDayLer);

        yearWheel.setAdapter(new NumericWheelAdapter(1900, 2049, context.getString(R.string.wheel_year)));
        yearWheel.addChangingListener(yearLer);

        monthWheel.addChangingListener(monthLer);
        monthWheel.setAdapter(new NumericWheelAdapter(minMonth, maxMonth, context.getString(R.string.wheel_month)));
        // A new day adapter is kept in dayAdapter so adjustDay can change its maximum later.
        dayAdapter = new NumericWheelAdapter(minDay, maxDay, context.getString(R.string.wheel_day));

        dayWheel.addChangingListener(dayLer);
        dayWheel.setAdapter(dayAdapter);

        int yearIndex = year - 1900;
        yearWheel.setCurrentItem(yearIndex);
        monthWheel.setCurrentItem(month - 1);
        dayWheel.setCurrentItem(day - 1);
    }

    /**
     * Converts the picker's Gregorian date into lunar fields, where a negative CHINESE_MONTH is
     * treated as the leap month, then swaps in the lunar listeners.
     */
    private void setupLunarWheels() {
        styleLunarButton();
        lunarCalendar = new XxtChineseCalendar(datePicker.getYear(),
                datePicker.getMonth(), datePicker.getDayOfMonth());
        lunarYear = lunarCalendar.get(XxtChineseCalendar.CHINESE_YEAR);
        lunarMonth = lunarCalendar.get(XxtChineseCalendar.CHINESE_MONTH);
        lunarDay = lunarCalendar.get(XxtChineseCalendar.CHINESE_DATE);
        LogUtil.d(logTag, lunarYear + "," + lunarMonth + "," + lunarDay);

        yearWheel.removeChangingListener(yearLer);
        monthWheel.removeChangingListener(monthLer);
        dayWheel.removeChangingListener(dayLer);
        yearWheel.setAdapter(new NumericWheelAdapter(1900, 2049, context.getString(R.string.wheel_year)));
        int yearIndex = lunarYear - 1900;
        yearWheel.setCurrentItem(yearIndex);
        yearWheel.addChangingListener(lunarYearLer);

        monthWheel.setAdapter(new ArrayWheelAdapter<>(XxtChineseCalendar
                .getLunerMonthArray(XxtChineseCalendar.leapMonth(lunarYear))));

        // Same index layout as lunarYearLer: months after the leap month, and the leap month
        // stored as a negative value, are shifted one index later.
        if (XxtChineseCalendar.leapMonth(lunarYear) > 0) {
            //闰月
            if (lunarMonth > XxtChineseCalendar.leapMonth(lunarYear)) {
                monthWheel.setCurrentItem(lunarMonth);
            } else {
                monthWheel.setCurrentItem(lunarMonth - 1);
                if (lunarMonth < 0) {
                    monthWheel.setCurrentItem(-lunarMonth);
                }
            }
        } else {
            monthWheel.setCurrentItem(lunarMonth - 1);
        }
        monthWheel.addChangingListener(lunarMonthLer);


        if (XxtChineseCalendar.lunerMonthDays(lunarYear, lunarMonth) == 29) {
            dayWheel.setAdapter(new ArrayWheelAdapter<>(XxtChineseCalendar.chineseNumber2));
        } else {
            dayWheel.setAdapter(new ArrayWheelAdapter<>(XxtChineseCalendar.chineseNumber1));
        }
        // Day index is lunarDay minus one, in whichever day array was chosen above.
        dayWheel.setCurrentItem(lunarDay - 1);
        dayWheel.addChangingListener(lunarDayLer);

        // Writes the lunar selection back so the picker matches the wheels.
        syncPickerFromLunar();
    }

    /**
     * Clamps the lunar day to the month length; for example, day 30 in a 29-day month becomes 29
     * at index 28.
     */
    private void adjustLunarDay() {
        if (lunarDay > XxtChineseCalendar.lunerMonthDays(lunarYear, lunarMonth)) {
            dayWheel.setCurrentItem(XxtChineseCalendar.lunerMonthDays(
                    lunarYear, lunarMonth) - 1);
            lunarDay = XxtChineseCalendar.lunerMonthDays(lunarYear, lunarMonth);
        } else {
            dayWheel.setCurrentItem(lunarDay - 1);
            dayWheel.refresh(lunarDay - 1);
        }
    }

    /**
     * Builds a calendar from the lunar fields (the true flag selects that form) and copies its
     * Gregorian year, 0-based Calendar.MONTH and day into the picker.
     */
    private void syncPickerFromLunar() {
        XxtChineseCalendar xxtChineseCalendar = new XxtChineseCalendar(true, lunarYear, lunarMonth, lunarDay);
        datePicker.updateDate(xxtChineseCalendar.get(Calendar.YEAR),
                xxtChineseCalendar.get(Calendar.MONTH),
                xxtChineseCalendar.get(Calendar.DAY_OF_MONTH));
    }
}
