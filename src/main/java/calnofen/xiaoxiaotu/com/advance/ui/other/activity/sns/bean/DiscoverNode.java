/*
 * Holds the discover entries as groups: the outer list orders the groups, and each inner list
 * holds one group's DiscoverBean entries.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 发现页: 按组排列的入口. Bound by field name through PinkJSON.
 */
public class DiscoverNode implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<List<DiscoverBean>> lists;

    public List<List<DiscoverBean>> getLists() {
        return lists;
    }

    public void setLists(List<List<DiscoverBean>> lists) {
        this.lists = lists;
    }
}
