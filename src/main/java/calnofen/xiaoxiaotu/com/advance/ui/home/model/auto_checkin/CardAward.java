/*
 * Describes one award item of a check-in result: ids, type, amount, sort, status, two int
 * timestamps, a name and icon, and an Extends block that can carry a UserCouponInfo. Only
 * UserCouponInfo holds logic. It treats endTime as seconds since the epoch and turns it into a
 * Date, then either compares that Date with today through CalendarUtil or formats it as a date
 * string.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.model.auto_checkin;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;

/**
 * Implements Serializable along with both nested classes, so a whole award, including extend and
 * userCouponInfo, can go through Java serialization.
 */
public class CardAward implements Serializable {

    /**
     * id : 55
     * stage_id : 12
     * type : 1
     * amount : 5
     * sort : 1
     * status : 1
     * created_at : 1510594107
     * updated_at : 1510594107
     * name :
     * icon :
     * ym : 0
     * extend : []
     */

    private int id;
    /**
     * stage_id, created_at and updated_at are the accessor names for these camelCase fields,
     * matching the keys in the sample above.
     */
    private int stageId;
    private int type;
    private int amount;
    private int sort;
    private int status;
    /**
     * Stored as int; values like the sample 1510594107 fit, but anything above 2147483647 does
     * not.
     */
    private int createdAt;
    private int updatedAt;
    private String name;
    private String icon;
    private int ym;
    /**
     * extend and its userCouponInfo both start null, so callers need two null checks to reach the
     * coupon.
     */
    private Extends extend;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStage_id() {
        return stageId;
    }

    public void setStage_id(int stageId) {
        this.stageId = stageId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCreated_at() {
        return createdAt;
    }

    public void setCreated_at(int createdAt) {
        this.createdAt = createdAt;
    }

    public int getUpdated_at() {
        return updatedAt;
    }

    public void setUpdated_at(int updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getYm() {
        return ym;
    }

    public void setYm(int ym) {
        this.ym = ym;
    }

    public Extends getExtend() {
        return extend;
    }

    public void setExtend(Extends extend) {
        this.extend = extend;
    }

    @Override
    public String toString() {
        return "CardAward{" +
                "id=" + id +
                ", stage_id=" + stageId +
                ", type=" + type +
                ", amount=" + amount +
                ", sort=" + sort +
                ", status=" + status +
                ", created_at=" + createdAt +
                ", updated_at=" + updatedAt +
                ", name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", ym=" + ym +
                ", extend=" + extend +
                '}';
    }

    /**
     * Carries extra details of an award, including coupon id and status as strings and a nested
     * UserCouponInfo, with no logic beyond accessors.
     */
    public static class Extends implements Serializable {

        private String explain;
        private int days;
        private int goodsId;
        private String desc;
        private int cid;
        private int rid;
        /**
         * getcType and getcName keep the lowercase c after get, so bean-style tooling derives the
         * property names cType and cName.
         */
        private String cType;
        private String cName;
        private String abstracts;
        /**
         * userCouponId and userCouponStatus are strings, unlike the int ids goodsId, cid and rid.
         */
        private String userCouponId;
        private String userCouponStatus;
        private UserCouponInfo userCouponInfo;

        public String getExplain() {
            return explain;
        }

        public void setExplain(String explain) {
            this.explain = explain;
        }

        public int getDays() {
            return days;
        }

        public void setDays(int days) {
            this.days = days;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getCid() {
            return cid;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public int getRid() {
            return rid;
        }

        public void setRid(int rid) {
            this.rid = rid;
        }

        public String getcType() {
            return cType;
        }

        public void setcType(String cType) {
            this.cType = cType;
        }

        public String getcName() {
            return cName;
        }

        public void setcName(String cName) {
            this.cName = cName;
        }

        public String getAbstracts() {
            return abstracts;
        }

        public void setAbstracts(String abstracts) {
            this.abstracts = abstracts;
        }

        public String getUserCouponId() {
            return userCouponId;
        }

        public void setUserCouponId(String userCouponId) {
            this.userCouponId = userCouponId;
        }

        public String getUserCouponStatus() {
            return userCouponStatus;
        }

        public void setUserCouponStatus(String userCouponStatus) {
            this.userCouponStatus = userCouponStatus;
        }

        public UserCouponInfo getUserCouponInfo() {
            return userCouponInfo;
        }

        public void setUserCouponInfo(UserCouponInfo userCouponInfo) {
            this.userCouponInfo = userCouponInfo;
        }

        @Override
        public String toString() {
            // Prints the nested userCouponInfo through its own toString.
            return "Extends{" +
                    "explain='" + explain + '\'' +
                    ", days=" + days +
                    ", goodsId=" + goodsId +
                    ", desc='" + desc + '\'' +
                    ", cid=" + cid +
                    ", rid=" + rid +
                    ", cType='" + cType + '\'' +
                    ", cName='" + cName + '\'' +
                    ", abstracts='" + abstracts + '\'' +
                    ", userCouponId='" + userCouponId + '\'' +
                    ", userCouponStatus='" + userCouponStatus + '\'' +
                    ", userCouponInfo=" + userCouponInfo +
                    '}';
        }
    }

    /**
     * Holds the coupon's display strings and an int endTime, and derives two views of endTime.
     */
    public static class UserCouponInfo implements Serializable {

        private String name;
        private String abstracts;
        private String icon;
        private String direction;
        /**
         * endTime is read as seconds: both derived methods multiply it by 1000L to get the
         * milliseconds that Date expects.
         */
        private int endTime;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAbstracts() {
            return abstracts;
        }

        public void setAbstracts(String abstracts) {
            this.abstracts = abstracts;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getDirection() {
            return direction;
        }

        public void setDirection(String direction) {
            this.direction = direction;
        }

        public int getEnd_time() {
            return endTime;
        }

        /**
         * The accessors are named end_time while the field is endTime.
         */
        public void setEnd_time(int endTime) {
            this.endTime = endTime;
        }

        /**
         * Compares, with ==, the value CalendarUtil.getDate gives for the current moment with the
         * one it gives for endTime. The 1000L literal makes the product a long: for endTime
         * 1510594107 the true product 1510594107000 is past the int maximum 2147483647, so int
         * math would wrap to a wrong instant, while long math keeps it exact.
         */
        public boolean isUntilToday() {
            return CalendarUtil.getDate(new Date()) == CalendarUtil.getDate(new Date(endTime * 1000L));
        }

        /**
         * Builds a new SimpleDateFormat on each call, so no formatter instance is shared between
         * threads. The pattern yyyy-MM-dd gives a four-digit year, a two-digit month and a
         * two-digit day joined by hyphens, in the JVM's default time zone, so the same endTime can
         * print as a different day in different zones.
         */
        public String getEndDate() {
            return new SimpleDateFormat("yyyy-MM-dd").format(new Date(endTime * 1000L));
        }

        /**
         * Prints endTime as the raw number, not the formatted date.
         */
        @Override
        public String toString() {
            return "UserCouponInfo{" +
                    "name='" + name + '\'' +
                    ", abstracts='" + abstracts + '\'' +
                    ", icon='" + icon + '\'' +
                    ", direction='" + direction + '\'' +
                    ", end_time='" + endTime + '\'' +
                    '}';
        }
    }

}
