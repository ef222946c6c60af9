/*
 * Builds requests for following: the lists of people a user follows and of that user's fans, and
 * following or unfollowing one user. Each request posts a body from an ApiUtil helper to its own
 * SNS endpoint, and the two list requests also carry a key and a mode.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.build;

import com.squareup.okhttp.RequestBody;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;

public class FollowBuild {

	/**
	 * 关注
	 * 
	 * @param uid
	 * @param pageNo
	 * @param pageSize
	 * @param mode
	 * @return
	 */
	public static HttpRequest getMeFollowList(int uid, int pageNo, int pageSize, int mode) {
		String url = ApiUtil.SNS_API_URL + "getMeFollowList";
		RequestBody rBody = ApiUtil.getMeFollowListParam(uid, pageNo,
				pageSize);
		// This key includes mode, so the same page fetched in two modes gets two keys; getFansList
		// leaves mode out of its key.
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, rBody))
				.key(url + uid + pageNo + mode).mode(mode).build();
	}

	/**
	 * 粉丝
	 * 
	 * @param uid
	 * @param pageNo
	 * @param pageSize
	 * @param mode
	 * @return
	 */
	public static HttpRequest getFansList(int uid, int pageNo, int pageSize,
			int mode) {
		String url = ApiUtil.SNS_API_URL + "getFollowMeList";
		RequestBody rBody = ApiUtil.getFollowMeListParam(uid, pageNo,
				pageSize);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, rBody))
				.key(url + uid + pageNo).mode(mode).build();
	}

	/**
	 * 关注某个人
	 * 
	 * @param uid
	 * @param file_uid
	 * @return
	 */
	public static HttpRequest meFollow(int uid, int file_uid) {
		String url = ApiUtil.SNS_API_URL + "meFollow";
		RequestBody rBody = ApiUtil.getMeFollowParam(
				uid, file_uid);
		// file_uid is attached as ex_object as well as sent in the body; removeMeFollow attaches
		// nothing.
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, rBody))
				.ex_object(file_uid).build();
	}

	/**
	 * 取消关注
	 * 
	 * @param uid
	 * @param file_uid
	 * @return
	 */
	public static HttpRequest removeMeFollow(int uid, int file_uid) {
		String url = ApiUtil.SNS_API_URL + "removeFollow";
		// The third argument is fixed at -1 for every call.
		RequestBody rBody = ApiUtil.getRemoveMeFollowParam(
				uid, file_uid, -1);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, rBody))
				.build();
	}

}
