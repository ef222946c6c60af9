/*
 * Holds a check-in outcome: the check-in count, the coin and experience changes, and an Extend
 * that wraps an AwardInfo with a status and a list of CardAward items. Reading awards means
 * walking getExtend, getAwardInfo and getList, and each step returns null when that part was never
 * set.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.model.auto_checkin;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Deprecated, so code that still uses it, such as AutoCheckinResponse, gets compiler warnings.
 */
@Deprecated
public class AutoCheckinResult implements Serializable {

    /**
     * checkinNum : 5
     * coin_change : 5
     * exp_change : 10
     * extend : {"awardInfo":{"list":[{"id":55,"stage_id":12,"type":1,"amount":5,"sort":1,"status":1,"created_at":1510594107,"updated_at":1510594107,"name":"","icon":"","ym":0,"extend":[]}],"status":1}}
     */

    private int checkinNum;

    /**
     * coin_change and exp_change are the accessor names, so bean-style tooling sees those names
     * rather than coinChange and expChange.
     */
    private int coinChange;

    private int expChange;

    /**
     * Nests as extend.awardInfo.list, mirroring the sample in the class comment.
     */
    private Extend extend;

    public int getCheckinNum() {
        return checkinNum;
    }

    public void setCheckinNum(int checkinNum) {
        this.checkinNum = checkinNum;
    }

    public int getCoin_change() {
        return coinChange;
    }

    public void setCoin_change(int coinChange) {
        this.coinChange = coinChange;
    }

    public int getExp_change() {
        return expChange;
    }

    public void setExp_change(int expChange) {
        this.expChange = expChange;
    }

    public Extend getExtend() {
        return extend;
    }

    public void setExtend(Extend extend) {
        this.extend = extend;
    }

    /**
     * Prints nested objects through their own toString, so the whole award list appears in one
     * line.
     */
    @Override
    public String toString() {
        return "AutoCheckinResult{" +
                "checkinNum=" + checkinNum +
                ", coin_change=" + coinChange +
                ", exp_change=" + expChange +
                ", extend=" + extend +
                '}';
    }

    /**
     * Like the outer class, this class and AwardInfo implement Serializable, so Java
     * serialization also covers a result with a non-null extend.
     */
    public static class Extend implements Serializable {

        private AwardInfo awardInfo;

        public AwardInfo getAwardInfo() {
            return awardInfo;
        }

        public void setAwardInfo(AwardInfo awardInfo) {
            this.awardInfo = awardInfo;
        }

        @Override
        public String toString() {
            return "Extend{" +
                    "awardInfo=" + awardInfo +
                    '}';
        }
    }

    public static class AwardInfo implements Serializable {

        /**
         * The list stays null until set, and status is 0 by default.
         */
        private ArrayList<CardAward> list;

        private int status;

        public ArrayList<CardAward> getList() {
            return list;
        }

        public void setList(ArrayList<CardAward> list) {
            this.list = list;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        @Override
        public String toString() {
            return "AwardInfo{" +
                    "list=" + list +
                    ", status=" + status +
                    '}';
        }
    }

}
