/*
 * Declares the search screen contract. The presenter searches groups or topics by keyword and
 * loads recommended groups or topics from an offset. The view receives each result list or a
 * failure.
 */
package calnofen.xiaoxiaotu.com.advance.ui.group.presenter.contract;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.group.model.PinkGroupBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicNode;

public class PinkGroupSearchContract {
	public interface IView{
		
		void searchGroupSuccess(List<PinkGroupBean> groupBeans);
		
		void searchGroupFailure();
		
		void searchTopicSuccess(List<TopicNode> nodes);
		
		void searchTopicFailure();
		
		void getRecommendGroupSuccess(List<PinkGroupBean> mBeans);
		
		void getRecommendGroupFailure();
		
	}
	
	public interface IPresenter{
		void searchGroup(final String key,final int offset);
		void searchTopic(final String key,final int offset);
		void getRecommendGroup(final int offset);
		
		void getReCommendTopic(final int offset);
	}
}
