/*
 * Holds one group as parsed from a JSONObject. Scalar fields come from keys with the same names,
 * the nested "user" object becomes an SnsUserNode, and "new_topic" and "topic_list" each become a
 * TopicNodes. A nested part stays null when its key is missing or is not an object, so callers of
 * getSnsUserNode, getNewTopicNodes and getTopicNodes must check for null. The default constructor
 * leaves everything unset for callers that fill the node through setters.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;

import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class GroupNode implements Serializable{
	/**
	 * Log tag passed to LogUtil.d. Because it is a non-transient instance field, it is also part
	 * of the serialized form.
	 */
	private String tag="GroupNode";
	private int id;
	private int gid;
	private int uid;
	private String name;
	private int category;
	private String introduction;
	private int topic_num;
	private int member_num;
	private String cover;
	private int status;
	/**
	 * time is a boxed Long, so after the default constructor getTime returns null. The JSON
	 * constructor always stores a value, 0 when "time" is missing, by autoboxing the result of
	 * optLong.
	 */
	private Long time;
	private int is_followed;
	private int new_topic_num;

	private String avatar;

	private SnsUserNode user;

	private TopicNodes newTopic;

	private TopicNodes topicList;

	public GroupNode() {
		super();
	}

	public GroupNode(JSONObject jsonObject) {
		super();
		// A null argument leaves every field at its default: ints 0, and strings, time and the
		// nested nodes null.
		if(jsonObject!=null)
		{
			id = jsonObject.optInt("id");
			gid = jsonObject.optInt("gid");
			uid = jsonObject.optInt("uid");
			name = jsonObject.optString("name");
			category = jsonObject.optInt("category");
			introduction = jsonObject.optString("introduction");
			topic_num = jsonObject.optInt("topic_num");
			member_num = jsonObject.optInt("member_num");
			cover = jsonObject.optString("cover");
			status = jsonObject.optInt("status");
			time=jsonObject.optLong("time");
			is_followed=jsonObject.optInt("is_followed");
			new_topic_num=jsonObject.optInt("new_topic_num");
			avatar = jsonObject.optString("avatar");

			JSONObject userObject = jsonObject.optJSONObject("user");
			JSONObject newTopicObject = jsonObject.optJSONObject("new_topic");
			// The raw new_topic value is logged before it is parsed, and the log prints null when
			// the key is missing.
			LogUtil.d(tag,"new_topic = "+newTopicObject);
			if(userObject!=null)
			{
				user = new SnsUserNode(userObject);
			}
			if (newTopicObject != null) {
				newTopic = new TopicNodes(newTopicObject);
			}

			// topic_list is parsed independently of new_topic, so either, both or neither may be
			// present.
			JSONObject topicListObjct = jsonObject.optJSONObject("topic_list");
			if (topicListObjct != null) {
				topicList = new TopicNodes(topicListObjct);
			}
		}

	}

	public int getNew_topic_num() {
		return new_topic_num;
	}

	public void setNew_topic_num(int new_topic_num) {
		this.new_topic_num = new_topic_num;
	}

	public TopicNodes getNewTopicNodes() {
		return newTopic;
	}

	public void setNewTopicNodes(TopicNodes newBarNode) {
		this.newTopic = newBarNode;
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
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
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
	public int getTopic_num() {
		return topic_num;
	}
	public void setTopic_num(int topic_num) {
		this.topic_num = topic_num;
	}
	public int getMember_num() {
		return member_num;
	}
	public void setMember_num(int member_num) {
		this.member_num = member_num;
	}
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public SnsUserNode getSnsUserNode() {
		return user;
	}
	public void setSnsUserNode(SnsUserNode user) {
		this.user = user;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}


	public Long getTime() {
		return time;
	}

	public void setTime(Long time) {
		this.time = time;
	}

	public int getIs_followed() {
		return is_followed;
	}

	public void setIs_followed(int is_followed) {
		this.is_followed = is_followed;
	}

	public TopicNodes getTopicNodes() {
		return topicList;
	}

	/**
	 * setTopicNode and getTopicNodes share the topicList field, which the constructor fills from
	 * "topic_list", not from "new_topic".
	 */
	public void setTopicNode(TopicNodes topicNode) {
		this.topicList = topicNode;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	

}
