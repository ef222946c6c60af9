/*
 * Defines how topic lists are fetched and shown. The presenter pages through a group's topics,
 * through the user's own, liked or viewed topics, or through a group's diaries filtered by key and
 * sort. The view receives each result list or a failure.
 */
package calnofen.xiaoxiaotu.com.advance.ui.group.presenter.contract;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicNode;

public class GroupTopicContract {
	
	public interface IView{
		
		void getGroupTopicSuccess(List<TopicNode> topics);
		
		void getGroupTopicFail();

		void getDiaryListByGroupSuccess(List<Object> groupDiaries);
	}
	public interface IPresenter{
		
		void getGroupTopicById(final int gid, final int lastId, final boolean down,
							   final int turn_page);
		
		void getMyTopics(final int lastId, final boolean down,
				final int turn_page);
		
		public void getMyLikeTopics(final int lastId, final boolean down,
				final int turn_page);
		
		
		public void getMyViewTopics(boolean isMine, int type);
		void getDiaryListByGroup(final int gid, final int lastId,
								 final boolean down, final int turn_page, final String key, int sort);
	}
	
}
