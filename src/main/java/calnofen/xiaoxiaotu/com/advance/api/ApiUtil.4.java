package calnofen.xiaoxiaotu.com.advance.api;

import android.annotation.SuppressLint;
import com.squareup.okhttp.RequestBody;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachments;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.VoteNodess;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

/**
 * The "DefaultLocale" lint warning is suppressed for the whole class, so any locale-sensitive
 * formatting added here will not be flagged.
 */
@SuppressLint("DefaultLocale")
public class ApiUtil {

	private static final String selfFfTokenKey = "self_ff_token";

	private static final int TOKEN_ORDER_0[];

	public static RequestBody getMeFollowListParam(int uid, int id, int length) {

		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("uid", uid);

			// id and length are sent only when positive, so 0 or a negative value leaves them to
			// the server default. Example: (5, 0, 20) sends uid 5 and length 20, with no id.
			if (id > 0) {
				requestParam.put("id", id);
			}
			if (length > 0) {
				requestParam.put("length", length);
			}
		} catch (Exception e) {
		}

		// A token uid of 0 is passed, unlike calls such as getBlacklistParam that pass the user's
		// uid.
		RequestBody body = requestParam1("getMeFollowList", 0, requestParam);
		return body;
	}

	public static RequestBody getFollowMeListParam(int uid, int id, int length) {

		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("uid", uid);

			if (id > 0) {
				requestParam.put("id", id);
			}
			if (length > 0) {
				requestParam.put("length", length);
			}
		} catch (Exception e) {
		}

		RequestBody body = requestParam1("getFollowMeList", 0, requestParam);
		return body;
	}


	/**
	 * Builds the same body as getUserInfo; both send "uid" with the given token uid.
	 */
	public static RequestBody getUserInfoParam(int tokenUid, int uid) {
		RequestBody body = null;

		JSONObject requestParam = new JSONObject();
		try {

			requestParam.put("uid", uid);
		} catch (Exception e) {
		}

		body = requestParam1("getUserInfo", tokenUid, requestParam);
		return body;
	}


	public static RequestBody getUserInfo(int tokenUid, int uid) {

		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("uid", uid);

		} catch (Exception e) {
		}

		RequestBody body = requestParam1("getUserInfo", tokenUid, requestParam);
		return body;
	}

	/**
	 * 编辑用户的信息
	 */
	public static RequestBody editUserInfo(int uid, String nickname, String signature, String email, int sex, String image, String background, int provinceCode,
										   int cityCode, int birth, ArrayList<SnsAttachment> snsAttachments) {

		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("uid", uid);

			// -1 is the "leave unchanged" sentinel for province, city and birthday. Any other
			// value, including 0, is sent.
			if (provinceCode != -1) {
				requestParam.put("province", provinceCode);
			}

			if (cityCode != -1) {
				requestParam.put("city", cityCode);
			}

			if (birth != -1) {
				requestParam.put("birthday", birth);
			}

			if (!ActivityLib.isEmpty(nickname)) {
				requestParam.put("nickname", nickname);
			}

			// Unlike nickname, image, email and background, signature is skipped only when null.
			// An empty string is still sent, so the user can clear it.
			if (signature != null) {
				requestParam.put("signature", signature);
			}

			if (!ActivityLib.isEmpty(image)) {
				requestParam.put("image", image);
			}

			if (!ActivityLib.isEmpty(email)) {
				requestParam.put("email", email);
			}

			// A negative sex means "leave unchanged"; 0 and up are sent as they are.
			if (sex >= 0) {
				requestParam.put("sex", sex);
			}

			if (!ActivityLib.isEmpty(background)) {
				requestParam.put("background", background);
			}

			JSONArray jsonArray = new JSONArray();
			// "photos" is omitted entirely when the list is null or empty, so an empty list does
			// not clear existing photos. Compare createChatGroup, which always sends "cover".
			if (snsAttachments != null && snsAttachments.size() > 0) {
				for (int i = 0; i < snsAttachments.size(); i++) {
					SnsAttachment snsAttachment = snsAttachments.get(i);
					jsonArray.put(snsAttachment.getServerPath());
				}
				requestParam.put("photos", jsonArray);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		RequestBody body = requestParam1("editUserInfo", 0, requestParam);
		return body;
	}

	public static RequestBody resetPasswdParam(String account, String email) {
		// 请填上用户的邮箱地址
		JSONObject requestParam = new JSONObject();
		try {
			// A null account is left out. With org.json, putting a null email removes the key, so
			// a null email is not sent either.
			if (account != null) {
				requestParam.put("account", account);
			}
			requestParam.put("email", email);
		} catch (Exception e) {
		}

		// Uses the requestParam1 overload with no token uid, as do the other calls made before
		// login.
		RequestBody body = requestParam1("resetPasswd", requestParam);
		return body;
	}

	public static RequestBody resetMobilePasswdParam(String mobile, String code, String passwd) {

		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("mobile", mobile);
			requestParam.put("passwd", passwd);
			requestParam.put("code", code);
		} catch (Exception e) {
		}

		RequestBody body = requestParam1("modifyMobileLoginPasswd", requestParam);
		return body;
	}

	public static RequestBody modifyEmailLoginPasswd(String email, String code, String passwd) {

		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("email", email);
			requestParam.put("passwd", passwd);
			requestParam.put("code", code);
		} catch (Exception e) {
		}

		RequestBody body = requestParam1("modifyEmailLoginPasswd", requestParam);
		return body;
	}

	public static RequestBody getUserAccountByEmail(String email) {

		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("email", email);
		} catch (Exception e) {
		}

		RequestBody body = requestParam1("getUserAccountByEmail", requestParam);
		return body;
	}

	public static RequestBody updatePasswdParam(int uid, String oldPasswd, String newPasswd) {

		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("uid", uid);
			requestParam.put("oldPasswd", oldPasswd);
			requestParam.put("newPasswd", newPasswd);
		} catch (Exception e) {
		}

		RequestBody body = requestParam1("updateLoginPasswd", uid, requestParam);
		return body;
	}

	public static RequestBody getEmailCode(String email, String type) {

		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("email", email);
			requestParam.put("type", type);
		} catch (Exception e) {
		}

		RequestBody body = requestParam1("getEmailCode", requestParam);
		return body;
	}

	public static RequestBody checkEmailCode(String email, String code, String type) {
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("email", email);
			requestParam.put("code", code);
			requestParam.put("type", type);
		} catch (Exception e) {
		}

		RequestBody body = requestParam1("checkEmailCode", requestParam);
		return body;
	}

	/**
	 * 获取黑名单数据 接口
	 */
	public static RequestBody getBlacklistParam(int uid) {

		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("uid", uid);
		} catch (Exception e) {
		}

		RequestBody body = requestParam1("getBlacklist", uid, requestParam);
		return body;
	}

	/**
	 * 获取推荐话题
	 */
	public static RequestBody getRecommendTopics(int uid, int start){
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "getRecommendTopics");
			requestParam.put("uid", uid);
			requestParam.put("start", start);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody body = requestParam1("group", 0, requestParam);
		return body;
	}

	/**
	 * 获取群组中与我相关的列表
	 */
	public static RequestBody getGroupMeList(int fuid, int start){
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "getGroupMeList");
			// "uid" is always the signed-in user from MyPeopleNode. The fuid argument is sent as
			// "id".
			requestParam.put("uid", MyPeopleNode.getPeopleNode().getUid());
			requestParam.put("id", fuid);
			requestParam.put("start", start);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody body = requestParam1("group", 0, requestParam);
		return body;
	}

	public static RequestBody getRecommentGroups(){
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "getRecommentGroups");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody body = requestParam1("group", 0, requestParam);
		return body;
	}

	public static RequestBody getGroupCategories(int tegid){
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "getGroupCategories");
			// The argument goes into "uid", not a category field.
			requestParam.put("uid", tegid);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody body = requestParam1("group", 0, requestParam);
		return body;
	}

	public static RequestBody addGroup(int gid){
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "addGroup");
			requestParam.put("uid", MyPeopleNode.getPeopleNode().getUid());
			requestParam.put("gid", gid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody body = requestParam1("group", 0, requestParam);
		return body;
	}

	public static RequestBody quitGroup(int gid,int status){
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "quitGroup");
			requestParam.put("uid", MyPeopleNode.getPeopleNode().getUid());
			requestParam.put("gid", gid);
			requestParam.put("status", status);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody body = requestParam1("group", 0, requestParam);
		return body;
	}

	public static RequestBody getGroupInfo(int gid){
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "getGroupInfo");
			requestParam.put("gid", gid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody body = requestParam1("group", 0, requestParam);
		return body;
	}

	/**
	 * Every argument is sent, including zeros, so 0 reaches the server as a real value.
	 */
	public static RequestBody getTopicList(int gid, int tid, int start, int show_digest, int new_topic){
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "getTopicList");
			requestParam.put("gid", gid);
			requestParam.put("id", tid);
			requestParam.put("start", start);
			requestParam.put("show_digest", show_digest);
			requestParam.put("new_topic", new_topic);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody body = requestParam1("group", 0, requestParam);
		return body;
	}

	/**
	 * 已登录时走group接口，否则走guest接口
	 */
	public static RequestBody getTopicInfo(int tid){
		// Same action and tid as getTopicInfoByGuest. Only the endpoint differs, so the server
		// must accept this payload on both "group" and "guest".
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "getTopicInfo");
			requestParam.put("tid", tid);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody body = null;
		// The login check runs when the body is built, not when it is sent. A body built while
		// logged out always goes to "guest", even if the user logs in before sending it.
		if (FApplication.checkLoginAndToken())
			body = requestParam1("group", 0, requestParam);
		else
			body = requestParam1("guest", 0, requestParam);
		return body;
	}



	/**
	 * 直接使用接口
	 */
	public static RequestBody getTopicInfoByGuest(int tid){
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "getTopicInfo");
			requestParam.put("tid", tid);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody body = null;
		body = requestParam1("guest", 0, requestParam);
		return body;
	}

	/**
	 * 点赞
	 */
	public static RequestBody getTopicLikePostParam(int tegid, int iPottedId, int authoruid, int posterPosition){
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "addFavoriteTopic");
			// The first argument is sent as "uid"; compare removeFavoriteTopicParam, which always
			// uses the signed-in user.
			requestParam.put("uid", tegid);
			requestParam.put("tid", iPottedId);
			requestParam.put("author_uid", authoruid);

			requestParam.put("position", posterPosition);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		RequestBody body = requestParam1("group", 0, requestParam);
		return body;
	}

	public static RequestBody removeFavoriteTopicParam(int iPottedId, int authoruid, int posterPosition){
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "removeFavoriteTopic");
			requestParam.put("uid", MyPeopleNode.getPeopleNode().getUid());
			requestParam.put("tid", iPottedId);
			requestParam.put("author_uid", authoruid);

			requestParam.put("position", posterPosition);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		RequestBody body = requestParam1("group", 0, requestParam);
		return body;
	}

	public static RequestBody voteTopic(int tegid, int tid, int voteid){
		JSONObject requestParam = new JSONObject();
		JSONArray jsonArrayid;
		try {
			requestParam.put("action", "voteTopic");
			// Only one vote id is sent, wrapped in a one-element array, because the server expects
			// "voteids" as a list.
			requestParam.put("uid", tegid);
			requestParam.put("tid", tid);
			jsonArrayid = new JSONArray();
			jsonArrayid.put(voteid);
			requestParam.put("voteids", jsonArrayid);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		RequestBody body = requestParam1("group", 0, requestParam);
		return body;
	}


	/**
	 * 圈子的投票
	 */
	public static RequestBody voteSns(int uid, int sid, int vid){
		JSONObject requestParam = new JSONObject();
		JSONArray jsonArrayid;
		try {
			requestParam.put("action", "voteDiary");
			requestParam.put("uid", uid);
			requestParam.put("tid", sid);
			jsonArrayid = new JSONArray();
			// The vote id goes as a string here, while voteTopic sends it as a number. Keep each
			// form as the endpoint expects.
			jsonArrayid.put(vid + "");
			requestParam.put("voteids", jsonArrayid);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Unlike the topic calls, the action name is also the endpoint name here, not "group".
		RequestBody body = requestParam1("voteDiary", 0, requestParam);
		return body;
	}


	/**
	 * 圈子的备注名接口
	 */
	public static RequestBody setRmark(int uid, int whoId, String rName){
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "setRmark");
			requestParam.put("uid", uid);
			requestParam.put("fUid", whoId);
			requestParam.put("nickname", rName);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		RequestBody body = requestParam1("user", 0, requestParam);
		return body;
	}


	public static RequestBody getCommentMeList(int imagenum, int baqurl, int camrunus){

		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "getCommentMeList");
			requestParam.put("uid", imagenum);
			requestParam.put("id", baqurl);
			requestParam.put("start", camrunus);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		RequestBody body = requestParam1("group", 0, requestParam);
		return body;
	}

	public static RequestBody getMyCommentsList(int imagenum, int baqurl, int camrunus){
		JSONObject requestParam = new JSONObject();

		try {
			requestParam.put("action", "getMyCommentsList");
			requestParam.put("uid", imagenum);
			requestParam.put("id", baqurl);
			requestParam.put("start", camrunus);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		RequestBody body = requestParam1("group", 0, requestParam);
		return body;
	}

	/**
	 * repyid为0时，评论的是主贴；否则评论的则是回复。 type 1群组 positionId 楼层id attachment图片集合 voice语音集合
	 */
	public static RequestBody postTopicComment(int cuid, int tid, int diaryid, String commentcon, int repyid, int ruid,
											   ArrayList<SnsAttachment> photoList, int factfloor) {

		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "postTopicComment");
			requestParam.put("uid", cuid); // 要评论的人的id
			requestParam.put("author_uid", tid); // 主贴的人id
			requestParam.put("tid", diaryid); // 说说标识
			requestParam.put("content", commentcon);
			requestParam.put("parentId", repyid); // rid,默认为0
			requestParam.put("rUid", ruid); // ruid默认为0
			// type is fixed at 1 here, matching the group case in the doc comment above.
			requestParam.put("type", 1);
			requestParam.put("positionId", factfloor); // 楼层id
			JSONArray jsonArrayImg = new JSONArray();
			JSONArray jsonArrayMedia = new JSONArray();
			// Both arrays are always sent, even when empty. A null list gives "attachment":[] and
			// "voice":[].
			if (photoList != null) {
				try {
					if (photoList.size() > 0) {
						for (int j = 0; j < photoList.size(); j++) {
							SnsAttachment snsAttachment = photoList.get(j);
							// Attachment type 1 goes to "attachment"; every other type goes to
							// "voice". A new media type would land in "voice" unless this test
							// changes.
							if (snsAttachment.getAttachmentType() == 1) {
								jsonArrayImg.put(snsAttachment.toServerJSONObject());
							} else {
								jsonArrayMedia.put(snsAttachment.toServerJSONObject());
							}
						}
					}
				} catch (Exception e) {
				}
			}

			requestParam.put("attachment", jsonArrayImg);
			requestParam.put("voice", jsonArrayMedia);
			LogUtil.d("ApiUtil", "topicjsonArrayImg" + jsonArrayImg.toString());
			LogUtil.d("ApiUtil", "topicjsonArrayMedia" + jsonArrayMedia.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}

		RequestBody body = requestParam1("group", 0, requestParam);
		return body;
	}



	/**
	 * The first argument is sent as "uid" and the last as "author_uid".
	 */
	public static RequestBody removeTopic(int tegid, int pottedId, int gid, int uid){
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "removeTopic");
			requestParam.put("uid", tegid);
			requestParam.put("author_uid", uid);
			requestParam.put("tid", pottedId);
			requestParam.put("gid", gid);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		RequestBody body = requestParam1("group", 0, requestParam);
		return body;
	}



	public static RequestBody promoteTopic(int gid, int pottedid, int uid){
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "promoteTopic");
			requestParam.put("gid", gid);
			requestParam.put("tid", pottedid);
			requestParam.put("author_uid", uid);

		} catch (Exception e) {
		}
		// The token uid is the signed-in user, while the uid argument is sent as "author_uid".
		return requestParam1("postManage", MyPeopleNode.getPeopleNode().getUid(), requestParam);
	}

	public static RequestBody getMyTopics(int periodid, int cuid, int classifyid) {
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "getMyTopics");
			requestParam.put("uid", periodid);
			requestParam.put("id", cuid);
			requestParam.put("start", classifyid);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		RequestBody body = requestParam1("group", 0, requestParam);
		return body;
	}

	public static RequestBody addTopic(TopicNode topicNode){
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "addTopic");
			requestParam.put("gid", topicNode.getGid());
			requestParam.put("uid", topicNode.getUid());
			requestParam.put("title", topicNode.getTitle());
			requestParam.put("content", topicNode.getContent());
			requestParam.put("category", topicNode.getCategory());

			requestParam.put("type", 1);
			JSONArray jsonArrayImg = new JSONArray();
			JSONArray jsonArrayMedia = new JSONArray();
			SnsAttachments snsAttachments = topicNode.getSnsAttachments();
			// vote, attachment and voice are only added when the attachments container is
			// non-null. A topic with a vote but a null container is sent without its vote.
			if (snsAttachments != null) {
				ArrayList<SnsAttachment> snsAttachmentList = snsAttachments.getSnsAttachments();
				if (snsAttachmentList != null) {
					try {
						if (snsAttachmentList.size() > 0) {
							for (int i = 0; i < snsAttachmentList.size(); i++) {
								SnsAttachment snsAttachment = snsAttachmentList.get(i);
								if (snsAttachment.getAttachmentType() == 1) {
									jsonArrayImg.put(snsAttachment.toServerJSONObject());
								} else {
									jsonArrayMedia.put(snsAttachment.toServerJSONObject());
								}
							}
						}
					} catch (Exception e) {
					}
				}

				// With no vote, or if serialising it fails, an empty JSON object is sent as "vote"
				// rather than omitting the key.
				JSONObject jsonVoteNodess = new JSONObject();
				VoteNodess votenodess = topicNode.getVoteNodess();
				if (votenodess != null) {
					try {
						jsonVoteNodess = votenodess.toServerJSONObject();
					} catch (Exception e) {
					}
				}
				requestParam.put("vote", jsonVoteNodess);
				requestParam.put("attachment", jsonArrayImg);
				requestParam.put("voice", jsonArrayMedia);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}


		RequestBody body = requestParam1("group", 0, requestParam);
		return body;
	}

	/**
	 *=========================================
	 * 以下是群聊的接口
	 =========================================
	 */

	/**
	 * 加入的聊天群
	 */
	public static RequestBody getMyJoinedGroups(int uid){
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "getMyJoinedGroups");
			requestParam.put("uid", uid);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody body = requestParam1("groupChat", uid, requestParam);
		return body;
	}


	/**
	 * 发现的聊天群
	 */
	public static RequestBody allChatGroups(int uid, int id, int gtype, int recommend){
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "allChatGroups");
			requestParam.put("uid", uid);
			requestParam.put("id", id);
			requestParam.put("gtype", gtype);
			// A recommend of 0 means "not set" and is left out; any other value is sent.
			if (recommend != 0) {
				requestParam.put("recommend", recommend);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody body = requestParam1("groupChat", uid, requestParam);
		return body;
	}

	/**
	 * 创建聊天群
	 */
	public static RequestBody createChatGroup(int uid, String name, int category, String introduction, ArrayList<SnsAttachment> cover){
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "createChatGroup");
			requestParam.put("uid", uid);
			requestParam.put("name", name);
			requestParam.put("category", category);
			requestParam.put("introduction", introduction);

			JSONArray jsonArray = new JSONArray();
			// "cover" is always present; a null or empty list sends an empty array.
			if (cover != null && cover.size() > 0) {
				for (int i = 0; i < cover.size(); i++) {
					SnsAttachment snsAttachment = cover.get(i);
					jsonArray.put(snsAttachment.getServerPath());
				}
			}
			requestParam.put("cover", jsonArray);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody body = requestParam1("groupChat", uid, requestParam);
		return body;
	}

	/**
	 * 创建聊天群需要的判断条件
	 */
	public static RequestBody applyCreateCondition(int uid){
		JSONObject requestParam = new JSONObject();
		try {
			// The action name is "applyCreateConditionNew", not the method name; the server keys
			// on this string.
			requestParam.put("action", "applyCreateConditionNew");
			requestParam.put("uid", uid);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody body = requestParam1("groupChat", uid, requestParam);
		return body;
	}



	/**
	 * 申请群认证
	 */
	public static RequestBody applyForGroupCertification(int uid,int gid){
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "applyForGroupCertification");
			requestParam.put("uid", uid);
			requestParam.put("gid", gid);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody body = requestParam1("groupChat", uid, requestParam);
		return body;
	}

	/**
	 * 聊天群升级
	 */
	public static RequestBody upgradeMyChatGroup(int uid, int gid, int type){
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "upgradeMyChatGroup");
			requestParam.put("uid", uid);
			requestParam.put("gid", gid);
			// The type argument is sent under the key "attribute".
			requestParam.put("attribute", type);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody body = requestParam1("groupChat", uid, requestParam);
		return body;
	}

	/**
	 * 设置群成员备注
	 */
	public static RequestBody setGroupUserRemark(int uid, int gid, String remark){
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "setGroupUserRemark");
			requestParam.put("uid", uid);
			requestParam.put("gid", gid);
			requestParam.put("remark", remark);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody body = requestParam1("groupChat", uid, requestParam);
		return body;
	}

	/**
	 * 解散群聊
	 */
	public static RequestBody disbandGroup(int uid, int gid){
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "disbandGroup");
			requestParam.put("uid", uid);
			requestParam.put("gid", gid);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody body = requestParam1("groupChat", uid, requestParam);
		return body;
	}


	/**
	 * 退出群聊
	 */
	public static RequestBody quitChatGroup(int uid, int gid){
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "quitChatGroup");
			requestParam.put("uid", uid);
			requestParam.put("gid", gid);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody body = requestParam1("groupChat", uid, requestParam);
		return body;
	}


	/**
	 * 获取成员的列表
	 */
	public static RequestBody getChatUsers(int uid, int gid, int start, int length){
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "getChatUsers");
			requestParam.put("uid", uid);
			requestParam.put("gid", gid);
			requestParam.put("start", start);
			requestParam.put("length", length);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody body = requestParam1("groupChat", uid, requestParam);
		return body;
	}

	/**
	 * 加入群聊接口
	 */
	public static RequestBody joinChatGroup(int uid, int gid, int authorUid, String remark){
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "joinChatGroup");
			requestParam.put("uid", uid);
			requestParam.put("gid", gid);
			requestParam.put("author_uid", authorUid);

			// An empty remark is left out rather than sent as empty content.
			if (!ActivityLib.isEmpty(remark)) {
				requestParam.put("content", remark);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody body = requestParam1("groupChat", uid, requestParam);
		return body;
	}

	/**
	 * 处理入群的接口
	 */
	public static RequestBody handleRequest(int uid, int gid, int tuid, int status){
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "handleRequest");
			requestParam.put("uid", uid);
			requestParam.put("gid", gid);
			requestParam.put("tuid", tuid);
			requestParam.put("status", status);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody body = requestParam1("groupChat", uid, requestParam);
		return body;
	}


	/**
	 * 获取入群成员.
	 */
	public static RequestBody getPendingRequests(int uid, int gid, int tid){
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "getPendingRequests");
			requestParam.put("uid", uid);
			requestParam.put("gid", gid);
			requestParam.put("id", tid);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody body = requestParam1("groupChat", uid, requestParam);
		return body;
	}

	/**
	 * 群聊详情
	 */
	public static RequestBody getGroupChatList(int tid, int gid, String listModel){

		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "getGroupChatList");
			requestParam.put("id", tid);
			requestParam.put("gid", gid);
			requestParam.put("listModel", listModel);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A token uid of 0 is passed here and in getChatUserInfo, unlike the other groupChat
		// calls, which pass uid.
		RequestBody body = requestParam1("groupChat", 0, requestParam);
		return body;
	}


	public static RequestBody getChatUserInfo(int tid, int gid){
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "getChatUserInfo");
			requestParam.put("uid", tid);
			requestParam.put("gid", gid);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody body = requestParam1("groupChat", 0, requestParam);
		return body;
	}

	/**
	 * This overload sends no "action" and goes to the "doTask" endpoint. The other overload adds
	 * an action and goes through "guest".
	 */
	public static RequestBody doTask(int tid, String first, String type){
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("uid", tid);
			requestParam.put("task", first);
			requestParam.put("type", type);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody body = requestParam1("doTask", 0, requestParam);
		return body;
	}

	/**
	 * Overloads differ only by parameter types, so swapping the int and String arguments picks a
	 * different endpoint.
	 */
	public static RequestBody doTask(String param, int param_time_1, String invite){
		JSONObject requestParam = new JSONObject();
		try {
			requestParam.put("action", "doTask");
			// The int argument is the uid; "task" comes from the third argument.
			requestParam.put("uid", param_time_1);
			requestParam.put("task", invite);
			// position is sent only when param is non-empty.
			if (!ActivityLib.isEmpty(param)) {
				requestParam.put("position", param);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody body = requestParam1("guest", 0, requestParam);
		return body;
	}

}
