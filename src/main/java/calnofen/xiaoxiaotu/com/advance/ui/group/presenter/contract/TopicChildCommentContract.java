/*
 * Declares the contract for a comment's reply list. The presenter loads replies for a floor,
 * favourites or unfavourites a comment node, and handles taps on the comment or its replies. The
 * isBoolean flag given to getChildComments is also a parameter of both result callbacks.
 */
package calnofen.xiaoxiaotu.com.advance.ui.group.presenter.contract;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.ChildCommentBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicCommentNode;

public class TopicChildCommentContract {
	public interface IView{
		void getChildCommentsSuccess(final boolean isBoolean,final List<ChildCommentBean> comments);
		
		void getChildCommentsFail(boolean isBoolean);
		
		void favoriteTopicSuccess();
		
		void removeFavoriteTopicSuccess();
		
	}
	public interface IPresenter{
		void getChildComments(final boolean isBoolean,final int floor);
		
		void removeFavoriteTopic(final TopicCommentNode commentNode,final int filterPosition);
		
		void favoriteTopic(final TopicCommentNode commentNode,final int filterPosition);

		void clickCommentView(TopicCommentNode mNode, int position);

		void clickCommentChildView(TopicCommentNode mNode, ChildCommentBean childNode, int position);
		
	}
}
