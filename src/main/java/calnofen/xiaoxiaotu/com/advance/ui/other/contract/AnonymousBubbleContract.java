/*
 * MVP contract for a paged AnonymousNode list: the presenter fetches by page, pageSize and
 * headcount, and the view gets success or failure, each tagged with isRefresh.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.contract;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.AnonymousNode;

public class AnonymousBubbleContract {

	public interface IView {
		void getAnonymousBubbleListSuccess(boolean isRefresh, List<AnonymousNode> anonymous);

		void getAnonymousBubbleListFail(boolean isRefresh);
	}

	public interface IPresenter {
		void getAnonymousBubbleList(boolean isRefresh, int page, int pageSize, String headcount);
	}
}
