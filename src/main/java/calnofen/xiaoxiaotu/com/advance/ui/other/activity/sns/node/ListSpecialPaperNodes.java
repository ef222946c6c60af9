/*
 * Holds a list of ListSpecialSkinNode entries under the name papers plus a counts number, changed
 * only through setters; until those run the list is null and the count zero.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;
import java.util.List;

public class ListSpecialPaperNodes implements Serializable {

    public static final long serialVersionUID = 1L;

    private List<ListSpecialSkinNode> papers;
    private int counts;

    public List<ListSpecialSkinNode> getPapers() {
        return papers;
    }

    public void setPapers(List<ListSpecialSkinNode> papers) {
        this.papers = papers;
    }

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

}
