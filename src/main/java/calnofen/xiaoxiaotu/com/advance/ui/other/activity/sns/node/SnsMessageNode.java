/*
 * Parses one notification record from JSON: who caused it (eUid, eNickname), who receives it
 * (rUid, rNickname), the post and parent ids, a type code, a time, a position and the text. The
 * optional user, detail and retweeted_status objects become one SnsUserNode and two SnsListNode
 * instances, the second holding the reposted post. Each stays null when its object is absent.
 * Missing scalars fall back to 0 or to empty strings, except type, which falls back to 16.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class SnsMessageNode implements Serializable{

	private String tag = "SnsMessageNode";
	
	private int id;//消息id
	private int eUid;//产生人uid
	private String eNickname;//生成人昵称
	private int rUid;//接受人uid
	private String rNickname;//接受人昵称
	private int bodyId;//主贴id
	private int parentId;//父类id
	private int type;//类型id
	private long time;//时间
	private String content;//内容
	private int position;
	
	private SnsUserNode snsUserNode;
	private SnsListNode snsListNode;
	/**
	 * Filled from retweeted_status and kept apart from the detail post in snsListNode.
	 */
	private SnsListNode snsListRepostNode;//转发
	
	public SnsMessageNode() {}
	
	public SnsMessageNode(JSONObject jsonObject) {
		// Logging happens before the null check, so a null argument is logged as well.
		LogUtil.d(tag, "jsonObject===" + jsonObject);
		if (jsonObject != null) {
			id =jsonObject.optInt("id", 0);
			eUid = jsonObject.optInt("eUid", 0);
			eNickname = jsonObject.optString("eNickname", "");
			rUid = jsonObject.optInt("rUid", 0);
			rNickname = jsonObject.optString("rNickname", "");
			bodyId = jsonObject.optInt("bodyId", 0);
			parentId = jsonObject.optInt("parentId", 0);
			type = jsonObject.optInt("type", 16);
			time = jsonObject.optLong("time", 0);
			// No fallback is passed here, so org.json's optString supplies an empty string for a
			// missing key.
			content = jsonObject.optString("content");
			position = jsonObject.optInt("position", 0);
			JSONObject userObject = jsonObject.optJSONObject("user");
			if (userObject != null) {
				snsUserNode = new SnsUserNode(userObject);
			}
			JSONObject detailObject = jsonObject.optJSONObject("detail");
			if (detailObject != null) {
				// detail and retweeted_status go through the same SnsListNode constructor, the
				// same way SnsNode reads those two keys.
				snsListNode = new SnsListNode(detailObject);
			}
			JSONObject retweetedStatusObject = jsonObject.optJSONObject("retweeted_status");
			if (retweetedStatusObject != null) {
				snsListRepostNode = new SnsListNode(retweetedStatusObject);
			}
		}
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int geteUid() {
		return eUid;
	}

	public void seteUid(int eUid) {
		this.eUid = eUid;
	}

	public String geteNickname() {
		return eNickname;
	}

	public void seteNickname(String eNickname) {
		this.eNickname = eNickname;
	}

	public int getrUid() {
		return rUid;
	}

	public void setrUid(int rUid) {
		this.rUid = rUid;
	}

	public String getrNickname() {
		return rNickname;
	}

	public void setrNickname(String rNickname) {
		this.rNickname = rNickname;
	}

	public int getBodyId() {
		return bodyId;
	}

	public void setBodyId(int bodyId) {
		this.bodyId = bodyId;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public SnsUserNode getSnsUserNode() {
		return snsUserNode;
	}

	public void setSnsUserNode(SnsUserNode snsUserNode) {
		this.snsUserNode = snsUserNode;
	}

	public SnsListNode getSnsListNode() {
		return snsListNode;
	}

	public void setSnsListNode(SnsListNode snsListNode) {
		this.snsListNode = snsListNode;
	}

	public SnsListNode getSnsListRepostNode() {
		return snsListRepostNode;
	}

	public void setSnsListRepostNode(SnsListNode snsListRepostNode) {
		this.snsListRepostNode = snsListRepostNode;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
	
	
	
}
