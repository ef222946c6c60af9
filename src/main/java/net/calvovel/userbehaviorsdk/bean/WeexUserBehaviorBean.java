/*
 * Adds a pid and a behaviors string, exposed as getPid and getBs, to the common behavior record.
 * It serializes the whole object to JSON with fastjson.
 */
package net.calvovel.userbehaviorsdk.bean;

import com.alibaba.fastjson.JSON;

public class WeexUserBehaviorBean extends UserBehaviorBean{
    private String pid;
    /**
     * Kept as one opaque string and emitted under key bs.
     */
    private String behaviors;

    public String getBs() {
        return behaviors;
    }

    public void setBs(String behaviors) {
        this.behaviors = behaviors;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    @Override
    public String toString() {
        if (this == null) {
            return null;
        }
        return JSON.toJSONString(this);
    }
}
