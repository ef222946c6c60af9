/*
 * Two static helpers for a comment list. One finds where a top-level comment sits in a mixed list
 * of nodes. The other merges a newly posted reply into its parent comment's child-comment bundle
 * in place and returns that same parent.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diary.help;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.ChildCommentBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.ChildCommentBeans;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.NewCommentNode;

public class DiaryCommentsHelper {
    /**
     * Linear scan that returns the index of the first NewCommentNode whose getPosition equals
     * commentPosition, skipping entries of any other type. It returns -1 for a null or empty list
     * or when nothing matches. For example, with [header, node(pos 5), node(pos 7)] and
     * commentPosition 7, the result is 2.
     */
    public static int getCommentInListPosition(int commentPosition, List<Object> allNode) {
        int index = -1;
        if (allNode == null || allNode.size() == 0) {
            return index;
        }
        int size = allNode.size();
        for (int i = 0; i < size; i++) {
            Object object = allNode.get(i);
            if (object instanceof NewCommentNode && ((NewCommentNode) object).getPosition() == commentPosition) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * parent must be non-null and is mutated. When the parent has no bundle or no list yet, a
     * fresh bundle holding only the reply is attached, and its counts keeps the bean's default.
     */
    public static NewCommentNode replyChildCommentSuccess(NewCommentNode parent, ChildCommentBean childCommentBean) {
        if (parent.getChildComment() == null || parent.getChildComment().getCommentList() == null) {
            ChildCommentBeans childCommentBeans = new ChildCommentBeans();
            List<ChildCommentBean> commentBeans = new ArrayList<>();
            commentBeans.add(childCommentBean);
            childCommentBeans.setCommentList(commentBeans);
            parent.setChildComment(childCommentBeans);
        } else {
            ChildCommentBeans childCommentBeans = parent.getChildComment();
            List<ChildCommentBean> commentBeans = childCommentBeans.getCommentList();
            int index = -1;
            // A reply whose positionId already appears in the list is treated as a duplicate and
            // changes nothing.
            for (ChildCommentBean childCommentBean1 : commentBeans) {
                if (childCommentBean1.getPositionId() == childCommentBean.getPositionId()) {
                    index = childCommentBean.getPositionId();
                    break;
                }
            }
            // 当没有重复数据的情况，按条件添加，否则只添加计数
            if (index == -1) {
                // The reply is shown inline only while fewer than three are listed and counts is
                // still zero; otherwise only counts grows. For example, with three listed, counts
                // goes 0→1, and after that every reply only increments counts.
                if (commentBeans.size() < 3 && childCommentBeans.getCounts() == 0) {
                    commentBeans.add(childCommentBean);
                } else {
                    childCommentBeans.setCounts(childCommentBeans.getCounts() + 1);
                }
            }

        }
        return parent;
    }
}
