/*
 * Declares the member-list contract that PinkGroupMemberPresenter implements: fetching a group's
 * members page by page, removing a member, and granting or revoking admin rights. Each
 * row-changing call takes a list position that the presenter hands back in the matching success
 * callback, and getGroupUser's refresh value reaches getGroupUserSuccess unchanged.
 */
package calnofen.xiaoxiaotu.com.advance.ui.group.presenter.contract;

import calnofen.xiaoxiaotu.com.advance.ui.group.model.PinkGroupMemberBeans;

public class PinkGroupMemberContract {
	public interface IView{
		void getGroupUserSuccess(PinkGroupMemberBeans memberBeans, int refresh);
		
		void getGroupUserFailure();
		
		void deleteUserSuccess(int position);
		
		void deleteUserFailure();
		
		void cancelAdminSuccess(int position);
		
		void cancelAdminFailure();
		
		void setAdminSuccess(int position);
		
		void setAdminFailure();
		
	}
	
	public interface IPresenter{
		void getGroupUser(final int gid, final int refresh);

		void deleteUser(final int gid, final int quit_user_id, final int user_id, final int safety, final int position);
		
		void cancelAdmin(final int gid, final int mid, final int unit, final int position);
		
		void setAdmin(final int gid, final int mid, final int unit, final int position);
	}
	
}
