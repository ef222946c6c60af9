/*
 * Holds a list of ListSpecialSkinNode entries under the name skins plus a counts number, changed
 * only through setters; until those run the list is null and the count zero.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;
import java.util.List;

public class ListSpecialSkinNodes implements Serializable {

    public static final long serialVersionUID = 1L;

    private List<ListSpecialSkinNode> skins;
    private int counts;

    public List<ListSpecialSkinNode> getSkins() {
        return skins;
    }

    public void setSkins(List<ListSpecialSkinNode> skins) {
        this.skins = skins;
    }

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }
}
