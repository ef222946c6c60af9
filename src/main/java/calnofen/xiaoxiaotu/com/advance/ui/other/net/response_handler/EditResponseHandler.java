/*
 * Reads an edit result as a boolean and posts it as message 0. When the value is true, it also
 * reports code 5145 through onSuccessMessage after the normal success handling.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;

/**
 * 编辑
 */
public class EditResponseHandler extends BaseResponseHandler
{

	public EditResponseHandler(Context context)
	{
		super(context);
	}

	@Override
	public void sendSuccessMessage(HttpResponse httpResponse) throws Exception
	{
		httpResponse = handleData(httpResponse);
		if(httpResponse != null){
			// Boolean.parseBoolean gives true only for the text "true" in any letter case;
			// anything else, including null, becomes false.
			httpResponse.setObject(Boolean.parseBoolean(httpResponse.getResult()));
			sendMessage(obtainMessage(0, httpResponse));
		}
	}

	@Override
	public void onSuccess(HttpResponse httpResponse) {
		super.onSuccess(httpResponse);
		if((Boolean) httpResponse.getObject()){
			onSuccessMessage(5145, new ResponseNode(httpResponse.isHint_error()));
		}
	}
}
