/*
 * Compares calendar dates by their local midnight so the time of day is ignored. Day counts come
 * from the gap between two midnights, and range checks come from comparing them.
 */
package calnofen.xiaoxiaotu.com.advance.util.datetime;

import java.util.Calendar;
import java.util.Date;

/**
 * 经期日历用的日期计算（只看年月日，不看时刻）
 */
public class MensesCalendarUtils {

    private static final long DAY_MILLIS = 24L * 3600 * 1000;

    /** end 比 start 晚的天数，早则为负 */
    public static int getBetweenDays(Calendar start, Calendar end) {
        // Rounding absorbs a 23 or 25 hour day: a gap of 23 hours gives 0.96, which rounds to 1.
        return (int) Math.round((dayStart(end) - dayStart(start)) / (double) DAY_MILLIS);
    }

    /** end 比 start 晚的天数，早则为负 */
    public static int getBetweenDays(Date start, Date end) {
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(start);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(end);
        return getBetweenDays(startCalendar, endCalendar);
    }

    /** calendar 的日期在 start 和 end 之间（含两端） */
    public static boolean isBetween(Calendar calendar, Calendar start, Calendar end) {
        long day = dayStart(calendar);
        // Both ends are inclusive; if start is after end, no date matches.
        return day >= dayStart(start) && day <= dayStart(end);
    }

    /** 当天 0 点的时间（当地时区），夏令时的差由上面的四舍五入抹掉 */
    private static long dayStart(Calendar calendar) {
        Calendar day = Calendar.getInstance(calendar.getTimeZone());
        // clear() drops the time fields, so the result is midnight in the calendar's own time
        // zone.
        day.clear();
        day.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        return day.getTimeInMillis();
    }
}
