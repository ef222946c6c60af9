/*
 * Turns a hot-diary response body into a SnsHotDiaryNodes object attached to the response and
 * posts it with message code 0, for both fresh network results and cached ones. The fresh path
 * accepts an empty body by attaching an empty node set, while the cache path parses the body
 * unconditionally.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsHotDiaryNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

public class HotDiaryResponseHandler extends BaseResponseHandler {
	public HotDiaryResponseHandler(Context context) {
		super(context);
	}
	
	public void sendSuccessMessage(HttpResponse msg) throws Exception {
		msg = handleData(msg);
		if (msg != null) {
			if (!ActivityLib.isEmpty(msg.getResult())) {
				JSONObject sncfJsonNode = new JSONObject(msg.getResult());
				msg.setObject(new SnsHotDiaryNodes(sncfJsonNode));
			} else {
				msg.setObject(new SnsHotDiaryNodes());
			}
			sendMessage(obtainMessage(0, msg));
		}
	}

	@Override
	public void handleCacheMessage(HttpResponse msg) throws Exception {
		JSONObject sncfJsonNode = new JSONObject(msg.getResult());
		msg.setObject(new SnsHotDiaryNodes(sncfJsonNode));
		sendMessage(obtainMessage(0, msg));
	}
}
