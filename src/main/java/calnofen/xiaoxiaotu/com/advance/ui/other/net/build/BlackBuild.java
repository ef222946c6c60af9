/*
 * Builds the blacklist requests: each static method joins ApiUtil.SNS_API_URL with an endpoint
 * name, takes the body from ApiUtil and wraps the HttpClient request in an HttpRequest. Nothing is
 * sent here.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.build;

import com.squareup.okhttp.RequestBody;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;

/**
 * 拉黑接口
 * 
 *
 */
public class BlackBuild {
	
	/**
	 * 获取拉黑列表
	 * @param p
	 * @return
	 */
	public static HttpRequest getBlacklist(int p) {
		String url = ApiUtil.SNS_API_URL + "getBlacklist";
		RequestBody body = ApiUtil.getBlacklistParam(p);
		// Only the list request gets a key, made of the URL plus the page number, so each page is
		// keyed apart; page 2 gives the URL followed by "2".
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, body)).key(url + p).build();
	}

	/**
	 * 拉黑接口
	 * @param uid
	 * @param black_uid
	 * @return
	 */
	public static HttpRequest putBlackList(int uid,int black_uid){
		String url = ApiUtil.SNS_API_URL + "blacklistFollow";
		RequestBody body = ApiUtil.getPutBlacklistParam(uid,black_uid);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, body)).build();
	}

	/**
	 * (解除拉黑接口)
	 * @param uid
	 * @param bid
	 * @return
	 */
	public static HttpRequest relieveBlacklist(int uid,int bid){
		String url = ApiUtil.SNS_API_URL + "relieveBlacklist";
		RequestBody body = ApiUtil.getRelieveBlacklistParam(uid, bid);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, body)).build();
	}


	
	
}
