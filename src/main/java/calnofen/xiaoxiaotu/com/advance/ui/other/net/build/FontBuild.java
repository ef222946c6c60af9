/*
 * Builds HttpRequest objects for the font shop: font lists, one font's details, a purchase, the
 * user's own fonts and a font archive download. Each method picks an endpoint under
 * ApiUtil.SNS_API_URL, takes its body from ApiUtil or builds the JSON itself for a purchase, and
 * finishes through HttpRequest.Builder; the methods share no state.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.build;

import android.text.TextUtils;

import com.squareup.okhttp.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;

public class FontBuild {

	/**字体列表，未登录时走guest接口**/
	public static HttpRequest getFontList(String type, int page, int mode) {
		String url;
		// Without a valid login and token the list comes from "guest" instead of "shop"; because
		// the key starts with the url, the two paths never share a key.
		if(FApplication.checkLoginAndToken()){
			url = ApiUtil.SNS_API_URL + "shop";
		}else{
			url = ApiUtil.SNS_API_URL + "guest";
		}
		RequestBody requestBody = ApiUtil.getFontList(type, page);
		return new HttpRequest.Builder()
		.request(HttpClient.getRequest(url, requestBody))
		.key(url + type + page)
		.mode(mode)
		.build();
	}
	
	/**某个字体的详细信息**/
	public static HttpRequest getFontDetail(int id) {
		String url = ApiUtil.SNS_API_URL + "shop";
		RequestBody requestBody = ApiUtil.getFontDetail(id);
		return new HttpRequest.Builder()
		.request(HttpClient.getRequest(url, requestBody))
		.key(url + id)
		.build();
	}
	
	/**购买字体，action=buyFont**/
	public static HttpRequest buyFont(int id,String useTime, boolean isHaveTime, String name, int couponId) {
		String url = ApiUtil.SNS_API_URL + "shop";
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("action", "buyFont");
			jsonObject.put("uid", MyPeopleNode.getPeopleNode().getUid());
			jsonObject.put("id", id);
			if(isHaveTime)
				jsonObject.put("use_time", useTime);
			
			// -1 means no coupon, so the field is left out; use_time and pay_mode are likewise
			// sent only when set.
			if (couponId!=-1) {
				jsonObject.put("user_coupon_id", couponId);
			}
			if (!TextUtils.isEmpty(name)) {
				jsonObject.put("pay_mode", name);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final RequestBody requestBody = ApiUtil.requestParam1("shop", 0, jsonObject);
		return new HttpRequest.Builder()
		.request(HttpClient.getRequest(url, requestBody))
		.build();
	}
	
	/**查询自己有哪些字体**/
	public static HttpRequest getMyFontList(int page, int mode) {
		String url = ApiUtil.SNS_API_URL + "shop";
		RequestBody requestBody = ApiUtil.getMyFontList(page);
		return new HttpRequest.Builder()
		.request(HttpClient.getRequest(url, requestBody))
		.key(url + page)
		.mode(mode)
		.build();
	}
	
	public static HttpRequest downloadFile(String url, int fontId) {
		// This is a file path, not a folder: font id 12 gives the font folder path followed by
		// "12.zip", handed over as the extra object.
		final String folder = SystemUtil.getFontFolder() +fontId+".zip";
		return new HttpRequest.Builder()
		.request(HttpClient.getRequest(url))
		.ex_object(folder)
		.build();
	}
}
