/*
 * Builds HttpRequest objects for the group chat endpoints and runs the upload-then-submit flows
 * for editing, creating and posting to a group. Each static builder appends an endpoint name to
 * ApiUtil.SNS_API_URL, gets the form body from the matching ApiUtil method and wraps both in an
 * HttpRequest, some with a cache key, cache or mode setting, or an extra object. The instance
 * methods first upload local files on DefaultThreadPool. In the upload callback they then either
 * enqueue a static builder's request on the shared HttpClient, or pass a built node to a callback
 * and broadcast it over IM through sendIM.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.build;

import android.content.Context;

import com.squareup.okhttp.RequestBody;

import java.util.ArrayList;
import java.util.Date;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model.ImUser;
import calnofen.xiaoxiaotu.com.advance.ui.im.model.MessageNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatDetailNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.GroupChatSubmitResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.UniversalResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.im.PinkImService;
import calnofen.xiaoxiaotu.com.advance.util.interf.SendMessageCallback;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sync.snscontrol.AsyncUpLoadAttachment;
import calnofen.xiaoxiaotu.com.advance.util.sync.snscontrol.AsyncUpLoadMedia;
import calnofen.xiaoxiaotu.com.advance.util.sync.snscontrol.SnsControlCallBack;
import calnofen.xiaoxiaotu.com.advance.util.thread.DefaultThreadPool;

public class GroupChatBuild {

	/**
	 * Short form that uses cache mode 0 and extra object -1; callers that need another cache
	 * behaviour use the four-argument form.
	 */
	public static HttpRequest getGroupChatInfo(int uid, String gid) {
		return getGroupChatInfo(uid, gid, 0, -1);
	}

	public static HttpRequest getGroupChatInfo(int uid, String gid, int mode,
			int exObject) {
		String url = ApiUtil.SNS_API_URL + "groupChat";
		RequestBody body = ApiUtil.getChatGroupInfo(uid, gid);
		Date todayDate = new Date();
		int date = CalendarUtil.getDate(todayDate);

		// The key is the url followed by gid and today's CalendarUtil.getDate value, so a cached
		// entry for a group is only found again while that date value stays the same; mode goes to
		// cache() and exObject travels with the request.
		HttpRequest request = new HttpRequest.Builder()
				.request(HttpClient.getRequest(url, body)).key(url + gid + date)
				.cache(mode).ex_object(exObject).build();
		return request;
	}

	/**
	 * Paged list request. Unlike getGroupChatInfo, the caller's value goes to mode() rather than
	 * cache(), and no key is set.
	 */
	public static HttpRequest allChatGroups(int type, int fromWhere, int page,
			int uid, int mode) {
		String url = ApiUtil.SNS_API_URL + "groupChat";
		RequestBody body = ApiUtil.allChatGroups(type, fromWhere, page, uid);

		HttpRequest request = new HttpRequest.Builder()
				.request(HttpClient.getRequest(url, body)).mode(mode).build();
		return request;
	}

	public static HttpRequest getMyJoinedGroups(int uid) {
		String url = ApiUtil.SNS_API_URL + "groupChat";
		RequestBody body = ApiUtil.getMyJoinedGroups(uid);

		// The key is built from the uid plus a fixed suffix and has no date part, so each user
		// gets their own entry; no cache mode is set here, so the builder's default applies.
		HttpRequest request = new HttpRequest.Builder()
				.request(HttpClient.getRequest(url, body))
				.key(url + uid + "getMyJoinedGroups").build();
		return request;
	}

	/**
	 * applyCreateCondition, disbandGroup, quitChatGroup and joinChatGroup set only the request,
	 * leaving key, mode and cache at the builder defaults.
	 */
	public static HttpRequest applyCreateCondition(int uid) {
		String url = ApiUtil.SNS_API_URL + "groupChat";
		RequestBody body = ApiUtil.applyCreateCondition(uid);

		HttpRequest request = new HttpRequest.Builder()
				.request(HttpClient.getRequest(url, body)).build();
		return request;
	}

	public static HttpRequest disbandGroup(int uid, int gid) {
		String url = ApiUtil.SNS_API_URL + "groupChat";
		RequestBody body = ApiUtil.disbandGroup(uid, gid);

		HttpRequest request = new HttpRequest.Builder()
				.request(HttpClient.getRequest(url, body)).build();
		return request;
	}

	public static HttpRequest quitChatGroup(int uid, int gid) {
		String url = ApiUtil.SNS_API_URL + "groupChat";
		RequestBody body = ApiUtil.quitChatGroup(uid, gid);

		HttpRequest request = new HttpRequest.Builder()
				.request(HttpClient.getRequest(url, body)).build();
		return request;
	}

	public static HttpRequest joinChatGroup(int uid, int gid, int jointype,
			String reason) {
		String url = ApiUtil.SNS_API_URL + "groupChat";
		RequestBody body = ApiUtil.joinChatGroup(uid, gid, jointype, reason);

		HttpRequest request = new HttpRequest.Builder()
				.request(HttpClient.getRequest(url, body)).build();
		return request;
	}

	public static HttpRequest getChatUsers(int gid, int page, int pageSize,
			int uid, int mode) {
		// Here the action name is also in the URL query, while the other group builders use plain
		// groupChat; mode is set through mode().
		String url = ApiUtil.SNS_API_URL + "groupChat&action=getChatUsers";
		RequestBody body = ApiUtil.getChatUsers(gid, page, pageSize, uid);

		HttpRequest request = new HttpRequest.Builder()
				.request(HttpClient.getRequest(url, body)).mode(mode).build();
		return request;
	}

	public static HttpRequest handleRequest(int uid, int gid, int fromType,
			int action, int exObject) {
		String url = ApiUtil.SNS_API_URL + "groupChat";
		RequestBody body = ApiUtil.handleRequest(uid, gid, fromType, action);

		// exObject is not passed into the body; it only travels with the request as its extra
		// object, as in setChatGroupAdmins.
		HttpRequest request = new HttpRequest.Builder()
				.request(HttpClient.getRequest(url, body)).ex_object(exObject)
				.build();
		return request;
	}

	public static HttpRequest getPendingRequests(int uid, int page,
			int pageSize) {
		String url = ApiUtil.SNS_API_URL + "groupChat";
		RequestBody body = ApiUtil
				.getPendingRequests(uid, page, pageSize);

		HttpRequest request = new HttpRequest.Builder()
				.request(HttpClient.getRequest(url, body)).build();
		return request;
	}

	public static HttpRequest searchChatGroups(String keyword, int page) {
		String url = ApiUtil.SNS_API_URL + "groupChat";
		RequestBody body = ApiUtil.searchChatGroups(keyword, page);

		HttpRequest request = new HttpRequest.Builder()
				.request(HttpClient.getRequest(url, body)).build();
		return request;
	}

	/**
	 * manageType is sent together with fansUid to choose the admin change, and exObject again
	 * stays on the request only.
	 */
	public static HttpRequest setChatGroupAdmins(int gid, int uid,
			int fansUid, int manageType, int exObject) {
		String url = ApiUtil.SNS_API_URL + "groupChat";
		RequestBody body = ApiUtil.setChatGroupAdmins(gid, uid, fansUid,
				manageType);

		HttpRequest request = new HttpRequest.Builder()
				.request(HttpClient.getRequest(url, body)).ex_object(exObject)
				.build();
		return request;
	}

	public static HttpRequest inviteFansToChatGroup(int uid, int gid,
			int fansUid) {
		String url = ApiUtil.SNS_API_URL + "groupChat";
		RequestBody body = ApiUtil.inviteFansToChatGroup(uid, gid, fansUid);

		HttpRequest request = new HttpRequest.Builder()
				.request(HttpClient.getRequest(url, body)).build();
		return request;
	}

	public static HttpRequest applyForGroupCertification(int uid, int gid) {
		String url = ApiUtil.SNS_API_URL + "groupChat";
		RequestBody body = ApiUtil.applyForGroupCertification(uid, gid);

		HttpRequest request = new HttpRequest.Builder()
				.request(HttpClient.getRequest(url, body)).build();
		return request;
	}

	public static HttpRequest upgradeMyChatGroup(int uid, int gid, int level) {
		String url = ApiUtil.SNS_API_URL + "groupChat";
		RequestBody body = ApiUtil.upgradeMyChatGroup(uid, gid, level);

		HttpRequest request = new HttpRequest.Builder()
				.request(HttpClient.getRequest(url, body)).build();
		return request;
	}

	public static HttpRequest setGroupUserRemark(int uid, int fansUid,
			String remark) {
		String url = ApiUtil.SNS_API_URL + "groupChat";
		RequestBody body = ApiUtil.setGroupUserRemark(uid, fansUid, remark);

		HttpRequest request = new HttpRequest.Builder()
				.request(HttpClient.getRequest(url, body)).build();
		return request;
	}

	/**
	 * The attachments are sent as given; the instance overload below builds them from paths it has
	 * already uploaded.
	 */
	public static HttpRequest editChatGroupInfo(int gid, int uid,
			String chatName, int chatType, String desc,
			ArrayList<SnsAttachment> attachments) {
		String url = ApiUtil.SNS_API_URL + "groupChat";
		RequestBody body = ApiUtil.editChatGroupInfo(gid, uid, chatName,
				chatType, desc, attachments);

		HttpRequest request = new HttpRequest.Builder()
				.request(HttpClient.getRequest(url, body)).build();
		return request;
	}

	/**
	 * Same as the six-argument form with null attachments, for edits that change no images;
	 * ApiUtil receives null, not an empty list.
	 */
	public static HttpRequest editChatGroupInfo(int gid, int uid,
			String chatName, int chatType, String desc) {
		String url = ApiUtil.SNS_API_URL + "groupChat";
		RequestBody body = ApiUtil.editChatGroupInfo(gid, uid, chatName,
				chatType, desc, null);

		HttpRequest request = new HttpRequest.Builder()
				.request(HttpClient.getRequest(url, body)).build();
		return request;
	}

	/**
	 * Uploads the new local images first and only sends the edit request after the upload
	 * succeeds. Already-hosted images in oldPaths go first, then the newly uploaded ones, so their
	 * order is kept. A failed upload, or a null result, sends nothing; a failed upload is reported
	 * to responseHandler.
	 */
	public void editChatGroupInfo(final ArrayList<String> oldPaths,
			final int gid, final int uid, final String chatName,
			final int chatType, final String desc,
			final ArrayList<String> newPaths,
			final UniversalResponseHandler responseHandler) {
		// Only newPaths are uploaded here; oldPaths stay untouched until the success callback
		// turns them into server-path attachments.
		ArrayList<SnsAttachment> attachments = transMethod(newPaths);
		AsyncUpLoadMedia task = new AsyncUpLoadMedia(new SnsControlCallBack() {

			@Override
			public void onSuccess(Object obj) {
				if (null != obj) {
					// This shadows the outer list: it is the upload result, not the local
					// attachments that were handed to the task.
					ArrayList<SnsAttachment> attachments = (ArrayList<SnsAttachment>) obj;
					// 旧图片
					ArrayList<SnsAttachment> newattachments = new ArrayList<SnsAttachment>();
					if (oldPaths != null && oldPaths.size() > 0) {
						for (int i = 0; i < oldPaths.size(); i++) {
							// Old images carry only a server path, with no source path or
							// attachment type set.
							SnsAttachment attachment = new SnsAttachment();
							// strip the image host prefix to get the server path
							attachment
									.setServerPath(oldPaths.get(i).substring(
											"http://img.photos.example".length()));
							newattachments.add(attachment);
						}
					}
					// Appending after the old ones fixes the final order, e.g. two old images and
					// one new one are sent as old1, old2, new1.
					newattachments.addAll(attachments);

					HttpClient.getInstance().enqueue(
							GroupChatBuild.editChatGroupInfo(gid, uid,
									chatName, chatType, desc, newattachments),
							responseHandler);
				}
			}

			@Override
			public void onFail(int failCode) {
				// failCode is dropped; the handler only receives a bare sendMessage().
				responseHandler.sendMessage();
			}
		}, attachments);
		// The method returns at once, and results arrive only through the callbacks above.
		DefaultThreadPool.getInstance().execute(task);
	}

	/**
	 * Wraps each local path as an image attachment (type 1), with both source and attachment path
	 * set to that path; a null or empty input gives an empty list, never null.
	 */
	public ArrayList<SnsAttachment> transMethod(ArrayList<String> paths) {
		ArrayList<SnsAttachment> attachments = new ArrayList<SnsAttachment>();
		if (paths != null && paths.size() > 0) {
			for (int i = 0; i < paths.size(); i++) {
				SnsAttachment attachment = new SnsAttachment();
				attachment.setSourcePath(paths.get(i));
				attachment.setAttachmentPath(paths.get(i));
				attachment.setAttachmentType(1);
				attachments.add(attachment);
			}
		}
		return attachments;

	}

	/**
	 * 创建聊天群
	 */
	public static HttpRequest createChatGroup(int uid, String chatName,
			int chatType, String desc, ArrayList<SnsAttachment> attachments) {
		// The attachments are expected to be already uploaded, as createChatGroupUpload passes in
		// the upload result.
		String url = ApiUtil.SNS_API_URL + "groupChat";
		RequestBody body = ApiUtil.createChatGroup(uid, chatName, chatType,
				desc, attachments);

		HttpRequest request = new HttpRequest.Builder()
				.request(HttpClient.getRequest(url, body)).build();
		return request;
	}

	/**
	 * Only the first path is uploaded, as the group cover, and any further paths are ignored. The
	 * create request is sent only after the upload succeeds. On failure, or a null result, nothing
	 * is sent; a failure is reported to responseHandler.
	 */
	public void createChatGroupUpload(final int uid, final String chatName,
			final int chatType, final String desc,
			final ArrayList<String> path,
			final GroupChatSubmitResponseHandler responseHandler) {
		// A null or empty path leaves this list empty, and the upload task still runs with it.
		ArrayList<SnsAttachment> attachments = new ArrayList<SnsAttachment>();
		if (path != null && path.size() > 0) {
			SnsAttachment attachment = new SnsAttachment();
			attachment.setSourcePath(path.get(0));
			attachment.setAttachmentPath(path.get(0));
			attachment.setAttachmentType(1);
			attachments.add(attachment);
		}
		// On success, the uploaded result, not the local list built above, goes into the create
		// request.
		AsyncUpLoadMedia task = new AsyncUpLoadMedia(new SnsControlCallBack() {
			@Override
			public void onSuccess(Object obj) {
				if (obj != null) {
					ArrayList<SnsAttachment> attachments = (ArrayList<SnsAttachment>) obj;
					HttpClient.getInstance().enqueue(
							GroupChatBuild.createChatGroup(uid, chatName,
									chatType, desc, attachments),
							responseHandler);
				}
			}

			@Override
			public void onFail(int failCode) {
				responseHandler.sendMessage();
			}
		}, attachments);
		DefaultThreadPool.getInstance().execute(task);
	}

	public static HttpRequest getGroupChatList(int uid, int page, String keyword) {
		String url = ApiUtil.SNS_API_URL + "groupChat";
		RequestBody body = ApiUtil.getGroupChatList(uid, page, keyword);

		HttpRequest request = new HttpRequest.Builder()
				.request(HttpClient.getRequest(url, body)).build();
		return request;
	}

	public static HttpRequest postGroupChat(int uid, int gid,
			String content, String device, int msgType,
			ArrayList<SnsAttachment> attachments, String city, String lon,
			String lat, String mood, String weather) {
		String url = ApiUtil.SNS_API_URL + "groupChat";
		RequestBody body = ApiUtil.postGroupChat(uid, gid, content, device,
				msgType, attachments, city, lon, lat, mood, weather);

		HttpRequest request = new HttpRequest.Builder()
				.request(HttpClient.getRequest(url, body)).build();
		return request;
	}

	/**
	 * Uploads an optional image (type 1) and an optional voice clip (type 2) together through
	 * AsyncUpLoadAttachment. It then builds a GroupChatDetailNode for the sender, gives it to
	 * callback.onSuccess and broadcasts it with sendIM. An upload that returns an empty list calls
	 * uploadFail, a null result does nothing, and a failure calls onFail.
	 */
	public void postAttachmentGroupChat(final int uid, final int gid,
			final String device, final String content, int msgType,
			String imgPath, String voicePath, int duraction, String city,
			String lon, String lat, String mood, String weather,
			final Context context, final GroupChatNode groupChatNode,
			final SendMessageCallback callback) {
		ArrayList<SnsAttachment> list = new ArrayList<SnsAttachment>();
		if (!ActivityLib.isEmpty(imgPath)) {
			SnsAttachment attachment = new SnsAttachment();
			attachment.setSourcePath(imgPath);
			attachment.setAttachmentPath(imgPath);
			attachment.setAttachmentType(1);
			list.add(attachment);
		}
		if (!ActivityLib.isEmpty(voicePath)) {
			SnsAttachment attachment = new SnsAttachment();
			attachment.setSourcePath(voicePath);
			attachment.setAttachmentPath(voicePath);
			attachment.setAttachmentType(2);
			attachment.setDuration(duraction);
			// Info is the duration and a zero joined by a comma, e.g. a duraction of 12 gives
			// "12,0".
			attachment.setInfo(duraction + "," + 0);
			list.add(attachment);
		}
		// 上传多个附件
		AsyncUpLoadAttachment task = new AsyncUpLoadAttachment(context,
				new SnsControlCallBack() {

					@Override
					public void onSuccess(Object obj) {
						if (null != obj) {
							ArrayList<SnsAttachment> list = (ArrayList<SnsAttachment>) obj;
							if (list.size() == 0) {
								callback.uploadFail();
							} else {
								GroupChatDetailNode groupChatDetailNode = new GroupChatDetailNode();
								groupChatDetailNode.setContent(content);
								groupChatDetailNode.setGid(gid);
								groupChatDetailNode.setUid(uid);
								groupChatDetailNode.setDevice(device);
								// The sender's avatar and nickname come from the current
								// MyPeopleNode, not from the parameters.
								groupChatDetailNode
										.setAvatar(MyPeopleNode.getPeopleNode()
												.getAvatar());
								groupChatDetailNode
										.setNickname(MyPeopleNode
												.getPeopleNode().getNickname());
								groupChatDetailNode
										.setMsgType("text");

								// The time is taken when the upload finishes, not when the send
								// began.
								groupChatDetailNode
										.setTime(CalendarUtil
												.getNowTimeMillis());

								// This replaces each local path with the server path, so the node
								// handed to the callback and serialized into the IM message points
								// at the uploaded files.
								for (SnsAttachment attachment : list) {
									attachment.setAttachmentPath(attachment
											.getServerPath());
								}
								// When only an image or only a voice clip was given, only the
								// matching list on the node is set.
								if (!ActivityLib.isEmpty(imgPath)) {
									groupChatDetailNode.setAttachment(list);
								}
								if (!ActivityLib.isEmpty(voicePath)) {
									groupChatDetailNode.setVoiceList(list);
								}
								LogUtil.d(
										"",
										"postAttachmentGroupChat->groupChatDetailNode="
												+ PinkJSON
														.toJSON(groupChatDetailNode));
								// The callback is told first and the IM send follows; sendIM then
								// adds group fields to this same node, so the object the callback
								// received also changes.
								callback.onSuccess(groupChatDetailNode);
								sendIM(uid, gid, groupChatDetailNode,
										groupChatNode);
							}
						}
					}

					@Override
					public void onFail(int failCode) {
						if (callback != null) {
							callback.onFail();
						}
					}
				}, list);
		DefaultThreadPool.getInstance().execute(task);
	}

	/**
	 * The key uses the current hour, so the cache (mode 1) is only reused within the same hour.
	 * uid and gid are joined as text with a separator, so swapped ids give different keys.
	 */
	public static HttpRequest getChatUserInfo(int uid, int gid, int exObject) {
		String url = ApiUtil.SNS_API_URL + "groupChat";
		RequestBody body = ApiUtil.getChatUserInfo(uid, gid);
		int hour = CalendarUtil.getHour();

		HttpRequest request = new HttpRequest.Builder()
				.request(HttpClient.getRequest(url, body))
				.key(uid + "," + gid + url + hour + "getChatUserInfo")
				.cache(1).ex_object(exObject).build();
		return request;
	}

	/**
	 * 发送IM群消息
	 * 
	 * @param uid
	 *            发送者uid
	 * @param gid
	 *            群ID
	 */
	public static void sendIM(int uid, int gid,
			GroupChatDetailNode groupChatDetailNode,
			GroupChatNode groupChatNode) {
		// These group fields are set before the node is serialized below, so they are part of the
		// IM message body.
		groupChatDetailNode.setAttribute(groupChatNode.getAttribute());
		// Only the first cover is sent; a null or empty cover list leaves the node's cover unset.
		if (null != groupChatNode.getCover()
				&& groupChatNode.getCover().size() > 0) {
			groupChatDetailNode.setCover(groupChatNode.getCover().get(0));
		}
		groupChatDetailNode.setName(groupChatNode.getName());
		MessageNode messageNode = new MessageNode();
		messageNode.setMessage(PinkJSON.toJSONString(groupChatDetailNode));
		// The sender identity comes from the node itself, while the uid parameter sets the
		// message's own uid.
		ImUser fromUser = new ImUser();
		fromUser.setAvatar(groupChatDetailNode.getAvatar());
		fromUser.setNickname(groupChatDetailNode.getNickname());
		fromUser.setUid(groupChatDetailNode.getUid());
		messageNode.setFromUser(fromUser);
		messageNode.setUid(uid);
		messageNode.setToGid(gid);
		PinkImService.getInstance().sendGroupMessage(messageNode, false);
	}
}
