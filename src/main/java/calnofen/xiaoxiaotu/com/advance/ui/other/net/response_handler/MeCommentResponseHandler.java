/*
 * Converts a comment-list body, a JSON array, into the node list from CommentNodes and posts it
 * with code 0. An empty fresh body yields the list of an empty CommentNodes. The body is logged
 * before parsing on both the fresh and cached paths.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import org.json.JSONArray;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.CommentNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class MeCommentResponseHandler extends BaseResponseHandler {
	public MeCommentResponseHandler(Context context) {
		super(context);
	}

	public void sendSuccessMessage(HttpResponse msg) throws Exception {
		// Logged before handleData, so the body as received appears even when handleData later
		// returns null.
		LogUtil.d("sendSuccessMessage=" + msg.getResult());
		msg = handleData(msg);
		if (msg != null) {
			if (!ActivityLib.isEmpty(msg.getResult())) {
				JSONArray snCjsonCommonNode = new JSONArray(msg.getResult());
				msg.setObject(new CommentNodes(snCjsonCommonNode).getCommentNode());
			} else {
				msg.setObject(new CommentNodes().getCommentNode());
			}
			sendMessage(obtainMessage(0, msg));
		}
	}

	@Override
	public void handleCacheMessage(HttpResponse msg) throws Exception {
		LogUtil.d("handleCacheMessage=" + msg.getResult());
		// No empty check here, so an empty cached body makes the JSONArray constructor throw.
		JSONArray jsonArray = new JSONArray(msg.getResult());
		msg.setObject(new CommentNodes(jsonArray).getCommentNode());
		sendMessage(obtainMessage(0, msg));
	}
}
