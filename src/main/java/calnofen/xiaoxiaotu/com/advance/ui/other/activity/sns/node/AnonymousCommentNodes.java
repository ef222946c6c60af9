/*
 * Pairs a list of AnonymousCommentNode entries with an int count; the list is null until set.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;
import java.util.List;

/**
 * 匿名卡片评论列表. Bound by field name through PinkJSON.
 */
public class AnonymousCommentNodes implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<AnonymousCommentNode> comment;
    /**
     * Stored on its own, so it need not equal the list's size.
     */
    private int count;

    public List<AnonymousCommentNode> getComment() {
        return comment;
    }

    public void setComment(List<AnonymousCommentNode> comment) {
        this.comment = comment;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
