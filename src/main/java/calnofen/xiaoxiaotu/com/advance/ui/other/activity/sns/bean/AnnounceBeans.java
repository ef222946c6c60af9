/*
 * Serializable page of AnnounceBean entries with a separate counts value; nothing ties counts to
 * the list size, so the two are read independently.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean;

import java.io.Serializable;
import java.util.List;

public class AnnounceBeans implements Serializable {

    private int counts;
    private List<AnnounceBean> list;

    public List<AnnounceBean> getList() {
        return list;
    }

    public void setList(List<AnnounceBean> list) {
        this.list = list;
    }

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }
}
