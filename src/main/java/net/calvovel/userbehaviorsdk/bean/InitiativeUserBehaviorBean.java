/*
 * Adds a list of key/value attributes to the common behavior record. It renders the whole object,
 * inherited fields included, as JSON through fastjson.
 */
package net.calvovel.userbehaviorsdk.bean;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class InitiativeUserBehaviorBean extends UserBehaviorBean{

    private List<AttributeKeyValue> attrs;

    public List<AttributeKeyValue> getAttrs() {
        return attrs;
    }

    public void setAttrs(List<AttributeKeyValue> attrs) {
        this.attrs = attrs;
    }

    @Override
    public String toString() {
        if (this == null) {
            return null;
        }
        return JSON.toJSONString(this);
    }
}
