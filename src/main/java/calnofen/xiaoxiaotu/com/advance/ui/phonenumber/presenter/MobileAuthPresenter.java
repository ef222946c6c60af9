/*
 * Sends a mobile binding-auth request for the signed-in user and turns its Boolean reply into one
 * of two view callbacks. getMobileAuth builds the request from the two given codes plus the uid of
 * MyPeopleNode.getPeopleNode(), enqueues it on the HttpClient singleton, and attaches a new
 * handler per call. That handler calls getMobileAuthSuccess only for a true reply; a false reply
 * and a request failure both end in getMobileAuthFail.
 */
package calnofen.xiaoxiaotu.com.advance.ui.phonenumber.presenter;

import android.content.Context;
import android.util.Log;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.LoginRegistBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.phonenumber.contract.MobileAuthContract;

public class MobileAuthPresenter implements MobileAuthContract.IPresenter {

    private Context context;
    private MobileAuthContract.IView view;

    public MobileAuthPresenter(Context context, MobileAuthContract.IView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void getMobileAuth(String pinkCode, String phoneCode) {
        // The uid is read when the request is built, not when the presenter is created, so it
        // follows whichever user is current at call time.
        HttpRequest request = LoginRegistBuild.bindMobileAuth(pinkCode, MyPeopleNode.getPeopleNode().uid, phoneCode);
        HttpClient.getInstance().enqueue(request, new BaseResponseHandler<Boolean>(context, Boolean.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // A null reply object counts as a false result.
                boolean result = Boolean.TRUE.equals(response.getObject());
                Log.e("","getMobileAuth==========="+response.toString());
                if(result){
                    view.getMobileAuthSuccess();
                }else {
                    view.getMobileAuthFail();
                }
            }

            @Override
            public void onFailure(int errorNo, ResponseNode node) {
                super.onFailure(errorNo, node);
                // After the base class handles the failure, the view gets the same callback as for
                // a false reply, so it cannot tell the two apart.
                view.getMobileAuthFail();
            }
        });
    }
}
