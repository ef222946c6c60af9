/*
 * Pairs a view of success and failure callbacks with a presenter for a group's info screen,
 * covering loading, joining, leaving, pinning and unpinning a group. The presenter methods take no
 * arguments, so the group they act on is supplied outside these methods.
 */
package calnofen.xiaoxiaotu.com.advance.ui.group.presenter.contract;

import calnofen.xiaoxiaotu.com.advance.ui.group.model.PinkGroupBean;

public class GroupInfoContract {
	public interface IView{
		
		void getGroupInfoSuccess(PinkGroupBean mBean);
		
		void getGroupInfoFail();
		
		void addGroupSuccess();
		
		void addGroupFail();
		
		void exitGroupSuccess();
		
		void exitGroupFail();
		
		void stickGroupSuccess();
		
		void stickGroupFail();
		
		void unStickGroupSuccess();
		
		void unStickGroupFail();
		
		
	}
	public interface IPresenter{
		
		void getGroupInfo();
		void groupInfoMore();
		void stickGroup();
		void unStickGroup();
		void addGroup();
		
	}
}
