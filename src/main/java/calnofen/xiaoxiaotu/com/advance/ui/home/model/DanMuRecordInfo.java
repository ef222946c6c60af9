/*
 * Serializable per-user, per-day flag that records whether sending bullet comments that day needs
 * payment; uid and dateYmd identify the day it applies to.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.model;

import java.io.Serializable;

/**
 * 本地保存的弹幕输入提示：当天是否需要付费
 */
public class DanMuRecordInfo implements Serializable {
    private int uid;
    private int dateYmd;
    private boolean charge;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getDateYmd() {
        return dateYmd;
    }

    public void setDateYmd(int dateYmd) {
        this.dateYmd = dateYmd;
    }

    public boolean isCharge() {
        return charge;
    }

    public void setCharge(boolean charge) {
        this.charge = charge;
    }
}
