/*
 * Parses a metro response body into MetroNodes on the response and posts it with code 0, for both
 * fresh and cached results. Each path first runs the base class's handling of the same method.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.other.model.domain.MetroNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;

public class MetroResponseHandler extends BaseResponseHandler{

	public MetroResponseHandler(Context context) {
		super(context);
	}
	
	public void sendSuccessMessage(HttpResponse msg) throws Exception {
		super.sendSuccessMessage(msg);
		// The body must be a JSON object, otherwise the JSONObject constructor throws; no
		// handleData or null check precedes it.
		msg.setObject(new MetroNodes(new JSONObject(msg.getResult())));
		sendMessage(obtainMessage(0, msg));
	}
	
	@Override
	public void handleCacheMessage(HttpResponse msg) throws Exception {
		super.handleCacheMessage(msg);
		msg.setObject(new MetroNodes(new JSONObject(msg.getResult())));
		sendMessage(obtainMessage(0, msg));
	}
}
