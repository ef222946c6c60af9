/*
 * Implements the member screen's logic by sending group requests through the shared HttpClient and
 * turning each response into one view callback. getGroupUser keeps a paging offset across calls.
 * deleteUser, setAdmin and cancelAdmin report success only when the server's result is
 * Boolean.TRUE. Deleting a member first asks the user to confirm in a dialog. The list position
 * passed in is handed back on success so the view can update that row.
 */
package calnofen.xiaoxiaotu.com.advance.ui.group.presenter.contract;

import android.content.Context;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.group.model.PinkGroupMemberBeans;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.GroupBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

public class PinkGroupMemberPresenter implements PinkGroupMemberContract.IPresenter {
	
	private Context context;
	
	private PinkGroupMemberContract.IView view;
	
	/**
	 * Number of members already loaded; it is sent as the start of the next page and grows by each
	 * page's count.
	 */
	private int offset;
	
	/**
	 * Group id from the most recent getGroupUser call, exposed through getGid; the delete and
	 * admin methods take their own gid and do not change it.
	 */
	private int gid=0;
	
	public PinkGroupMemberPresenter(Context context,
			PinkGroupMemberContract.IView view) {
		super();
		this.context = context;
		this.view = view;
	}

	public int getGid() {
		return gid;
	}

	@Override
	public void getGroupUser(final int gid,final int refresh) {
		
		this.gid=gid;
		// Any refresh value other than 0 continues from the current offset: for example, after a
		// first page of 20 members the offset is 20 and the next call asks from there.
		if(refresh==0){
			offset=0;
		}

		HttpClient httpClient=HttpClient.getInstance();
		httpClient.enqueue(GroupBuild.getGroupUser(gid, offset),
				new BaseResponseHandler<PinkGroupMemberBeans>(context,
						PinkGroupMemberBeans.class) {

					@Override
					public void onSuccess(HttpResponse response) {
						super.onSuccess(response);
						PinkGroupMemberBeans mBeans = (PinkGroupMemberBeans) response
								.getObject();
						if (mBeans != null) {
							// A cached response neither advances the offset nor calls the view, so
							// only live data moves paging forward and no callback fires for cache
							// hits.
							if (!response.isCache()) {
								offset += mBeans.getCount();
								view.getGroupUserSuccess(mBeans,refresh);
							}
						}else{
							view.getGroupUserFailure();
						}
					}

					@Override
					public void onFailure(int statusCode, ResponseNode response) {
						super.onFailure(statusCode, response);
						view.getGroupUserFailure();
					}
				});
	}

	@Override
	public void deleteUser(final int gid, final int quit_user_id,final int user_id, final int safety,final int position) {
	
		// The request is only sent from the dialog's positive button; dismissing with the negative
		// button sends nothing and calls no view method.
		NewCustomDialog.showDialog(context, R.string.confirmQuitUser, R.string.pink_remove,R.string.sns_dialog_quit, NewCustomDialog.DIALOG_TYPE.TIP, new DialogListener.DialogInterfaceListener() {
			
			@Override
			public void onPositiveListener() {
				HttpClient httpClient=HttpClient.getInstance();
				httpClient.enqueue(GroupBuild.quitGroupUser(gid, quit_user_id, user_id, safety),new BaseResponseHandler<Boolean>(context, Boolean.class){

					@Override
					public void onSuccess(HttpResponse response) {
						super.onSuccess(response);
						// A null response object counts as a failure.
						boolean isOk=Boolean.TRUE.equals(response.getObject());
						if(isOk){
							view.deleteUserSuccess(position);
						}else{
							view.deleteUserFailure();
						}
					}

					@Override
					public void onFailure(int statusCode, ResponseNode response) {
						super.onFailure(statusCode, response);
						view.deleteUserFailure();
					}
					
				});
				
			}
			
			@Override
			public void onNegativeListener() {

			}
		});
		
	
	}

	@Override
	public void setAdmin(int gid, int mid, int unit, final int position) {
		HttpClient httpClient=HttpClient.getInstance();
		httpClient.enqueue(GroupBuild.giveUserManage(gid, mid, unit),new BaseResponseHandler<Boolean>(context, Boolean.class){

			@Override
			public void onSuccess(HttpResponse response) {
				super.onSuccess(response);
				boolean isOk=Boolean.TRUE.equals(response.getObject());
				if(isOk){
					view.setAdminSuccess(position);
				}else{
					view.setAdminFailure();
				}
			}

			@Override
			public void onFailure(int statusCode, ResponseNode response) {
				super.onFailure(statusCode, response);
				view.setAdminFailure();
			}
			
		});
	}

	@Override
	public void cancelAdmin(int gid, int mid, int unit, final int position) {
		HttpClient httpClient=HttpClient.getInstance();
		httpClient.enqueue(GroupBuild.cancelAdmin(gid, mid, unit),new BaseResponseHandler<Boolean>(context, Boolean.class){

			@Override
			public void onSuccess(HttpResponse response) {
				super.onSuccess(response);
				boolean isOk=Boolean.TRUE.equals(response.getObject());
				if(isOk){
					view.cancelAdminSuccess(position);
				}else{
					view.cancelAdminFailure();
				}
			}

			@Override
			public void onFailure(int statusCode, ResponseNode response) {
				super.onFailure(statusCode, response);
				view.cancelAdminFailure();
			}
			
		});
	}

	
}
