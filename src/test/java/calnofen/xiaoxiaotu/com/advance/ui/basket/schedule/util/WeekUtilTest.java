/*
 * Checks how a set of week numbers is labelled: all weeks, odd weeks, even weeks, otherwise the
 * sorted list wrapped in 第…周, and empty text for null.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class WeekUtilTest {

    @Test
    public void weeksAreShownAsOddEvenAllOrListed() {
        assertEquals("全周", WeekUtil.getWeekOutput(WeekUtil.getAllWeek()));
        // The twelve odd weeks 1 to 23 count as odd weeks, and the twelve even weeks 2 to 24 as
        // even weeks.
        assertEquals("单周", WeekUtil.getWeekOutput(WeekUtil.getTreeSet("1,3,5,7,9,11,13,15,17,19,21,23")));
        assertEquals("双周", WeekUtil.getWeekOutput(WeekUtil.getTreeSet("2,4,6,8,10,12,14,16,18,20,22,24")));
        // 多一周就不再是单周
        assertEquals("第1,2,3,5,7,9,11,13,15,17,19,21,23周",
                WeekUtil.getWeekOutput(WeekUtil.getTreeSet("1,3,5,7,9,11,13,15,17,19,21,23,2")));
        // getTreeSet sorts the numbers, so the input 12,5 is printed as 5,12.
        assertEquals("第5,12周", WeekUtil.getWeekOutput(WeekUtil.getTreeSet("12,5")));
        assertEquals("", WeekUtil.getWeekOutput(null));
    }
}
