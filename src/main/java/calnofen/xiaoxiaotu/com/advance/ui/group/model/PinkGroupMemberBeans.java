/*
 * Serializable list of members: a count integer and a list of SnsUserNode under user, both set
 * independently, so count is not derived from the list and the list may be null.
 */
package calnofen.xiaoxiaotu.com.advance.ui.group.model;

import java.io.Serializable;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsUserNode;

public class PinkGroupMemberBeans implements Serializable {
    private int count;
    private List<SnsUserNode> user;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<SnsUserNode> getUser() {
        return user;
    }

    public void setUser(List<SnsUserNode> user) {
        this.user = user;
    }
}
