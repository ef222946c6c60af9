/*
 * Parses the reply to a group chat upgrade request into a GroupChatConditionNode and sends it in a
 * code-0 message. The live path logs, runs handleData and stops on null. The cache path logs and
 * parses the stored result with no filter.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatConditionNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class GroupChatUpgrateResponseHandler extends BaseResponseHandler {

    public GroupChatUpgrateResponseHandler(Context context) {
        super(context);
    }

    @Override
    public void sendSuccessMessage(HttpResponse response) throws Exception {
        LogUtil.d("sendSuccessMessage=" + response.getResult());
        HttpResponse res = handleData(response);
        if (res != null) {
            // A result that is not a JSON object throws here, and because the method declares
            // throws Exception, the failure passes to the caller with no message sent.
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
