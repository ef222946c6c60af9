/*
 * Builds the like, unlike and liked-diary list requests on the SNS API. Each wraps an ApiUtil form
 * body in an HttpRequest, and the two write calls also attach an extra object to the request.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.build;

import com.squareup.okhttp.RequestBody;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;

public class LikeBuild {
	
	/**
	 * 取消点赞
	 * @param fansUid 普通用户uid
     * @param uid  我的  uid
     * @param did  日记  did
	 * @return
	 */
	public static HttpRequest removeLike(int fansUid, int uid, int did){
		String url = ApiUtil.SNS_API_URL + "removeLike";
		RequestBody body = ApiUtil.getRemoveLikeParam(fansUid, uid, did);
		
		// fansUid is sent in the body and is also attached as the request's extra object.
		HttpRequest request = new HttpRequest.Builder()
				.request(HttpClient.getRequest(url, body))
				.ex_object(fansUid)
				.build();
		return request;
	}
	
	/**
	 * 获取喜欢我的日记列表
	 * @param uid  我的  uid
	 * @param lastDid 日记  did
	 * @param pagesize  每页的日记数
	 * @return
	 */
	public static HttpRequest getLikeList(int uid, int lastDid, int pagesize, int mode){
		String url = ApiUtil.SNS_API_URL + "getMeLikeDiaryList";
		RequestBody body = ApiUtil.getMeLikesParam(uid, lastDid, pagesize);
		
		// The caller's value goes to mode(), not cache(), and no key is set, so pages are not told
		// apart by a key here.
		HttpRequest request = new HttpRequest.Builder()
				.request(HttpClient.getRequest(url, body))
				.mode(mode)
				.build();
		return request;
	}
	
	/**
	 * 点赞
	 * @return
	 */
	public static HttpRequest doLike(int fansUid, int uid, int did, String nickname, String avatar, int diaryType, String content){
		String url = ApiUtil.SNS_API_URL + "postLike";
		RequestBody body = ApiUtil.getLikePostParam(fansUid, uid, did, nickname, avatar, diaryType, content);
		
		// Here the extra object is diaryType, not fansUid as in removeLike.
		HttpRequest request = new HttpRequest.Builder()
				.request(HttpClient.getRequest(url, body))
				.ex_object(diaryType)
				.build();
		return request;
	}

}
