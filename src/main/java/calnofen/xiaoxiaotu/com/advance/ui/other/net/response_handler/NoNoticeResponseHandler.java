/*
 * Reads a no-notice response body as a boolean and posts it with code 0; onSuccess adds nothing to
 * the base class's handling.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;

public class NoNoticeResponseHandler extends BaseResponseHandler {
	public NoNoticeResponseHandler(Context context) {
		super(context);
	}

	public void sendSuccessMessage(HttpResponse msg) throws Exception {
		msg = handleData(msg);
		if (msg != null) {
			// Any body other than "true" (ignoring case) becomes false.
			msg.setObject(Boolean.parseBoolean(msg.getResult()));
			sendMessage(obtainMessage(0, msg));
		}
	}

	@Override
	public void onSuccess(HttpResponse msg) {
		super.onSuccess(msg);
	}
}
