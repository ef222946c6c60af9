/*
 * Parses an image-code response body as a JSON object, wraps it in an ImageCodeNode stored on the
 * response, and posts it with message code 0.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ImageCodeNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;

public class ImageCodeResponseHandler extends BaseResponseHandler {
	
	public ImageCodeResponseHandler(Context context) {
		super(context);
	}
	
	public void sendSuccessMessage(HttpResponse msg) throws Exception {
		msg = handleData(msg);
		// A null from handleData ends processing, so no message is posted for that response.
		if (msg != null) {
			JSONObject json = new JSONObject(msg.getResult());
			msg.setObject(new ImageCodeNode(json));
			sendMessage(obtainMessage(0, msg));
		}
	}
}
