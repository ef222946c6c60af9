/*
 * Pairs the view callbacks for a mobile-auth result with the presenter request that triggers them.
 */
package calnofen.xiaoxiaotu.com.advance.ui.phonenumber.contract;

public class MobileAuthContract {

    public interface IView {

        void getMobileAuthSuccess();

        void getMobileAuthFail();
    }

    public interface IPresenter {

        void getMobileAuth(String pinkCode,String phoneCode);
    }
}
