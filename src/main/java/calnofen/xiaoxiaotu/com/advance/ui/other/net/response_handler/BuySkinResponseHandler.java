/*
 * Handles the reply to buying a skin: the reply text is stored as a Boolean, and onSuccess sends
 * code 18026 only when it is false.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;

public class BuySkinResponseHandler extends BaseResponseHandler {

	public BuySkinResponseHandler(Context context) {
		super(context);
	}


	@Override
	public void sendSuccessMessage(HttpResponse response) throws Exception {
		response = handleData(response);
		if (response != null) {
			// Only "true", in any letter case, parses to true; any other text, an empty one
			// included, counts as false and leads to 18026.
			response.setObject(Boolean.parseBoolean(response.getResult()));
			sendMessage(obtainMessage(0, response));
		}
	}

	@Override
	public void onSuccess(HttpResponse response) {
		super.onSuccess(response);
		boolean isSatisfied = (Boolean) response.getObject();
		if (!isSatisfied) {
			onSuccessMessage(18026, new ResponseNode(response.isHint_error()));
		}
	}

}
