/*
 * Forwards discovery responses unchanged as message 0. Neither the network path nor the cache path
 * parses the result or calls handleData, so the receiver reads the raw HttpResponse itself.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;

/**
 * 发现
 */
public class DiscoverResponseHandler extends BaseResponseHandler {

	public DiscoverResponseHandler(Context context) {
		super(context);
	}

	@Override
	public void sendSuccessMessage(HttpResponse httpResponse) throws Exception {
		sendMessage(obtainMessage(0, httpResponse));
	}

	@Override
	public void handleCacheMessage(HttpResponse httpResponse)
			throws Exception {
		sendMessage(obtainMessage(0, httpResponse));
	}

}
