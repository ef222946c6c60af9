/*
 * Serializable page of ChildCommentBean entries in commentList, with a counts value kept
 * separately and never checked against the list size.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean;

import java.io.Serializable;
import java.util.List;

public class ChildCommentBeans implements Serializable {
    private int counts;
    private List<ChildCommentBean> commentList;

    public List<ChildCommentBean> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<ChildCommentBean> commentList) {
        this.commentList = commentList;
    }

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }
}
