/*
 * Builds HttpRequest objects for the user-account calls of the SNS API: profile editing, password
 * and email-code flows, check-in, coins, account binding, login by code and blocking users. Most
 * static methods append an endpoint name to ApiUtil.SNS_API_URL, take the matching RequestBody
 * from ApiUtil and wrap HttpClient.getRequest in HttpRequest.Builder, sometimes adding a cache
 * key, cache or mode value, hint_error flag or ex_object. Several calls share the "user" or
 * "checkin" endpoint and differ only in their body. The instance editUserInfo uploads local photos
 * through SnsControl first, then builds the attachment-bearing edit request and enqueues it on
 * HttpClient.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.build;

import com.squareup.okhttp.RequestBody;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.UniversalResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.sync.snscontrol.SnsControl;
import calnofen.xiaoxiaotu.com.advance.util.sync.snscontrol.SnsControlCallBack;

public class UserBuild {
	/**
	 * 编辑用户信息
	 * 
	 * @param uid
	 *            用户Id
	 * @param nickname
	 *            昵称
	 * @param description
	 *            个人签名
	 * @param birthday
	 *            生日
	 * @param gender
	 *            性别
	 * @param province
	 *            省份
	 * @param city
	 *            城市
	 */
	public static HttpRequest editUserInfo(int uid, String nickname,
			String description, String birthday, int gender, String province,
			String city, int status, int privacy, int visibility) {
		String url = ApiUtil.SNS_API_URL + "editUserInfo";
		// Passes null as the attachment list, so this overload sends only the profile fields; the
		// overload below carries photos.
		RequestBody body = ApiUtil.editUserInfo(uid, nickname, description,
				birthday, gender, province, city, status, privacy, visibility,
				null);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url,body)).build();
	}

	/**
	 * Same endpoint and fields as the overload above plus attachmentList; the upload flow below
	 * calls it with kept server paths first and newly uploaded attachments after them.
	 */
	public static HttpRequest editUserInfo(int uid, String nickname,
			String description, String birthday, int gender, String province,
			String city, int status, int privacy, int visibility,
			ArrayList<SnsAttachment> attachmentList) {
		String url = ApiUtil.SNS_API_URL + "editUserInfo";
		RequestBody body = ApiUtil.editUserInfo(uid, nickname, description,
				birthday, gender, province, city, status, privacy, visibility,
				attachmentList);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url,body)).build();
	}

	/**
	 * 先上传本地图片，成功后连同已有图片一起提交用户信息
	 */
	@SuppressWarnings("unchecked")
	public void editUserInfo(final ArrayList<String> iconPaths,final int uid, final String nickname,
			final String description, final String birthday, final int gender,
			final String province, final String city, final int status,
			final int privacy, final int visibility, final ArrayList<String> localPaths,UniversalResponseHandler handler) {
		// transMethod turns the local paths into attachments before upload, and the edit request
		// is built only inside the success callback, so it is never sent before the upload has
		// finished.
		SnsControl.uploadIcon(transMethod(localPaths), new SnsControlCallBack() {
			@Override
			public void onSuccess(Object object) {
				// A null upload result ends the callback without building a request or calling the
				// handler.
				if(object!=null){
					// The unchecked cast relies on SnsControl delivering the uploaded icons as an
					// ArrayList of SnsAttachment.
					ArrayList<SnsAttachment> list_icon=(ArrayList<SnsAttachment>) object;
					ArrayList<SnsAttachment> list=new ArrayList<SnsAttachment>();
					// Photos the user already had are turned back into server paths; a null or
					// empty iconPaths adds none.
					if(iconPaths!=null&&iconPaths.size()>0){
						for(int i=0;i<iconPaths.size();i++){
							SnsAttachment attachment=new SnsAttachment();
							// A kept photo may be a full URL or a relative path; only a full URL has
							// a host prefix to remove.
							int hostLength=iconPaths.get(i).startsWith("http://icon.sns-host.example")?"http://icon.sns-host.example".length():0;
							// 去掉域名前缀及"!"后的样式后缀，得到服务器路径
							if(iconPaths.get(i).contains("!icon")){
								// Worked example: the relative path "a/b.jpg!icon" has hostLength
								// 0 and its last "!" at index 7, giving "a/b.jpg"; the cut is at
								// the last "!", so anything after it is dropped.
								attachment.setServerPath(iconPaths.get(i).substring(hostLength,iconPaths.get(i).lastIndexOf("!")));
							}else{
								// Paths without "!icon" keep everything after the host prefix, or
								// the whole string when it is relative.
								attachment.setServerPath(iconPaths.get(i).substring(hostLength));
							}
							list.add(attachment);
						}
					}
					// The uploaded attachments are appended after the kept ones, so the server
					// receives existing photos first and new ones last.
					list.addAll(list_icon);
					// The request goes onto the shared HttpClient queue with the caller's handler,
					// which therefore receives the edit result.
					HttpClient.getInstance().enqueue(editUserInfo(uid, nickname, description, birthday, gender, province, city, status, privacy, visibility,list),handler);
				}
			}
			// An upload failure sends no edit and is reported to the handler as a failure.
			@Override
			public void onFail(int errorCode) {
				handler.sendMessage();
			}
		});
	}

	/**
	 * Wraps each local file path as an attachment whose source path and attachment path are both
	 * that path, with type 1; null or empty input gives an empty list, never null.
	 */
	public ArrayList<SnsAttachment> transMethod(ArrayList<String> localPaths) {
		ArrayList<SnsAttachment> list=new ArrayList<SnsAttachment>();
		if(localPaths!=null&&localPaths.size()>0){
			for(int i=0;i<localPaths.size();i++){
				SnsAttachment attachment=new SnsAttachment();
				attachment.setSourcePath(localPaths.get(i));
				attachment.setAttachmentPath(localPaths.get(i));
				attachment.setAttachmentType(1);
				list.add(attachment);
			}
		}
		return list;
	}

	/**
	 * 更新指定用户的登录密码
	 * 
	 * @param uid
	 *            用户ID
	 * @param oldPasswd
	 *            原密码
	 * @param newPasswd
	 *            新密码
	 */
	public static HttpRequest updateLoginPasswd(int uid, String oldPasswd,
			String newPasswd) {
		String url = ApiUtil.SNS_API_URL + "updateLoginPasswd";
		// The body carries uid with both passwords; no cache key is set, as with the other
		// password calls here.
		RequestBody body = ApiUtil.updatePasswdParam(uid, oldPasswd, newPasswd);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url,body)).build();
	}

	/**
	 * 获取邮箱验证码
	 */
	public static HttpRequest getEmailCode(String account, String type) {
		String url = ApiUtil.SNS_API_URL + "getEmailCode";
		RequestBody body = ApiUtil.getEmailCode(account, type);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url,body)).build();
	}

	/**
	 * 验证邮箱验证码
	 * 
	 * @param account
	 *            邮箱
	 * @param code
	 *            验证码
	 */
	public static HttpRequest checkEmailCode(String account, String code,
			String type) {
		String url = ApiUtil.SNS_API_URL + "checkEmailCode";
		RequestBody body = ApiUtil.checkEmailCode(account, code, type);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url,body)).build();
	}

	/**
	 * 重置手机用户密码
	 * 
	 * @param mobile
	 *            电话号
	 * @param code
	 *            验证码
	 * @param password
	 *            哈希密码
	 */
	public static HttpRequest resetMobilePasswd(String mobile,
			String password, String code) {
		String url = ApiUtil.SNS_API_URL + "modifyMobileLoginPasswd";
		// ApiUtil receives mobile, password and code in the same order as this method's
		// parameters.
		RequestBody body = ApiUtil.resetMobilePasswdParam(mobile, password,code);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url,body)).build();
	}

	/**
	 * 重置用户密码
	 * 
	 * @param account
	 *            邮箱
	 * @param password
	 *            哈希密码
	 */
	public static HttpRequest resetPasswd(String account, String password) {
		String url = ApiUtil.SNS_API_URL + "resetPasswd";
		RequestBody body = ApiUtil.resetPasswdParam(account, password);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url,body)).build();
	}

	/**
	 * 修改邮箱登录密码
	 * 
	 * @param email
	 *            邮箱
	 * @param oldPassword
	 *            旧密码
	 * @param newPassword
	 *            新密码
	 */
	public static HttpRequest modifyEmailLoginPasswd(String email,
			String oldPassword, String newPassword) {
		String url = ApiUtil.SNS_API_URL + "modifyEmailLoginPasswd";
		RequestBody body = ApiUtil.modifyEmailLoginPasswd(email, oldPassword,newPassword);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url,body)).build();
	}

	/**
	 * 根据邮箱获取用户信息
	 */
	public static HttpRequest getUserAccountByEmail(String account) {
		String url = ApiUtil.SNS_API_URL + "getUserAccountByEmail";
		RequestBody body = ApiUtil.getUserAccountByEmail(account);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url,body)).build();
	}

	/**
	 * 获取用户的资料
	 */
	public static HttpRequest getUserInfo(int type, int uid) {
		// Delegates with cache 0.
		return getUserInfo(type, uid, 0);
	}

	/**
	 * 获取用户的资料
	 */
	public static HttpRequest getUserInfo(int type, int uid, int cache) {
		String url = ApiUtil.SNS_API_URL + "getUserInfo";
		RequestBody body = ApiUtil.getUserInfoParam(type, uid);
		// The cache key is the URL plus uid, so each user's profile has its own entry; type is not
		// part of the key, so requests for one uid with different types share a key. Example: uid
		// 42 gives url + "42".
		return new HttpRequest.Builder().request(HttpClient.getRequest(url,body)).key(url + uid).cache(cache)
				.build();
	}

	/**
	 * 获取用户的签到信息
	 */
	public static HttpRequest getUserCheckinInfo() {
		String url = ApiUtil.SNS_API_URL + "checkin";
		JSONObject data = new JSONObject();
		try {
			// The uid comes from the MyPeopleNode singleton; any exception from put is swallowed
			// and whatever data was built is still sent.
			data.put("uid", MyPeopleNode.getPeopleNode().uid);
			data.put("action", "getUserCheckinInfo");
		} catch (Exception e) {
		}
		// requestParam1 takes the endpoint name, the current uid and the JSON data; the same uid
		// also keys the cached result below.
		RequestBody body = ApiUtil.requestParam1("checkin", MyPeopleNode
				.getPeopleNode().uid, data);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url,body))
				.key(url + MyPeopleNode.getPeopleNode().uid).build();
	}

	/**
	 * 获取用户分分币信息
	 */
	public static HttpRequest getCoinInfo() {
		String url = ApiUtil.SNS_API_URL + "coin";
		JSONObject data = new JSONObject();
		try {
			// Same pattern as the check-in query, with action "userCoin" on the coin endpoint; the
			// key again ties cached results to the logged-in uid.
			data.put("uid", MyPeopleNode.getPeopleNode().uid);
			data.put("action", "userCoin");
		} catch (Exception e) {
		}
		RequestBody body = ApiUtil.requestParam1("coin", MyPeopleNode
				.getPeopleNode().uid, data);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url,body))
				.key(url + MyPeopleNode.getPeopleNode().uid).build();
	}

	/**
	 * 自动签到
	 */
	public static HttpRequest autoCheckin() {
		String url = ApiUtil.SNS_API_URL + "checkin";
		JSONObject data = new JSONObject();
		try {
			data.put("uid", MyPeopleNode.getPeopleNode().uid);
			// Uses the same checkin endpoint as getUserCheckinInfo, told apart by action "checkin"
			// and an extra type field; unlike that query, no cache key is set.
			data.put("action", "checkin");
			data.put("type", 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestBody body = ApiUtil.requestParam1("checkin", MyPeopleNode
				.getPeopleNode().uid, data);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url,body)).build();
	}

	/**
	 * 登出接口
	 */
	public static HttpRequest signout(int uid) {
		String url = ApiUtil.SNS_API_URL + "user";
		RequestBody body = ApiUtil.signout(uid);
		// Built with hint_error(false), like getConnent below, while most builders here leave it
		// unset.
		return new HttpRequest.Builder().request(HttpClient.getRequest(url,body)).hint_error(false).build();
	}

	/**
	 * 获取连接配置
	 */
	public static HttpRequest getConnent() {
		String url = ApiUtil.SNS_API_URL + "user";
		RequestBody body = ApiUtil.getConnent();
		return new HttpRequest.Builder().request(HttpClient.getRequest(url,body)).hint_error(false).build();
	}

	/**
	 * Goes to the shared "user" endpoint; the body carries uid, auth_type and auth_rmark.
	 */
	public static HttpRequest setRmark(int uid, int auth_type, String auth_rmark) {
		String url = ApiUtil.SNS_API_URL + "user";
		RequestBody body = ApiUtil.setRmark(uid, auth_type, auth_rmark);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url,body)).build();
	}

	/**
	 * 搜索相关标签内容
	 */
	public static HttpRequest searchUserByTag(String key, int page, int cache) {
		String url = ApiUtil.SNS_API_URL + "user";
		RequestBody body = ApiUtil.getInterestedUserList(key, page);
		// The cache argument is applied through mode(...), not cache(...); the key joins URL,
		// search key and page, so "cat" on page 2 gets url + "cat2".
		return new HttpRequest.Builder().request(HttpClient.getRequest(url,body)).key(url + key + page).mode(cache)
				.build();
	}

	public static HttpRequest accountBind(String auth_name, String auth_id,
			String auth_token, String auth_key) {
		// Delegates with an empty nickname.
		return accountBind(auth_name, auth_id, auth_token, auth_key, "");
	}

	public static HttpRequest accountBind(String auth_name, String auth_id,
			String auth_token, String auth_key, String auth_nickname) {
		String url = ApiUtil.SNS_API_URL + "user";
		RequestBody body = ApiUtil.accountBind(auth_name, auth_id, auth_token,
				auth_key, auth_nickname);
		// The token is attached as the request's ex_object, so it travels with the request object.
		return new HttpRequest.Builder().request(HttpClient.getRequest(url,body)).ex_object(auth_token)
				.build();
	}

	public static HttpRequest accountUnbind(String auth_name) {
		String url = ApiUtil.SNS_API_URL + "user";
		RequestBody body = ApiUtil.accountUnbind(auth_name);
		// Here ex_object holds the name of the account being unbound.
		return new HttpRequest.Builder().request(HttpClient.getRequest(url,body)).ex_object(auth_name)
				.build();
	}

	public static HttpRequest rebindPhone(String mobile, String code,
			String pwd, String uid) {
		String url = ApiUtil.SNS_API_URL + "user";
		RequestBody body = ApiUtil.reBindPhone(mobile, code, pwd, uid);
		// Here ex_object holds pwd.
		return new HttpRequest.Builder().request(HttpClient.getRequest(url,body)).ex_object(pwd)
				.build();
	}

	public static HttpRequest mobileLoginByCode(String loginDevice, String account,
			String code, String deviceSN) {
		String url = ApiUtil.SNS_API_URL + "mobileLoginByCode";
		JSONObject j = new JSONObject();
		try {
			j.put("loginDevice", loginDevice);
			j.put("account", account);
			j.put("code", code);
			j.put("deviceSN", deviceSN);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Passes 0 where the logged-in calls pass MyPeopleNode's uid; a JSONException is printed
		// and the partly filled object is still sent.
		RequestBody body = ApiUtil.requestParam1(
				"mobileLoginByCode", 0, j);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url,body)).build();
	}

	public static HttpRequest getUserJewelInfo() {
		// The uid is read once and reused for both body and key, unlike the check-in builders,
		// which read MyPeopleNode each time.
		int uid = MyPeopleNode.getPeopleNode().uid;
		String url = ApiUtil.SNS_API_URL + "userApi";
		JSONObject data = new JSONObject();
		try {
			data.put("action", "getUserJewelInfo");
		} catch (Exception e) {
		}
		RequestBody body = ApiUtil.requestParam1("userApi", uid,
				data);
		// Keyed per logged-in uid, so cached jewel info is not shared between accounts.
		return new HttpRequest.Builder().request(HttpClient.getRequest(url,body))
				.key(url + uid).cache(2).build();
	}
	/**
	 * 屏蔽用户
	 */
	public static HttpRequest shieldUser(int uid){
		String url = ApiUtil.SNS_API_URL + "vip";
		// Posts to the "vip" endpoint shared with VipBuild's setting calls; uid is the user to
		// block.
		RequestBody body = ApiUtil.shieldUser(uid);
		return new HttpRequest.Builder().request(HttpClient.getRequest(url,body)).build();
	}

}
