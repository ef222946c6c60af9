/*
 * Builds HttpRequest objects for diary-square topics: creating, searching, listing, describing and
 * following them. Each method pairs an SNS_API_URL endpoint with a body from the ApiUtil helper of
 * the same name. Most post to the diary endpoint, but getDiaryTopicInfo and getDiarysByTopic
 * switch to the guest endpoint when FApplication.checkLoginAndToken() returns false.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.build;

import com.squareup.okhttp.RequestBody;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;

public class DiaryTopicBuild {

	/**
	 *	日记广场，创建话题
	 */
	public static HttpRequest createDiaryTopic(int uid, String topic_name) {
		String url = ApiUtil.SNS_API_URL+"diary";
		RequestBody rBody = ApiUtil.createDiaryTopic(uid, topic_name);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, rBody)).build();
	}

	/**
	 *	日记广场，搜索话题
	 * @param search_key
	 * @return
	 */
	public static HttpRequest searchDiaryTopics(int uid, String search_key) {
		String url = ApiUtil.SNS_API_URL+"diary";
		RequestBody rBody = ApiUtil.searchDiaryTopics(uid, search_key);
		// hint_error(false) is set here and in getDiarysByTopic only; every other request in this
		// class keeps the builder's default.
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, rBody)).hint_error(false).build();
	}

	/**
	 *	获取话题列表
	 * @return
	 */
	public static HttpRequest getDiaryTopicList(int uid, String last_id, String order_by) {
		String url = ApiUtil.SNS_API_URL+"diary";
		RequestBody rBody = ApiUtil.getDiaryTopicList(uid, last_id, order_by);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, rBody)).build();
	}

	/**
	 *	日记广场-获取话题描述
	 * @param topic_id
	 * @return
	 */
	public static HttpRequest getDiaryTopicInfo(int uid, int topic_id) {
		// Logged-in users go to the diary endpoint and everyone else to the guest one, but the uid
		// is passed to the body either way.
		String url = FApplication.checkLoginAndToken() ? ApiUtil.SNS_API_URL+"diary" : 
			ApiUtil.SNS_API_URL+"guest";
		RequestBody rBody = ApiUtil.getDiaryTopicInfo(uid, topic_id);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, rBody)).build();
	}

	/**
	 *	根据话题获取日记列表
	 * @param uid
	 * @param last_id
	 * @param topic_id
	 * @param sort_key 1 为 hot，否则为 all
	 * @return
	 */
	public static HttpRequest getDiarysByTopic(int uid, int last_id, int topic_id, int sort_key) {
		String url = FApplication.checkLoginAndToken() ? ApiUtil.SNS_API_URL+"diary" : ApiUtil.SNS_API_URL+"guest";
		// Only 1 maps to "hot"; every other value, such as 0 or 2, sends "all".
		String hot = sort_key == 1 ? "hot" : "all";
		RequestBody rBody = ApiUtil.getDiarysByTopic(uid, last_id, topic_id, hot);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, rBody)).hint_error(false).build();
	}

	/**
	 *	获取关注的话题列表
	 * @return
	 */
	public static HttpRequest getFollowTopics() {
		String url = ApiUtil.SNS_API_URL+"diary";
		// The body takes no uid or paging values; everything comes from ApiUtil.getFollowTopics.
		RequestBody rBody = ApiUtil.getFollowTopics();
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, rBody)).build();
	}

	/**
	 * 	关注话题
	 * @param diary_topic_id
	 * @return
	 */
	public static HttpRequest addFollowTopic(int diary_topic_id) {
		String url = ApiUtil.SNS_API_URL+"diary";
		RequestBody rBody = ApiUtil.addFollowTopic(diary_topic_id);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, rBody)).build();
	}

	/**
	 *	取消关注话题
	 * @param diary_topic_id
	 * @return
	 */
	public static HttpRequest removeFollowTopic(int diary_topic_id) {
		String url = ApiUtil.SNS_API_URL+"diary";
		RequestBody rBody = ApiUtil.removeFollowTopic(diary_topic_id);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, rBody)).build();
	}
	
	/**
	 * 	日记广场,获取热门话题
	 * @param id
	 * @param i
	 * @return
	 */
	public static HttpRequest getHotDiaryTopicList(int id, int i) {
		String url = ApiUtil.SNS_API_URL+"diary";
		RequestBody rBody = ApiUtil.getHotDiaryTopicList(id, i);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, rBody)).build();
	}
}
