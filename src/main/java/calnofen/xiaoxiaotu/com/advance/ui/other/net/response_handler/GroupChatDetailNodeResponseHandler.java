/*
 * Takes the first chat from a group chat detail reply and sends it as a GroupChatDetailNode in a
 * code-0 message, after handleData returns a non-null response.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatDetailNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;

public class GroupChatDetailNodeResponseHandler extends BaseResponseHandler {

    public GroupChatDetailNodeResponseHandler(Context context) {
        super(context);
    }

    @Override
    public void sendSuccessMessage(HttpResponse response) throws Exception {
        HttpResponse res = handleData(response);
        if (res != null) {
            JSONObject object = new JSONObject(res.getResult());
            if (object != null) {
                // Each opt call returns null rather than throwing when the key is absent, the
                // value has the wrong type or the array is empty, so a reply like {"chats":[]}
                // sends no message at all.
                JSONArray array = object.optJSONArray("chats");
                if (null != array){
                    JSONObject chatObject = array.optJSONObject(0);
                    if(null != chatObject) {
                        res.setObject(new GroupChatDetailNode(chatObject));
                        sendMessage(obtainMessage(0, res));
                    }
                }
            }
        }
    }
}
