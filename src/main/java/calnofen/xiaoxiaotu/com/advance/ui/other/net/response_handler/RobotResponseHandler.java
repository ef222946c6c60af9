/*
 * Runs the superclass's sendSuccessMessage, then stores the reply's resultData object under
 * robot_content through SPUtil. It posts no message of its own.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;

public class RobotResponseHandler extends BaseResponseHandler {

	/**
	 * Holds the context exactly as it was passed in, which is not converted to the application
	 * context.
	 */
	private Context appContext;

	public RobotResponseHandler(Context context) {
		super(context);
		this.appContext = context;
	}

	@Override
	public void sendSuccessMessage(HttpResponse response) throws Exception {
		super.sendSuccessMessage(response);
		JSONObject json = new JSONObject(response.getResult());
		// optJSONObject gives null when resultData is missing or is not an object, and that null
		// is passed on to SPUtil.put.
		JSONObject resultData = json.optJSONObject("resultData");
		SPUtil.put(appContext, "robot_content", resultData);
	}
}
