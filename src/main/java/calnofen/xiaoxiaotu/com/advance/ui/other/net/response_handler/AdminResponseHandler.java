/*
 * Handles an admin action reply: sendSuccessMessage stores the reply text as a Boolean, and
 * onSuccess reads it back to choose a result code.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;

public class AdminResponseHandler extends BaseResponseHandler {

    public AdminResponseHandler(Context context) {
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
        // True sends 5107 and any other text sends 5108, since parseBoolean accepts only "true" in
        // any letter case.
        int code = (Boolean) response.getObject() == true ? 5107 : 5108;
        onSuccessMessage(code, new ResponseNode(response.isHint_error()));
    }
}
