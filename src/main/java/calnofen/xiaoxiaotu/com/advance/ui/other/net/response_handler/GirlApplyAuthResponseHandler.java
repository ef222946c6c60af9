/*
 * Turns an application-auth response into a GirlApplyAuthNode via objectFromData, logs it, and
 * posts it as message 0.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GirlApplyAuthNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class GirlApplyAuthResponseHandler extends BaseResponseHandler {

	public GirlApplyAuthResponseHandler(Context context) {
		super(context);
	}

	@Override
	public void sendSuccessMessage(HttpResponse httpResponse) throws Exception {
		// The base success handling runs before handleData. If handleData returns null, nothing is
		// parsed or posted.
		super.sendSuccessMessage(httpResponse);
		httpResponse = handleData(httpResponse);
		GirlApplyAuthNode girlApplyAuthNode;
		if(httpResponse!=null){
			girlApplyAuthNode= GirlApplyAuthNode.objectFromData(httpResponse.getResult());
			// toString is called on the parsed node, so objectFromData must not return null here.
			LogUtil.d("girlApplyAuthNode.toString="+girlApplyAuthNode.toString());
			httpResponse.setObject(girlApplyAuthNode);
			sendMessage(obtainMessage(0, httpResponse));
		}
	}

	@Override
	public void onSuccess(HttpResponse httpResponse) {
		super.onSuccess(httpResponse);
	}
}
