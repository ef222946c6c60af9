package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * VIP信息结构类
 */
public class VipInfoNode implements Serializable {

    private int id;//         Int ID；
    private int uid;//            Int VIP用户ID；
    private long start_time;//           VIP开通时间；
    private long end_time;//              VIP到期时间；
    private long yearvip_end_time;//      年费用户到期时间
    private int type;//               Int 类型；
    private int follow_rule;//           Int 关注规则；
    private String diy_source;//          String 自定义信息；
    private int status;//             Int 状态；

    public VipInfoNode() {

    }

    /**
     * A null object leaves every field at 0 or null. The three times are read with optLong, so a
     * missing key gives 0, not a null value. Their unit is whatever the server sends, because no
     * conversion is made here.
     */
    public VipInfoNode(JSONObject jsonObject) {
        if (jsonObject != null) {
            id = jsonObject.optInt("id");
            uid = jsonObject.optInt("uid");
            start_time = jsonObject.optLong("start_time");
            end_time = jsonObject.optLong("end_time");
            yearvip_end_time = jsonObject.optLong("yearvip_end_time");
            type = jsonObject.optInt("type");
            follow_rule = jsonObject.optInt("follow_rule");
            diy_source = jsonObject.optString("diy_source");
            status = jsonObject.optInt("status");
        }
    }

    /**
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * @return the uid
     */
    public int getUid() {
        return uid;
    }

    /**
     * @param uid the uid to set
     */
    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * @return the start_time
     */
    public long getStart_time() {
        return start_time;
    }

    /**
     * @param start_time the start_time to set
     */
    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    /**
     * @return the end_time
     */
    public long getEnd_time() {
        return end_time;
    }

    /**
     * @param end_time the end_time to set
     */
    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    /**
     * @return the yearvip_end_time
     */
    public long getYearvip_end_time() {
        return yearvip_end_time;
    }

    /**
     * @param yearvip_end_time the yearvip_end_time to set
     */
    public void setYearvip_end_time(long yearvip_end_time) {
        this.yearvip_end_time = yearvip_end_time;
    }

    /**
     * @return the type
     */
    public int getType() {
        return type;
    }

    /**
     * @param type the type to set
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * @return the follow_rule
     */
    public int getFollow_rule() {
        return follow_rule;
    }

    /**
     * @param follow_rule the follow_rule to set
     */
    public void setFollow_rule(int follow_rule) {
        this.follow_rule = follow_rule;
    }

    /**
     * @return the diy_source
     */
    public String getDiy_source() {
        return diy_source;
    }

    /**
     * @param diy_source the diy_source to set
     */
    public void setDiy_source(String diy_source) {
        this.diy_source = diy_source;
    }

    /**
     * @return the status
     */
    public int getStatus() {
        return status;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
