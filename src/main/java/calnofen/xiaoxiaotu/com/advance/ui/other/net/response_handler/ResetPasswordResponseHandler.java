/*
 * Reads the server time and token from the reply and stores them once handleData accepts it. It
 * turns the result text into a Boolean and reports 5089 when true or 5090 otherwise on success.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;
import android.os.Message;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;

/**
 * 重设密码
 */
public class ResetPasswordResponseHandler extends BaseResponseHandler {

	public ResetPasswordResponseHandler(Context context) {
		super(context);
	}

	@Override
	public void sendSuccessMessage(HttpResponse response) throws Exception {
		// The JSON is parsed before handleData runs, so a raw result that is not a JSON object
		// throws before handleData is reached.
		JSONObject json = new JSONObject(response.getResult());
		long serverTime = json.optLong("serverTime");
		String token = json.optString("token");

		HttpResponse newResponse = handleData(response);
		if (newResponse != null) {
			ApiUtil.setServerTime(serverTime);
			// The token is stored with no length check, and it is stored only when handleData
			// returns a non-null response.
			ApiUtil.setSelfToken(token);
			// parseBoolean gives true only for the text "true" in any letter case, and anything
			// else gives false.
			newResponse.setObject(Boolean.parseBoolean(newResponse.getResult()));

			Message successMessage = obtainMessage(0, newResponse);
			sendMessage(successMessage);
		}
	}

	@Override
	public void onSuccess(HttpResponse response) {
		super.onSuccess(response);
		boolean result = (Boolean) response.getObject();
		int message = result ? 5089 : 5090;
		onSuccessMessage(message, new ResponseNode(response.isHint_error()));
	}
}
