/*
 * Reads the push_info object from a fresh or cached reply into a PushInfo and posts it as message
 * 0. On success it registers the node's tags with the push SDK's PushManager. Fresh replies go
 * through handleData first, while cached replies skip both handleData and the superclass cache
 * handler.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;
import android.os.Message;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;

import java.util.ArrayList;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.thirdtool.gtpush.push.PushInfo;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;

/**
 * 获取推送设置详情
 */
public class PushInfoResponseHandler extends BaseResponseHandler {

	public PushInfoResponseHandler(Context context) {
		super(context);
	}

	@Override
	public void sendSuccessMessage(HttpResponse response) throws Exception {
		HttpResponse newResponse = handleData(response);
		if (newResponse != null) {

			JSONObject jsonObject = new JSONObject(newResponse.getResult());

			// optJSONObject returns null when push_info is missing or is not an object, and that
			// null is passed straight to the PushInfo constructor.
			JSONObject push_info_json = jsonObject.optJSONObject("push_info");

			PushInfo push_info = new PushInfo(push_info_json);
			newResponse.setObject(push_info);
			Message successMessage = obtainMessage(0, newResponse);
			sendMessage(successMessage);
		}
	}

	@Override
	public void handleCacheMessage(HttpResponse response) throws Exception {

		// Unlike most sibling handlers, this override does not call super.handleCacheMessage
		// before parsing.
		JSONObject jsonObject = new JSONObject(response.getResult());

		JSONObject push_info_json = jsonObject.optJSONObject("push_info");

		PushInfo push_info = new PushInfo(push_info_json);
		response.setObject(push_info);
		Message successMessage = obtainMessage(0, response);
		sendMessage(successMessage);
	}

	@Override
	public void onSuccess(HttpResponse response) {
		super.onSuccess(response);

		PushInfo pushNode = (PushInfo) response.getObject();

		if (pushNode != null && pushNode.getExtraNode() != null) {

			ArrayList<String> tag = pushNode.getExtraNode().getTags();

			// Each tag string is wrapped in a Tag in list order, so tags ["a","b"] become a
			// two-element Tag array.
			Tag[] tagParam = new Tag[tag.size()];

			int i = 0, size = tag.size();

			for (; i < size; i++) {
				Tag t = new Tag();
				t.setName(tag.get(i));
				tagParam[i] = t;
			}

			// setTag is called only when the list holds at least one tag, so an empty array is
			// never sent.
			if (tag != null && tag.size() > 0) {
				PushManager.getInstance().setTag(context, tagParam, "getPushSetingDetial");// 推送打标
			}
		}
	}

}
