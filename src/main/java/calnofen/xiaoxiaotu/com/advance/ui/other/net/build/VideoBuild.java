/*
 * Builds video-play requests on the SNS API; both methods take their body from
 * ApiUtil.getVideoPlay(fid) and differ only in which endpoint they choose.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.build;

import com.squareup.okhttp.RequestBody;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;

public class VideoBuild {
	/**
	 * 已登录走diary接口，否则走guest接口
	 */
	public static HttpRequest getVideoViewTimeRequest(int fid) {
		FApplication mApplication = FApplication.mApplication;
		String url;
		if (FApplication.checkLoginAndToken()) {
			url = ApiUtil.SNS_API_URL + "diary";
		} else {
			url = ApiUtil.SNS_API_URL + "guest";
		}
		RequestBody body = ApiUtil.getVideoPlay(fid);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url,body)).build();
	}

	/**
	 * Always uses the guest endpoint with the same body as above, whatever the login state.
	 */
	public static HttpRequest getVideohitGuestRequest(int fid) {
		String url = ApiUtil.SNS_API_URL + "guest";
		RequestBody body = ApiUtil.getVideoPlay(fid);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url,body)).build();
	}
}
