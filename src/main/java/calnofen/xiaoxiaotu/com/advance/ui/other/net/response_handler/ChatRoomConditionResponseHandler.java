/*
 * Handles a chat room condition reply by converting its text with
 * ChatRoomConditionNode.objectFromData and passing the result on as message 0.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ChatRoomConditionNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;

public class ChatRoomConditionResponseHandler extends BaseResponseHandler {

    public ChatRoomConditionResponseHandler(Context context) {
        super(context);
    }

    @Override
    public void sendSuccessMessage(HttpResponse response) throws Exception {
        // The base sendSuccessMessage runs first, and handleData is then applied to the same
        // response.
        super.sendSuccessMessage(response);
        // The response is parsed only when handleData has not dropped it.
        response = handleData(response);
        if (response != null) {
            // Whatever objectFromData returns is what callers later read back through getObject.
            response.setObject(ChatRoomConditionNode.objectFromData(response.getResult()));
            sendMessage(obtainMessage(0, response));
        }
    }

    @Override
    public void onSuccess(HttpResponse response) {
        super.onSuccess(response);

    }

}
