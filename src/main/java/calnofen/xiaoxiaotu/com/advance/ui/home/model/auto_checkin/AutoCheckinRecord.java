/*
 * Pairs a uid with a ymd int as one check-in record, with no other logic.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.model.auto_checkin;

import java.io.Serializable;

public class AutoCheckinRecord implements Serializable {

    private int ymd;
    private int uid;

    public AutoCheckinRecord() {
    }

    /**
     * Takes uid first and ymd second, the reverse of the field order; both are int, so swapped
     * arguments still compile.
     */
    public AutoCheckinRecord(int uid, int ymd) {
        this.ymd = ymd;
        this.uid = uid;
    }

    public int getYmd() {
        return ymd;
    }

    public void setYmd(int ymd) {
        this.ymd = ymd;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "AutoCheckinRecord{" +
                "ymd=" + ymd +
                ", uid=" + uid +
                '}';
    }
}
