/*
 * Models a group chat: ids, name, cover images, member counts, the user's role and the last
 * message, plus the owner's profile. The JSON constructor reads these by key and toJson writes the
 * same keys back, so a node can be turned into JSON and rebuilt.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

//讨论组
public class GroupChatNode implements Serializable {
	private static final long serialVersionUID = 1L;
	private int gid;
	private int uid; // 群主
	private String name;
	private ArrayList<String> cover; // 群头像, 可以有多张
	private int category;
	private String introduction;
	private int attribute; // 1 官方 2 推荐 101/201 已申请升级
	private int member_num;
	private int max_member_num;
	private int user_role; // 当前用户在群里的角色
	private String lastContent; // 最后一条消息
	private long lastTime; // 最后消息时间(秒)
	private int unRead; // 未读消息数
	private SnsUserNode user; // 群主信息

	public GroupChatNode() {
		super();
	}

	/**
	 * Missing ints and lastTime read as 0 and missing strings as empty; a null object, like the
	 * no-argument constructor, leaves every string and cover null.
	 */
	public GroupChatNode(JSONObject jsonObject) {
		if (jsonObject != null) {
			gid = jsonObject.optInt("gid");
			uid = jsonObject.optInt("uid");
			name = jsonObject.optString("name");
			// cover is created before the array is checked, so after this constructor it is never
			// null and a missing "cover" gives an empty list; each entry goes through optString,
			// so a number such as 5 is stored as "5".
			cover = new ArrayList<String>();
			JSONArray coverArray = jsonObject.optJSONArray("cover");
			if (coverArray != null) {
				for (int i = 0; i < coverArray.length(); i++) {
					cover.add(coverArray.optString(i));
				}
			}
			category = jsonObject.optInt("category");
			introduction = jsonObject.optString("introduction");
			attribute = jsonObject.optInt("attribute");
			member_num = jsonObject.optInt("member_num");
			max_member_num = jsonObject.optInt("max_member_num");
			user_role = jsonObject.optInt("user_role");
			lastContent = jsonObject.optString("lastContent");
			lastTime = jsonObject.optLong("lastTime");
			unRead = jsonObject.optInt("unRead");
			JSONObject userObject = jsonObject.optJSONObject("user");
			if (userObject != null) {
				user = new SnsUserNode(userObject);
			}
		}
	}

	/**
	 * Writes the same keys the JSON constructor reads.
	 */
	public JSONObject toJson() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("gid", gid);
			jsonObject.put("uid", uid);
			jsonObject.put("name", name);
			// A null cover, possible after the no-argument constructor or setCover(null), is
			// written as an empty array, so reading back gives an empty list.
			jsonObject.put("cover", new JSONArray(cover == null ? new ArrayList<String>() : cover));
			jsonObject.put("category", category);
			jsonObject.put("introduction", introduction);
			jsonObject.put("attribute", attribute);
			jsonObject.put("member_num", member_num);
			jsonObject.put("max_member_num", max_member_num);
			jsonObject.put("user_role", user_role);
			// Null strings such as name, introduction or lastContent drop their keys in org.json
			// and come back as empty strings.
			jsonObject.put("lastContent", lastContent);
			jsonObject.put("lastTime", lastTime);
			jsonObject.put("unRead", unRead);
			if (user != null) {
				// The owner is written with only uid, nickname, avatar and is_vip, so other
				// SnsUserNode fields, signature included, are lost on a round trip; with no owner
				// the "user" key is omitted and the rebuilt user is null.
				JSONObject userObject = new JSONObject();
				userObject.put("uid", user.getUid());
				userObject.put("nickname", user.getNickname());
				userObject.put("avatar", user.getAvatar());
				userObject.put("is_vip", user.getIs_vip());
				jsonObject.put("user", userObject);
			}
		} catch (JSONException e) {
			// On a JSONException the keys put so far are kept and the partial object is returned.
			e.printStackTrace();
		}
		return jsonObject;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<String> getCover() {
		return cover;
	}

	/**
	 * Stores the caller's list itself, not a copy.
	 */
	public void setCover(ArrayList<String> cover) {
		this.cover = cover;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public int getAttribute() {
		return attribute;
	}

	public void setAttribute(int attribute) {
		this.attribute = attribute;
	}

	public int getMember_num() {
		return member_num;
	}

	public void setMember_num(int member_num) {
		this.member_num = member_num;
	}

	public int getMax_member_num() {
		return max_member_num;
	}

	public void setMax_member_num(int max_member_num) {
		this.max_member_num = max_member_num;
	}

	public int getUser_role() {
		return user_role;
	}

	public void setUser_role(int user_role) {
		this.user_role = user_role;
	}

	public String getLastContent() {
		return lastContent;
	}

	public void setLastContent(String lastContent) {
		this.lastContent = lastContent;
	}

	public long getLastTime() {
		return lastTime;
	}

	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}

	public int getUnRead() {
		return unRead;
	}

	public void setUnRead(int unRead) {
		this.unRead = unRead;
	}

	public SnsUserNode getUser() {
		return user;
	}

	public void setUser(SnsUserNode user) {
		this.user = user;
	}
}
