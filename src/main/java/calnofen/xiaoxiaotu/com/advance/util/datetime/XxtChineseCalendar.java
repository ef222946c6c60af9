/*
 * Extends GregorianCalendar so the held date can also be read as a Chinese lunar date, with
 * stem-branch year names, zodiac, solar terms and festivals. Each lunar query takes the date
 * fields, rebuilds that day as UTC midnight and converts it through an ICU ChineseCalendar in GMT.
 * Because of this, neither the time of day nor the calendar's own time zone changes the result.
 * Solar terms come from the sun's apparent longitude at Beijing midnight of the day and of the
 * next day. Static helpers cover leap months, month lengths, Gregorian month lengths, yyyy-MM-dd
 * strings and statutory holidays.
 */
package calnofen.xiaoxiaotu.com.advance.util.datetime;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * 公历日历加上农历：农历年月日、生肖、节气和节日。
 * <p>
 * 农历换算用 android.icu.util.ChineseCalendar；农历月份为负数表示闰月（如 -4 为闰四月），
 * 农历年用公历的年份数字（春节所在的那一年）表示。
 */
public class XxtChineseCalendar extends GregorianCalendar {

    /** 农历年 */
    public static final int CHINESE_YEAR = 801;
    /** 农历月，闰月为负数 */
    public static final int CHINESE_MONTH = 802;
    /** 农历日 */
    public static final int CHINESE_DATE = 803;
    /** 生肖 */
    public static final int CHINESE_ZODIAC = 808;
    /** 节气；不是节气时为农历日（初一显示月份） */
    public static final int CHINESE_TERM_OR_DATE = 888;
    /** 节日，没有时为 "" */
    public static final int CHINESE_FESTIVAL = 893;

    /** 大月的日名（30 天） */
    public static final String[] chineseNumber1 = {
            "初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八", "初九", "初十",
            "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十",
            "廿一", "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十"};
    /** 小月的日名（29 天） */
    public static final String[] chineseNumber2 = {
            "初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八", "初九", "初十",
            "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十",
            "廿一", "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九"};

