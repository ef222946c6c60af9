/*
 * Declares the view and presenter interfaces for a diary's comment list, where comments can have
 * child comments. IPresenter takes the user's actions: loading comments or child comments, liking
 * a comment, clicking a comment or child comment, and copying text. IView receives the results of
 * those actions. Most result callbacks carry a list position, so the view can update one row
 * instead of reloading the whole list.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diary.presenter.contract;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.ChildCommentBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.NewCommentNode;

/**
 * 评论列表
 */
public class CommentContract {
    public interface IView {

        /**
         * Receives the same isLoadMore flag that was passed to getCommentList, so the view can
         * tell a first page from a further page.
         */
        void getCommentListSuccess(boolean isLoadMore, List<NewCommentNode> values);

        void getCommentListFail();

        //点赞成功
        void favoriteCommentSuccess(int position);

        //取消点赞
        void removeFavoriteCommentSuccess(int position);

        /**
         * 删除我的评论
         */
        void removeMyCommentSuccess(int position);

        /**
         * 删除我的子评论
         */
        void removeMyChildCommentSuccess(int index, NewCommentNode node, int position);

        /**
         * Returns a page of child comments for the parent passed to getChildComments, again tagged
         * with isLoadMore.
         */
        void getChildCommentsSuccess(boolean isLoadMore, List<ChildCommentBean> values);

        void getChildCommentsFail(boolean isLoadMore);
    }

    public interface IPresenter {

        /**
         * identity is passed through as given; the result arrives through getCommentListSuccess or
         * getCommentListFail.
         */
        void getCommentList(boolean isLoadMore, int diaryId, String identity);

        /**
         * 点赞评论
         *
         * @param commentId
         */
        void favoriteComment(int commentId, boolean isMe);

        /**
         * 点击评论
         *
         * @param content
         * @param clickPos
         */
        void clickCommentView(NewCommentNode content, int clickPos);

        void getChildComments(NewCommentNode parentComment, boolean isLoadMore, int diaryId);

        /**
         * 点击子评论
         *
         * @param parentComment
         * @param childComment
         * @param clickPos
         * @param parentPosition
         */
        void clickChildCommentView(NewCommentNode parentComment, ChildCommentBean childComment, int clickPos, int parentPosition);

        void showCopyDialog(String data);
    }
}
