package calnofen.xiaoxiaotu.com.advance.ui.other.net.build;

import com.squareup.okhttp.RequestBody;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.AnonymousNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;

/**
 * 匿名圈接口
 * 
 *
 */
public class AnonymousBuild {
	
	/**
	 * 获取匿名卡片列表
	 * 
	 * @param p
	 *            页码，大于0
	 * @param q
	 *            在搜索框中输入的关键字
	 * @param mode
	 *            0 -- 直接从网络获取 1 优先从缓存获取，如果缓存不存在，才从网络获取
	 * @return
	 */
	public static HttpRequest getAnonymousList(int p, String q, int mode) {
		// Logged-in users hit the "anonymous" endpoint; without a valid login and token the same
		// list is requested from "guest" instead.
		String url = ApiUtil.SNS_API_URL + "anonymous";
		if (!FApplication.checkLoginAndToken()) {
			url = ApiUtil.SNS_API_URL + "guest";
		}

		RequestBody body = ApiUtil.getAnonymousList(p, q);
		// The cache key joins url, page and keyword, so each endpoint, page and search gets its
		// own entry; the guest and logged-in lists never share one because the url differs.
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, body)).key(url + p + q + "anonymousList").mode(mode).build();
	}
	
	/**
	 * 喜欢/不喜欢
	 * 
	 * @param node
	 * @return
	 */
	public static HttpRequest likeAnonymous(AnonymousNode node) {
		String url = ApiUtil.SNS_API_URL + "anonymous";
		// Like and unlike share this one call; which one is sent depends on the node passed in.
		RequestBody body = ApiUtil.getLikeAnonymous(node);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, body)).build();
	}
	
	/**
	 * 获取卡片下的评论
	 * 
	 * @param cardId
	 * @param p
	 *            起始页,大于0
	 * @param mode
	 *            0 -- 直接从网络获取 1 优先从缓存获取，如果缓存不存在，才从网络获取
	 * @return
	 */
	public static HttpRequest getAnonymousCommentList(int cardId, int p, int mode) {
		String url = ApiUtil.SNS_API_URL + "anonymous";
		// Always asks for 20 comments going "down", with an empty action string, unlike the
		// polling call below.
		RequestBody body = ApiUtil.getAnonymousCommentList(cardId, p, "", "down", 20);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, body)).mode(mode).build();
	}

	/**
	 * 轮询获取卡片下的评论
	 * 
	 * @param cardId
	 * @param lastId 评论的最后一个id
	 * @return
	 */
	public static HttpRequest getPollingAnonymousComment(int cardId,int lastId) {
		String url = ApiUtil.SNS_API_URL + "anonymous";
		// Here the second argument is the last comment id rather than a page number, with action
		// "polling" and a batch of 4.
		RequestBody body = ApiUtil.getAnonymousCommentList(cardId, lastId, "polling", "down", 4);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, body)).build();
	}

	/**
	 * 回复评论
	 * 
	 * @param comment
	 * @param cardId
	 * @param mark 回复评论的编号
	 * @param rep 被回复者id，不是回复评论的话，则是卅1
	 * @return
	 */
	public static HttpRequest getPostComment(String comment, int cardId, int mark,
			int rep) {
		String url = ApiUtil.SNS_API_URL + "anonymous";
		RequestBody body = ApiUtil.getPostComment(comment, cardId, mark, rep);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, body)).build();
	}

	/**
	 * 发布匿名卡片
	 * 
	 * @param bottle 卡片内容
	 * @param icon 匿名头像,01~16
	 * @param color 卡片颜色,1~8
	 * @param good 留给谁的
	 * @param lx 留下位置经度
	 * @param ly 留下位置纬度
	 * @return
	 */
	public static HttpRequest getPostCard(String bottle, String icon, String color,
			int good, int lx, int ly) {
		String url = ApiUtil.SNS_API_URL + "anonymous";
		RequestBody body = ApiUtil.getPostCard(bottle, icon, color, good, lx, ly);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, body)).build();
	}

	/**
	 * 获取匿名消息列表
	 * 
	 * @param p
	 * @param mode
	 *            0 -- 直接从网络获取 1 优先从缓存获取，如果缓存不存在，才从网络获取
	 * @return
	 */
	public static HttpRequest getAnonymousMessageList(int p, int mode) {
		String url = ApiUtil.SNS_API_URL + "anonymous";
		RequestBody body = ApiUtil.getAnonymousMessageList(p);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, body)).mode(mode).build();
	}

	/**
	 * 删除匿名消息
	 * 
	 * @param id
	 * @return
	 */
	public static HttpRequest removeMessage(String id) {
		String url = ApiUtil.SNS_API_URL + "anonymous";
		String key = "id";
		// A comma in id means several ids were selected, so the body is sent under "ids" instead
		// of "id". A null id throws here.
		if (id.contains(",")) {// 多选
			key = "ids";
		}

		RequestBody body = ApiUtil.removeMessageList(id, key);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, body)).build();
	}

	/**
	 * 删除匿名卡片
	 * 
	 * @param id
	 * @return
	 */
	public static HttpRequest deleteCard(int id) {
		String url = ApiUtil.SNS_API_URL + "anonymous";
		RequestBody body = ApiUtil.deleteCard(id);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, body)).build();
	}

	/**
	 * 获取匿名卡片详情
	 * 
	 * @param id
	 * @return
	 */
	public static HttpRequest getCardDetail(int id) {
		String url = ApiUtil.SNS_API_URL + "anonymous";
		RequestBody body = ApiUtil.getCardDetail(id);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, body)).build();
	}

	/**
	 * 删除无限评论列表中的评论
	 * 
	 * @param cardId
	 * @param cmId
	 * @return
	 */
	public static HttpRequest deleteComment(int cardId, int cmId) {
		// Passes rep 0, which the overload documents as a comment by the card's owner.
		return deleteComment(cardId, cmId, 0);
	}

	/**
	 * 删除无限评论列表中的评论
	 * 
	 * @param cardId
	 * @param cmId
	 * @param rep (0 -楼主评论  >0 另一个评论   -1 坐沙发)
	 * @return
	 */
	public static HttpRequest deleteComment(int cardId, int cmId, int rep) {
		String url = ApiUtil.SNS_API_URL + "anonymous";
		RequestBody body = ApiUtil.deleteComment(cardId, cmId, rep);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, body)).build();
	}

	/**
	 * 获取用户信息（1.如果用户已经登录获取用户已设置的昵称；2.如果用户未设置，获取随机昵称
	 * 3.在随机昵称后面加3位数字后缀 4.获取昵称后，调用修改接口，更新数据库中的用户信息。5.并将昵称保存到本地。）
	 * 
	 * @return
	 */
	public static HttpRequest getNameAndAvatar() {
		String url = ApiUtil.SNS_API_URL + "anonymous";
		RequestBody body = ApiUtil.getNameAndAvatar();
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, body)).build();
	}

	/**
	 * 获取新卡片(拉去内容根据匿名圈首页获得新卡片命中率/%)
	 * @return
	 */
	public static HttpRequest getNewCard() {
		String url = ApiUtil.SNS_API_URL + "anonymous";
		// Same login check as the card list: guests are routed to the "guest" endpoint.
		if (!FApplication.checkLoginAndToken()) {
			url = ApiUtil.SNS_API_URL + "guest";
		}
		RequestBody body = ApiUtil.getNewCard();
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, body)).build();
	}
	
	/**
	 * 收藏评论
	 * 
	 * @param cardId
	 * @param id 评论编号
	 * @param action add--收藏 remove--取消收藏
	 * @return
	 */
	public static HttpRequest favorComment(int cardId, int id, String action) {
		String url = ApiUtil.SNS_API_URL + "anonymous";
		RequestBody body = ApiUtil.favorComment(cardId, id, action);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, body)).build();
	}
	

	/**
	 * 获取二级评论列表
	 * 
	 * @param cardId
	 * @param mark
	 * @param p
	 * @return
	 */
	public static HttpRequest getAnonymousChildCommentList(int cardId, int mark, int p) {
		String url = ApiUtil.SNS_API_URL + "anonymous";
		RequestBody body = ApiUtil.getAnonymousChildCommentList(cardId, mark, p);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, body)).build();
	}

	/**
	 * 获取匿名卡片话题列表
	 * 
	 * @return
	 */
	public static HttpRequest getAnonymousCategoryList() {
		String url = ApiUtil.SNS_API_URL + "anonymous";
		// Guests get the topic list from "guest", logged-in users from "anonymous".
		if (!FApplication.checkLoginAndToken()) {
			url = ApiUtil.SNS_API_URL + "guest";
		}

		RequestBody body = ApiUtil.getAnonymousCategoryList();
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, body)).build();
	}
	/**
	 * 获取匿名卡片列表
	 * 
	 * @param category
	 * @param p
	 * @return
	 */
	public static HttpRequest getAnonymousListByCategory(int category, int p) {
		String url = ApiUtil.SNS_API_URL + "anonymous";
		// Same guest fallback as the other list calls; no cache key or mode is set here.
		if (!FApplication.checkLoginAndToken()) {
			url = ApiUtil.SNS_API_URL + "guest";
		}

		RequestBody body = ApiUtil.getAnonymousListByCategory(category, p);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, body)).build();
	}
	
	
	
	
	
	/**
	 * FM requests go to the "FM" endpoint, not "anonymous"; cache(2) is set on this detail call as
	 * well as on the list and comment-list calls.
	 */
	public static HttpRequest getAudioDetail(int id){
		
		String url = ApiUtil.SNS_API_URL+"FM";
		RequestBody body = ApiUtil.getAudioDetail(id);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, body)).cache(2).build();
	}
	
	/**
	 * 获取fm列表
	 * 
	 * @param p
	 * @param action
	 * @return
	 */
	public static HttpRequest getFMList(int p, int action) {
		String url = ApiUtil.SNS_API_URL + "FM";
		RequestBody body = ApiUtil.getFMList(p, action);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, body)).cache(2).build();
	}
	
	/**
	 * 购买fm
	 * 
	 * @param id fm的编号
	 * @param action 1--fm主页购买 2--详细页面购买
	 * @return
	 */
	public static HttpRequest buyFM(int id, int action) {
		String url = ApiUtil.SNS_API_URL + "FM";
		RequestBody body = ApiUtil.buyFM(id, action);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, body)).build();
	}
	
	/**
	 * 发表评论op--
	 * targetId-评论编号 
	 * action 1--初次评论  2--二次评论
	 * @return
	 */
	public static HttpRequest FMSendComment(int opId, int targetId, int action, String content) {
		String url = ApiUtil.SNS_API_URL + "FM";
		RequestBody body = ApiUtil.FMSendComment(opId, targetId, action, content);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, body)).build();
	}
	
	/**
	 * Sends the fm id fid together with the time value to the "FM" endpoint; no cache is set.
	 */
	public static HttpRequest listenFM(int fid, int time) {
		String url = ApiUtil.SNS_API_URL + "FM";
		RequestBody body = ApiUtil.listenFM(fid, time);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, body)).build();
	}
	/**
	 * 获取fm评论列表
	 * 
	 * @param uid
	 * @param mark 评论起始编号
	 * @param action next--数据量不足一页 null -- 数据量超过一页 
	 * @param way 上/下
	 * @param num 获取评论个数
	 * @param fid
	 * @return
	 */
	public static HttpRequest getFMCommentList(int uid, int mark, String action, String way, int num,
			int fid) {
		String url = ApiUtil.SNS_API_URL + "FM";
		RequestBody body = ApiUtil.getFMCommentList(uid, mark, action, way, num, fid);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url, body)).cache(2).build();
	}
	
	
	
}
