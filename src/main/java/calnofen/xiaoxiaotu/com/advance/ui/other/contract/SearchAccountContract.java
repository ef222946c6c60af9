/*
 * Splits account search between a presenter with two requests and a view with a success and a
 * failure callback for each. searchAccount pairs with the by-date callbacks, which deliver
 * AccountBookNode lists, and searchType pairs with the type callbacks, which deliver
 * AccountTypeNode lists.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.contract;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountBookNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountTypeNode;

public class SearchAccountContract {

    public interface IView{

        void getAccountByDateSuccess(ArrayList<AccountBookNode> accountList);

        void getAccountByDateFailure();

        void getAccountTypeSuccess(ArrayList<AccountTypeNode> typeList);

        void getAccountTypeFailure();
    }

    public interface IPresenter{

        void searchAccount(int date);

        void searchType();
    }
}
