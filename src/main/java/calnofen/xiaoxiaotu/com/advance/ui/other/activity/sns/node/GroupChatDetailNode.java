/*
 * Models one group chat message. The JSON constructor fills the server fields: sender, text, time,
 * type, an optional data object, attachment and voice lists, sender profile, group attributes,
 * send status and uuid. The local fields user, group, path, fileType and audioTime are never read
 * from JSON and change only through their setters, so a node built from JSON has them null or 0.
 * Getters and setters expose every field.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model.ImGroup;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model.ImMessage;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model.ImUser;

//讨论组聊天内容
public class GroupChatDetailNode implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private int gid;
	private int uid; // 发送者
	private String nickname;
	private String avatar;
	private String remark; // 讨论组备注
	private int ability;
	private String content;
	private long time;
	private String msgType; // text emotion share ...
	private String device;
	private MessageDataNode data;
	private ArrayList<SnsAttachment> attachment;
	private ArrayList<SnsAttachment> voiceList;
	private SnsUserNode users; // 发送者信息
	// 讨论组信息, 随消息一起发出
	private int attribute;
	private String name;
	private String cover;
	// 本地消息记录
	private ImUser user;
	private ImGroup group;
	private String uuid;
	/**
	 * Starts as PREPARE, so a node built without a "sendStatus" string, or with the no-argument
	 * constructor, reports that status.
	 */
	private ImMessage.MsgSendStatus sendStatus = ImMessage.MsgSendStatus.PREPARE;
	// 发送失败的内容
	private String path;
	private int fileType;
	private int audioTime;

	public GroupChatDetailNode() {
		super();
	}

	/**
	 * Missing ints read as 0 and missing strings as empty; a null object leaves the strings null
	 * and sendStatus PREPARE.
	 */
	public GroupChatDetailNode(JSONObject jsonObject) {
		if (jsonObject != null) {
			id = jsonObject.optInt("id");
			gid = jsonObject.optInt("gid");
			uid = jsonObject.optInt("uid");
			nickname = jsonObject.optString("nickname");
			avatar = jsonObject.optString("avatar");
			remark = jsonObject.optString("remark");
			ability = jsonObject.optInt("ability");
			content = jsonObject.optString("content");
			// Read with optLong, so values beyond the int range are kept.
			time = jsonObject.optLong("time");
			msgType = jsonObject.optString("msgType");
			device = jsonObject.optString("device");
			// data stays null unless "data" is an object.
			JSONObject dataJSON = jsonObject.optJSONObject("data");
			if (dataJSON != null) {
				data = new MessageDataNode(dataJSON);
			}
			JSONArray attachmentArray = jsonObject.optJSONArray("attachment");
			// The length check means an empty array leaves attachment null rather than an empty
			// list, as does a missing key, so callers must test for null in both cases; every
			// entry, object or not, is passed to SnsAttachment.
			if (attachmentArray != null && attachmentArray.length() > 0) {
				attachment = new ArrayList<SnsAttachment>();
				for (int i = 0; i < attachmentArray.length(); i++) {
					attachment.add(new SnsAttachment(attachmentArray.optJSONObject(i)));
				}
			}
			JSONArray voiceArray = jsonObject.optJSONArray("voiceList");
			// Same rule as attachment: voiceList is null unless the array has at least one entry.
			if (voiceArray != null && voiceArray.length() > 0) {
				voiceList = new ArrayList<SnsAttachment>();
				for (int i = 0; i < voiceArray.length(); i++) {
					voiceList.add(new SnsAttachment(voiceArray.optJSONObject(i)));
				}
			}
			// The sender profile comes from "users", not "user"; the user field is the local
			// ImUser and is not touched here.
			JSONObject usersJSON = jsonObject.optJSONObject("users");
			if (usersJSON != null) {
				users = new SnsUserNode(usersJSON);
			}
			attribute = jsonObject.optInt("attribute");
			name = jsonObject.optString("name");
			cover = jsonObject.optString("cover");
			// An empty or missing string keeps PREPARE; otherwise Enum.valueOf needs the exact
			// constant name, and any other text throws IllegalArgumentException out of this
			// constructor.
			String sendStatusStr = jsonObject.optString("sendStatus");
			if (!TextUtils.isEmpty(sendStatusStr)) {
				sendStatus = ImMessage.MsgSendStatus.valueOf(sendStatusStr);
			}
			uuid = jsonObject.optString("uuid");
		}
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getGid() {
		return gid;
	}

	public void setGid(int gid) {
		this.gid = gid;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getAbility() {
		return ability;
	}

	public void setAbility(int ability) {
		this.ability = ability;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getDevice() {
		return device;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public MessageDataNode getData() {
		return data;
	}

	public void setData(MessageDataNode data) {
		this.data = data;
	}

	public ArrayList<SnsAttachment> getAttachment() {
		return attachment;
	}

	/**
	 * Stores the given list itself, so later changes by the caller show up in this node.
	 */
	public void setAttachment(ArrayList<SnsAttachment> attachment) {
		this.attachment = attachment;
	}

	public ArrayList<SnsAttachment> getVoiceList() {
		return voiceList;
	}

	public void setVoiceList(ArrayList<SnsAttachment> voiceList) {
		this.voiceList = voiceList;
	}

	public SnsUserNode getUsers() {
		return users;
	}

	public void setUsers(SnsUserNode users) {
		this.users = users;
	}

	public int getAttribute() {
		return attribute;
	}

	public void setAttribute(int attribute) {
		this.attribute = attribute;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public ImUser getUser() {
		return user;
	}

	public void setUser(ImUser user) {
		this.user = user;
	}

	public ImGroup getGroup() {
		return group;
	}

	public void setGroup(ImGroup group) {
		this.group = group;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public ImMessage.MsgSendStatus getSendStatus() {
		return sendStatus;
	}

	/**
	 * The only way to change the status after construction; a null passed here is stored as is,
	 * while the JSON path never yields null.
	 */
	public void setSendStatus(ImMessage.MsgSendStatus sendStatus) {
		this.sendStatus = sendStatus;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getFileType() {
		return fileType;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public int getAudioTime() {
		return audioTime;
	}

	public void setAudioTime(int audioTime) {
		this.audioTime = audioTime;
	}
}
