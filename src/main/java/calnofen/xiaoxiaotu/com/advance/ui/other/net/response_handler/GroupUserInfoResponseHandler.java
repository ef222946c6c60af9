/*
 * Parses a group user info reply into a GroupInfoNode and sends it in a code-0 message. The live
 * path filters through handleData and uses an empty GroupInfoNode when the result is empty. The
 * cache path parses the stored result directly, with neither step.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupInfoNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

public class GroupUserInfoResponseHandler extends BaseResponseHandler {

    public GroupUserInfoResponseHandler(Context context) {
        super(context);
    }

    @Override
    public void sendSuccessMessage(HttpResponse response) throws Exception {
        HttpResponse res = handleData(response);
        if (res != null) {
            // The empty branch still sends a message, so whenever handleData returns non-null the
            // receiver gets a node unless the parse throws.
            if (!ActivityLib.isEmpty(res.getResult())) {
                JSONObject object = new JSONObject(res.getResult());
                res.setObject(new GroupInfoNode(object));
            } else {
                res.setObject(new GroupInfoNode());
            }
            sendMessage(obtainMessage(0, res));
        }
    }

    @Override
    public void handleCacheMessage(HttpResponse response) throws Exception {
        JSONObject object = new JSONObject(response.getResult());
        response.setObject(new GroupInfoNode(object));
        sendMessage(obtainMessage(0, response));
    }
}
