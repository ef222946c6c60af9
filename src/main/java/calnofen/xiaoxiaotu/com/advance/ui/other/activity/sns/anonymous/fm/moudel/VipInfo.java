/*
 * Holds a user's VIP membership record as private String fields, each exposed through a getter and
 * setter that only assign or return it. UserInfo keeps one as its vip_info, and it is Serializable
 * so it travels with that object.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel;

import java.io.Serializable;

public class VipInfo implements Serializable {
    /**
     * Every field, times included, is a String and starts as null. No parsing or range check
     * happens here, so callers must convert start_time, end_time and yearvip_end_time themselves.
     */
    private String id;
    /**
     * Kept separately from the owning UserInfo's uid; nothing here keeps the two equal.
     */
    private String uid;
    private String start_time;
    private String end_time;
    private String yearvip_end_time;
    private String type;
    private String follow_rule;
    private String diy_source;
    private String status;
    private String is_year_vip;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getYearvip_end_time() {
        return yearvip_end_time;
    }

    public void setYearvip_end_time(String yearvip_end_time) {
        this.yearvip_end_time = yearvip_end_time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFollow_rule() {
        return follow_rule;
    }

    public void setFollow_rule(String follow_rule) {
        this.follow_rule = follow_rule;
    }

    public String getDiy_source() {
        return diy_source;
    }

    public void setDiy_source(String diy_source) {
        this.diy_source = diy_source;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIs_year_vip() {
        return is_year_vip;
    }

    public void setIs_year_vip(String is_year_vip) {
        this.is_year_vip = is_year_vip;
    }
}
