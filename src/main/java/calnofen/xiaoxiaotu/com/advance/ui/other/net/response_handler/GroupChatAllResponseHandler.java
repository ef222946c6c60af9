/*
 * Produces GroupChatNodes from group chat list responses and posts it as message 0, logging the
 * raw result on both paths. The two paths build the object differently. Network results go through
 * handleData and are mapped by PinkJSON, while cached results are parsed with org.json and the
 * GroupChatNodes(JSONObject) constructor.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class GroupChatAllResponseHandler extends BaseResponseHandler {

    public GroupChatAllResponseHandler(Context context) {
        super(context);
    }

    @Override
    public void sendSuccessMessage(HttpResponse httpResponse) throws Exception {
        LogUtil.d("sendSuccessMessage=" + httpResponse.getResult());
        httpResponse = handleData(httpResponse);
        if (httpResponse != null) {
            if (!ActivityLib.isEmpty(httpResponse.getResult())) {
                // An empty result after handleData gives an empty GroupChatNodes, so the receiver
                // gets an object instead of null.
                httpResponse.setObject(PinkJSON.parseObject(httpResponse.getResult(), GroupChatNodes.class));
            } else {
                httpResponse.setObject(new GroupChatNodes());
            }
            sendMessage(obtainMessage(0, httpResponse));
        }
    }
    
    @Override
    public void handleCacheMessage(HttpResponse httpResponse)
            throws Exception {
        LogUtil.d("handleCacheMessage=" + httpResponse.getResult());
        JSONObject jsonObject = new JSONObject(httpResponse.getResult());
        httpResponse.setObject(new GroupChatNodes(jsonObject));
        sendMessage(obtainMessage(0, httpResponse));
    }
}
