/*
 * Builds PlannerShopNodes from a planner list response and posts it with code 0, and an empty
 * fresh body yields an empty PlannerShopNodes. Cached bodies pass through the base class's cache
 * handling first and are then parsed as a JSON object.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerShopNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

public class PlannerMyListResponseHandler extends BaseResponseHandler {

	public PlannerMyListResponseHandler(Context context) {
		super(context);
	}

	@Override
	public void sendSuccessMessage(HttpResponse msg) throws Exception {
		msg = handleData(msg);
		if (msg != null) {
			// ActivityLib.isEmpty chooses between parsing and an empty node set, so a body it
			// reports as empty never reaches the JSONObject constructor.
			if (!ActivityLib.isEmpty(msg.getResult())) {
				JSONObject sncfJsonNode = new JSONObject(msg.getResult());
				msg.setObject(new PlannerShopNodes(sncfJsonNode));
			} else {
				msg.setObject(new PlannerShopNodes());
			}
			sendMessage(obtainMessage(0, msg));
		}
	}

	@Override
	public void handleCacheMessage(HttpResponse msg) throws Exception {
		super.handleCacheMessage(msg);
		JSONObject sncfJsonNode = new JSONObject(msg.getResult());
		msg.setObject(new PlannerShopNodes(sncfJsonNode));
		sendMessage(obtainMessage(0, msg));
	}
}
