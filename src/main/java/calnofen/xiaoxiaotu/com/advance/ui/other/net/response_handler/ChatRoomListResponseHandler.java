/*
 * Turns a chat-room list response, from the network or from cache, into a ChatRoomNodes and posts
 * it as message 0. Network results pass through handleData first and are dropped on null. Cached
 * results skip that step and go directly to parseNodes, which calls the base parseNodes and then
 * requires the body to be a JSON object.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ChatRoomNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

/**
 * 群聊天室列表（潮聊房间列表）
 *
 */
public class ChatRoomListResponseHandler extends BaseResponseHandler {

    public ChatRoomListResponseHandler(Context context) {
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
        hResponse.setObject(new ChatRoomNodes(object));

        sendMessage(obtainMessage(0, hResponse));
    }

}
