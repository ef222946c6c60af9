/*
 * Builds the getUserInfo request for another user's profile. All three overloads end in the
 * four-argument form, which caches by viewed user and date value and turns off the error hint.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.build;

import com.squareup.okhttp.RequestBody;

import java.util.Date;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;

public class HerUserInfoBuild {
	
	/**
	 * Defaults to cache mode 1 and extra object 0.
	 */
	public static HttpRequest getHerUserInfo(int uid, int fansUid){
		return getHerUserInfo(uid, fansUid, 1, 0);
	}
	
	/**
	 * Here mode comes before fansUid, unlike the other overloads: getHerUserInfo(5, 1, 9) asks for
	 * user 9 with mode 1.
	 */
	public static HttpRequest getHerUserInfo(int uid, int mode, int fansUid){
		return getHerUserInfo(uid, fansUid, mode, 0);
	}
	
	public static HttpRequest getHerUserInfo(int uid, int fansUid, int mode, int exObject){
		String url = ApiUtil.SNS_API_URL + "getUserInfo";
		RequestBody body = ApiUtil.getUserInfo(uid, fansUid);
		
		Date todayDate = new Date();
		int date = CalendarUtil.getDate(todayDate);
		
		// The key holds fansUid but not uid, so lookups of the same user share one entry while the
		// date value stays the same.
		HttpRequest request = new HttpRequest.Builder()
						.request(HttpClient.getRequest(url, body))
						.key(url + fansUid + date)
						.cache(mode)
						.ex_object(exObject)
						.hint_error(false)
						.build();
		return request;
	}
}
