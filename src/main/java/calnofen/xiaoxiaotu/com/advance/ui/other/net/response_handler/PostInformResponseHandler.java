/*
 * Turns the reply into a Boolean that is true when the result text is non-empty. On success it
 * reports message code 5064 or 5096, along with a ResponseNode carrying the hint_error flag.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;

/**
 * 举报
 */
public class PostInformResponseHandler extends BaseResponseHandler {

	public PostInformResponseHandler(Context context) {
		super(context);
	}

	@Override
	public void sendSuccessMessage(HttpResponse response) throws Exception {
		HttpResponse newResponse = handleData(response);
		if (newResponse != null) {
			// Any non-empty text counts as true whatever it says, and empty or null text counts as
			// false.
			newResponse.setObject(!TextUtils.isEmpty(newResponse.getResult()));

			Message successMessage = obtainMessage(0, newResponse);
			sendMessage(successMessage);
		}
	}

	@Override
	public void onSuccess(HttpResponse response) {
		super.onSuccess(response);
		// The unboxing depends on sendSuccessMessage having stored a Boolean as the object.
		boolean result = (Boolean) response.getObject();
		int message = result ? 5064 : 5096;
		onSuccessMessage(message, new ResponseNode(response.isHint_error()));

	}
}
