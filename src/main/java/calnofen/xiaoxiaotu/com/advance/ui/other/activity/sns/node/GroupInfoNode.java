/*
 * Holds a member's standing in a group, parsed from a JSONObject. Numeric fields come from keys
 * with the same names, and the nested "user" object becomes an SnsUserNode.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;

import org.json.JSONObject;

public class GroupInfoNode implements Serializable {

	private int uid;
	private int level;
	private String remark;
	private int chat_num;
	/**
	 * last_time and time are ints read with optInt, unlike the long times in GroupChatUserNode.
	 */
	private int last_time;
	private int activity;
	private int time;
	private int verified;

	private SnsUserNode user;

	public GroupInfoNode() {
		super();
	}

	public GroupInfoNode(JSONObject jsonObject) {
		super();
		// A null argument leaves the numbers at 0 and leaves remark and user null. A missing key
		// gives 0, or "" for remark, and user stays null unless "user" holds an object.
		if (jsonObject != null) {
			uid = jsonObject.optInt("uid");
			level = jsonObject.optInt("level");
			// remark is stored exactly as received, and no nickname fallback is applied here.
			remark = jsonObject.optString("remark");
			chat_num = jsonObject.optInt("chat_num");
			last_time = jsonObject.optInt("last_time");
			activity = jsonObject.optInt("activity");
			time = jsonObject.optInt("time");
			JSONObject userJsonObject = jsonObject.optJSONObject("user");
			if (userJsonObject != null) {
				user = new SnsUserNode(userJsonObject);
			}
		}
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getChat_num() {
		return chat_num;
	}

	public void setChat_num(int chat_num) {
		this.chat_num = chat_num;
	}

	public int getLast_time() {
		return last_time;
	}

	public void setLast_time(int last_time) {
		this.last_time = last_time;
	}

	public int getActivity() {
		return activity;
	}

	public void setActivity(int activity) {
		this.activity = activity;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public SnsUserNode getSnsUserNode() {
		return user;
	}

	public void setSnsUserNode(SnsUserNode user) {
		this.user = user;
	}

	public int getVerified() {
		return verified;
	}

	public void setVerified(int verified) {
		this.verified = verified;
	}

}
