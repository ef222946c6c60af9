/*
 * Turns a chat-room info response, whether fresh from the network or replayed from cache, into a
 * ChatRoomNode and posts it as message 0. Network results first pass through handleData and are
 * dropped when that returns null. Cached results go straight to parseNodes, which runs the base
 * parseNodes before building the node.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ChatRoomNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

/**
 * 群聊天室信息
 *
 */
public class ChatRoomInfoResponseHandler extends BaseResponseHandler {

    public ChatRoomInfoResponseHandler(Context context) {
        super(context);
    }

    @Override
    public void sendSuccessMessage(HttpResponse hResponse) throws Exception {
        LogUtil.d("sendSuccessMessage=" + hResponse.getResult());
        hResponse = handleData(hResponse);
        if (hResponse != null) {
            parseNodes(hResponse);
        }
    }

    @Override
    public void handleCacheMessage(HttpResponse hResponse) throws Exception {
        LogUtil.d("handleCacheMessage=" + hResponse.getResult());
        parseNodes(hResponse);
    }

    // 解析node
    @Override
    public void parseNodes(HttpResponse hResponse) throws Exception {
        super.parseNodes(hResponse);

        JSONObject object = new JSONObject(hResponse.getResult());
        hResponse.setObject(new ChatRoomNode(object));

        // The response itself, with the node set as its object, is the payload of message 0.
        sendMessage(obtainMessage(0, hResponse));
    }

}
