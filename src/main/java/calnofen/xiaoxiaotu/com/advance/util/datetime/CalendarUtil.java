/*
 * Converts between the app's date forms and formats them for display. The forms are packed
 * yyyyMMdd integers such as 20240315, HH:mm or HH:mm:ss strings, Unix timestamps in seconds, and
 * Date or Calendar objects. Nearly every method is static and stateless: it builds a fresh
 * SimpleDateFormat or Calendar per call and reads the device clock. A few also read FApplication's
 * server time and context, or shared preferences through OldSPUtil and SPTool. getYear, getMonth
 * and getDay(int) split packed dates for most formatters, while getDate(int) and getCalendar(int)
 * turn them back into objects and fall back to now on 0 or bad input. getDistanceDay combines
 * these with XxtChineseCalendar to count days until a node's next reminder.
 */
package calnofen.xiaoxiaotu.com.advance.util.datetime;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.io.File;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.model.bean.AlarmBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.NoteNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.PlanNode;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.OldSPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPTool;

@SuppressLint("SimpleDateFormat")
public class CalendarUtil {
    /**
     * Log tag passed to LogUtil.d by the methods below that log.
     */
    private static String TAG = "CalendarUtil";

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }
    /**
     * Zero-based like Calendar.MONTH, so January gives 0; getFixMonth adds one to get the 1-12
     * form used inside packed yyyyMMdd integers.
     */
    public static int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH);
    }
    public static int getFixMonth() {
        return Calendar.getInstance().get(Calendar.MONTH)+1;
    }
    /**
     * Calendar.DATE is the day of the month, 1-31.
     */
    public static int getDay() {
        return Calendar.getInstance().get(Calendar.DATE);
    }
    /**
     * HOUR_OF_DAY is the 24-hour clock, 0-23.
     */
    public static int getHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }
    /**
     * Takes the text before the first colon, so "08:30" gives 8; empty or null gives 0, and a
     * non-numeric first field throws NumberFormatException because nothing here catches it.
     */
    public static int getHour(String time) {
        if (TextUtils.isEmpty(time))
            return Integer.parseInt("0");

        String[] timeArr = time.split(":");
        return Integer.parseInt(timeArr[0]);
    }
    public static int getMinute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }
    /**
     * Reads the second colon-separated field, so "08:05" gives 5; a string with no colon or a
     * non-numeric field is caught and yields 0, e.g. "8" gives 0.
     */
    public static int getMinute(String time) {
        if (TextUtils.isEmpty(time))
            return Integer.parseInt("0");
        int minte = 0;
        try {
            String[] timeArr = time.split(":");
            minte = Integer.parseInt(timeArr[1]);
        } catch (Exception e) {
            e.printStackTrace();
            minte = Integer.parseInt("0");
        }
        return minte;
    }
    public static int getSecond() {
        return Calendar.getInstance().get(Calendar.SECOND);
    }
    /**
     * Returns the third field as text, prefixing "0" when its value is 10 or less, so "12:00:45"
     * gives "45"; empty input gives "00", and fewer than three fields throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getSecond(String time) {
        if (ActivityLib.isEmpty(time))
            return "00";

        String[] timeArr = time.split(":");
        if (Integer.parseInt(timeArr[2]) > 10) {
            return timeArr[2];
        } else {
            return "0"+timeArr[2];
        }
    }
    /**
     * Gregorian rule: 2000 is leap (divisible by 400), 1900 is not (divisible by 100 but not by
     * 400), 2024 is (divisible by 4 only).
     */
    public static boolean isLeapYear(int year) {
        return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
    }

    public static String getNowDateTime() {
        Date now = new Date();
        SimpleDateFormat datestr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return datestr.format(now);
    }
    public static String getYYYYMMDDTime() {
        Date now = new Date();
        SimpleDateFormat datestr = new SimpleDateFormat("yyyy-MM-dd");
        return datestr.format(now);
    }

    /**
     * Formats today as yyyyMMdd and parses that text, giving an int such as 20240315; this is the
     * packed form that getYear, getMonth, getDay(int) and getDate(int) expect.
     */
    public static int getNowDate() {
        Date now = new Date();
        SimpleDateFormat datestr = new SimpleDateFormat("yyyyMMdd");
        return Integer.parseInt(datestr.format(now));
    }

    /**
     * yyyyMM as an int, e.g. 202403, the same value getIsEqualMonth derives from a packed date by
     * dividing by 100.
     */
    public static int getNowMonth() {
        Date now = new Date();
        SimpleDateFormat datestr = new SimpleDateFormat("yyyyMM");
        return Integer.parseInt(datestr.format(now));
    }

    public static String getNowTime() {
        Date now = new Date();
        SimpleDateFormat datestr = new SimpleDateFormat("HH:mm:ss");
        return datestr.format(now);
    }

    /**
     * String twin of getNowDate; getDay(String), getDiffToday and isToday(String) parse or compare
     * against it.
     */
    public static String GetYMDTime() {
        Date now = new Date();
        SimpleDateFormat datestr = new SimpleDateFormat("yyyyMMdd");
        return datestr.format(now);
    }
    /**
     * Integer division strips the MMdd digits: 20240315 / 10000 = 2024; the year is expected in
     * the leading four digits.
     */
    public static int getYear(int date) {
        return date/10000;
    }
    /**
     * Works on the decimal text and takes characters 4 and 5, so 20240315 yields 3, which is
     * one-based, unlike getMonth(). A value with fewer than six digits, such as 0, throws inside
     * the try and the method returns -1.
     */
    public static int getMonth(int date) {
        LogUtil.d(TAG, "getMonth");
        int month = -1;
        String tmpdate = date+"";
        try {
            month = Integer.parseInt(tmpdate.substring(4, 6));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return month;
    }
    /**
     * Takes every character from index 6 on, so 20240315 yields 15; fewer than seven digits throws
     * inside the try and leaves -1, so 0 gives -1.
     */
    public static int getDay(int date) {
        int day = -1;
        String tmpdate = date+"";
        try {
            day = Integer.parseInt(tmpdate.substring(6));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return day;
    }
    /**
     * 获取一个月的天数
     */
    public static int getDaysByYearMonth(int year, int month) {
        // month is one-based here, hence month - 1. DATE is set to 1 before rolling, so a current
        // day such as 31 cannot carry a short month into the next. Rolling DATE back by one wraps
        // within the month to its last day instead of moving into the previous month: year 2024,
        // month 2 yields 29.
        Calendar a = Calendar.getInstance();
        a.set(Calendar.YEAR, year);
        a.set(Calendar.MONTH, month - 1);
        a.set(Calendar.DATE, 1);
        a.roll(Calendar.DATE, -1);
        int maxDate = a.get(Calendar.DATE);
        return maxDate;
    }

    /**
     * Packs one-based parts into yyyyMMdd: 2024, 3, 15 gives 20240315; month and day are not range
     * checked.
     */
    public static int getDate(int year, int month, int day) {
        return year * 10000 + month * 100 + day;
    }

    /**
     * Builds the digits as text and zero-pads month and day so the int keeps eight digits;
     * DatePicker months are zero-based, hence the +1. A null picker yields 0, which getDate(int)
     * treats as today.
     */
    public static int getDate(DatePicker date) {
        if (date == null)
            return 0;
        StringBuilder sb = new StringBuilder();
        sb.append(date.getYear());

        if (date.getMonth()+1 < 10) {
            sb.append("0");
        }
        sb.append(date.getMonth() + 1);

        if (date.getDayOfMonth() < 10) {
            sb.append("0");
        }
        sb.append(date.getDayOfMonth());

        return Integer.parseInt(sb.toString());
    }

    /**
     * Input is seconds since the epoch; it is multiplied by 1000 for Date and formatted in the
     * device time zone, as are unixToTime and getUnixDate.
     */
    public static String unixToDateTime(long times){
        Long timestr = times * 1000;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(new Date(timestr.longValue()));
    }
    public static String unixToTime(long times){
        Long timestr = times * 1000;
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(new Date(timestr.longValue()));
    }

    /**
     * Seconds timestamp to a packed yyyyMMdd in local time; getDistanceDay uses it for note and
     * alarm nodes.
     */
    public static int getUnixDate(long date){
        Long time = date *1000;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return Integer.parseInt(sdf.format(new Date(time.longValue())));
    }

    /**
     * A null Calendar yields 0; otherwise its local date is packed through getDate(Date).
     */
    public static int getDate(Calendar date) {
        if (date == null)
            return 0;
        return getDate(date.getTime());
    }

    public static int getDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return Integer.parseInt(sdf.format(date));
    }

    /**
     * Routes through the packed int form, so the picker's date is formatted by getBlogDate(int).
     */
    public static String getBlogDate(DatePicker datePicker) {
        return getBlogDate(getDate(datePicker));
    }

    /**
     * Parses the packed date and delegates to getWeek(Date), which formats the full weekday name
     * in the default locale; an unparsable value leaves date1 null and yields "".
     */
    public static String getWeek(int date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date date1 = null;
        try {
            date1 = sdf.parse(date+"");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return getWeek(date1);
    }

    /**
     * DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one indexes this
     * Sunday-first label array; getCalendar(int) turns 0 or bad input into today.
     */
    public static String getBriefWeek(int date){
        Calendar date1 = CalendarUtil.getCalendar(date);
        int week = date1.get(Calendar.DAY_OF_WEEK) - 1;
        if (week < 0)
            week = 0;
        String[] weekDaysCode = {"周日","周一" ,"周二" ,"周三" ,"周四" ,"周五" ,"周六" };
        return weekDaysCode[week];
    }

    /**
     * Same lookup as getBriefWeek with the full-length weekday labels; getBriefWeek2 repeats this
     * logic.
     */
    public static String getAllWeek(int date){
        Calendar date1 = CalendarUtil.getCalendar(date);
        int week = date1.get(Calendar.DAY_OF_WEEK) - 1;
        if (week < 0)
            week = 0;
        String[] weekDaysCode = {"星期日","星期一" ,"星期二" ,"星期三" ,"星期四" ,"星期五" ,"星期六" };
        return weekDaysCode[week];
    }

    /**
     * Zero and any parse failure both fall back to the current moment, so callers never receive
     * null. SimpleDateFormat is lenient by default, so 20240230 parses and rolls over to 1 March
     * rather than failing.
     */
    public static Date getDate(int date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date date1 = null;
        try {
            if (date == 0) {
                date1 = new Date();
            } else {
                date1 = sdf.parse(date+"");
            }

        } catch (Exception e) {
            e.printStackTrace();
            date1 = new Date();
        }
        return date1;
    }

    /**
     * Local midnight of the packed date, or the current moment, time of day included, when the
     * date is 0 or unparsable.
     */
    public static Calendar getCalendar(int date) {
        Date mdate = getDate(date);
        Calendar cal = Calendar.getInstance();
        cal.setTime(mdate);
        return cal;
    }

    /**
     * Starts from the same date. When time has at least two colon-separated fields, it sets hour
     * and minute and zeroes seconds, so "08:30:15" becomes 08:30:00. Non-numeric fields throw
     * NumberFormatException.
     */
    public static Calendar getCalendar(int date, String time) {
        Date mdate = getDate(date);
        Calendar cal = Calendar.getInstance();
        cal.setTime(mdate);
        if (!ActivityLib.isEmpty(time) && time.contains(":")) {
            String[] times = time.split(":");
            if (times.length > 1) {
                cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(times[0]));
                cal.set(Calendar.MINUTE, Integer.parseInt(times[1]));
                cal.set(Calendar.SECOND, 0);
            }

        }
        return cal;
    }

    public static Calendar getCalendar(String time, int aftday) {
        // Today at the given time, then shifted by aftday spans of 24 hours in milliseconds; the
        // long literal 1000l keeps the product from overflowing int.
        Calendar mcal = getCalendar(getNowDate(), time);
        long temp = aftday * (24 * 3600 * 1000l);
        mcal.setTimeInMillis(mcal.getTimeInMillis() + temp);
        return mcal;
    }

    /**
     * Seconds to a Calendar; the 1000l factor makes the multiplication long.
     */
    public static Calendar getCalendar(long dateTime) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(dateTime * 1000l);
        return cal;
    }

    /**
     * Full weekday name in the default locale; null yields "".
     */
    public static String getWeek(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
        if (date == null)
            return "";
        return sdf.format(date);
    }
    public static String getNowLBSLongDate(Context context, int date) {
        // Only month and day are appended, unpadded, each followed by its suffix resource:
        // 20240315 gives 3, the month suffix, 15, the day suffix.
        StringBuffer sb = new StringBuffer();
        int year = getYear(date);
        int month = getMonth(date);
        int day = getDay(date);
        sb.append(month);
        sb.append(context.getString(R.string.ui_date_month));
        sb.append(day);
        sb.append(context.getString(R.string.ui_date_day));
        return sb.toString();
    }
    /**
     * 按年、月、日拼接日期
     */
    public static String getDate(Context c, int date) {
        // Unpadded year, month and day, each followed by its suffix resource.
        StringBuffer sb = new StringBuffer();
        int year = getYear(date);
        int month = getMonth(date);
        int day = getDay(date);
        sb.append(year);
        sb.append(c.getString(R.string.ui_date_year));
        sb.append(month);
        sb.append(c.getString(R.string.ui_date_month));
        sb.append(day);
        sb.append(c.getString(R.string.ui_date_day));
        return sb.toString();
    }

    /**
     * Splits a packed date into one-based {year, month, day}: 20240315 gives {2024, 3, 15}.
     */
    public static int[] getYMdByDateNum(int datenum) {
        int year = getYear(datenum);
        int month = getMonth(datenum);
        int day = getDay(datenum);
        return new int[] { year, month, day };
    }

    /**
     * 根据日期获取学年和学期：2月到7月为上一年到这一年的第二学期，
     * 1月为上一年到这一年的第一学期，8月以后为这一年到下一年的第一学期
     */
    public static String getTerm(Context context, int date) {
        StringBuffer sb = new StringBuffer();
        int year =  getYear(date);
        int month = getMonth(date);
        // month is one-based from getMonth(int). 20240315 (month 3) takes the first branch and
        // yields "2023 - 2024" with the second-term string. 20240115 reaches month < 2 and also
        // gives "2023 - 2024", but with the first-term string. 20240915 gives "2024 - 2025" with
        // the first-term string.
        if (month>1 && month < 8) {
            sb.append((year - 1)+" - "+year);
            sb.append(context.getString(R.string.term_education_year));
            sb.append(context.getString(R.string.term_education_2));
        } else {
            if (month < 2) {
                sb.append((year - 1)+" - "+year);
            } else {
                sb.append(year + " - "+(year + 1));
            }
            sb.append(context.getString(R.string.term_education_year));
            sb.append(context.getString(R.string.term_education_1));
        }
        return sb.toString();
    }

    public static String getBlogDate(int date) {
        StringBuffer sb = new StringBuffer();
        int year =  getYear(date);
        int month = getMonth(date);
        int day =  getDay(date);
        sb.append(year);
        sb.append("-");
        // Zero-pads single-digit month and day: 20240305 gives "2024-03-05".
        sb.append(month > 9 ? month : ("0" + month ));
        sb.append("-");
        sb.append(day > 9 ? day : ("0" + day));
        return sb.toString();
    }

    /**
     * Same output as getBlogDate(int) but from separate one-based parts.
     */
    public static String getBlogDate(int year, int month, int day) {
        StringBuffer sb = new StringBuffer();
        sb.append(year);
        sb.append("-");
        sb.append(month > 9 ? month : ("0" + month ));
        sb.append("-");
        sb.append(day > 9 ? day : ("0" + day));
        return sb.toString();
    }

    public static String getBlogDate(Context context, int date) {
        StringBuffer sb = new StringBuffer();
        int year =  getYear(date);
        int month = getMonth(date);
        int day =  getDay(date);
        sb.append(year);
        sb.append("-");
        sb.append(month);
        sb.append("-");
        sb.append(day);
        String temp = sb.toString();
        // The unpadded form such as "2024-3-5" is replaced by the today string resource when the
        // date equals getNowDate().
        if (date == getNowDate()) {
            temp = context.getString(R.string.weather_today_date);
        }
        return temp;
    }

    /**
     * Zero-padded HH:mm from the picker's 24-hour fields: 9 and 5 give "09:05"; a null picker
     * gives "".
     */
    public static String getTime(TimePicker timePicker) {
        if (timePicker == null)
            return "";
        StringBuffer sb = new StringBuffer();

        if (timePicker.getCurrentHour() < 10) {
            sb.append("0").append(timePicker.getCurrentHour()).append(":");
        } else {
            sb.append(timePicker.getCurrentHour()).append(":");
        }
        if (timePicker.getCurrentMinute() < 10) {
            sb.append("0").append(timePicker.getCurrentMinute());
        } else {
            sb.append(timePicker.getCurrentMinute());
        }
        return sb.toString();
    }

    public static String getTime(Date date) {
        SimpleDateFormat sdtime = new SimpleDateFormat("HH:mm:ss");
        return sdtime.format(date);
    }

    /**
     * Formats each value to at least two digits and joins them with colons, then drops the
     * trailing colon. (9, 5) gives "09:05" and (1, 2, 3) gives "01:02:03"; no arguments give "".
     */
    public static String getTime(int... v) {
        DecimalFormat df = new DecimalFormat("00");
        StringBuilder sb = new StringBuilder();
        for (int i : v) {
            sb.append(df.format(i)).append(":");
        }
        if (sb.length() > 0)
            sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * Same pattern and output as getNowDateTime.
     */
    public static String getLongTime() {
        Date now = new Date();
        SimpleDateFormat datestr = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        return datestr.format(now);
    }

    /**
     * Current time to the minute, the same output as getLastSyncTime.
     */
    public static String getHMTime() {
        Date now = new Date();
        SimpleDateFormat datestr = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm");
        return datestr.format(now);
    }

    /**
     * Unlike most timestamp helpers here, timestr is already in milliseconds; a null Long throws
     * NullPointerException on unboxing.
     */
    public static String getTime(Long timestr) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        return sdf.format(new Date(timestr));
    }

    /**
     * Takes seconds and multiplies by 1000 before formatting.
     */
    public static String getHourAndMin(Long timestr) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(new Date(timestr * 1000));
    }

    /**
     * 时间 HH:mm:ss 转 HH:mm
     */
    public static String getTime(String timestr) {
        // Keeps the first two fields, so "08:30:15" gives "08:30"; a string without a colon throws
        // ArrayIndexOutOfBoundsException.
        String[] times = timestr.split(":");
        return times[0] + ":" + times[1];
    }

    /**
     * Joins the unpadded date and the time exactly as given: 20240305 with "08:30" gives "2024-3-5
     * 08:30".
     */
    public static String getMarkDate(int date, String time) {
        LogUtil.d(TAG, "date==" + date + "&&time==" + time);
        StringBuffer sb = new StringBuffer();
        int year =  getYear(date);
        int month = getMonth(date);
        int day =  getDay(date);
        sb.append(year);
        sb.append("-");
        sb.append(month);
        sb.append("-");
        sb.append(day);
        sb.append(" ");
        sb.append(time);
        return sb.toString();
    }

    /**
     * yyyy-MM-dd HH:mm:ss 转 yyyyMMdd
     *
     * @param datestr
     * @return
     */
    public static int getSychDate(String datestr) {
        // A string that fails to parse leaves date null, and the result falls back to today's
        // packed date. "2024-03-05 08:30:00" gives 20240305. A date-only string such as
        // "2024-03-05" does not match the pattern and also yields today.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(datestr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int time = 0;
        if (date == null) {
            time = getDate(getYear(), getFixMonth(), getDay());
        } else {
            sdf = new SimpleDateFormat("yyyyMMdd");
            String d = sdf.format(date);
            // A formatted date beginning with 0, i.e. a year below 1000, is also replaced by
            // today.
            if (d.startsWith("0")) {
                time = getDate(getYear(), getFixMonth(), getDay());
            } else {
                time = Integer.parseInt(d);
            }
        }
        return time;
    }

    /**
     * Seconds since the epoch narrowed to int through Long.intValue; getNowTimeMillis produces the
     * same value by a cast.
     */
    public static int currSS() {
        Long s = System.currentTimeMillis() / 1000;
        return s.intValue();
    }

    /**
     * 取 "日期 时间" 中空格后的时间部分，没有空格时返回当前时间
     *
     * @param datestr
     * @return
     */
    public static String getSychTime(String datestr) {
        // Returns everything after the first space, so "2024-03-05 08:30:00" gives "08:30:00". A
        // leading space at index 0, or no space at all, returns the current HH:mm:ss instead.
        int index = datestr.indexOf(' ');
        String temp = null;
        if (index > 0 && index < datestr.length()) {
            temp = datestr.substring(index + 1);
        } else {
            temp = getNowTime();
        }
        return temp;
    }

    public static String GetFileDateTime(File file) {
        Calendar cac = Calendar.getInstance();
        // lastModified is in milliseconds; for a missing file it reports 0, which formats as the
        // epoch in local time.
        cac.setTimeInMillis(file.lastModified());
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String dateStr = df.format(cac.getTime());

        return dateStr;
    }

    /**
     * This and the next three timestamp helpers all take seconds and differ only in their output
     * pattern.
     */
    public static String timestampHourMinute(long times) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // 时间戳转换成时间
        Long timestr = Long.valueOf(times);
        String date = sdf.format(new java.util.Date(timestr * 1000l));
        return date;
    }

    public static String timestamp2Date(long times) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // 时间戳转换成时间
        Long timestr = Long.valueOf(times);
        String date = sdf.format(new java.util.Date(timestr * 1000l));
        return date;
    }

    public static String timestampDate(long times) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        // 时间戳转换成时间
        Long timestr = Long.valueOf(times);
        String date = sdf.format(new java.util.Date(timestr * 1000l));
        return date;
    }

    public static String timestamp3Date(long times) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // 时间戳转换成时间
        Long timestr = Long.valueOf(times);
        String date = sdf.format(new java.util.Date(timestr * 1000l));
        return date;
    }

    /**
     * 获取当前时间的时间戳（秒）
     *
     * @return
     */
    public static int getNowTimeMillis() {
        // Current seconds since the epoch, logged, then cast to int.
        long from = System.currentTimeMillis();
        long l = from / 1000;
        LogUtil.d(TAG, "times=" + l);
        return (int) l;
    }

    /**
     * Returns seconds, not milliseconds. The packed date and an HH:mm:ss time are joined as
     * "20240305 08:30:00" and parsed in local time. A time without seconds, such as "08:30", fails
     * to parse and the method returns 0.
     */
    public static long getRemindMillis(int date, String time) {
        String local = date + " " + time;
        LogUtil.d(TAG, "local=" + local);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
        Date d = null;
        long millis = 0;
        try {
            d = sdf.parse(local);
            millis = d.getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return millis;
    }

    /**
     * Parses local with the caller's pattern and returns epoch milliseconds, or 0 when parsing
     * fails; an invalid pattern throws IllegalArgumentException from the SimpleDateFormat
     * constructor.
     */
    public static long getRemind(String local, String type) {
        SimpleDateFormat sdf = new SimpleDateFormat(type);
        Date d = null;
        long millis = 0;
        try {
            d = sdf.parse(local);
            millis = d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return millis;
    }

    /**
     * Same computation as getRemindMillis; getRoleScheduleEventTime calls it with "00:00:00" to
     * get local midnight in seconds.
     */
    public static long toUnixTime(int date, String time) {
        String local = date + " " + time;
        LogUtil.d(TAG, "local=" + local);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
        Date d = null;
        long millis = 0;
        try {
            d = sdf.parse(local);
            millis = d.getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return millis;
    }

    /**
     * 格式化时间 unixtime
     *
     * @param mTimeStamp
     *            是秒数
     * @return 今天显示 "今天 HH:mm"，昨天、今年内、往年分别使用对应的格式
     */
    public static String getDateFormat(long mTimeStamp) {
        String temp = null;
        // Seconds become milliseconds here, so the < 1 test below catches zero and negative input.
        mTimeStamp = mTimeStamp * 1000;
        Calendar mNowCal = Calendar.getInstance();
        // The reference "now" is FApplication.mServerTime, taken as epoch milliseconds, when it is
        // positive; otherwise it is the device clock.
        if (FApplication.mServerTime <= 0) {
            mNowCal.setTimeInMillis(System.currentTimeMillis());
        } else {
            mNowCal.setTimeInMillis(FApplication.mServerTime);
        }
        // Non-positive input returns the current device time as Timestamp.toString text,
        // yyyy-mm-dd hh:mm:ss.f…, without using any pattern below.
        if (mTimeStamp < 1) {
            Timestamp ts = new Timestamp(System.currentTimeMillis());
            temp = ts.toString();
            return temp;
        }
        Calendar mOldCal = Calendar.getInstance();
        mOldCal.setTimeInMillis(mTimeStamp);

        // day1 and day2 hold the years of now and of the stamp, month1 and month2 their zero-based
        // months, day3 and day4 their days of the month.
        int day1 = mNowCal.get(Calendar.YEAR);
        int day2 = mOldCal.get(Calendar.YEAR);
        int month1 = mNowCal.get(Calendar.MONTH);
        int month2 = mOldCal.get(Calendar.MONTH);
        int day3 = mNowCal.get(Calendar.DAY_OF_MONTH);
        int day4 = mOldCal.get(Calendar.DAY_OF_MONTH);
        String dFormat = "";
        // Within one year, the same month and day use the literal today pattern, and the same
        // month one day earlier uses the yesterday resource. Now 1 April with a stamp of 31 March
        // also counts as yesterday: month1 - month2 is 1, day4 equals getMaximum(DATE), which is
        // 31, and day3 is 1.
        if (day1 == day2) {// 同一年内
            if (month1 == month2 && day3 == day4) {// 同一天
                dFormat = "今天 HH:mm";
            } else if (month1 == month2 && day3 - day4 == 1) {// 同一个月的昨天
                dFormat = FApplication.appContext.getString(R.string.yesterday_time_format);
            } else {
                if(month1 - month2 == 1){
                    if(day4 == mOldCal.getMaximum(Calendar.DATE) && day3 == 1)
                        dFormat = FApplication.appContext.getString(R.string.yesterday_time_format);
                    else
                        dFormat = FApplication.appContext.getString(R.string.cur_year_date_format);
                }
                else
                    dFormat = FApplication.appContext.getString(R.string.cur_year_date_format);
            }
        } else {// 不同年
            // Across years, only a stamp on 31 December with now on 1 January of the next year
            // counts as yesterday. For a GregorianCalendar, getMaximum(MONTH) is 11 and
            // getMaximum(DAY_OF_MONTH) is 31, while the minimums are 0 and 1.
            if(day1 - day2 == 1){
                if(month2 == mOldCal.getMaximum(mOldCal.MONTH) && day4 == mOldCal.getMaximum(mOldCal.DAY_OF_MONTH)
                    && month1 == mNowCal.getMinimum(mNowCal.MONTH) && day3 == mNowCal.getMinimum(mNowCal.DAY_OF_MONTH))
                    dFormat =FApplication.appContext.getString(R.string.yesterday_time_format);
                else
                    dFormat =FApplication.appContext.getString(R.string.old_year_date_format);
            }
            else
                dFormat =FApplication.appContext.getString(R.string.old_year_date_format);
        }

        // Apart from the same-day case, each pattern comes from a string resource, so the output
        // depends on the app's resources and the default locale.
        SimpleDateFormat oFormat = new SimpleDateFormat(dFormat);
        temp = oFormat.format(mOldCal.getTime());
        return temp;
    }

    /**
     * 格式化时间 用于日记时间显示
     *
     * @param mTimeStamp
     *            yyyyMMdd 格式的日期
     * @return 今天、昨天、今年内、往年分别使用对应的格式
     */
    public static String getDateFormatDiary(int mTimeStamp) {
        // Uses the same now-reference and year, month and day branching as getDateFormat; the
        // compared parts come from a packed yyyyMMdd through getYear, getMonth and getDay(int),
        // and the same-day case uses a bare HH:mm pattern.
        Calendar mNowCal = Calendar.getInstance();
        if (FApplication.mServerTime <= 0) {
            mNowCal.setTimeInMillis(System.currentTimeMillis());
        } else {
            mNowCal.setTimeInMillis(FApplication.mServerTime);
        }
        Calendar mOldCal = Calendar.getInstance();

        int day1 = mNowCal.get(Calendar.YEAR);
        int day2 = getYear(mTimeStamp);
        int month1 = mNowCal.get(Calendar.MONTH);
        int month2 = getMonth(mTimeStamp);
        int day3 = mNowCal.get(Calendar.DAY_OF_MONTH);
        int day4 = getDay(mTimeStamp);
        String dFormat = "";
        if (day1 == day2) {// 同一年内
            if (month1 == month2 && day3 == day4) {// 同一天
                dFormat = "HH:mm";
            } else if (month1 == month2 && day3 - day4 == 1) {// 同一个月的昨天
                dFormat = FApplication.appContext.getString(R.string.yesterday_time_format);
            } else {
                dFormat = FApplication.appContext.getString(R.string.cur_year_date_format);
            }
        } else {// 不同年
            if(day1 - day2 == 1){
                if(month2 == mOldCal.getMaximum(mOldCal.MONTH) && day4 == mOldCal.getMaximum(mOldCal.DAY_OF_MONTH)
                        && month1 == mNowCal.getMinimum(mNowCal.MONTH) && day3 == mNowCal.getMinimum(mNowCal.DAY_OF_MONTH))
                    dFormat =FApplication.appContext.getString(R.string.yesterday_time_format);
                else
                    dFormat =FApplication.appContext.getString(R.string.old_year_date_format);
            }
            else
                dFormat =FApplication.appContext.getString(R.string.old_year_date_format);
        }

        SimpleDateFormat oFormat = new SimpleDateFormat(dFormat);
        return oFormat.format(mOldCal.getTime());
    }

    public static String getLastSyncTime() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(cal.getTime());
    }

    /**
     * Zero-pads single-digit month and day by appending the int 0: (2024, 3, 5) gives
     * "2024-03-05".
     */
    public static String getScreenDate(int year, int month, int day) {
        StringBuffer sb = new StringBuffer();
        sb.append(year);
        sb.append("-");
        if (month < 10)
            sb.append(0);
        sb.append(month);
        sb.append("-");
        if (day < 10)
            sb.append(0);
        sb.append(day);
        return sb.toString();
    }

    /**
     * 获取此日期与今天相差的天数
     *
     * @param day
     *            要判断的日期 yyyyMMdd
     * @return
     */
    public static int getDay(String day) {
        int intervalDay = 0;
        if (!ActivityLib.isEmpty(day)) {
            SimpleDateFormat sd = new SimpleDateFormat("yyyyMMdd");
            try {
                Date t = sd.parse(day);
                Date c = sd.parse(GetYMDTime());
                // Both dates parse to local midnight and the millisecond gap is divided by one
                // day. Future dates are positive and past ones negative: tomorrow gives 1,
                // yesterday -1. Empty input or a parse failure gives 0.
                intervalDay = (int) ((t.getTime() - c.getTime()) / (1000 * 60 * 60 * 24));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return intervalDay;
    }

    /**
     * 获取此日期与今天相差的天数（绝对值）
     *
     * @param day
     *            要判断的日期 yyyyMMdd
     * @return
     */
    public static int getDiffToday(String day) {
        int intervalDay = 0;
        if (!ActivityLib.isEmpty(day)) {
            SimpleDateFormat sd = new SimpleDateFormat("yyyyMMdd");
            try {
                Date t = sd.parse(day);
                Date c = sd.parse(GetYMDTime());
                // Same computation but keeps only the magnitude, so yesterday and tomorrow both
                // give 1.
                intervalDay = (int) Math.abs((t.getTime() - c.getTime()) / (1000 * 60 * 60 * 24));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return intervalDay;
    }

    public static String getMarkDate(int date) {
        StringBuffer sb = new StringBuffer();
        int year =  getYear(date);
        int month = getMonth(date);
        int day =  getDay(date);
        sb.append(year);
        sb.append(".");
        // Dot-separated with zero-padded month and day: 20240305 gives "2024.03.05".
        if (month < 10)
            sb.append("0").append(month).append(".");
        else
            sb.append(month).append(".");
        if (day < 10)
            sb.append("0").append(day);
        else
            sb.append(day);
        return sb.toString();
    }

    public static String getRefreshTime(Context con, String defaultValue) {
        String key = "refresh_time";
        // Reads the "refresh_time" key through SPTool from OldSPUtil's preferences, with
        // defaultValue as the third argument; an empty result is normalized to "".
        String time = SPTool.getString(OldSPUtil.getSp(con), key, defaultValue);

        if (ActivityLib.isEmpty(time))
            time = "";
        return time;
    }

    public static void setRefreshTime(Context con, String defaultValue) {
        // Stores the current time as MM-dd HH:mm, with no year, under the same key getRefreshTime
        // reads; defaultValue is forwarded unchanged as SPTool's third argument.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        String time = sdf.format(new Date());
        String key = "refresh_time";
        SPTool.saveString(OldSPUtil.getSp(con), key, defaultValue, time);
    }

    /**
     * Expects at least eight characters beginning with yyyyMMdd. Age is the difference in years,
     * minus one while this year's birthday (month, then day) is still ahead, and never below 0.
     * With now 2024-03-15 and "20000320", 24 drops to 23 because day 20 > 15. Shorter or empty
     * input gives 0.
     */
    public static int getAgeFromDate(String date) {
        int age = 0;
        Calendar now = Calendar.getInstance();
        int nowYear = now.get(Calendar.YEAR);
        int nowMonth = now.get(Calendar.MONTH) + 1;
        int nowDay = now.get(Calendar.DATE);
        if (!ActivityLib.isEmpty(date) && date.length() >= 8) {
            String year = date.substring(0, 4);
            String month = date.substring(4, 6);
            String day = date.substring(6, 8);

            age = nowYear -Integer.parseInt(year);

            int month1 = Integer.parseInt(month);
            int day1 = Integer.parseInt(day);

            if(month1>nowMonth) {
                age--;
                if(age<0)
                    age = 0;
            }
            else if(month1==nowMonth) {
                if(day1>nowDay) {
                    age--;
                    if(age<0)
                        age = 0;
                }
                else if(age<0)
                    age = 0;
            }
            else if(age<0)
                age = 0;
        }
        return age;
    }

    public static String getConstellation(Context con, String date){

        // index starts at the one-based month and drops by one when the day is below that month's
        // entry in the edge array, so it ranges from 0 to 12. "19000115" gives month 1 with 15 <
        // 20, so index 0, while "19000125" gives index 1. A month of 00 or above 12 throws
        // ArrayIndexOutOfBoundsException on the edge array.
        int[] constellationEdgeDay = {20 ,19 ,21 ,20 ,21 ,22 ,23 ,23 ,23 ,24 ,23 ,22};
        String[] constellationArr = con.getResources().getStringArray(R.array.constellationArr);

        String result = "";
        if (!ActivityLib.isEmpty(date) && date.length() >= 8) {
            String month = date.substring(4, 6);
            String day = date.substring(6, 8);

            int month1 = Integer.parseInt(month);
            int day1 = Integer.parseInt(day);

            int index = month1;
            if(day1 < constellationEdgeDay[month1 - 1])
                index--;

            if(index >= 0)
                return constellationArr[index];
        }
        return result;
    }

    /**
     * Copies both dates into Calendars and leaves the count, its sign and any handling of time of
     * day to MensesCalendarUtils.getBetweenDays.
     */
    public static int getBetweenDays(Date date1, Date date2) {
        Calendar api_birthday_Calendar = Calendar.getInstance();
        api_birthday_Calendar.setTime(date1);
        Calendar nowDate = Calendar.getInstance();
        nowDate.setTime(date2);

        return MensesCalendarUtils.getBetweenDays(api_birthday_Calendar, nowDate);

    }

    /**
     * yyyyMM as an int, e.g. 202403.
     */
    public static int getYearMonth(Date date){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
        String monthStr = sdf.format(date);
        return Integer.parseInt(monthStr);
    }
    /**
     * 获取距离今天的天数
     * @param mainNode
     * @return
     */

    public static int getDistanceDay(MainNode mainNode){
        // needRemind defaults to true, so the remind lead days are subtracted from the node's
        // date.
        return getDistanceDay(mainNode, true);
    }

    /**
     * Returns the days until the node's next occurrence, with 0 meaning today and its time still
     * ahead. The node type picks where date, time and remind level come from. The repeat value,
     * labelled single, daily, weekly, monthly and yearly for 0-4, decides how the gap to today
     * becomes a count, and monthly and yearly follow calendar_type. Type 40 nodes have their
     * repeat field overwritten.
     */
    @SuppressLint("WrongConstant")
    public static int getDistanceDay(MainNode mainNode, boolean needRemind){
        // today is XxtChineseCalendar's string form of the current date, compared with the target
        // through getIntervalDays below.
        String today = XxtChineseCalendar.getTodayDate();
        int date = mainNode.getDate_ymd();
        int remind = 0;
        String time = "";
        // Type 10 nodes are cast to PlanNode and type 40 nodes to AlarmBean, so such a node must
        // be that subclass or the cast throws ClassCastException.
        if(mainNode.getM_type() == 10) {
            PlanNode plannode = (PlanNode)mainNode;
            remind = plannode.getRemind_status();
            time = mainNode.getTime_hms();
        }
        else if(mainNode.getM_type() == 12) {
            remind = mainNode.getRemind_mode();
            time = mainNode.getRemind_time();
            if(ActivityLib.isEmpty(time))
                time= mainNode.getTime_hms();
        }
        else if(mainNode.getM_type() == 9) {
            // Type 9 takes its date from the note's remind timestamp in seconds and keeps remind
            // at 0 and time empty, so getHour and getMinute below read 0.
            NoteNode noteNode = (NoteNode)mainNode;
            date = CalendarUtil.getUnixDate(noteNode.getRemindDate());
        }
        else if (mainNode.getM_type() == 40) {
            // repeat is forced from the repeat-days string, 0 when it is empty and 1 otherwise;
            // date and time come from the alarm's timestamp in seconds.
            AlarmBean ab = (AlarmBean) mainNode;
            if (TextUtils.isEmpty(ab.getRepeatDays())) {
                mainNode.setRepeat(0);// 只响一次
            } else {
                mainNode.setRepeat(1);// 按星期重复
            }
            date = CalendarUtil.getUnixDate(ab.getRemindTimeStamp());
            time = CalendarUtil.unixToTime(ab.getRemindTimeStamp());
        }
        int max_remind = 0;
        // Only levels 2 and 3 give a lead, of 2 and 7 days; any other level leaves 0.
        switch(remind) {
            case 2:
                max_remind = 2;
                break;
            case 3:
                max_remind = 7;
                break;
        }
        if(needRemind){
            Calendar cal = CalendarUtil.getCalendar(date);
            // Subtracts whole 24-hour spans from the date's midnight: 20240310 with level 3
            // becomes 20240303.
            cal.setTimeInMillis(cal.getTimeInMillis() - max_remind * (24 * 3600 * 1000l));
            date = CalendarUtil.getDate(cal);
        }
        int repeat = mainNode.getRepeat();
        int calendar_type = mainNode.getCalendar_type();

        int curyear = CalendarUtil.getYear(date);
        int curmonth = CalendarUtil.getMonth(date);
        int curday = CalendarUtil.getDay(date);
        // The constructor is given zero-based months here and for cxcal1, which uses getMonth();
        // lunarmonth and lunarday are the target date in the lunar calendar, and the now_ values
        // are today's.
        XxtChineseCalendar cxcal = new XxtChineseCalendar(curyear, curmonth -1, curday);
        int lunarmonth = cxcal.get(XxtChineseCalendar.CHINESE_MONTH);
        int lunarday = cxcal.get(XxtChineseCalendar.CHINESE_DATE);

        XxtChineseCalendar cxcal1 = new XxtChineseCalendar(CalendarUtil.getYear(), CalendarUtil.getMonth(), CalendarUtil.getDay());
        int now_lunaryear = cxcal1.get(XxtChineseCalendar.CHINESE_YEAR);
        int now_lunarmonth = cxcal1.get(XxtChineseCalendar.CHINESE_MONTH);
        int now_lunarday = cxcal1.get(XxtChineseCalendar.CHINESE_DATE);

        String oldtime = cxcal.getSimpleGregorianDateString();
        // The branches below treat a negative dayDisteal as a target still ahead and return its
        // magnitude, and a positive one as days already passed since the target.
        int dayDisteal = XxtChineseCalendar.getIntervalDays(oldtime, today);

        int tmpAlarm;
        XxtChineseCalendar xxtChineseCalendar1;
        // Reminder hour and minute, both 0 when time is empty; they are compared as minutes since
        // midnight against the current clock.
        int hour = getHour(time);
        int minute = getMinute(time);
        // A target of today whose time is still ahead is due today, whatever the repeat mode.
        if(dayDisteal == 0 && (hour * 60 + minute) > (getHour() * 60 + getMinute())) {
            return 0;
        }
        if(repeat == 0) {//单次
            // A future target returns its distance, and a past one returns the negative count of
            // days since, so two days ago gives -2.
            if(dayDisteal < 0) {
                return Math.abs(dayDisteal);
            }
            else {
                return -dayDisteal;
            }
        }
        else if(repeat == 1) {//每天
            // Once the start has passed, the result is 0 while today's time is still ahead,
            // otherwise 1 for tomorrow.
            if(dayDisteal < 0) {
                return Math.abs(dayDisteal);
            }
            else if((hour * 60 + minute) > (getHour() * 60 + getMinute())) {
                return 0;
            }
            else {
                return 1;
            }
        }
        else if(repeat == 2) {//星期
            // After the start, dayDisteal % 7 is how far into the weekly cycle today lies. Ten
            // days after the start gives 10 % 7 = 3, so 7 - 3 = 4 days to go. An exact multiple of
            // 7 whose time has passed gives 7.
            if(dayDisteal < 0) {
                return Math.abs(dayDisteal);
            }
            else {
                if(dayDisteal%7 ==0  && (hour * 60 + minute) > (getHour() * 60 + getMinute())) {
                    return 0;
                }
                else {
                    return 7-(dayDisteal%7);
                }
            }
        }
        else if(repeat == 3) {//月
            if(dayDisteal < 0) {
                return Math.abs(dayDisteal);
            }
            else if(calendar_type == 0) {
                // realday is the target day capped to this month's length, so a 31st becomes the
                // 30th in a 30-day month. The branches pick today if its time is still ahead, this
                // month's realday when it is later than today, otherwise next month, or January of
                // next year from December (month index 11).
                int realday = XxtChineseCalendar.daysInGregorianMonth(CalendarUtil.getYear(), CalendarUtil.getMonth());
                realday = realday>=curday?curday:realday;
                if(CalendarUtil.getDay() == realday && (hour * 60 + minute) > (getHour() * 60 + getMinute())) {
                    return 0;
                }
                else if(realday > CalendarUtil.getDay()) { // 本月的
                    xxtChineseCalendar1 = new XxtChineseCalendar(CalendarUtil.getYear(), CalendarUtil.getMonth(),
                            realday);
                    String newtime = xxtChineseCalendar1.getSimpleGregorianDateString();
                    return Math.abs(XxtChineseCalendar.getIntervalDays(newtime, today));
                }
                else if(CalendarUtil.getMonth() < 11){ // 下月的
                    xxtChineseCalendar1 = new XxtChineseCalendar(CalendarUtil.getYear(), CalendarUtil.getMonth()+1,
                            realday);
                    String newtime = xxtChineseCalendar1.getSimpleGregorianDateString();
                    return  Math.abs(XxtChineseCalendar.getIntervalDays(newtime, today));
                }
                else {
                    xxtChineseCalendar1 = new XxtChineseCalendar(CalendarUtil.getYear()+1, 0,
                            realday);
                    String newtime = xxtChineseCalendar1.getSimpleGregorianDateString();
                    return  Math.abs(XxtChineseCalendar.getIntervalDays(newtime, today));
                }
            }
            else if(calendar_type == 1) {
                // realday caps the target lunar day to the current lunar month's length. Equal to
                // today returns 0 regardless of time, and a later day returns the difference. An
                // earlier day returns realday plus the days left this lunar month: a 30-day month,
                // today 25, target 5 gives 5 + (30 - 25) = 10.
                int realday = XxtChineseCalendar.daysInChineseMonth(now_lunaryear, now_lunarmonth);
                realday = realday>=lunarday?lunarday:realday;
                if(now_lunarday == realday) {
                    return 0;
                }
                else if(realday > now_lunarday){
                    return realday-now_lunarday;
                }
                else {
                    return realday +(XxtChineseCalendar.daysInChineseMonth(now_lunaryear, now_lunarmonth) - now_lunarday);
                }

            }

        }
        else if(repeat == 4) {//年
            if(dayDisteal < 0) {
                return Math.abs(dayDisteal);
            }
            else if(calendar_type == 0) {
                // A 29 February target (zero-based month 1) moves to the 28th when the current
                // year is not leap, so the anniversary can still fall this year.
                if(curmonth -1 == 1 && XxtChineseCalendar.isGregorianLeapYear(curyear) && curday == 29) {//闰
                    if(!XxtChineseCalendar.isGregorianLeapYear(CalendarUtil.getYear())) {
                        curday = 28;
                    }
                }
                if(CalendarUtil.getMonth() == (curmonth-1) && CalendarUtil.getDay() == curday && ((hour * 60 + minute) > (getHour() * 60 + getMinute()))) {
                    return 0;
                }
                else {
                    xxtChineseCalendar1 = new XxtChineseCalendar(CalendarUtil.getYear(), curmonth-1, curday);
                    String newtime = xxtChineseCalendar1.getSimpleGregorianDateString();
                    // A negative interval means this year's anniversary is still ahead; otherwise
                    // the same month and day next year is measured.
                    tmpAlarm = XxtChineseCalendar.getIntervalDays(newtime, today);
                    if(tmpAlarm < 0) { // 今年的还没到
                        return  Math.abs(tmpAlarm);
                    } else { // 下年的
                        xxtChineseCalendar1 = new XxtChineseCalendar(CalendarUtil.getYear()+1, curmonth-1, curday);
                        String newtime1 = xxtChineseCalendar1.getSimpleGregorianDateString();
                        return Math.abs(XxtChineseCalendar.getIntervalDays(newtime1, today));
                    }
                }

            }
            else if(calendar_type == 1) {
                // Same today-check as the Gregorian case, on lunar month and day. The anniversary
                // is then rebuilt in the current lunar year via the lunar constructor, converted
                // to a Gregorian string, and replaced by the next lunar year's if it has passed.
                if(now_lunarmonth == lunarmonth && now_lunarday == lunarday && (hour * 60 + minute) > (getHour() * 60 + getMinute())) {
                    return 0;
                }
                else {
                    xxtChineseCalendar1 = new XxtChineseCalendar(true, now_lunaryear, Math.abs(lunarmonth), lunarday);
                    String newtime = xxtChineseCalendar1.getSimpleGregorianDateString();
                    tmpAlarm = XxtChineseCalendar.getIntervalDays(newtime, today);
                    if(tmpAlarm < 0) { // 今年的还没到
                        return Math.abs(tmpAlarm);
                    } else { // 下年的
                        xxtChineseCalendar1 = new XxtChineseCalendar(true, now_lunaryear+1, Math.abs(lunarmonth), lunarday);
                        String newtime1 = xxtChineseCalendar1.getSimpleGregorianDateString();
                        return Math.abs(XxtChineseCalendar.getIntervalDays(newtime1, today));
                    }
                }
            }
        }
        // Reached for repeat values outside 0-4, and for monthly or yearly nodes whose
        // calendar_type is neither 0 nor 1.
        return 0;
    }

    public static int getNextDay(int n) {
        // Today's packed date plus n days: from 20240228, n = 2 gives 20240301 because 2024 is
        // leap; a negative n moves back.
        Calendar cal = CalendarUtil.getCalendar(CalendarUtil.getNowDate());
        cal.setTimeInMillis(cal.getTimeInMillis() + n * (24 * 3600 * 1000l));
        return CalendarUtil.getDate(cal);
    }

    public static int getNextDay(int time, int n) {
        Calendar cal = CalendarUtil.getCalendar(time);
        cal.setTimeInMillis(cal.getTimeInMillis() + n * (24 * 3600 * 1000l));
        return CalendarUtil.getDate(cal);
    }

    public static int getPastDay(int time, int n) {
        Calendar cal = CalendarUtil.getCalendar(time);
        // Subtracts n days, so getPastDay(d, n) equals getNextDay(d, -n).
        cal.setTimeInMillis(cal.getTimeInMillis() - n * (24 * 3600 * 1000l));
        return CalendarUtil.getDate(cal);
    }

    public static String formatDate(Context con, Date date){
        // The pattern comes from the month_name_format2 string resource.
        SimpleDateFormat dateFormat = new SimpleDateFormat(con.getString(R.string.month_name_format2));
        String dateStr = dateFormat.format(date);

        return dateStr;
    }
    /**
     * Parses the packed date and formats it through formatDate1 with the month_name_format
     * pattern, not month_name_format2; a parse failure keeps the current time.
     */
    public static String formatDate(Context con, int date){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date date1 = Calendar.getInstance().getTime();
        try {
            date1 = sdf.parse(date + "");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatDate1(con, date1);
    }
    public static String formatDate1(Context con, Date date){
        SimpleDateFormat dateFormat = new SimpleDateFormat(con.getString(R.string.month_name_format));
        String dateStr = dateFormat.format(date);

        return dateStr;
    }
    public static String formatDate1(Context con, int date){
        // Parses an MMdd int; SimpleDateFormat defaults the missing year to 1970, and a parse
        // failure keeps the current time.
        SimpleDateFormat sdf = new SimpleDateFormat("MMdd");
        Date date1 = Calendar.getInstance().getTime();
        try {
            date1 = sdf.parse(date + "");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatDate1(con, date1);
    }

    /**
     * Current time as yyyyMMdd HH:mm, the format that getDifStartTime, getDifStartHour and
     * isToday(String) parse.
     */
    public static String getStartTime(){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd HH:mm");
        String start_time = dateFormat.format( Calendar.getInstance().getTime()) ;
        return start_time;
    }

    /**
     * True when the text before the first space equals today's yyyyMMdd, which matches
     * getStartTime output; input without a space gives false.
     */
    public static boolean isToday(String dataStr){
        boolean result = false;
        if(!ActivityLib.isEmpty(dataStr) && dataStr.contains(" ")){
            String[] date = dataStr.split(" ");
            result = date[0].equals(CalendarUtil.GetYMDTime());
        }
        return result;
    }

    /**
     * Parses both yyyyMMdd HH:mm strings and counts days through getBetweenDays; the result is 0
     * when either fails. The catch variable is e1 because e is a parameter.
     */
    public static int getDifStartTime(String s, String e) {
        int result = 0;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd HH:mm");
        try {
            Date date = dateFormat.parse(s);
            Date date1 = dateFormat.parse(e);
            result = CalendarUtil.getBetweenDays(date, date1);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * True when the stored start is more than one hour from now in either direction; exactly one
     * hour or a parse failure gives false.
     */
    public static boolean getDifStartHour(String start_time) {
        boolean result = false;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd HH:mm");
        try {
            Date date = dateFormat.parse(start_time);
            Date date1 = Calendar.getInstance().getTime();
            long difHour = Math.abs(date1.getTime() - date.getTime());
            if(difHour > 60 * 60 * 1000){
                result = true;
            }
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return result;
    }

    public static String getPhotoTime(int date){
        String photo_time = "";
        String time = date+"";
            // Two-digit year from characters 2-3, then unpadded month and day: 20240305 gives
            // "24/3/5".
            photo_time =  time.substring(2,4)  + "/" +getMonth(date) + "/" + getDay(date);
        return photo_time;
    }

    public static String getAccountTime(int date, String hms) {
        // Unpadded date plus the first five characters of hms: 20240305 and "08:30:00" give
        // "2024-3-5 08:30"; hms shorter than five characters throws.
        return CalendarUtil.getYear(date) + "-"+ CalendarUtil.getMonth(date) + "-"+ CalendarUtil.getDay(date) +" " + hms.substring(0, 5);
    }

    public static String getWeek1ForYmd(int ymd) {
        StringBuffer sb = new StringBuffer();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date date1 = null;
        try {
            date1 = sdf.parse(ymd + "");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date1);
        // Sunday is stepped back to Saturday first, so Sunday counts as the end of a week under
        // either first-day-of-week setting. DAY_OF_WEEK is then set to Monday within that week.
        // 20240317, a Sunday, becomes 16, then Monday 11, giving "20240311". The month is
        // zero-padded.
        if (Calendar.SUNDAY == calendar.get(Calendar.DAY_OF_WEEK)) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        String changeTime = sdf.format(calendar.getTime());
        int changeTimeNum = Integer.parseInt(changeTime);
        int mondayYear = CalendarUtil.getYear(changeTimeNum);
        int mondayMonth = CalendarUtil.getMonth(changeTimeNum);
        int mondayDay = CalendarUtil.getDay(changeTimeNum);
        return sb.append(mondayYear)
                .append(mondayMonth < 10 ? "0" + mondayMonth : mondayMonth)
                .append(mondayDay).toString();
    }

    /**获取当前时间是白天还是晚上：0、白天 1、晚上*/
    public static int getNowMode(){
        int nowhour = CalendarUtil.getHour();
        int mMode = 1;
        // Hours 7 through 19 count as day (0); 20:00 to 06:59 is night (1).
        if(nowhour > 6 && nowhour < 20){
            mMode = 0;
        } else {
            mMode = 1;
        }
        return mMode;
    }

    public static int getMonthLastDay(int date, int num){
        Date date1 = getDate(date);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date1);
        // Moves num months, where negative goes back; add clamps the day, so 20240131 with num 1
        // lands on 29 February. The day is then set to the month's actual last day, giving
        // 20240229.
        calendar.add(Calendar.MONTH, num);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return getDate(calendar);
    }

    public static int getMonthFirstDay(int date, int num){
        Date date1 = getDate(date);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date1);
        calendar.add(Calendar.MONTH, num);
        // Same month shift with the day set to 1: 20240315 with num -1 gives 20240201.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return getDate(calendar);
    }

    public static String getSignInTime(int date) {
        StringBuffer sb = new StringBuffer();
        Date date1 = CalendarUtil.getDate(date);
        SimpleDateFormat dateFormat= new SimpleDateFormat("MMMyyyy", Locale.US);
        String time = dateFormat.format(date1);
        // US three-letter month and four-digit year, e.g. "Mar2024", split after three characters
        // into "Mar.2024".
        sb.append(time.substring(0, 3)).append(".").append(time.substring(3, 7));
        return sb.toString();
    }

    /**获取记账日期*/
    public static String getAccountTime(int ymd){
        // Zero-padded yyyy-MM-dd; 0 or a bad value gives today through getDate(int).
        Date date1 = getDate(ymd);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateTime = sdf.format(date1);
        return dateTime;
    }

    public static String getAccountTime(Date date){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    public static String getDiaryDetailDate(int date){
        Date date1 = getDate(date);
        // Four-digit year and zero-padded month, each followed by its literal year or month
        // character.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
        String dateTime = sdf.format(date1);
        return dateTime;
    }

    public static String getDiaryNowDateTime(){
        Date now = new Date();
        // Same pattern and output as getNowTime.
        SimpleDateFormat datestr = new SimpleDateFormat("HH:mm:ss");
        return datestr.format(now);
    }

    /**获取详情日期*/
    public static String getAccountDetailDate(int date){
        Date date1 = getDate(date);
        // Zero-padded month and day, each followed by its literal month or day character.
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        String dateTime = sdf.format(date1);
        return dateTime;
    }

    public static String getAlarmDetailDate(){
        int date = CalendarUtil.getNowDate();
        // Today's month-day text, a space, and the short weekday label from getBriefWeek.
        String time = getAccountDetailDate(date) +" "+ getBriefWeek(date);
        return time+"";
    }

    /**获取详情时间*/
    public static String getAccountDetailTime(String time){
        if(TextUtils.isEmpty(time)) return "";
        // Keeps the first five characters, so "08:30:00" gives "08:30"; empty or null gives "",
        // while a non-empty string shorter than five throws StringIndexOutOfBoundsException.
        String hm = time.substring(0, 5);
        return hm;
    }


/** ------  ********************************** 日程 **********************************------ */


    /**
     * 获得当天0点时间
     * @return
     */
    public static Timestamp getDayBeginTimestamp(){
        Date date =new Date();
        GregorianCalendar gc=new GregorianCalendar();
        gc.setTime(date);
        // Subtracts the elapsed hours, minutes and seconds from now, e.g. at 08:30:15 that is
        // 8*3600000 + 30*60000 + 15*1000 ms. Each term is int arithmetic, at most 82,800,000 for
        // 23 hours, which fits.
        Date cdate = new Date(date.getTime()-1000*60*60*gc.get(Calendar.HOUR_OF_DAY)-1000*60*gc.get(Calendar.MINUTE)-1000*gc.get(Calendar.SECOND));
        Timestamp cts= new Timestamp(cdate.getTime());
        return cts;
    }

    // 把距今天0点的秒数转换成 HH:mm
    public static String getRoleScheduleEventTime(long timeMills) {
        String tag = "";
        // dayBegin is local midnight in seconds from toUnixTime. timeMills is added to it as
        // seconds, so 30600 gives "08:30".
        long dayBegin = toUnixTime(getNowDate(), "00:00:00");
        LogUtil.d(TAG, "dayBegin=" + dayBegin);
        LogUtil.d(TAG, "timeMills=" + timeMills);
        LogUtil.d(TAG, "timeMills+dayBegin=" + (timeMills + dayBegin));
        tag = unixToTime(dayBegin + timeMills);
        LogUtil.d(TAG, "tag=" + tag);
        return tag;
    }

    /*判断秒级时间戳是否在今天*/
    public static boolean isToday(long timeStamps){
        boolean istoday = false;
        // Rounds the millisecond clock down to a whole day, which is UTC midnight of the current
        // UTC day, then subtracts the zone's raw offset, which excludes daylight saving. Stamps in
        // seconds match from that instant through 86400 seconds later, both ends included.
        long todayZero = System.currentTimeMillis()/ (24*60*60*1000L) * (24*60*60*1000L) - TimeZone.getDefault().getRawOffset();

        if (timeStamps >= (todayZero/1000) && timeStamps <=(todayZero/1000 + 24*60*60) ) {
            istoday = true;
        }
        return istoday;
    }

    public static String getBriefWeek2(int date){
        Calendar calendar = CalendarUtil.getCalendar(date);
        int week1 = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (week1 < 0)
            week1 = 0;
        String[] weekDaysCode1 = {"星期日","星期一" ,"星期二" ,"星期三" ,"星期四" ,"星期五" ,"星期六" };
        return weekDaysCode1[week1];
    }

    public static boolean getIsEqualMonth(int nowDate, int date){
        // Dividing a packed date by 100 leaves yyyyMM, so 20240305 and 20240331 both give 202403.
        return (nowDate / 100 == date / 100);
    }


    public static String getTimeString(long time){
        // Milliseconds to whole minutes, rounded half up on the seconds. 89999 ms is 1 minute plus
        // 29.999 s, which rounds to 30, so the result is 2; 89000 gives 1.
        long min = (time / 60000);
        float seconds = (time % 60000) / 1000.0f;
        long s = Math.round(seconds);
        if (s >= 30)
            min += 1;

        String timeStr = min + "分钟";
        return timeStr;
    }

    /**
     * 需要毫秒值*
     * @param time
     * @return
     */
    public static String getMinAndSec(long time){
        String minAndSec = "";
        if(time <= 0){
            minAndSec = "00:00";
        } else {
            // Whole minutes plus seconds rounded to the nearest, each padded to two digits: 65400
            // ms is 1 minute and 5.4 s, giving "01:05"; non-positive time gives "00:00".
            long min = time / 60000;
            long second = (Math.round((time % 60000) / 1000.0f));
            String minStr = min + "";
            String secStr = second + "";
            if (min < 10) {
                minStr = "0" + minStr;
            }
            if (second < 10) {
                secStr = "0" + secStr;
            }

            minAndSec = minStr + ":" + secStr;
        }
        return minAndSec;
    }

    /**天数向上取整*/
    public static int getMineDays(float v){
        // Any fractional part rounds up: 1.2 gives 2, 2.0 stays 2, and -0.5 gives 0.
        return (int) Math.ceil(v);
    }

    /**计算2个秒级时间戳差多少天*/
    public static float calculationDaysOfTwo(long time0, long time2){
        // Second difference divided by 86400 as a float: time2 - time0 = 129600 gives 1.5, and the
        // result is negative when time2 is earlier; getMineDays rounds it up.
        return (time2 - time0) / (24 * 60 * 60.0f);
    }
}
