/*
 * Turns the reply text into a Boolean. On success it reports message code 5099 when true or 5096
 * otherwise, with a ResponseNode built from the hint_error flag.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;
import android.os.Message;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;

/**
 * 移除关注
 */
public class RemoveFollowResponseHandler extends BaseResponseHandler {

	public RemoveFollowResponseHandler(Context context) {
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
		// For example, a reply of "true" maps to 5099 and "yes" maps to 5096.
		int message = result ? 5099 : 5096;
		onSuccessMessage(message, new ResponseNode(response.isHint_error()));
	}
}
