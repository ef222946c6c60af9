/*
 * Declares the view and presenter interfaces for creating or editing a group. The presenter takes
 * the form input and loads the category list, and it reports each outcome back through a matching
 * success or failure callback on the view.
 */
package calnofen.xiaoxiaotu.com.advance.ui.group.presenter.contract;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.group.model.GroupCategoryBean;

public class CreateGroupContract {
	public interface IView {

		void createGroupSuccess();

		void createGroupFail();

		void editGroupFail();

		void editGroupSuccess();

		void upLoadImageFail();

		void getGroupCategorySuccess(List<GroupCategoryBean> mBeans);

		void getGroupCategoryFail();
	}

	public interface IPresenter {

		void createGroup(String edName, String reply, int mCategoryId,String smallImage,String originalImage);

		void editGroup(String pinkGroupId, String name, int categoryId, String introduces, String url,int isPrivate);

		void getGroupCategory();
	}
}
