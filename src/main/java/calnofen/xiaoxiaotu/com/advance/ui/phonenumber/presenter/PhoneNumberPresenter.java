/*
 * Asks the server for the current user's phone binding state and hands the parsed PhoneNumberBean
 * to the view. The constructor builds one response handler that every getPhoneNumber call reuses.
 * That handler reports success only when the reply parses to a bean; an empty body or a request
 * failure both end in getPhoneNumberFail.
 */
package calnofen.xiaoxiaotu.com.advance.ui.phonenumber.presenter;

import android.content.Context;
import android.util.Log;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.LoginRegistBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.phonenumber.contract.PhoneNumberContract;
import calnofen.xiaoxiaotu.com.advance.ui.phonenumber.model.PhoneNumberBean;

public class PhoneNumberPresenter implements PhoneNumberContract.IPresenter {
    private Context context;
    private PhoneNumberContract.IView view;
    private BaseResponseHandler responseHandler;

    public PhoneNumberPresenter(Context context, PhoneNumberContract.IView view) {
        this.context = context;
        this.view = view;
        this.initResponseHandler();
    }

    private void initResponseHandler() {
        responseHandler = new BaseResponseHandler<PhoneNumberBean>(context, PhoneNumberBean.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                // super.onSuccess is not called here; for a missing body the else branch calls
                // onSuccessMessage itself before reporting failure.
                Log.e("", "onSuccess: " + response);
                PhoneNumberBean phoneNumber = (PhoneNumberBean) response.getObject();
                if (phoneNumber != null) {
                    view.getPhoneNumberSuccess(phoneNumber);
                } else {
                    // An empty body goes to onSuccessMessage with the fixed code 5211 and a
                    // ResponseNode built from the reply's hint_error flag, then the view is told
                    // it failed.
                    onSuccessMessage(5211, new ResponseNode(response.isHint_error()));
                    view.getPhoneNumberFail();
                }
            }

            @Override
            public void onFailure(int errorNo, ResponseNode node) {
                super.onFailure(errorNo, node);
                view.getPhoneNumberFail();
            }
        };
    }

    @Override
    public void getPhoneNumber(String pinkCode,String phoneCode) {
        // Besides the two codes and the uid read from MyPeopleNode at call time, the request
        // carries the fixed string "mobileCheckBindStatus"; all calls share responseHandler, so
        // every reply goes to the same view.
        HttpClient.getInstance().enqueue(LoginRegistBuild.mobileCheckBindStatus(pinkCode, MyPeopleNode.getPeopleNode().uid, "mobileCheckBindStatus",phoneCode), responseHandler);
    }
}
