/*
 * Holds one page of dress results: dress is the page's items, which presenters append to their
 * running list, and counts is a total reported with the page.
 */
package calnofen.xiaoxiaotu.com.advance.ui.customtable.model;

import java.io.Serializable;
import java.util.List;

public class DressListDetil implements Serializable {
    private int counts;
    private List<DressDetilBean> dress;

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public List<DressDetilBean> getDress() {
        return dress;
    }

    public void setDress(List<DressDetilBean> dress) {
        this.dress = dress;
    }
}
