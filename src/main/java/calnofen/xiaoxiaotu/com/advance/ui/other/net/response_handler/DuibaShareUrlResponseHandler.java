/*
 * Parses a DuiBa share response into a DuibaShareNode after handleData and posts it as message 0;
 * this class handles only network results.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DuibaShareNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;

public class DuibaShareUrlResponseHandler extends BaseResponseHandler {

	public DuibaShareUrlResponseHandler(Context context) {
		super(context);
	}

	@Override
	public void sendSuccessMessage(HttpResponse httpResponse) throws Exception {
		httpResponse = handleData(httpResponse);
		if(httpResponse != null){
			// No empty check comes before the parse, so an empty result makes the JSONObject
			// constructor throw.
			JSONObject jsonObject = new JSONObject(httpResponse.getResult());
			httpResponse.setObject(new DuibaShareNode(jsonObject));
			sendMessage(obtainMessage(0, httpResponse));
		}
	}

}
