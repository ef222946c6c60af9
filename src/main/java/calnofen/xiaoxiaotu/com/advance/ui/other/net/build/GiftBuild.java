/*
 * Builds requests for the gift endpoint under ApiUtil.SNS_API_URL: the gift list, the user's jewel
 * count, sending a gift and one user's received gifts. Each method takes its body from ApiUtil and
 * wraps it with HttpClient.getRequest.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.build;

import com.squareup.okhttp.RequestBody;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;

public class GiftBuild {
	
	/** 礼物列表 */
	public static HttpRequest getGiftList() {
		String url = ApiUtil.SNS_API_URL + "gift";
		RequestBody requestBody = ApiUtil.getGiftList();
		return new HttpRequest.Builder()
		.request(HttpClient.getRequest(url, requestBody))
		.build();
	}
	
	/** 拥有多少宝石 */
	public static HttpRequest getMineJewel() {
		String url = ApiUtil.SNS_API_URL + "gift";
		RequestBody requestBody = ApiUtil.getMineJewel();
		return new HttpRequest.Builder()
		.request(HttpClient.getRequest(url, requestBody))
		.build();
	}
	
	/** 送出礼物 */
	public static HttpRequest giveGift(int giftId, int jewelId, int toUid) {
		String url = ApiUtil.SNS_API_URL + "gift";
		RequestBody requestBody = ApiUtil.giveGift(giftId, jewelId, toUid);
		return new HttpRequest.Builder()
		.request(HttpClient.getRequest(url, requestBody))
		.build();
	}
	
	/** 某个用户收到了什么礼物 */
	public static HttpRequest getUserReceivedGift(int uid, int page) {
		String url = ApiUtil.SNS_API_URL + "gift";
		RequestBody requestBody = ApiUtil.getUserReceivedGift(uid, page);
		return new HttpRequest.Builder()
		.request(HttpClient.getRequest(url, requestBody))
		.key(url + uid)
		.build();
	}
	
}
