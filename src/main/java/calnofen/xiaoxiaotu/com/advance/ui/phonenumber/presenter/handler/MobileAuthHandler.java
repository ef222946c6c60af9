/*
 * Parses an HTTP result into a boolean and reports it as one of two success codes; onSuccess reads
 * back the Boolean that sendSuccessMessage stored with setObject, so the two calls must run in
 * that order.
 */
package calnofen.xiaoxiaotu.com.advance.ui.phonenumber.presenter.handler;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class MobileAuthHandler extends BaseResponseHandler
{

	public MobileAuthHandler(Context context)
	{
		super(context);
	}

	@Override
	public void sendSuccessMessage(HttpResponse httpResponse) throws Exception
	{
		HttpResponse response = handleData(httpResponse);
		if (response != null)
		{
			String result = response.getResult();
			// parseBoolean yields true only for the text "true" in any letter case; null or any
			// other text, such as "1", gives false.
			boolean bResult = Boolean.parseBoolean(result);
			response.setObject(bResult);
			sendMessage(obtainMessage(0, response));
		}
	}

	@Override
	public void onSuccess(HttpResponse response)
	{
		super.onSuccess(response);

		boolean bResult = (Boolean) response.getObject();
		LogUtil.d("37");
		onSuccessMessage(bResult ? 5268 : 5096,
				new ResponseNode(response.isHint_error()));
	}
}
