/*
 * Parses a group chat info reply into a GroupChatNode and sends it in a code-0 message. This
 * happens either on the live path, filtered through handleData, or on the cache path, which parses
 * the stored result as it is.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;

public class GroupChatInfoResponseHandler extends BaseResponseHandler {

    public GroupChatInfoResponseHandler(Context context) {
        super(context);
    }

    @Override
    public void sendSuccessMessage(HttpResponse response) throws Exception {
        HttpResponse res = handleData(response);
        if (res != null) {
            JSONObject object = new JSONObject(res.getResult());
            res.setObject(new GroupChatNode(object));
            sendMessage(obtainMessage(0, res));
        }
    }


    @Override
    public void handleCacheMessage(HttpResponse response) throws Exception {
        // Unlike the live path, nothing here checks for a null return, so a blank cached result
        // throws from the JSON constructor.
        JSONObject object = new JSONObject(response.getResult());
        response.setObject(new GroupChatNode(object));
        sendMessage(obtainMessage(0, response));
    }
}
