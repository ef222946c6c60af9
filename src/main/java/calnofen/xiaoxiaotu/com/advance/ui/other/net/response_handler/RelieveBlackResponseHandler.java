/*
 * Turns the reply text into a Boolean. On success it reports message code 5004 when true or 5005
 * otherwise, with a ResponseNode built from the hint_error flag.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;
import android.os.Message;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;

/**
 * 解除黑名单
 */
public class RelieveBlackResponseHandler extends BaseResponseHandler {

	public RelieveBlackResponseHandler(Context context) {
		super(context);
	}

	@Override
	public void sendSuccessMessage(HttpResponse response) throws Exception {
		HttpResponse newResponse = handleData(response);
		if (newResponse != null) {

			// parseBoolean gives true only for the text "true" in any letter case, and "1", empty
			// or null all give false.
			newResponse.setObject(Boolean.parseBoolean(newResponse.getResult()));

			Message successMessage = obtainMessage(0, newResponse);
			sendMessage(successMessage);
		}
	}

	@Override
	public void onSuccess(HttpResponse response) {
		super.onSuccess(response);
		boolean result = (Boolean) response.getObject();
		// For example, a reply of "TRUE" maps to 5004 and "ok" maps to 5005.
		int message = result ? 5004 : 5005;
		onSuccessMessage(message, new ResponseNode(response.isHint_error()));

	}
}
