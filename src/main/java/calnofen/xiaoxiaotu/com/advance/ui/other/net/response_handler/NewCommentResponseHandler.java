/*
 * Parses a single new-comment body, a JSON object, into a NewCommentNode on the response and posts
 * it with code 0. The raw body is logged first on both the fresh and cached paths. onFaile posts
 * the bare code 5019.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.NewCommentNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class NewCommentResponseHandler extends BaseResponseHandler {

	public NewCommentResponseHandler(Context context) {
		super(context);
	}
	
	public void sendSuccessMessage(HttpResponse msg) throws Exception {
		LogUtil.d("sendSuccessMessage=" + msg.getResult());
		msg = handleData(msg);
		if (msg != null) {
			if (!ActivityLib.isEmpty(msg.getResult())) {
				JSONObject jsonNode = new JSONObject(msg.getResult());
				msg.setObject(new NewCommentNode(jsonNode));
			}
			sendMessage(obtainMessage(0, msg));
		}
	}

	@Override
	public void handleCacheMessage(HttpResponse msg) throws Exception {
		LogUtil.d("handleCacheMessage=" + msg.getResult());
		JSONObject jsonObject = new JSONObject(msg.getResult());
		msg.setObject(new NewCommentNode(jsonObject));
		sendMessage(obtainMessage(0, msg));
	}
	
	public void onFaile() {
		sendMessage(5019);
	}
}
