/*
 * Builds the featured-diary requests, one for logged-in users and one for guests, each passing
 * mode through to the builder.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.build;

import com.squareup.okhttp.RequestBody;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;

public class ChooseBuild {

	/**
	 * 获取精选日记
	 * @param p
	 * @param mode
	 * @return
	 */
	public static HttpRequest getChooseDiaryData(int p,int uid,int mode){
		String url = ApiUtil.SNS_API_URL + "getHotDiary";
		RequestBody body = ApiUtil.getChosenDiary(p,uid);
		// The key is the URL plus the uid, so each user gets one key for all pages; uid 42 gives
		// the URL followed by "42".
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, body)).key(url+uid).mode(mode).build();
	}
	
	/**
	 * 获取精选日记(不需要登录情况)
	 * @param p
	 * @param mode
	 * @return
	 */
	public static HttpRequest getHotDiary(int p,int uid,int mode){
		String url = ApiUtil.SNS_API_URL + "guest&action=getHotDiaryByGuest&action=getHotDiaryByGuest";
		RequestBody body = ApiUtil.getHotDiaryDiary(p,uid);
		// The guest key is the URL alone, so neither the uid nor the page changes it.
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, body)).key(url).mode(mode).build();
	}
	

}
