/*
 * Reads a mobile-code response body as a boolean and posts it with code 0. onSuccess sends a
 * follow-up 5096 message only when the value is false; a true result gets nothing beyond the base
 * class's handling.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;

public class MobileCodeResponseHandler extends BaseResponseHandler{

	public MobileCodeResponseHandler(Context context) {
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
		
		boolean success = (Boolean) msg.getObject();
		if(!success)
		{
			int message = 5096;	
			onSuccessMessage(message, new ResponseNode(msg.isHint_error()));
		}
		
		
	}
}
