/*
 * Holds a list of ListSpecialSkinNode entries under the name emotions plus a counts number, set
 * only through setters; nothing here builds or checks either value, so they start as null and
 * zero.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;
import java.util.List;

public class ListSpecialEmotionNodes implements Serializable {

    public static final long serialVersionUID = 1L;

    private List<ListSpecialSkinNode> emotions;
    private int counts;

    public List<ListSpecialSkinNode> getEmotions() {
        return emotions;
    }

    public void setEmotions(List<ListSpecialSkinNode> emotions) {
        this.emotions = emotions;
    }

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

}
