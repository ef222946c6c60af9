/*
 * Pairs the requests the screen can make with the callbacks the presenter invokes when each
 * finishes. All requests are asynchronous. List, post and delete report through a Success or Fail
 * method, but favorites report only success, so a failed like produces no view callback.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.ChildCommentBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.AnonymousCommentNode;

/**
 * 描述：    匿名的子评论契约类
 */
public class AnonymousChildCommentContract {
    public interface IView {

        void getChildCommentsSuccess(boolean refresh, List<ChildCommentBean> comments);

        void getChildCommentsFail(boolean refresh);

        void postCommentSuccess(AnonymousCommentNode comment);

        void postCommentFail();

        void removeFavoriteCommentSuccess();

        void favoriteCommentSuccess();

        void deleteChildCommentSuccess(int positionId,AnonymousCommentNode comment);

        void deleteChildCommentFail();
    }

    public interface IPresenter {
        /**
         * The second argument is a cursor, not a page count: 0 on refresh, otherwise the position
         * id of the last loaded comment.
         */
        void getChildComments(boolean refresh, int page);

        void postComment(String content, int objectBodyId, int objectPosition, int reply_comtent_position);

        /**
         * isFavored is the current state: true sends an unlike, false sends a like.
         */
        void favoriteComment(int commentPosition, boolean isFavored);

        /**
         * Shows a confirmation dialog first; nothing is sent unless the user picks the delete
         * entry.
         */
        void showDeleteChildComment(int commentPosition);
    }
}