    /**
     * Indexed by lunar month minus one; monthName adds the leap prefix for negative months.
     */
    private static final String[] monthNames = {
            "正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "冬月", "腊月"};
    private static final String[] stemNames = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    private static final String[] branchNames = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    private static final String[] zodiacNames = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
    /**
     * Index 0 is empty because Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7.
     */
    private static final String[] weekNames = {"", "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    /** 太阳视黄经 0°、15°、30°…… 对应的节气 */
    private static final String[] termNames = {
            "春分", "清明", "谷雨", "立夏", "小满", "芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露",
            "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至", "小寒", "大寒", "立春", "雨水", "惊蛰"};

    /**
     * Non-leap lengths indexed by 0-based month; daysInGregorianMonth adds one for February in
     * leap years.
     */
    private static final int[] daysInGregorianMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

    /** 农历纪年（年号）与公历年份的差 */
    private static final int EXTENDED_YEAR_OFFSET = 2637;

    /**
     * Used with utcMillis so that a date maps to a fixed instant whatever the device time zone.
     */
    private static final TimeZone UTC = TimeZone.getTimeZone("GMT");
    /**
     * A fixed 24-hour day, exact only between UTC instants, which is how getIntervalDays and
     * getSolarTerm use it.
     */
    private static final long DAY_MILLIS = 24L * 3600 * 1000;

    /** 今天 */
    public XxtChineseCalendar() {
        super();
    }

    /** 公历年月日，月从 0 开始 */
    public XxtChineseCalendar(int year, int month, int date) {
        super(year, month, date);
    }

    /**
     * isChinese 为 true 时 year、month、date 是农历（month 从 1 开始，负数为闰月），否则同公历构造
     */
    public XxtChineseCalendar(boolean isChinese, int year, int month, int date) {
        // super() starts from now, and set(y, m, d) changes only the date fields, so the time of
        // day stays that of construction.
        super();
        if (isChinese) {
            // The lunar date is resolved at GMT midnight and read back in UTC, so ymd holds the
            // matching Gregorian date with a 0-based month ready for set.
            int[] ymd = lunarToSolar(year, month, date);
            set(ymd[0], ymd[1], ymd[2]);
        } else {
            set(year, month, date);
        }
    }

    //================================== 字段 ======================================================

    @Override
    public int get(int field) {
        // Only the three numeric lunar fields are answered here, each by a fresh lunar conversion;
        // every other field value goes to GregorianCalendar.
        switch (field) {
            case CHINESE_YEAR:
                return lunar()[0];
            case CHINESE_MONTH:
                return lunar()[1];
            case CHINESE_DATE:
                return lunar()[2];
            default:
                return super.get(field);
        }
    }

    /** 字段的中文：农历年（干支）、月、日、生肖、星期、节气或日、节日 */
    public String getChinese(int field) {
        // Converted once per call and shared by all cases below.
        int[] lunar = lunar();
        switch (field) {
            case CHINESE_YEAR:
                // Stems repeat every 10 years and branches every 12, both counted from year minus
                // 4: for 2024, mod(2020, 10) = 0 and mod(2020, 12) = 4, giving 甲辰.
                return stemNames[mod(lunar[0] - 4, 10)] + branchNames[mod(lunar[0] - 4, 12)];
            case CHINESE_MONTH:
                return monthName(lunar[1]);
            case CHINESE_DATE:
                // lunar[2] starts at 1, so the index is day minus one; chineseNumber1 covers all
                // 30 days.
                return chineseNumber1[lunar[2] - 1];
            case CHINESE_ZODIAC:
                // Uses the same 12-year cycle as the branch, so 2024 gives index 4.
                return zodiacNames[mod(lunar[0] - 4, 12)];
            case Calendar.DAY_OF_WEEK:
                return weekNames[super.get(Calendar.DAY_OF_WEEK)];
            case CHINESE_TERM_OR_DATE: {
                // A solar term takes precedence over the lunar day.
                String term = getSolarTerm(super.get(YEAR), super.get(MONTH), super.get(DAY_OF_MONTH));
                if (term != null) {
                    return term;
                }
                // monthName keeps the leap prefix, so the first day of lunar month -4 shows 闰四月.
                return lunar[2] == 1 ? monthName(lunar[1]) : chineseNumber1[lunar[2] - 1];
            }
            case CHINESE_FESTIVAL:
                // getFestival expects a 1-based month, hence the + 1.
                return getFestival(super.get(YEAR), super.get(MONTH) + 1, super.get(DAY_OF_MONTH), lunar);
            default:
                return "";
        }
    }

    /** 如 "甲辰年正月初一" */
    public String getChineseDateString() {
        return getChinese(CHINESE_YEAR) + "年" + getChineseMDString();
    }

    /** 如 "正月初一" */
    public String getChineseMDString() {
        int[] lunar = lunar();
        return monthName(lunar[1]) + chineseNumber1[lunar[2] - 1];
    }

    /** 公历日期 "yyyy-MM-dd" */
    public String getSimpleGregorianDateString() {
        return formatDate(super.get(YEAR), super.get(MONTH) + 1, super.get(DAY_OF_MONTH));
    }

    private int[] lunar() {
        // Reads only the date fields; the time of day is dropped because solarToLunar rebuilds the
        // day at UTC midnight.
        return solarToLunar(super.get(YEAR), super.get(MONTH), super.get(DAY_OF_MONTH));
    }

    //================================== 农历换算 ===================================================

    private static android.icu.util.ChineseCalendar newChineseCalendar() {
        // Fixed to GMT to match the UTC midnights built by utcMillis; clear() removes the current
        // time so only fields set later count.
        android.icu.util.ChineseCalendar calendar = new android.icu.util.ChineseCalendar(
                android.icu.util.TimeZone.getTimeZone("GMT"));
        calendar.clear();
        return calendar;
    }

    /**
     * Midnight UTC of a Gregorian date with a 0-based month.
     */
    private static long utcMillis(int year, int month, int date) {
        GregorianCalendar calendar = new GregorianCalendar(UTC);
        calendar.clear();
        calendar.set(year, month, date);
        return calendar.getTimeInMillis();
    }

    /** 公历（月从 0 开始）-> {农历年, 农历月（闰月为负）, 农历日} */
    private static int[] solarToLunar(int year, int month, int date) {
        android.icu.util.ChineseCalendar calendar = newChineseCalendar();
        calendar.setTimeInMillis(utcMillis(year, month, date));
        // Subtracting the offset turns ICU's extended year into the Gregorian-style year number
        // used for lunar years here.
        int lunarYear = calendar.get(android.icu.util.ChineseCalendar.EXTENDED_YEAR) - EXTENDED_YEAR_OFFSET;
        // ICU months are 0-based and are stored 1-based here.
        int lunarMonth = calendar.get(android.icu.util.ChineseCalendar.MONTH) + 1;
        // A leap month has the same MONTH value as the month before it, so the sign is its only
        // mark.
        if (calendar.get(android.icu.util.ChineseCalendar.IS_LEAP_MONTH) == 1) {
            lunarMonth = -lunarMonth;
        }
        return new int[]{lunarYear, lunarMonth, calendar.get(android.icu.util.ChineseCalendar.DAY_OF_MONTH)};
    }

    /**
     * Reverse of solarToLunar: sets the extended year, 0-based month, leap flag and day, and the
     * fields are resolved when a value is read.
     */
    private static android.icu.util.ChineseCalendar lunarCalendar(int lunarYear, int lunarMonth, int lunarDate) {
        android.icu.util.ChineseCalendar calendar = newChineseCalendar();
        calendar.set(android.icu.util.ChineseCalendar.EXTENDED_YEAR, lunarYear + EXTENDED_YEAR_OFFSET);
        // Math.abs and the leap flag split a signed month: -4 becomes MONTH 3 with IS_LEAP_MONTH
        // 1.
        calendar.set(android.icu.util.ChineseCalendar.MONTH, Math.abs(lunarMonth) - 1);
        calendar.set(android.icu.util.ChineseCalendar.IS_LEAP_MONTH, lunarMonth < 0 ? 1 : 0);
        calendar.set(android.icu.util.ChineseCalendar.DAY_OF_MONTH, lunarDate);
        return calendar;
    }

    /** 农历 -> {公历年, 公历月（从 0 开始）, 公历日} */
    private static int[] lunarToSolar(int lunarYear, int lunarMonth, int lunarDate) {
        GregorianCalendar solar = new GregorianCalendar(UTC);
        // The ICU instant is a GMT midnight, so reading it in UTC gives the same Gregorian day.
        solar.setTimeInMillis(lunarCalendar(lunarYear, lunarMonth, lunarDate).getTimeInMillis());
        return new int[]{solar.get(YEAR), solar.get(MONTH), solar.get(DAY_OF_MONTH)};
    }

    /** 农历 year 年的闰月（1~12），没有闰月时为 0 */
    public static int leapMonth(int year) {
        // Starts at the first month of the lunar year and walks forward one month at a time.
        android.icu.util.ChineseCalendar calendar = lunarCalendar(year, 1, 1);
        // Thirteen steps cover a year with a leap month, and the loop also stops as soon as the
        // extended year moves on.
        for (int i = 0; i < 13; i++) {
            int extendedYear = calendar.get(android.icu.util.ChineseCalendar.EXTENDED_YEAR);
            if (extendedYear != year + EXTENDED_YEAR_OFFSET) {
                break;
            }
            if (calendar.get(android.icu.util.ChineseCalendar.IS_LEAP_MONTH) == 1) {
                // For a leap fourth month the walk reaches MONTH 3 with the leap flag set and
                // returns 4.
                return calendar.get(android.icu.util.ChineseCalendar.MONTH) + 1;
            }
            calendar.add(android.icu.util.ChineseCalendar.MONTH, 1);
        }
        return 0;
    }

    /** 农历 year 年 month 月（负数为闰月）的天数：29 或 30 */
    public static int daysInChineseMonth(int year, int month) {
        // The actual maximum of the day field is the length of that month.
        return lunarCalendar(year, month, 1).getActualMaximum(android.icu.util.ChineseCalendar.DAY_OF_MONTH);
    }

    /** 同 daysInChineseMonth */
    public static int lunerMonthDays(int year, int month) {
        return daysInChineseMonth(year, month);
    }

    /** 农历一年的月份名，leapMonth 不为 0 时在那个月后面加上闰月 */
    public static String[] getLunerMonthArray(int leapMonth) {
        // With leapMonth 4 the result has 13 names: 正月 to 四月, then 闰四月, then 五月 to 腊月.
        String[] months = new String[leapMonth > 0 ? 13 : 12];
        int index = 0;
        for (int i = 1; i <= 12; i++) {
            months[index++] = monthName(i);
            if (i == leapMonth) {
                months[index++] = monthName(-i);
            }
        }
        return months;
    }

    private static String monthName(int lunarMonth) {
        // -11 gives 闰冬月, and 11 gives 冬月.
        return (lunarMonth < 0 ? "闰" : "") + monthNames[Math.abs(lunarMonth) - 1];
    }

    private static int mod(int value, int base) {
        // Keeps results in 0..base-1 for negative values: mod(-3, 10) is 7, whereas -3 % 10 alone
        // is -3.
        return ((value % base) + base) % base;
    }

    //================================== 公历 ======================================================

    public static boolean isGregorianLeapYear(int year) {
        // A year is leap when it is divisible by 4 but not by 100, or divisible by 400: 2000 is
        // leap and 1900 is not.
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }

    /** month 从 0 开始 */
    public static int daysInGregorianMonth(int year, int month) {
        // month must be 0..11, otherwise the array lookup throws.
        int days = daysInGregorianMonth[month];
        if (month == Calendar.FEBRUARY && isGregorianLeapYear(year)) {
            days++;
        }
        return days;
    }

    private static String formatDate(int year, int month, int date) {
        // Zero-padded, with the month expected 1-based: (2024, 3, 5) gives 2024-03-05.
        return String.format("%04d-%02d-%02d", year, month, date);
    }

    /** 今天 "yyyy-MM-dd" */
    public static String getTodayDate() {
        Calendar today = Calendar.getInstance();
        return formatDate(today.get(YEAR), today.get(MONTH) + 1, today.get(DAY_OF_MONTH));
    }

    /** endDate 比 startDate 晚的天数（日期为 "yyyy-MM-dd"），早则为负 */
    public static int getIntervalDays(String startDate, String endDate) {
        // Both strings parse to UTC midnights, so the difference is a whole number of days and the
        // division is exact: 2024-02-01 to 2024-03-01 gives 29.
        return (int) ((parseDate(endDate) - parseDate(startDate)) / DAY_MILLIS);
    }

    private static long parseDate(String date) {
        // Expects year-month-day separated by hyphens; a missing part or a non-number throws.
        String[] parts = date.trim().split("-");
        return utcMillis(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
    }

    //================================== 节气与节日 ==================================================

    /** 公历 year 年 month 月（从 0 开始）date 日（北京时间）是节气时返回名称，否则 null */
    private static String getSolarTerm(int year, int month, int date) {
        // 当天 0 点和次日 0 点（北京时间）的太阳视黄经落在不同的 15° 区间里，这一天就是节气
        long start = utcMillis(year, month, date) - 8 * 3600 * 1000L;
        // Each 15° band of longitude is one term, and a change of band between the two midnights
        // means a term begins during this day.
        int today = (int) Math.floor(sunLongitude(start) / 15);
        int tomorrow = (int) Math.floor(sunLongitude(start + DAY_MILLIS) / 15);
        if (today == tomorrow) {
            return null;
        }
        // The band entered by tomorrow names the term: crossing from 14.x° to 15.x° gives index 1,
        // 清明, and crossing 360° wraps 23 to 0, 春分.
        return termNames[mod(tomorrow, 24)];
    }

    /** 太阳视黄经（度，0~360），低精度算法 */
    private static double sunLongitude(long utcMillis) {
        double jd = utcMillis / (double) DAY_MILLIS + 2440587.5;
        double t = (jd - 2451545.0) / 36525;
        double l0 = 280.46646 + 36000.76983 * t + 0.0003032 * t * t;
        double m = Math.toRadians(357.52911 + 35999.05029 * t - 0.0001537 * t * t);
        double c = (1.914602 - 0.004817 * t - 0.000014 * t * t) * Math.sin(m)
                + (0.019993 - 0.000101 * t) * Math.sin(2 * m) + 0.000289 * Math.sin(3 * m);
        double omega = Math.toRadians(125.04 - 1934.136 * t);
        double lambda = l0 + c - 0.00569 - 0.00478 * Math.sin(omega);
        // Brings the angle into 0..360 even when lambda is negative.
        return ((lambda % 360) + 360) % 360;
    }

    /** 公历节日、农历节日和清明；month 从 1 开始 */
    private static String getFestival(int year, int month, int date, int[] lunar) {
        // Lunar festivals are tested first, then Gregorian dates, then the Qingming term, and the
        // first match wins; a leap month has a negative lunar[1], so it never matches these lunar
        // tests.
        if (lunar[1] == 1 && lunar[2] == 1) {
            return "春节";
        }
        if (lunar[1] == 1 && lunar[2] == 15) {
            return "元宵节";
        }
        if (lunar[1] == 5 && lunar[2] == 5) {
            return "端午节";
        }
        if (lunar[1] == 7 && lunar[2] == 7) {
            return "七夕";
        }
        if (lunar[1] == 8 && lunar[2] == 15) {
            return "中秋节";
        }
        if (lunar[1] == 9 && lunar[2] == 9) {
            return "重阳节";
        }
        // The last day of the twelfth month is 29 or 30, looked up for that lunar year.
        if (lunar[1] == 12 && lunar[2] == daysInChineseMonth(lunar[0], 12)) {
            return "除夕";
        }
        if (month == 1 && date == 1) {
            return "元旦";
        }
        if (month == 2 && date == 14) {
            return "情人节";
        }
        if (month == 5 && date == 1) {
            return "劳动节";
        }
        if (month == 6 && date == 1) {
            return "儿童节";
        }
        if (month == 10 && date == 1) {
            return "国庆节";
        }
        if (month == 12 && date == 25) {
            return "圣诞节";
        }
        // month is 1-based here, so it is shifted back for getSolarTerm.
        if ("清明".equals(getSolarTerm(year, month - 1, date))) {
            return "清明节";
        }
        // Returns an empty string, not null, when nothing matches.
        return "";
    }

    /**
     * 法定假日：元旦，除夕至正月初二（春节），清明，劳动节，端午，中秋，国庆（10 月 1 日至 3 日）
     *
     * @param ymd 公历日期 yyyyMMdd
     */
    public static boolean isHoliday(int ymd) {
        // 20241001 splits into 2024, 10 and 1.
        int year = ymd / 10000;
        int month = ymd / 100 % 100;
        int date = ymd % 100;
        // Gregorian dates are checked first and need no lunar conversion.
        if ((month == 1 && date == 1) || (month == 5 && date == 1) || (month == 10 && date <= 3)) {
            return true;
        }
        int[] lunar = solarToLunar(year, month - 1, date);
        // Covers lunar 1-1, 1-2, 5-5, 8-15 and the last day of month 12 in that lunar year.
        if ((lunar[1] == 1 && lunar[2] <= 2) || (lunar[1] == 5 && lunar[2] == 5)
                || (lunar[1] == 8 && lunar[2] == 15)
                || (lunar[1] == 12 && lunar[2] == daysInChineseMonth(lunar[0], 12))) {
            return true;
        }
        return "清明".equals(getSolarTerm(year, month - 1, date));
    }
}
