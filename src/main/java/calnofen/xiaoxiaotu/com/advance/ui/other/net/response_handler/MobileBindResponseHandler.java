/*
 * Reads a mobile-binding response body as a boolean and posts it with code 0. onSuccess then sends
 * 5096 when it is false or 5209 when it is true, each with a ResponseNode carrying the response's
 * hint-error flag.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class MobileBindResponseHandler extends BaseResponseHandler {
	public MobileBindResponseHandler(Context context) {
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
		// Expects the Boolean stored by sendSuccessMessage; a null object throws on unboxing.
		boolean linked = (Boolean) msg.getObject();
		LogUtil.d("37");
		if(!linked)
		{
		  message = 5096;		 
		}
		else
		{
		  message = 5209;
		}
		
		onSuccessMessage(message, new ResponseNode(msg.isHint_error()));
	}
}
