/*
 * Declares the contract for the group home screen. The presenter fetches the user's groups,
 * featured groups and recommended groups, and the view receives each list or a failure. The
 * my-groups callbacks carry an isInit flag, as the request does.
 */
package calnofen.xiaoxiaotu.com.advance.ui.group.presenter.contract;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.group.model.EssenceGroupBean;
import calnofen.xiaoxiaotu.com.advance.ui.group.model.PinkGroupBean;

public class PinkGroupContract {
	public interface IView {
		void getMyGroupsSuccess(boolean isInit, List<PinkGroupBean> groupBeans);

		void getMyGroupsFail(boolean isInit);

		void getEssenceGroupsSuccess(List<EssenceGroupBean> essenceGroupBeans);

		void getEssenceGroupsFail();

		void getRecommendGroupsFail();

		void getRecommendGroupsSuccess(List<PinkGroupBean> mBeans);
	}

	public interface IPresenter {

		void getMyGroups(boolean isInit,final int inex);

		void getEssenceGroups();

		void getRecommendGroups();

	}
}
