/*
 * Runs the superclass's sendSuccessMessage on the response, then posts the raw result text itself
 * as message 0.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;
import android.os.Message;

import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;

public class RecommendResponseHandler extends BaseResponseHandler {

	public RecommendResponseHandler(Context context) {
		super(context);
	}

	@Override
	public void sendSuccessMessage(HttpResponse response) throws Exception {
		super.sendSuccessMessage(response);
		// There is no parsing here, so the receiver gets the result string unchanged.
		response.setObject(response.getResult());
		Message successMessage = obtainMessage(0, response);
		sendMessage(successMessage);
	}
}
