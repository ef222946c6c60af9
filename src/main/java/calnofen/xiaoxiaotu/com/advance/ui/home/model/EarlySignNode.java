/*
 * Serializable check-in history with one ListBean per day. Each entry holds its creation time and
 * the morning and night check-in times as second-based timestamps.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.model;

import java.io.Serializable;
import java.util.List;

/**
 * 打卡记录列表
 */
public class EarlySignNode implements Serializable {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * 一天的打卡记录，时间均为秒级时间戳，0 表示未打卡
     */
    public static class ListBean implements Serializable {
        private int id;
        /**
         * create_at is a long while the two check-in times are ints; all are in seconds, so
         * multiply by 1000 before building a java.util.Date.
         */
        private long create_at;
        /**
         * Zero means there was no morning check-in that day, so test for zero before formatting it
         * as a time.
         */
        private int morning_time;
        private int night_time;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public long getCreate_at() {
            return create_at;
        }

        public void setCreate_at(long create_at) {
            this.create_at = create_at;
        }

        public int getMorning_time() {
            return morning_time;
        }

        public void setMorning_time(int morning_time) {
            this.morning_time = morning_time;
        }

        public int getNight_time() {
            return night_time;
        }

        public void setNight_time(int night_time) {
            this.night_time = night_time;
        }
    }
}
