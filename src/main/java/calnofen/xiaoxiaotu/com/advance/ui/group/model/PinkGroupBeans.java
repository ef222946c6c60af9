/*
 * Serializable page of groups: a list of PinkGroupBean plus a counts integer, which is set
 * independently and so need not equal the list size.
 */
package calnofen.xiaoxiaotu.com.advance.ui.group.model;

import java.io.Serializable;
import java.util.List;

public class PinkGroupBeans implements Serializable {
    private List<PinkGroupBean> groups;
    private int counts;

    public List<PinkGroupBean> getGroups() {
        return groups;
    }

    public void setGroups(List<PinkGroupBean> groups) {
        this.groups = groups;
    }

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }
}
