/*
 * Builds the two requests to the "user" endpoint for female verification: checking a user's status
 * and applying with details and a level. Both attach the uid as the request's extra object.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.build;

import com.squareup.okhttp.RequestBody;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;

public class GirlApplyBuild {
	
	/***
	 * 查询是否有女生认证
	 */
	public static HttpRequest getFemaleAuth(final int uid) {
		String url = ApiUtil.SNS_API_URL + "user";
		RequestBody requestBody = ApiUtil.getFemaleAuth(uid);
		return new HttpRequest.Builder()
		.request(HttpClient.getRequest(url, requestBody))
		.ex_object(uid)
		.build();
	}
	
	/** 申请女生认证 */
	public static HttpRequest applyForFemaleAuth(int uid, String detailInfo, int level) {
		String url = ApiUtil.SNS_API_URL + "user";
		RequestBody requestBody = ApiUtil.applyForFemaleAuth(uid, detailInfo, level);
		return new HttpRequest.Builder()
		.request(HttpClient.getRequest(url, requestBody))
		.ex_object(uid)
		.build();
	}
}
