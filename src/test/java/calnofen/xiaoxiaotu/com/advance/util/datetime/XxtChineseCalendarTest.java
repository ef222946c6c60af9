/*
 * Checks XxtChineseCalendar both ways between Gregorian and lunar dates: lunar fields and names
 * read from a Gregorian date, leap months per year, a Gregorian date from a lunar one, and day
 * counts between two date strings.
 */
package calnofen.xiaoxiaotu.com.advance.util.datetime;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class XxtChineseCalendarTest {

    @Test
    public void gregorianDateIsShownAsLunarDate() {
        // 2024-02-10 is the lunar new year of 甲辰 (dragon); the day before is the last day of 癸卯
        XxtChineseCalendar newYear = new XxtChineseCalendar(2024, Calendar.FEBRUARY, 10);
        assertEquals("甲辰年正月初一", newYear.getChineseDateString());
        assertEquals("龙", newYear.getChinese(XxtChineseCalendar.CHINESE_ZODIAC));
        // CHINESE_MONTH counts from 1: new year's day reads 1, and the day before reads 12.
        assertEquals(1, newYear.get(XxtChineseCalendar.CHINESE_MONTH));

        XxtChineseCalendar eve = new XxtChineseCalendar(2024, Calendar.FEBRUARY, 9);
        assertEquals("癸卯", eve.getChinese(XxtChineseCalendar.CHINESE_YEAR));
        assertEquals(12, eve.get(XxtChineseCalendar.CHINESE_MONTH));
    }

    @Test
    public void leapMonthsAndLunarToGregorian() {
        // 0 means the year has no leap month; otherwise the value is the month that is repeated.
        assertEquals(2, XxtChineseCalendar.leapMonth(2023));
        assertEquals(4, XxtChineseCalendar.leapMonth(2020));
        assertEquals(0, XxtChineseCalendar.leapMonth(2024));

        // The leading true marks the numbers as lunar, so 8 is the eighth lunar month, not
        // Calendar's 0-based September.
        XxtChineseCalendar midAutumn = new XxtChineseCalendar(true, 2024, 8, 15);
        assertEquals("2024-09-17", midAutumn.getSimpleGregorianDateString());
    }

    @Test
    public void intervalIsCountedFromStartToEnd() {
        assertEquals(1, XxtChineseCalendar.getIntervalDays("2024-02-28", "2024-02-29"));
        // The result is end minus start, so a later start gives a negative count; 2024 is a leap
        // year, hence 366.
        assertEquals(-366, XxtChineseCalendar.getIntervalDays("2025-01-01", "2024-01-01"));
    }
}
