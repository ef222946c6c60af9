/*
 * Reads a paper-purchase response body as a boolean and posts it with code 0. onSuccess parses the
 * raw body again instead of using the stored object. It sends 18002 with the hint-error flag only
 * when the value is false, and a true value returns without a follow-up.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;

public class PaperBuyResponseHandler extends BaseResponseHandler {
	public PaperBuyResponseHandler(Context context) {
		super(context);
	}

	public void sendSuccessMessage(HttpResponse msg) throws Exception {
		msg = handleData(msg);
		if (null != msg) {
			msg.setObject(Boolean.parseBoolean(msg.getResult()));
			sendMessage(obtainMessage(0, msg));
		}
	}

	@Override
	public void onSuccess(HttpResponse msg) {
		super.onSuccess(msg);
		final boolean linked = Boolean.parseBoolean(msg.getResult());

		final int message;
		if (!linked) {
			message = 18002;
		} else {
			return;
		}
		onSuccessMessage(message, new ResponseNode(msg.isHint_error()));
	}
}
