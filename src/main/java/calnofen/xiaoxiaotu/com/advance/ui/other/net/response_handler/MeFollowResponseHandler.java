/*
 * Reads a follow response body as a boolean and posts it with code 0. onSuccess then sends 5096
 * for false or 5029 for true, each with a ResponseNode carrying the hint-error flag.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;

public class MeFollowResponseHandler extends BaseResponseHandler {
	public MeFollowResponseHandler(Context context) {
		super(context);
	}

	public void sendSuccessMessage(HttpResponse msg) throws Exception {
		msg = handleData(msg);
		if (msg != null) {
			// parseBoolean is true only for "true" ignoring case; any other body, null included,
			// counts as false and ends as 5096.
			msg.setObject(Boolean.parseBoolean(msg.getResult()));
			sendMessage(obtainMessage(0, msg));
		}
	}

	@Override
	public void onSuccess(HttpResponse msg) {
		super.onSuccess(msg);
		int message;
		boolean linked = (Boolean) msg.getObject();
		if (!linked) {
			message = 5096;
		} else {
			message = 5029;
		}
		onSuccessMessage(message, new ResponseNode(msg.isHint_error()));
	}
}
