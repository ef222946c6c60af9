/*
 * Converts a chat response, a JSON array of objects, into an ArrayList of ChatNode and posts it as
 * message 0. Only network results are handled here, and an empty payload yields an empty list.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ChatNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

public class DochatResponseHandler extends BaseResponseHandler {

	public DochatResponseHandler(Context context) {
		super(context);
	}

	@Override
	public void sendSuccessMessage(HttpResponse httpResponse) throws Exception {
		httpResponse = handleData(httpResponse);
		if(httpResponse != null){
			// The list is created before the empty check, so receivers get an empty list, not
			// null, when the payload is empty.
			ArrayList<ChatNode> chatNodes = new ArrayList<ChatNode>();
			if (!ActivityLib.isEmpty(httpResponse.getResult())) {
				JSONArray mJsonArray = new JSONArray(httpResponse.getResult());
				JSONObject jsonObject;
				for (int i = 0; i < mJsonArray.length(); i++) {
					// Each element is cast to JSONObject, so an array entry that is not an object
					// throws ClassCastException.
					jsonObject = (JSONObject) mJsonArray.get(i);
					chatNodes.add(new ChatNode(jsonObject));
				}
			}
			httpResponse.setObject(chatNodes);
			sendMessage(obtainMessage(0, httpResponse));
		}
	}

}
