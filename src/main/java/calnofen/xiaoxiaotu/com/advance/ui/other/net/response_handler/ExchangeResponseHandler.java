/*
 * Builds an ExchangeRateNode from exchange-rate responses and posts it as message 0, for network
 * and cached results alike.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.other.model.domain.ExchangeRateNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;

public class ExchangeResponseHandler extends BaseResponseHandler{

	public ExchangeResponseHandler(Context context) {
		super(context);
	}

	@Override
	public void sendSuccessMessage(HttpResponse httpResponse) throws Exception {
		// The base success handling runs first, but handleData is not called, so the full result
		// text is parsed as a JSON object. An empty or non-object result throws.
		super.sendSuccessMessage(httpResponse);
		httpResponse.setObject(new ExchangeRateNode(new JSONObject(httpResponse.getResult())));
		sendMessage(obtainMessage(0, httpResponse));
	}
	
	@Override
	public void handleCacheMessage(HttpResponse httpResponse) throws Exception
	{
	    super.handleCacheMessage(httpResponse);
	    httpResponse.setObject(new ExchangeRateNode(new JSONObject(httpResponse.getResult())));
	    sendMessage(obtainMessage(0, httpResponse));
	}

}
