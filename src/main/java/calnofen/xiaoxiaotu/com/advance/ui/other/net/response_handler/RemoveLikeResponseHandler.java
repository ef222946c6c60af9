/*
 * Turns the reply into a Boolean that is true when the result text is non-empty. On success it
 * reports message code 5043 or 5096, with a ResponseNode built from the hint_error flag.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;

/**
 * 取消赞
 */
public class RemoveLikeResponseHandler extends BaseResponseHandler {

	public RemoveLikeResponseHandler(Context context) {
		super(context);
	}

	@Override
	public void sendSuccessMessage(HttpResponse response) throws Exception {
		HttpResponse newResponse = handleData(response);
		if (newResponse != null) {

			// Any non-empty text counts as true, even "false", and empty or null text counts as
			// false.
			newResponse.setObject(!TextUtils.isEmpty(newResponse.getResult()));

			Message successMessage = obtainMessage(0, newResponse);
			sendMessage(successMessage);
		}
	}

	@Override
	public void onSuccess(HttpResponse response) {
		super.onSuccess(response);
		boolean result = (Boolean) response.getObject();
		// For example, a reply of "0" maps to 5043 and an empty reply maps to 5096.
		int message = result ? 5043 : 5096;
		onSuccessMessage(message, new ResponseNode(response.isHint_error()));

	}

}
