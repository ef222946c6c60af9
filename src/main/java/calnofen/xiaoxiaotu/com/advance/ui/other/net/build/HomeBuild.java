/*
 * Builds the two hot recommended diary requests, one for a signed-in uid and one for guests; both
 * turn off the error hint and set no cache key.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.build;

import com.squareup.okhttp.RequestBody;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;

public class HomeBuild {

	public static HttpRequest getHotRecommendDiary(int uid, int lastDid, int pagesize) {
		String url = ApiUtil.SNS_API_URL + "getHotRecommendDiary";
		RequestBody body = ApiUtil.getHotRecommendDiary(uid, lastDid, pagesize);
		
		HttpRequest request = new HttpRequest.Builder()
				.request(HttpClient.getRequest(url, body))
				.hint_error(false)
				.build();
		return request;
	}
	
	public static HttpRequest getHotRecommendDiaryByGuest(int lastDid, int pageSize, int page){
		// The guest call puts its action in the URL query and pages by both lastDid and page, with
		// no uid in the body.
		String url = ApiUtil.SNS_API_URL + "guest&action=getHotRecommendDiary";
		RequestBody body = ApiUtil.getHotRecommendDiaryByGuest(lastDid, pageSize, page);
		
		HttpRequest request = new HttpRequest.Builder()
				.request(HttpClient.getRequest(url, body))
				.hint_error(false)
				.build();
		return request;
	}
}
