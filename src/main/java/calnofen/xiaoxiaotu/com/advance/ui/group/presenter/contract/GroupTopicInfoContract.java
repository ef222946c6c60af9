/*
 * Connects a topic detail screen to its presenter. The presenter loads one topic by id, pages its
 * comments, and handles taps on comments and their replies, as well as voting, favouriting and
 * sharing. The view receives the loaded topic and comments, floor jumps, and success callbacks.
 */
package calnofen.xiaoxiaotu.com.advance.ui.group.presenter.contract;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.ChildCommentBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicCommentNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicNode;

public class GroupTopicInfoContract {
	public interface IView{
		
		void getTopicInfoSuccess(TopicNode mTopicNode);
		
		void getTopicInfoFail();
		
		void getTopicCommentSuccess(ArrayList<TopicCommentNode> topicComment);
		
		void getTopicCommentFail();
		
		void floorJump(int mFloor);
		
		void stickSuccess(TopicNode mNode);
		
		void removeTopicSuccess();
		
		void voteTopicSuccess();
		
		/**
		 * Carries a list position, matching the position parameter of favoriteTopic and
		 * removeFavoriteTopic on the presenter.
		 */
		void favoriteTopicSuccess(int position);
		
		void removeFavoriteTopicSuccess(int position);

		void removeDiaryFromGroup();
	}
	public interface IPresenter{
		void getTopicInfo(int id);
		
		/**
		 * All seven arguments are ints, so callers must keep their order straight; the compiler
		 * cannot catch a swapped hostId and lastId.
		 */
		void getTopicCommentList(final int hostId, final int lastId, final int isInit, final int turn_page, final int waiting, final int jump, final int floor);
		
		void clickCommentView(TopicCommentNode mNode, int position);
		
		void clickCommentChildView(TopicCommentNode mNode, ChildCommentBean childNode, int position);
		
		void topicMore(final int id);
		
		void voteTopic(final int id, final int necessity, final int optionId);
		
		void favoriteTopic(final TopicCommentNode  mCommentNode, final int position);
		
		void removeFavoriteTopic(final TopicCommentNode  mCommentNode, final int position);
		
		void shareTopic();
	}
}
