/*
 * Parses a group chat record reply into GroupChatDetailNodes and sends it in a code-0 message. The
 * live path filters through handleData and puts an empty container in place of an empty result.
 * The cache path first runs the base cache handling, then parses the stored result itself.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatDetailNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

public class GroupChatRecordResponseHandler extends BaseResponseHandler {

    public GroupChatRecordResponseHandler(Context context) {
        super(context);
    }

    @Override
    public void sendSuccessMessage(HttpResponse response) throws Exception {
        HttpResponse res = handleData(response);
        if (res != null) {
            if (!ActivityLib.isEmpty(res.getResult())) {
                JSONObject object = new JSONObject(res.getResult());
                res.setObject(new GroupChatDetailNodes(object));
            } else {
                res.setObject(new GroupChatDetailNodes());
            }
            sendMessage(obtainMessage(0, res));
        }
    }

    @Override
    public void handleCacheMessage(HttpResponse response) throws Exception {
        // The base call runs before the parse, so whatever it does still happens when the JSON
        // constructor below throws.
        super.handleCacheMessage(response);
        JSONObject object = new JSONObject(response.getResult());
        response.setObject(new GroupChatDetailNodes(object));
        sendMessage(obtainMessage(0, response));
    }
}
