/*
 * Runs the base success handling, then handleData, then GirlApplyAuthNode.objectFromData on the
 * result. The node is posted as message 0 unless handleData returned null.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GirlApplyAuthNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;

public class GirlApplyResponseHandler extends BaseResponseHandler {

	public GirlApplyResponseHandler(Context context) {
		super(context);
	}

	@Override
	public void sendSuccessMessage(HttpResponse httpResponse) throws Exception {
		super.sendSuccessMessage(httpResponse);
		httpResponse = handleData(httpResponse);
		if(httpResponse!=null){
			httpResponse.setObject(GirlApplyAuthNode.objectFromData(httpResponse.getResult()));
			sendMessage(obtainMessage(0, httpResponse));
		}
	}

}
