/*
 * Turns the reply to a group chat upgrade application into a Boolean. sendSuccessMessage sends the
 * parsed flag in a code-0 message, and onSuccess, after the base handling, reports any non-true
 * result through code 5096.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;

public class GroupChatApplyUpgrateResponseHandler extends BaseResponseHandler {

    public GroupChatApplyUpgrateResponseHandler(Context context) {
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
        // a "false" result is reported as a failed upgrade apply
        if (!Boolean.parseBoolean(response.getResult())) {
            // Only "true", in any letter case, counts as success; "false", "1" and a null result
            // all reach this call.
            onSuccessMessage(5096, new ResponseNode(response.isHint_error()));
        }
    }
}
