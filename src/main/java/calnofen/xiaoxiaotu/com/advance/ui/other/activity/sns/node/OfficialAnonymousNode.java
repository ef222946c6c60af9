/*
 * Holds a list of AnonymousNode items and a showPos string; there is no JSON constructor, so both
 * stay null until their setters are called.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;
import java.util.List;

public class OfficialAnonymousNode implements Serializable {

    private List<AnonymousNode> list;
    private String showPos;

    public List<AnonymousNode> getList() {
        return list;
    }

    public void setList(List<AnonymousNode> list) {
        this.list = list;
    }

    public String getShowPos() {
        return showPos;
    }

    public void setShowPos(String showPos) {
        this.showPos = showPos;
    }
}
