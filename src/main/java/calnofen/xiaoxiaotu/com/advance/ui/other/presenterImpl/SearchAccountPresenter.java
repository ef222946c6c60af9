/*
 * Looks up account book entries for one month range and the full list of account types. Each
 * result is passed to the view as success only when it is non-null and non-empty. Both storages
 * are created once in the constructor and reused on every call.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl;

import android.content.Context;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.AccountBookStorage;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.AccountTypeStorage;
import calnofen.xiaoxiaotu.com.advance.ui.other.contract.SearchAccountContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountBookNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;

public class SearchAccountPresenter implements SearchAccountContract.IPresenter {
	public Context mContext;
	public SearchAccountContract.IView mView;
	private AccountBookStorage accountBookStorage;
	private AccountTypeStorage accountTypeStorage;
	public SearchAccountPresenter(Context context,SearchAccountContract.IView iView){
		this.mContext=context;
		this.mView=iView;
		accountBookStorage=new AccountBookStorage(mContext);
		accountTypeStorage=new AccountTypeStorage(mContext);
	}
	@Override
	public void searchAccount(int date) {
		// The first and last day are computed by CalendarUtil from the given date with offset 0.
		// The range is passed to selectByDateRange as returned.
		int firstDay=CalendarUtil.getMonthFirstDay(date,0);
		int lastDay=CalendarUtil.getMonthLastDay(date,0);
		ArrayList<AccountBookNode> accountBookNodes=accountBookStorage.selectByDateRange(firstDay,lastDay);
		// Null and empty results both go to the failure callback, so the success callback never
		// receives an empty list.
		if(accountBookNodes!=null&&accountBookNodes.size()>0){
			mView.getAccountByDateSuccess(accountBookNodes);
		}else {
			mView.getAccountByDateFailure();
		}
	}
	@Override
	public void searchType() {
		// Uses the same rule as searchAccount: an empty type list is reported as failure.
		ArrayList accountTypeNodes=(ArrayList) accountTypeStorage.selectAllType();
		if(accountTypeNodes!=null&&accountTypeNodes.size()>0){
			mView.getAccountTypeSuccess(accountTypeNodes);
		}else {
			mView.getAccountTypeFailure();
		}
	}
}
