/*
 * Handles the reply to a block request: the reply text becomes a Boolean on the response, and
 * onSuccess reads it back to pick a result code.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;

public class BlackResponseHandler extends BaseResponseHandler {

    public BlackResponseHandler(Context context) {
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
        // True sends 5002 and anything else sends 5096, the same code
        // AddFavoriteTopicResponseHandler uses for false.
        int code = (Boolean) response.getObject() == true ? 5002 : 5096;
        onSuccessMessage(code, new ResponseNode(response.isHint_error()));
    }
}
