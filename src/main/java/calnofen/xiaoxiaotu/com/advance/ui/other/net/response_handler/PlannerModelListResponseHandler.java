/*
 * Builds a ListPlannerModelNodes from a planner-model list response and posts it with code 0,
 * using an empty node set when the fresh body is empty. The cache path first runs the base class's
 * cache handling, then parses the cached body as a JSON object with no empty check.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.ListPlannerModelNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

public class PlannerModelListResponseHandler extends BaseResponseHandler {

	public PlannerModelListResponseHandler(Context context) {
		super(context);
	}

	@Override
	public void sendSuccessMessage(HttpResponse msg) throws Exception {
		msg = handleData(msg);
		if (msg != null) {
			if (!ActivityLib.isEmpty(msg.getResult())) {
				JSONObject sncfJsonNode = new JSONObject(msg.getResult());
				msg.setObject(new ListPlannerModelNodes(sncfJsonNode));
			} else {
				msg.setObject(new ListPlannerModelNodes());
			}
			sendMessage(obtainMessage(0, msg));
		}
	}

	@Override
	public void handleCacheMessage(HttpResponse msg) throws Exception {
		// The base cache handling runs first; after it, an empty or non-object cached body throws
		// at the JSONObject constructor.
		super.handleCacheMessage(msg);
		JSONObject sncfJsonNode = new JSONObject(msg.getResult());
		msg.setObject(new ListPlannerModelNodes(sncfJsonNode));
		sendMessage(obtainMessage(0, msg));
	}
}
