/*
 * Parses an emotion response, a JSON object, into a PassEmotionNode and posts it with code 0.
 * Fresh results pass through handleData first and stop on null. Cached results go straight to
 * parseNodes, which holds the shared parse-and-post step.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.PassEmotionNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;

public class ParseEmotionResponseHandler extends BaseResponseHandler {

	public ParseEmotionResponseHandler(Context context) {
		super(context);
	}

	public void sendSuccessMessage(HttpResponse msg) throws Exception {
		msg = handleData(msg);
		if (msg != null) {
			parseNodes(msg);
		}
	}

	@Override
	public void handleCacheMessage(HttpResponse msg) throws Exception {
		parseNodes(msg);
	}

	@Override
	public void parseNodes(HttpResponse msg) throws Exception {
		JSONObject json = new JSONObject(msg.getResult());
		msg.setObject(new PassEmotionNode(json));
		sendMessage(obtainMessage(0, msg));
	}


}
