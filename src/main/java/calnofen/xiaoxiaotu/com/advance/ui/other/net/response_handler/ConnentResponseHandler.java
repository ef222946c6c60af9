/*
 * Builds a BindingChatNodes from the JSON object in a response and posts it as message 0. Network
 * results go through handleData and are dropped on null. Cached results first run the base
 * handleCacheMessage. On both paths a body that is not a JSON object makes the JSONObject
 * constructor throw to the caller.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.BindingChatNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;

public class ConnentResponseHandler extends BaseResponseHandler {

    public ConnentResponseHandler(Context context) {
        super(context);
    }

    @Override
    public void sendSuccessMessage(HttpResponse hResponse) throws Exception {

        hResponse = handleData(hResponse);
        if (hResponse != null) {
            JSONObject object = new JSONObject(hResponse.getResult());
            hResponse.setObject(new BindingChatNodes(object));
            sendMessage(obtainMessage(0, hResponse));
        }
    }

    @Override
    public void handleCacheMessage(HttpResponse hResponse) throws Exception {
        super.handleCacheMessage(hResponse);
        JSONObject object = new JSONObject(hResponse.getResult());
        hResponse.setObject(new BindingChatNodes(object));
        sendMessage(obtainMessage(0, hResponse));
    }

}
