/*
 * Parses the reply to a group chat create request into a GroupChatConditionNode and sends it in a
 * code-0 message. The live path goes through handleData and stops without sending when that yields
 * null. The cache path parses the stored result directly, with no such filter, and both paths log
 * the raw result first.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatConditionNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class GroupChatCreateResponseHandler extends BaseResponseHandler {

    public GroupChatCreateResponseHandler(Context context) {
        super(context);
    }

    @Override
    public void sendSuccessMessage(HttpResponse response) throws Exception {
        LogUtil.d("sendSuccessMessage=" + response.getResult());
        HttpResponse res = handleData(response);
        if (res != null) {
            // A result that is not a JSON object makes the constructor throw, and the exception
            // leaves the method before any message is sent.
            JSONObject object = new JSONObject(res.getResult());
            res.setObject(new GroupChatConditionNode(object));
            sendMessage(obtainMessage(0, res));
        }
    }

    @Override
    public void handleCacheMessage(HttpResponse response) throws Exception {
        LogUtil.d("handleCacheMessage=" + response.getResult());
        JSONObject object = new JSONObject(response.getResult());
        response.setObject(new GroupChatConditionNode(object));
        sendMessage(obtainMessage(0, response));

    }
}
