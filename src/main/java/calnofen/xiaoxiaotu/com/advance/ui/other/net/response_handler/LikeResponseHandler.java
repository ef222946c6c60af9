/*
 * Reads a like response body as a plain boolean and posts it with code 0. onSuccess then sends
 * 5096 for false or 5072 for true, with a ResponseNode carrying the hint-error flag.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;

public class LikeResponseHandler extends BaseResponseHandler {
	public LikeResponseHandler(Context context) {
		super(context);
	}

	public void sendSuccessMessage(HttpResponse msg) throws Exception {
		msg = handleData(msg);
		if (msg != null) {
			msg.setObject(Boolean.parseBoolean(msg.getResult()));
			sendMessage(obtainMessage(0, msg));
		}
	}

	@Override
	public void onSuccess(HttpResponse msg) {
		super.onSuccess(msg);
		
		int message;
		// Expects the Boolean stored by sendSuccessMessage; a null or non-Boolean object throws
		// here.
		boolean linked = (Boolean) msg.getObject();
		if(!linked)
			message = 5096;
		else
			message = 5072;
		onSuccessMessage(message, new ResponseNode(msg.isHint_error()));
	}
}
