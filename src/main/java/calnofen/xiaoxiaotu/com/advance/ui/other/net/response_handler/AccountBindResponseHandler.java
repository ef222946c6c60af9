/*
 * Handles an account-binding reply: sendSuccessMessage stores the reply text as a Boolean on the
 * response, and onSuccess later reads that Boolean back to pick a result code.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;

public class AccountBindResponseHandler extends BaseResponseHandler {

    public AccountBindResponseHandler(Context context) {
        super(context);
    }

    @Override
    public void sendSuccessMessage(HttpResponse response) throws Exception {
        response = handleData(response);
        if (response != null) {
            response.setObject(Boolean.parseBoolean(response.getResult()));
            sendMessage(obtainMessage(0, response));
        }
    }

    @Override
    public void onSuccess(HttpResponse response) {
        super.onSuccess(response);
        // A true result sends code 5141 and anything else sends 5142; parseBoolean yields true
        // only for "true" in any letter case, so "1" or an empty text counts as false.
        int code = (Boolean) response.getObject() == true ? 5141 : 5142;
        onSuccessMessage(code, new ResponseNode(response.isHint_error()));
    }
}
