/*
 * Holds one pending request to join a discussion group. It is filled from a JSONObject whose keys
 * match the field names, and the nested "user" object is parsed into an SnsUserNode.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;

import org.json.JSONObject;

//讨论组
public class GroupChatPendingUserNode implements Serializable{
	private int id;// 正在加入讨论组的ID
	private int gid;
	private int uid;
	private int linkid;
	private int status;
	private long time;

	private String content;

	private SnsUserNode user;

	public GroupChatPendingUserNode(JSONObject jsonObject) {
		super();

		// A null argument leaves every number at 0 and leaves content and user null. A missing key
		// gives 0, or an empty string for "content", because optInt, optLong and optString fall
		// back to those values.
		if (jsonObject != null) {
			id = jsonObject.optInt("id");
			gid = jsonObject.optInt("gid");
			uid = jsonObject.optInt("uid");
			linkid = jsonObject.optInt("linkid");
			status = jsonObject.optInt("status");
			time=jsonObject.optLong("time");
			content = jsonObject.optString("content");
			JSONObject userObject = jsonObject.optJSONObject("user");
			// user stays null when "user" is missing or is not an object, so callers of
			// getSnsUserNode must check for null.
			if (userObject != null) {
				user = new SnsUserNode(userObject);
			}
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

	public int getLinkid() {
		return linkid;
	}

	public void setLinkid(int linkid) {
		this.linkid = linkid;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public SnsUserNode getSnsUserNode() {
		return user;
	}

	public void setSnsUserNode(SnsUserNode user) {
		this.user = user;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
