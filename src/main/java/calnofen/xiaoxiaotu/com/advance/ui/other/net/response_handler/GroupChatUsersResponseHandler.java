/*
 * Parses a group chat member list into GroupChatUserNodes and sends it in a code-0 message. The
 * live path logs the raw result, runs it through handleData and stops on null, then builds either
 * a parsed container or an empty one. The cache path logs and always parses.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatUserNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class GroupChatUsersResponseHandler extends BaseResponseHandler {

    public GroupChatUsersResponseHandler(Context context) {
        super(context);
    }

    @Override
    public void sendSuccessMessage(HttpResponse response) throws Exception {
        LogUtil.d("sendSuccessMessage=" + response.getResult());
        HttpResponse res = handleData(response);
        if (res != null) {
            // Example: an empty result sends a message holding new GroupChatUserNodes(), while
            // "{}" is parsed and handed to the node's JSON constructor.
            if (!ActivityLib.isEmpty(res.getResult())) {
                JSONObject object = new JSONObject(res.getResult());
                res.setObject(new GroupChatUserNodes(object));
            } else {
                res.setObject(new GroupChatUserNodes());
            }
            sendMessage(obtainMessage(0, res));
        }
    }

    @Override
    public void handleCacheMessage(HttpResponse response) throws Exception {
        LogUtil.d("handleCacheMessage=" + response.getResult());
        JSONObject object = new JSONObject(response.getResult());
        response.setObject(new GroupChatUserNodes(object));
        sendMessage(obtainMessage(0, response));

    }
}
