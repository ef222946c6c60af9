/*
 * Builds a list with one ChatNode for each element of the JSON array in the reply, and posts it as
 * message 0 once handleData returns a non-null response.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;
import android.os.Message;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ChatNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

public class PostChatResponseHandler extends BaseResponseHandler {

	public PostChatResponseHandler(Context context) {
		super(context);
	}

	@Override
	public void sendSuccessMessage(HttpResponse response) throws Exception {
		HttpResponse newResponse = handleData(response);
		if (newResponse != null) {

			// The list is created before the emptiness check, so an empty body posts an empty list
			// rather than null.
			ArrayList<ChatNode> list = new ArrayList<ChatNode>();
			if (!ActivityLib.isEmpty(newResponse.getResult())) {
				JSONArray json = new JSONArray(newResponse.getResult());
				for (int i = 0; i < json.length(); i++) {
					// Each array element must be a JSON object, or the cast throws
					// ClassCastException.
					JSONObject j = (JSONObject) json.get(i);
					ChatNode chatNode = new ChatNode(j);
					list.add(chatNode);
				}
			}
			newResponse.setObject(list);
			Message successMessage = obtainMessage(0, newResponse);
			sendMessage(successMessage);
		}
	}

}
