/*
 * Reduces a verification response to one Boolean taken from the JSON "success" field, then posts
 * it on the response with message code 0.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;

public class ImageCodeVerifyResponseHandler extends BaseResponseHandler{

	public ImageCodeVerifyResponseHandler(Context context) {
		super(context);
	}
	
	@Override
	public void sendSuccessMessage(HttpResponse msg) throws Exception {
		msg = handleData(msg);
		if (msg != null) {
			JSONObject json = new JSONObject(msg.getResult());
			// optBoolean yields false when "success" is missing or not convertible, so an
			// unexpected body reads as a failed check.
			msg.setObject(Boolean.valueOf(json.optBoolean("success")));
			sendMessage(obtainMessage(0, msg));
		}
	}
	
	
}
