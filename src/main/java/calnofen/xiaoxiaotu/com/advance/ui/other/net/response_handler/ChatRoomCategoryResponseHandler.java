/*
 * Turns a chat room category reply into ChatRoomCategoryNodes. Live replies pass through
 * handleData and cached ones come in directly, but both end in parseNodes, which parses the JSON
 * object, stores the node and sends it as message 0.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ChatRoomCategoryNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class ChatRoomCategoryResponseHandler extends BaseResponseHandler {

	public ChatRoomCategoryResponseHandler(Context context) {
		super(context);
	}

	@Override
	public void sendSuccessMessage(HttpResponse response) throws Exception {
		// The raw text is logged before handleData, so replies it drops are still logged.
		LogUtil.d("sendSuccessMessage=" + response.getResult());
		response = handleData(response);
		if (response != null) {
			parseNodes(response);
		}
	}
	

	
	@Override
	public void handleCacheMessage(HttpResponse response) throws Exception {
		LogUtil.d("handleCacheMessage=" + response.getResult());
		parseNodes(response);
	}
	

	@Override
	public void parseNodes(HttpResponse response) throws Exception {
		// The base parseNodes runs before this parse; a malformed text throws JSONException to the
		// caller.
		super.parseNodes(response);
		JSONObject obj = new JSONObject(response.getResult());
		ChatRoomCategoryNodes node = new ChatRoomCategoryNodes(obj);
		response.setObject(node);
		sendMessage(obtainMessage(0, response));
	}

}
