/*
 * Turns the reply to a group chat invite into a Boolean sent in a code-0 message. onSuccess runs
 * the base handling first, then always emits one more message and picks its code from the parsed
 * result.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;

public class GroupChatInviteResponseHandler extends BaseResponseHandler {

    public GroupChatInviteResponseHandler(Context context) {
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
        // separate message codes for a "false" and a "true" invite result
        if (!Boolean.parseBoolean(response.getResult())) {
            // Example: a result of "true" or "TRUE" picks 19023 below, while "false", "yes" or
            // null pick 19024.
            onSuccessMessage(19024, new ResponseNode(response.isHint_error()));
        } else {
            onSuccessMessage(19023, new ResponseNode(response.isHint_error()));
        }
    }
}
