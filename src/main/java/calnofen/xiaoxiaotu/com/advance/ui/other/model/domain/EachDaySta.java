/*
 * Holds a year, month and day as separate ints plus a count, with plain getters and setters. No
 * value is range-checked, so zero or negative ints are kept as given. The class is Serializable.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.model.domain;

import java.io.Serializable;

public class EachDaySta implements Serializable{
    private int year;
    private int month;
    private int day;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    private int count;
}
