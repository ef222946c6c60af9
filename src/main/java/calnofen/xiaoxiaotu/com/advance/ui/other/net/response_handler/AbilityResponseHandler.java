/*
 * Turns a successful network reply into an AbilityNode: the reply text is parsed as one JSON
 * object, wrapped in the node, stored on the response and passed on as message 0.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.AbilityNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;

public class AbilityResponseHandler extends BaseResponseHandler {

    public AbilityResponseHandler(Context context) {
        super(context);
    }

    @Override
    public void sendSuccessMessage(HttpResponse response) throws Exception {
        response = handleData(response);
        // A null from handleData ends processing, so nothing is sent.
        if (response != null) {
            JSONObject object = new JSONObject(response.getResult());
            AbilityNode node = new AbilityNode(object);
            response.setObject(node);
            sendMessage(obtainMessage(0, response));
        }
    }
}
