/*
 * Wraps the list of AnonymousMessageNode entries. The list is null until set, and the getter
 * returns the same reference, not a copy.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;
import java.util.List;

/**
 * 匿名消息列表. Bound by field name through PinkJSON.
 */
public class AnonymousMessageNodes implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<AnonymousMessageNode> list;

    public List<AnonymousMessageNode> getList() {
        return list;
    }

    public void setList(List<AnonymousMessageNode> list) {
        this.list = list;
    }
}
