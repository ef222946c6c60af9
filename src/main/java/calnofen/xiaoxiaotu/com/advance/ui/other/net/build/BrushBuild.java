/*
 * Builds the brush-shop requests, mostly in pairs: one against the guest endpoint and one against
 * the shop endpoint, for the brush list, the highlighter list and buying a brush. A list of the
 * user's own brushes and a plain file download are built alongside them. Brush-list requests carry
 * a per-user cache key and pass mode and cache type through to the builder. Purchases build their
 * JSON by hand and wrap it with ApiUtil.requestParam1. Every request is only built here, and the
 * caller sends it.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.build;

import android.text.TextUtils;

import com.squareup.okhttp.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;

/**
 * 笔刷接口
 *
 */
public class BrushBuild {
	
	
	/**
	 * 游客状态获取笔刷商场的笔刷列表(购买后仍然缓存)
	 * 
	 * @param p 页码，大于零
	 * @param mode
	 *            0 -- 直接从网络获取 1 优先从缓存获取，如果缓存不存在，才从网络获取
	 * @param charge 是否收费 0 --免费， 1--付费
	 * @param type
	 *            缓存时间 0 --不设置缓存1--设置缓存 2--只设置缓存 3 --先取缓存，再取网络
	 * @return
	 */
	public static HttpRequest getGuestPlannerBrushList(int p, int mode, int charge, int type) {
		String url = ApiUtil.SNS_API_URL + "guest";
		RequestBody body = ApiUtil.getGuestPlannerBrushList(p, charge);
		// The key joins charge, URL, page and the current uid: charge 1, page 3 and uid 42 give
		// "brush1", then the URL, then "3_42". Because the URL is part of the key, the guest and
		// shop lists do not share an entry.
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, body))
				.key("brush" + charge + url + p + "_" + MyPeopleNode.getPeopleNode().getUid()).mode(mode).cache(type).build();
	}
	
	
	/**
	 * 获取笔刷商场的笔刷列表(购买后仍然缓存)
	 * 
	 * @param p 页码，大于零
	 * @param mode
	 *            0 -- 直接从网络获取 1 优先从缓存获取，如果缓存不存在，才从网络获取
	 * @param charge 是否收费 0 --免费， 1--付费
	 * @param type
	 *            缓存时间 0 --不设置缓存1--设置缓存 2--只设置缓存 3 --先取缓存，再取网络
	 * @return
	 */
	public static HttpRequest getPlannerBrushList(int p, int mode, int charge, int type) {
		String url = ApiUtil.SNS_API_URL + "shop";
		RequestBody body = ApiUtil.getPlannerBrushList(p, charge);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, body))
				.key("brush" + charge + url + p + "_" + MyPeopleNode.getPeopleNode().getUid()).mode(mode).cache(type).build();
	}
	
	/**
	 * 获取高亮笔 web serv
	 * 
	 * @return
	 */
	public static HttpRequest getHighLighterList() {
		String url = ApiUtil.SNS_API_URL + "shop";
		RequestBody body = ApiUtil.getHighLighterList();
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, body)).build();
	}
	
	public static HttpRequest getGuestHighLighterList() {
		String url = ApiUtil.SNS_API_URL + "guest";
		RequestBody body = ApiUtil.getGuestHighLighterList();
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, body)).build();
	}
	/**
	 * 下载笔刷文件
	 * 
	 * @param url
	 *            下载地址
	 * @param id
	 *            笔刷的编号
	 * @return
	 */
	public static HttpRequest downloadBrushFile(String url, int id) {
		// The zip is saved in the brush folder and named by the brush id, so id 7 gives 7.zip
		// there. The path rides along as ex_object, and the request uses the single-argument
		// getRequest, with no body.
		String filePath = SystemUtil.getNewBrushFolder() + id + ".zip";
		return new HttpRequest.Builder().request(HttpClient.getRequest(url))
				.ex_object(filePath).build();
	}

	/**
	 * 购买笔刷
	 * 
	 * @param id 笔刷id
	 * @param pay_mode
	 * @return
	 */
	public static HttpRequest buyBrush(int id, String pay_mode) {
		String url = ApiUtil.SNS_API_URL + "shop";
		String action = "buyPlannerBrushs";
		JSONObject json = new JSONObject();
		try {
			json.put("action", action);
			json.put("uid", MyPeopleNode.getPeopleNode().getUid());
			json.put("id", id);
			// pay_mode is added only when it is neither null nor empty, so a purchase without it
			// sends just action, uid and id.
			if (!TextUtils.isEmpty(pay_mode))
				json.put("pay_mode", pay_mode);
		} catch (JSONException e) {
			// A JSONException is only printed, so the body still goes out with whatever fields
			// were put before it.
			e.printStackTrace();
		}
		// requestParam1 gets the endpoint name "shop" and the uid again alongside the JSON. The
		// guest purchase below differs only in using "guest" here and in its URL.
		RequestBody body = ApiUtil.requestParam1("shop", MyPeopleNode.getPeopleNode().getUid(), json);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, body)).build();
	}
	
	/**
	 * 游客状态购买笔刷
	 * 
	 * @param id 笔刷id
	 * @param pay_mode
	 * @return
	 */
	public static HttpRequest buyGuestBrush(int id, String pay_mode) {
		String url = ApiUtil.SNS_API_URL + "guest";
		String action = "buyPlannerBrushs";
		JSONObject json = new JSONObject();
		try {
			json.put("action", action);
			json.put("uid", MyPeopleNode.getPeopleNode().getUid());
			json.put("id", id);
			if (!TextUtils.isEmpty(pay_mode))
				json.put("pay_mode", pay_mode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody body = ApiUtil.requestParam1("guest", MyPeopleNode.getPeopleNode().getUid(), json);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, body)).build();
	}
	
	
	/**
	 * 获取我的笔刷列表
	 * 
	 * @param p
	 * @param mode
	 * @return
	 */
	public static HttpRequest getMyBrushList(int p, int mode) {
		String url = ApiUtil.SNS_API_URL + "shop";
		RequestBody body = ApiUtil.getMyBrushList(p);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, body)).build();

	}


}
