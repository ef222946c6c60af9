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
		// super runs first, and the value returned by handleData is discarded, so this handler
		// keeps working with the original response.
		super.sendSuccessMessage(httpResponse);
		handleData(httpResponse);
		GirlApplyAuthNode girlApplyAuthNode;
		// httpResponse was already dereferenced above, so this check never skips the block.
		if(httpResponse!=null){
			girlApplyAuthNode= GirlApplyAuthNode.objectFromData(httpResponse.getResult());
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
