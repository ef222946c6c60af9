/*
 * Turns a server reply into a ListPlannerPaperNodes object and posts it as message 0, for both
 * fresh network replies and cached ones. A fresh reply goes through handleData first, and a null
 * result there means nothing is posted. An empty result string gives an empty
 * ListPlannerPaperNodes instead of being parsed.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;
import android.os.Message;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.ListPlannerPaperNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

public class PlannerPaperListResponseHandler extends BaseResponseHandler {

	public PlannerPaperListResponseHandler(Context context) {
		super(context);
	}

	@Override
	public void sendSuccessMessage(HttpResponse response) throws Exception {
		HttpResponse newResponse = handleData(response);
		if (newResponse != null) {
			if (!ActivityLib.isEmpty(newResponse.getResult())) {
				JSONObject jsonObject = new JSONObject(newResponse.getResult());
				ListPlannerPaperNodes list = new ListPlannerPaperNodes(jsonObject);
				newResponse.setObject(list);
			} else {
				// An empty body still posts a message, so the receiver gets a list object rather
				// than null.
				newResponse.setObject(new ListPlannerPaperNodes());
			}
			Message successMessage = obtainMessage(0, newResponse);
			sendMessage(successMessage);
		}

	}

	@Override
	public void handleCacheMessage(HttpResponse response) throws Exception {
		super.handleCacheMessage(response);
		// Unlike the fresh path, cached text is parsed without an emptiness check, so an empty
		// cache string makes the JSONObject constructor throw.
		JSONObject jsonObject = new JSONObject(response.getResult());
		ListPlannerPaperNodes list = new ListPlannerPaperNodes(jsonObject);
		response.setObject(list);
		Message successMessage = obtainMessage(0, response);
		sendMessage(successMessage);
	}
}
