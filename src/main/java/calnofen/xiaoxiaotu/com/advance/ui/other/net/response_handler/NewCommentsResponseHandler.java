/*
 * Parses a comments body, a JSON object, through NewCommentNodes and posts its comment node list
 * with code 0. An empty fresh body yields the list of an empty NewCommentNodes. The raw body is
 * logged before parsing on both paths.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.NewCommentNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class NewCommentsResponseHandler extends BaseResponseHandler {
	public NewCommentsResponseHandler(Context context) {
		super(context);
	}

	public void sendSuccessMessage(HttpResponse msg) throws Exception {
		LogUtil.d("sendSuccessMessage=" + msg.getResult());
		msg = handleData(msg);
		if (msg != null) {
			if (!ActivityLib.isEmpty(msg.getResult())) {
				JSONObject snCjsonCommonNode = new JSONObject(msg.getResult());
				msg.setObject(new NewCommentNodes(snCjsonCommonNode).getCommentNode());
			} else {
				msg.setObject(new NewCommentNodes().getCommentNode());
			}
			sendMessage(obtainMessage(0, msg));
		}
	}

	@Override
	public void handleCacheMessage(HttpResponse msg) throws Exception {
		LogUtil.d("handleCacheMessage=" + msg.getResult());
		// Despite the variable name, the cached body is parsed as a JSON object, the same as the
		// fresh path; an empty body or an array body throws here.
		JSONObject jsonArray = new JSONObject(msg.getResult());
		msg.setObject(new NewCommentNodes(jsonArray).getCommentNode());
		sendMessage(obtainMessage(0, msg));
	}
}
