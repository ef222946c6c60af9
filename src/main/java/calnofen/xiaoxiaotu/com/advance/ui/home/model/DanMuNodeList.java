/*
 * Serializable wrapper whose single comment list carries a batch of DanMuNode entries; the list is
 * null until set.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.model;

import java.io.Serializable;
import java.util.List;

/**
 * 弹幕列表
 */
public class DanMuNodeList implements Serializable {
    private List<DanMuNode> comment;

    public List<DanMuNode> getComment() {
        return comment;
    }

    public void setComment(List<DanMuNode> comment) {
        this.comment = comment;
    }
}
