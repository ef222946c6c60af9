/*
 * Builds requests for DuiBa auto-login and share URLs. The action is named in the URL query
 * itself, and the choice between the guest and user endpoint depends on which method is called,
 * not on a login check.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.build;

import com.squareup.okhttp.RequestBody;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;

public class DuiBaBuild {

	/**
	 * 未登录获取兑吧地址
	 * @param params
	 * @return
	 */
	public static HttpRequest getDuiBaAutoLoginUrlByGuest(String params) {
		String url = ApiUtil.SNS_API_URL+"guest&action=getDuiBaAutoLoginUrl";
		// The guest form sends params without any uid.
		RequestBody rBody = ApiUtil.getDuiBaAutoLoginUrlByGuest(params);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, rBody)).build();
	}
	
	/**
	 * 登录获取兑吧地址
	 * @param uid
	 * @param params
	 * @return
	 */
	public static HttpRequest getDuiBaAutoLoginUrl(int uid, String params) { 
		String url = ApiUtil.SNS_API_URL+"user&action=getDuiBaAutoLoginUrl";
		RequestBody rBody = ApiUtil.getDuiBaAutoLoginUrl(uid, params);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, rBody)).build();
	}

	public static HttpRequest getDuiBaShareUrl(String share_img, String struct) { 
		// Always uses the guest endpoint with no uid, whatever the login state.
		String url = ApiUtil.SNS_API_URL+"guest";
		RequestBody rBody = ApiUtil.getDuiBaShareUrl(share_img, struct);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, rBody)).build();
	}
}
