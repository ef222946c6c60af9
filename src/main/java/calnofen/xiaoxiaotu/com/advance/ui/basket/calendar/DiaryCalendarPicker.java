/*
 * Same layout as CalendarPicker, but over a DiaryCalendarMonthView: a weekday row ordered from the
 * locale's first day of the week, and a month view that receives every date, today and listener
 * call. Its nested listener interfaces are separate types from CalendarPicker's, so a listener
 * written for one picker does not fit the other.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;

/**
 * 上面一行星期，下面是可左右滑动的月历
 */
public class DiaryCalendarPicker extends LinearLayout {
    private static final String[] WEEK_DAY_NAMES = new String[]{"日", "一", "二", "三", "四", "五", "六"};
    private DiaryCalendarMonthView monthView;

    public DiaryCalendarPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);

        LinearLayout weekRow = new LinearLayout(context);
        weekRow.setOrientation(LinearLayout.HORIZONTAL);
        // Seven labels of weight 1 over a weight sum of 7 share the width equally.
        weekRow.setWeightSum(7);
        // 月历每行从本地的一周第一天开始，星期也从那一天排起
        int firstDayOfWeek = Calendar.getInstance().getFirstDayOfWeek();
        for (int i = 0; i < 7; i++) {
            TextView dayText = new TextView(context);
            // The index wraps modulo 7; e.g. a Saturday-first locale (7) starts at index 6 and
            // then continues with 0 to 5.
            dayText.setText(WEEK_DAY_NAMES[(firstDayOfWeek - 1 + i) % 7]);
            dayText.setGravity(Gravity.CENTER);
            dayText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            dayText.setTextColor(context.getResources().getColor(R.color.new_color5));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            weekRow.addView(dayText, params);
        }
        // Weekday row is 20dp high; the month view below it wraps its content.
        addView(weekRow, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 20)));
        monthView = new DiaryCalendarMonthView(context);
        addView(monthView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public DiaryCalendarPicker(Context context) {
        this(context, null);
    }

    /**
     * month 从1开始
     */
    public void setDate(int year, int month) {
        monthView.setYearMonth(year, month);
    }

    /**
     * 跳到某一天（yyyyMMdd）并选中
     */
    public void setDate(int date) {
        monthView.setDate(date);
    }

    /**
     * 回到今天所在的月并选中今天
     */
    public void setToday() {
        Calendar c = Calendar.getInstance();
        // One is added because Calendar.MONTH is zero-based while setYearMonth takes months from
        // 1.
        monthView.setYearMonth(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
        monthView.moveToToday();
    }

    public void setOnDatePickedListener(OnDatePickedListener listener) {
        // Both listener setters pass the object through unchanged; the month view decides when it
        // fires.
        monthView.setOnDatePickedListener(listener);
    }

    public void setPageChangeListener(PageChangeListener pageChangeListener) {
        monthView.setPageChangeListener(pageChangeListener);
    }

    public interface OnDatePickedListener {
        void onDatePicked(Calendar date);
    }

    public interface PageChangeListener {
        void onPageChangeListener(Calendar c);
    }
}
