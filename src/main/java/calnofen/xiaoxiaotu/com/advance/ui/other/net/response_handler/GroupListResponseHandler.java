/*
 * Parses a group list reply into GroupNodes and sends it in a code-0 message. Live replies pass
 * through handleData, and an empty result yields an empty GroupNodes instead of a parse. Cached
 * replies go through the base cache handling first and are then always parsed.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

public class GroupListResponseHandler extends BaseResponseHandler {

    public GroupListResponseHandler(Context context) {
        super(context);
    }

    @Override
    public void sendSuccessMessage(HttpResponse response) throws Exception {
        HttpResponse res = handleData(response);
        if (res != null) {
            if (!ActivityLib.isEmpty(res.getResult())) {
                JSONObject object = new JSONObject(res.getResult());
                res.setObject(new GroupNodes(object));
            } else {
                res.setObject(new GroupNodes());
            }
            sendMessage(obtainMessage(0, res));
        }
    }

    @Override
    public void handleCacheMessage(HttpResponse response) throws Exception {
        super.handleCacheMessage(response);
        // This parse has no empty check, so an empty cached result throws after the base call has
        // already run.
        JSONObject object = new JSONObject(response.getResult());
        response.setObject(new GroupNodes(object));
        sendMessage(obtainMessage(0, response));
    }
}
