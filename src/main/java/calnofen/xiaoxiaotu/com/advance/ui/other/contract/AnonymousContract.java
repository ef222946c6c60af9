/*
 * MVP contract for anonymous posts, in which one presenter interface is paired with four view
 * interfaces: message inbox, post feed, posting, and a card's comment thread. Requests carry
 * paging values, ids and a parentId, and each view method reports the outcome of one kind of
 * request. Several success results carry an int position that refers to an item in the view's
 * list.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.contract;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.AnonymousCommentNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.AnonymousMessageNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.AnonymousNameNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.AnonymousNode;

public class AnonymousContract {

	public interface IMessageView {
		/**
		 * Both the success and the failure method take isRefresh, so the view can tell a reload
		 * from a next-page load.
		 */
		void getMessageSuccess(boolean isRefresh, List<AnonymousMessageNode> anonymous);

		void getMessageFail(boolean isRefresh);

		void removeMessageSuccess();

		void removeMessageFail();
	}

	public interface IView {
		void getAnonymousListSuccess(boolean isRefresh, List<AnonymousNode> anonymous);

		void getAnonymousListFail(boolean isRefresh);

		/**
		 * Only the success result carries a position; likeFail carries none.
		 */
		void likeSuccess(int position);

		void likeFail();
	}

	public interface IPostView {

		void getNameAndAvatarSuccess(AnonymousNameNode anonymousNameNode);

		void postAnonymousSuccess();

		void postAnonymousFail();
	}

	public interface ICommentView {

		void favoriteCommentSuccess(int position);

		void removeFavoriteCommentSuccess(int position);

		/**
		 * total accompanies the page of comments, alongside the same isRefresh flag used by the
		 * other paged lists.
		 */
		void getCommentListSuccess(boolean isRefresh, List<AnonymousCommentNode> anonymousCommentNodes, int total);

		void getCommentListFail(boolean isRefresh);

		/**
		 * Polling results take no isRefresh flag, unlike getCommentListSuccess.
		 */
		void getPollingCommentListSuccess(List<AnonymousCommentNode> anonymousCommentNodes);

		void getPollingCommentListFail();

		void postCommentSuccess(AnonymousCommentNode anonymousCommentNode);

		void postCommentFail();

		void deleteCardSuccess(int anonymousId);

		void deleteCardFail();

		void deleteCommentSuccess(int position);

		void deleteCommentFail();

		/**
		 * Deleting a child comment reports the parent id and the removed node rather than a list
		 * position.
		 */
		void deleteChildCommentSuccess(int parentId, AnonymousCommentNode anonymousCommentNode);

		void deleteChildCommentFail();

		void getCardSuccess(AnonymousNode anonymousNode);

		void getCardFail();
	}

	public interface IPresenter {
		void removeMessage(String userId);

		void getAnonymousMessageList(boolean isRefresh, int page, int size);

		/**
		 * Overloaded: a form with no arguments and a paged form that also takes searchKeyword.
		 */
		void getAnonymousList();

		void getAnonymousList(boolean isRefresh, int page, int size, String searchKeyword);

		void getAnonymousListByCategory(boolean isRefresh, int page, int category);

		void likeAnonymous(AnonymousNode anonymous, int position);

		void postAnonymous(String postContent, String mediaList, String mediaView, int mediaSource, int type, int isAnonymous);

		void getNameAndAvatar();

		void reportAnonymous(int id, String content, boolean isBlock);

		/**
		 * One method with an isFavorite flag covers both directions, while ICommentView declares a
		 * separate success method for each.
		 */
		void favoriteComment(AnonymousCommentNode comment, int parentId, boolean isFavorite);

		void getAnonymousCommentList(boolean isRefresh, int id, int parentId, int page);

		/**
		 * Takes the same id and parentId as getAnonymousCommentList, but no page.
		 */
		void getPollingAnonymousComment(int id, int parentId);

		void postComment(String message, int id, int parentId, int isAnonymous);

		void getCardDetail(int id);

		void showDeleteComment(int delId, int id);

		/**
		 * final on interface method parameters has no effect on implementing classes.
		 */
		void showDeleteChildComment(final int delId, final int parentId, final int id);
	}
}
