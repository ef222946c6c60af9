/*
 * Builds requests for VIP settings, device reports and exchange cards on the SNS API. Each method
 * appends an endpoint name to SNS_API_URL, takes its body from the matching ApiUtil method and
 * wraps HttpClient.getRequest in HttpRequest.Builder. The setting calls share the "vip" endpoint
 * and the card calls share "shop", so the body decides the operation. Only getCardList adds a
 * cache key and mode.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.build;

import com.squareup.okhttp.RequestBody;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;

public class VipBuild {
	/**
	 * 设置订阅规则
	 */
	public static HttpRequest setFollowRule(int flag) {
		String url = ApiUtil.SNS_API_URL + "vip";
		RequestBody body = ApiUtil.setFollowRule(flag);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url,body)).build();
	}

	/**
	 * 获取设备信息
	 */
	public static HttpRequest getDeviceInfo() {
		// getDeviceInfo and submitDevice each have their own endpoint instead of "vip".
		String url = ApiUtil.SNS_API_URL + "deviceInfo";
		RequestBody body = ApiUtil.getDeviceInfo();
		return new HttpRequest.Builder().request(HttpClient.getRequest(url,body)).build();
	}

	/**
	 * 设置用户来源
	 */
	public static HttpRequest setSource(String source) {
		String url = ApiUtil.SNS_API_URL + "vip";
		RequestBody body = ApiUtil.setSource(source);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url,body)).build();
	}

	/**
	 * 
	 * VIP兑换码列表
	 */
	public static HttpRequest getCardList(int type, int cache, String key) {
		// The cache key is "card_list" plus the URL, type and key, so each card type and search
		// key has its own cached entry.
		String url = ApiUtil.SNS_API_URL + "shop";
		// type and key go into both the body and the cache key; the cache argument is applied
		// through mode(...), not cache(...).
		RequestBody body = ApiUtil.getCardList(type, key);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url,body))
				.key("card_list" + url + "_" + type + "_" + key).mode(cache).build();
	}

	/**
	 * VIP兑换码详情
	 * 
	 * @param id
	 *            兑换码id
	 */
	public static HttpRequest getCardDetail(int id) {
		String url = ApiUtil.SNS_API_URL + "shop";
		// Same shop endpoint as the list, but no cache key or mode is set.
		RequestBody body = ApiUtil.getVipCardDetail(id);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url,body)).build();
	}

	/**
	 * 提交设备
	 * 
	 * @param imei
	 *            设备号
	 */
	public static HttpRequest submitDevice(String imei) {
		String url = ApiUtil.SNS_API_URL + "submitDevice";
		RequestBody body = ApiUtil.submitDevice(imei);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url,body)).build();
	}

	/**
	 * 获取用户设置信息
	 */
	public static HttpRequest getUserSettingInfo() {
		String url = ApiUtil.SNS_API_URL + "vip";
		RequestBody body = ApiUtil.getUserSettingInfo();
		return new HttpRequest.Builder().request(HttpClient.getRequest(url,body)).build();
	}

	/**
	 * 屏蔽用户未关注消息
	 * 
	 * @param isVal
	 *            是否屏蔽
	 */
	public static HttpRequest setUserUnFollowMessage(boolean isVal) {
		String url = ApiUtil.SNS_API_URL + "vip";
		// isVal goes to ApiUtil as a boolean on the same vip endpoint as setFollowRule.
		RequestBody body = ApiUtil.setUserUnFollowMessage(isVal);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url,body)).build();
	}
}
