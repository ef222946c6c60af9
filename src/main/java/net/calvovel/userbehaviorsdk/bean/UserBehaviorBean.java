/*
 * Base record for one user-behavior event, held as twelve strings: event, page, page path,
 * session, type, time, two user ids, extra data, behavior type, IDFA and a VIP value. Most getters
 * have short names such as getE, getP, getPpt, getSid, getT, getTm, getX and getBt. toString
 * serializes through fastjson, which names properties after getters, so the JSON keys are these
 * short forms rather than the field names.
 */
package net.calvovel.userbehaviorsdk.bean;

import com.alibaba.fastjson.JSON;

public class UserBehaviorBean {
    private String event;
    private String page;
    private String pagePath;
    private String sessionId;
    private String type;
    /**
     * Time is kept as a String, so any format or epoch conversion is up to whoever sets it.
     */
    private String time;
    private String uid;
    private String uuid;
    /**
     * Free-form extra payload carried as one string and serialized under key x.
     */
    private String extra;
    private String behaviorType;
    private String idfa;
    private String vip;

    public UserBehaviorBean(){
        super();
    }

    public String getE() {
        return event;
    }

    public void setE(String event) {
        this.event = event;
    }

    public String getP() {
        return page;
    }

    public void setP(String page) {
        this.page = page;
    }

    public String getPpt() {
        return pagePath;
    }

    public void setPpt(String pagePath) {
        this.pagePath = pagePath;
    }

    public String getSid() {
        return sessionId;
    }

    public void setSid(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getT() {
        return type;
    }

    public void setT(String type) {
        this.type = type;
    }

    public String getTm() {
        return time;
    }

    public void setTm(String time) {
        this.time = time;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getX() {
        return extra;
    }

    public void setX(String extra) {
        this.extra = extra;
    }

    public String getBt() {
        return behaviorType;
    }

    public void setBt(String behaviorType) {
        this.behaviorType = behaviorType;
    }

    public String getIdfa() {
        return idfa;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    @Override
    public String toString() {
        if (this == null) {
            return null;
        }
        // fastjson with default settings skips null-valued properties, so unset fields are left
        // out of the output instead of being written as null.
        return JSON.toJSONString(this);
    }
}
