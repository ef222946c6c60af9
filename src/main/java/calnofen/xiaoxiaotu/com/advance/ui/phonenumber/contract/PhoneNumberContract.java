/*
 * Declares the view callbacks and presenter request for checking a phone number's binding state,
 * whose result arrives as a PhoneNumberBean on success.
 */
package calnofen.xiaoxiaotu.com.advance.ui.phonenumber.contract;

import calnofen.xiaoxiaotu.com.advance.ui.phonenumber.model.PhoneNumberBean;

public interface PhoneNumberContract {

    interface IView {

        void getPhoneNumberSuccess(PhoneNumberBean phoneNumber);

        void  getPhoneNumberFail();
    }

    interface IPresenter {

        void getPhoneNumber(String phoneNumber,String pinkCode);
    }
}
