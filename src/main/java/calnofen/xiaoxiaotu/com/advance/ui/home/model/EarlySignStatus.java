/*
 * Serializable snapshot of the early-rising check-in: a status code, a day count, the morning
 * check-in time as a long, and amount_next for the next check-in; the class stores these values
 * without checking them.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.model;

import java.io.Serializable;

/**
 * 早起打卡状态
 */
public class EarlySignStatus implements Serializable {
    private int status;
    private int days;
    private long morning_time;
    private int amount_next;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public long getMorning_time() {
        return morning_time;
    }

    public void setMorning_time(long morning_time) {
        this.morning_time = morning_time;
    }

    public int getAmount_next() {
        return amount_next;
    }

    public void setAmount_next(int amount_next) {
        this.amount_next = amount_next;
    }
}
