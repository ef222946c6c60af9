/*
 * Plain mutable holder for the state of one day cell in a month grid: the date, the day number, a
 * text line and several flags. It has no logic: each getter returns its field and each setter
 * overwrites it without checks. A new instance starts with a null date and text, day 0 and every
 * flag false.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.calendar;

import java.util.Date;

/**
 * 月历中一个日期格子的状态：日期、公历日、农历文字以及各种标记
 */
public class MonthCellDescriptor {
    /**
     * Nothing here keeps date and value in step; whoever fills the cell must set both.
     */
    private Date date;
    /** 公历的日 */
    private int value;
    /** 农历（或节日）文字 */
    private String cCalendarValue;
    /**
     * The flags are independent; no setter clears another, so a cell can be today, selected and
     * have data at once.
     */
    private boolean isCurrentMonth;
    private boolean isToday;
    private boolean isSelected;
    /** 这一天有记录 */
    private boolean hasData;
    /** 节假日 */
    private boolean isRest;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getcCalendarValue() {
        return cCalendarValue;
    }

    public void setcCalendarValue(String cCalendarValue) {
        this.cCalendarValue = cCalendarValue;
    }

    public boolean isCurrentMonth() {
        return isCurrentMonth;
    }

    public void setIsCurrentMonth(boolean isCurrentMonth) {
        this.isCurrentMonth = isCurrentMonth;
    }

    public boolean isToday() {
        return isToday;
    }

    public void setIsToday(boolean isToday) {
        this.isToday = isToday;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isHasData() {
        return hasData;
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }

    public boolean isRest() {
        return isRest;
    }

    public void setIsRest(boolean isRest) {
        this.isRest = isRest;
    }
}
