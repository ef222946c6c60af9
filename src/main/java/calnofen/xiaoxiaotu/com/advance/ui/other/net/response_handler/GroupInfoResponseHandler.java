/*
 * Reads the group_info object from a group reply into a GroupNode and sends it in a code-0
 * message. The live path filters through handleData and falls back to an empty GroupNode for an
 * empty result. The cache path runs the base cache handling first, then parses the stored result.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

public class GroupInfoResponseHandler extends BaseResponseHandler {

    public GroupInfoResponseHandler(Context context) {
        super(context);
    }

    @Override
    public void sendSuccessMessage(HttpResponse response) throws Exception {
        HttpResponse res = handleData(response);
        if (res != null) {
            if (!ActivityLib.isEmpty(res.getResult())) {
                JSONObject object = new JSONObject(res.getResult());
                // optJSONObject returns null when group_info is missing or is not an object, and
                // that null is passed to the GroupNode constructor as it is.
                JSONObject infoObject = object.optJSONObject("group_info");
                res.setObject(new GroupNode(infoObject));
            } else {
                res.setObject(new GroupNode());
            }
            sendMessage(obtainMessage(0, res));
        }
    }

    @Override
    public void handleCacheMessage(HttpResponse response) throws Exception {
        super.handleCacheMessage(response);
        JSONObject object = new JSONObject(response.getResult());
        JSONObject infoObject = object.optJSONObject("group_info");
        response.setObject(new GroupNode(infoObject));
        sendMessage(obtainMessage(0, response));
    }
}
