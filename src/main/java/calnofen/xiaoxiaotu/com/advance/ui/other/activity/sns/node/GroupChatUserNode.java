/*
 * Holds one discussion-group member parsed from a JSONObject, including the nested "user" profile.
 * It derives the displayed remark so that it falls back to the member's nickname.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

//讨论组用户
public class GroupChatUserNode implements Serializable{
	private int uid;
	private int level;
	private String remark;
	private long last_time; // 最后动态时间
	private int activity;
	private long time; // 加入讨论组时间
	private int role;

	private SnsUserNode user;

	public GroupChatUserNode(){
		super();
	}
	
	/**
	 * A null argument leaves every field at its default, with remark and user null.
	 */
	public GroupChatUserNode(JSONObject jsonObject) {
		super();
		if(jsonObject!=null){
			uid = jsonObject.optInt("uid");
			level = jsonObject.optInt("level");
			// The empty default keeps remark from being null when the key is missing, so an absent
			// remark reaches the fallback check below as an empty string.
			remark = jsonObject.optString("remark","");
			last_time = jsonObject.optLong("last_time");
			activity = jsonObject.optInt("activity");
			time = jsonObject.optLong("time");
			role = jsonObject.optInt("role");
			JSONObject userObject = jsonObject.optJSONObject("user");
			if(userObject!=null){
				user = new SnsUserNode(userObject);
			}
			//讨论组备注如果为空则显示昵称
			if(ActivityLib.isEmpty(remark)){
				// The fallback needs the parsed user, so it can only run after user is set. For
				// example, remark "" with a user whose nickname is "abc" gives remark "abc", while
				// remark "" with no "user" key stays "".
				if(user!=null){
					remark = user.getNickname();
				}
			 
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

	public long getLast_time() {
		return last_time;
	}

	public void setLast_time(long last_time) {
		this.last_time = last_time;
	}

	public int getActivity() {
		return activity;
	}

	public void setActivity(int activity) {
		this.activity = activity;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	} 

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public SnsUserNode getSnsUserNode() {
		return user;
	}

	public void setSnsUserNode(SnsUserNode user) {
		this.user = user;
	}

}
