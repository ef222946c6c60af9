/*
 * Parses the reply to a group chat submit request into a GroupChatNode and sends it in a code-0
 * message. Both the live path and the cache path log the raw result. Only the live path goes
 * through handleData, and it drops the reply when that returns null.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class GroupChatSubmitResponseHandler extends BaseResponseHandler {

    public GroupChatSubmitResponseHandler(Context context) {
        super(context);
    }

    @Override
    public void sendSuccessMessage(HttpResponse response) throws Exception {
        LogUtil.d("sendSuccessMessage=" + response.getResult());
        HttpResponse res = handleData(response);
        if (res != null) {
            // No empty check comes before this parse, so an empty result throws and no message is
            // sent.
            JSONObject object = new JSONObject(res.getResult());
            res.setObject(new GroupChatNode(object));
            sendMessage(obtainMessage(0, res));
        }
    }

    @Override
    public void handleCacheMessage(HttpResponse response) throws Exception {
        LogUtil.d("handleCacheMessage=" + response.getResult());
        JSONObject object = new JSONObject(response.getResult());
        response.setObject(new GroupChatNode(object));
        sendMessage(obtainMessage(0, response));
    }
}
