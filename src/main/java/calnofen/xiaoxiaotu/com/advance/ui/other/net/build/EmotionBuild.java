/*
 * Builds requests for the emotion shop: listing, detail, purchase, the user's own emotions,
 * recommended goods, and a file download. Most bodies come from ApiUtil helpers, but buyEmotion
 * assembles its own JSON and passes it to ApiUtil.requestParam1. Several requests set a key from
 * the URL and arguments and pass a mode to the builder.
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

public class EmotionBuild {

	/**
	 * 获取表情列表
	 * 
	 * @param page_no
	 * @return
	 */
	public static HttpRequest getEmotionList(int page_no, String topic,
			int mode) {
		String url = "";
		// The shop endpoint is used when logged in and the guest endpoint otherwise; since url
		// begins the key, the two states never share a key for the same page and topic.
		if (FApplication.checkLoginAndToken()) {
			url = ApiUtil.SNS_API_URL + "shop";
		} else {
			url = ApiUtil.SNS_API_URL + "guest";
		}
		RequestBody rBody = ApiUtil.getEmotionList(page_no, topic);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, rBody)).key(url+page_no+topic).mode(mode)
				.build();
	}
	
	/**
	 * 获取表情详情
	 * 
	 * @param id
	 * @param mode
	 * @return
	 */
	public static HttpRequest getEmotionDetail(int id, int mode) {
		String url = ApiUtil.SNS_API_URL + "shop";
		RequestBody rBody = ApiUtil.getEmotionDetail(id);
		// mode goes only into the key here and is not passed to mode(); for example id 9 and mode
		// 1 give url + "19".
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, rBody)).key(url + mode + id)
				.build();
	}
	
	/**
	 * 购买表情
	 * 
	 * @param id
	 * @param use_time
	 * @param is_jewel_buy
	 * @return
	 */
	public static HttpRequest buyEmotion(int id, String use_time,
			boolean is_jewel_buy, Integer user_coupon_id) {
		String url = ApiUtil.SNS_API_URL + "shop";
		JSONObject jobj = new JSONObject();
		// uid stays 0 without a login and is sent as 0 both in the JSON and to requestParam1.
		int uid = 0;
		if (FApplication.checkLoginAndToken()) {
			uid = MyPeopleNode.getPeopleNode().getUid();
		}
		try {
			jobj.put("action", "buyEmotion");
			jobj.put("uid", uid);
			jobj.put("id", id);
			// Optional fields are added only when set: use_time when non-empty, pay_mode "jewel"
			// when is_jewel_buy is true, and user_coupon_id when not null.
			if (!TextUtils.isEmpty(use_time)) {
				jobj.put("use_time", use_time);
			}
			if (is_jewel_buy) {
				jobj.put("pay_mode", "jewel");
			}
			if (user_coupon_id != null) {
				jobj.put("user_coupon_id", user_coupon_id);
			}
		} catch (JSONException e) {
			// A JSONException is only printed; the request is still built from the fields put
			// before it.
			e.printStackTrace();
		}
		RequestBody rBody = ApiUtil.requestParam1("shop", uid, jobj);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, rBody))
				.build();
	}
	
	/**
	 * 获取我的表情列表
	 * 
	 * @param uid
	 * @param mode
	 * @return
	 */
	public static HttpRequest getMyEmotionList(int uid, int mode) {
		String url = ApiUtil.SNS_API_URL + "shop";
		RequestBody rBody = ApiUtil.getMyEmotionList(uid);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, rBody))
				.key(url + uid).mode(mode).build();
	}

	/**
	 * 获取推荐商品列表
	 * 
	 * @param page_no
	 * @param type
	 * @return
	 */
	public static HttpRequest getRecommendGoodsList(int page_no, int type) {
		String url = ApiUtil.SNS_API_URL + "shop";
		RequestBody rBody = ApiUtil.getRecommendGoodsList(page_no);
		// type only sets the builder's mode; the body carries page_no alone.
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, rBody))
				.key(url + page_no).mode(type).build();
	}

	public static HttpRequest getRecommendGoodsList() {
		// The guest form asks for page 0, uses the bare URL as its key, turns hint_error off and
		// sets mode 0.
		String url = ApiUtil.SNS_API_URL + "guest";
		RequestBody rBody = ApiUtil.getRecommendGoodsList(0);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, rBody))
				.key(url).hint_error(false).mode(0).build();
	}

	public static HttpRequest downloadFile(String url, int jewel_goods_id) {
		// The target path is the emotion folder plus the goods id plus ".zip", so id 42 gives
		// folder + "42.zip"; it is carried as ex_object, and the request uses getRequest's
		// URL-only form.
		String filePath = SystemUtil.getEmotionFolder() + jewel_goods_id + ".zip";
		return new HttpRequest.Builder().request(HttpClient.getRequest(url)).ex_object(filePath).build();
	}
}
