/*
 * Parses a DuiBa URL response into a DuiBaNode and posts it as message 0, for both network and
 * cached results. Each path logs the raw result first. The network path runs handleData and posts
 * nothing when it returns null.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DuiBaNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class DuiBaUrlResponseHandler extends BaseResponseHandler {

	public DuiBaUrlResponseHandler(Context context) {
		super(context);
	}

	@Override
	public void sendSuccessMessage(HttpResponse httpResponse) throws Exception {
		// Logging happens before handleData, so the log shows the response as it was received.
		LogUtil.d("sendSuccessMessage=" + httpResponse.getResult());
		httpResponse = handleData(httpResponse);
		if(httpResponse != null){
			if (!ActivityLib.isEmpty(httpResponse.getResult())) {
				JSONObject jsonObject = new JSONObject(httpResponse.getResult());
				httpResponse.setObject(new DuiBaNode(jsonObject));
			}else{
				httpResponse.setObject(new GroupChatNodes());
			}
			sendMessage(obtainMessage(0, httpResponse));
		}
	}
	
	@Override
	public void handleCacheMessage(HttpResponse httpResponse) throws Exception {
		LogUtil.d("handleCacheMessage=" + httpResponse.getResult());
		// Cached text is parsed without handleData or an empty check, so it must already be a JSON
		// object string.
		JSONObject jsonObject = new JSONObject(httpResponse.getResult());
		httpResponse.setObject(new DuiBaNode(jsonObject));
		sendMessage(obtainMessage(0, httpResponse));
	}
}
