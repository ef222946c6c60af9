/*
 * Parses the list of users waiting on a group chat into GroupChatPendingUserNodes and sends it in
 * a code-0 message. The live path logs the raw result, passes it through handleData and stops if
 * that yields null. The cache path logs the stored result and parses it directly.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatPendingUserNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class GroupChatPendingResponseHandler extends BaseResponseHandler {

    public GroupChatPendingResponseHandler(Context context) {
        super(context);
    }

    @Override
    public void sendSuccessMessage(HttpResponse response) throws Exception {
        LogUtil.d("sendSuccessMessage=" + response.getResult());
        HttpResponse res = handleData(response);
        if (res != null) {
            // An empty result still produces a message carrying an empty
            // GroupChatPendingUserNodes, so the receiver gets a value rather than the method
            // failing on a JSON parse.
            if (!ActivityLib.isEmpty(res.getResult())) {
                JSONObject object = new JSONObject(res.getResult());
                res.setObject(new GroupChatPendingUserNodes(object));
            } else {
                res.setObject(new GroupChatPendingUserNodes());
            }
            sendMessage(obtainMessage(0, res));
        }
    }

    @Override
    public void handleCacheMessage(HttpResponse response) throws Exception {
        LogUtil.d("handleCacheMessage=" + response.getResult());
        JSONObject object = new JSONObject(response.getResult());
        response.setObject(new GroupChatPendingUserNodes(object));
        sendMessage(obtainMessage(0, response));

    }
}
