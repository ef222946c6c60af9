/*
 * Turns the reply to a group chat disband request into a Boolean sent in a code-0 message.
 * onSuccess, after the base handling, reports every non-true result through code 19006.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;

public class GroupChatDisbandResponseHandler extends BaseResponseHandler {

    public GroupChatDisbandResponseHandler(Context context) {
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
        // a "false" result is reported as a failed disband
        if (!Boolean.parseBoolean(response.getResult())) {
            // Example: "TRUE" parses to true and skips this, while "ok" or an empty result parses
            // to false and triggers it.
            onSuccessMessage(19006, new ResponseNode(response.isHint_error()));
        }
    }


}
