/*
 * Turns the reply to a group chat quit request into a Boolean sent in a code-0 message. onSuccess,
 * after the base handling, reports any non-true result through code 19013.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;

public class GroupChatQuiteResponseHandler extends BaseResponseHandler {

    public GroupChatQuiteResponseHandler(Context context) {
        super(context);
    }

    @Override
    public void sendSuccessMessage(HttpResponse response) throws Exception {
        HttpResponse res = handleData(response);
        if (res != null) {
            res.setObject(Boolean.parseBoolean(res.getResult()));
            sendMessage(obtainMessage(0, res));
        }
    }


    @Override
    public void onSuccess(HttpResponse response) {
        super.onSuccess(response);
        // a "false" result is reported as a failed quit
        if (!Boolean.parseBoolean(response.getResult())) {
            // A null result parses as false too, so it is reported the same way as an explicit
            // "false".
            onSuccessMessage(19013, new ResponseNode(response.isHint_error()));
        }
    }
}
