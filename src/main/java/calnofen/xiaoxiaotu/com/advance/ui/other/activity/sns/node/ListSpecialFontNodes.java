/*
 * Holds a list of ListSpecialSkinNode entries under the name fonts plus a counts number, changed
 * only through setters; until those run the list is null and the count zero.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;
import java.util.List;

public class ListSpecialFontNodes implements Serializable {

    public static final long serialVersionUID = 1L;

    private List<ListSpecialSkinNode> fonts;
    private int counts;

    public List<ListSpecialSkinNode> getFonts() {
        return fonts;
    }

    public void setFonts(List<ListSpecialSkinNode> fonts) {
        this.fonts = fonts;
    }

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

}
