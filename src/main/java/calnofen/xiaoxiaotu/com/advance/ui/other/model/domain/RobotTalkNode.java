/*
 * Holds one robot chat line: its text, button text, sort weight, face, action, time window and
 * extra strings, filled either field by field or from a JSON object. RobotTalkNodes keeps these in
 * lists per group, orders them by sort and, for its every-day group, keeps only lines whose start
 * and end window contains the current minute.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.model.domain;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 机器人聊天信息
 */
public class RobotTalkNode implements Serializable{
	private int group;		//分组
	private String content;	//聊天内容
	private String button;	//按钮内容
	/**
	 * getGroupTalk orders lines ascending by this value; lines with equal values keep their stored
	 * order.
	 */
	private int sort;		//权重
	private int face;
	private String action;
	private String createAt; //创建时间
	/**
	 * start and end are turned into minutes by StringUtil.getTimeMinute and compared with the
	 * current minute of the day, and both ends count as inside the window.
	 */
	private String start;
	private String end;
	private String remark;
	private String jsonParam;
	private String type;	//活动标识
	private String groupInfo;
	private boolean link; //文字分段链接
	
	/**
	 * Leaves every field at its Java default, so strings are null here, whereas the JSON
	 * constructor gives empty strings for absent keys.
	 */
	public RobotTalkNode(){
		
	}
	
	/**
	 * obj must not be null. Absent keys fall back to the org.json defaults: 0 for ints and an
	 * empty string for strings.
	 */
	public RobotTalkNode(JSONObject obj){
		group = obj.optInt("group");
		content = obj.optString("content");
		button = obj.optString("button");
		sort = obj.optInt("sort");
		face = obj.optInt("face");
		action = obj.optString("action");
		createAt = obj.optString("create_at");
		start = obj.optString("start");
		end = obj.optString("end");
		remark = obj.optString("remark");
		jsonParam = obj.optString("json_param");
		type = obj.optString("type");
		groupInfo = obj.optString("groupInfo");
		link = obj.optBoolean("link",false);
	}
	
	public int getGroup() {
		return group;
	}
	public void setGroup(int group) {
		this.group = group;
	}
	public String getButton() {
		return button;
	}
	public void setButton(String button) {
		this.button = button;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getSort() {
		return sort;
	}
	public void setSort(int sort) {
		this.sort = sort;
	}
	public int getFace() {
		return face;
	}
	public void setFace(int face) {
		this.face = face;
	}
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	
	/**
	 * The accessor names for createAt and jsonParam keep the underscore spelling of their JSON
	 * keys, create_at and json_param.
	 */
	public String getCreate_at() {
		return createAt;
	}

	public void setCreate_at(String createAt) {
		this.createAt = createAt;
	}

	public String getStart() {
		return start;
	}
	public void setStart(String start) {
		this.start = start;
	}
	public String getEnd() {
		return end;
	}
	public void setEnd(String end) {
		this.end = end;
	}
	
	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getJson_param() {
		return jsonParam;
	}
	
	public void setJson_param(String jsonParam) {
		this.jsonParam = jsonParam;
	}	
	
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	public String getGroupInfo() {
		return groupInfo;
	}

	public void setGroupInfo(String groupInfo) {
		this.groupInfo = groupInfo;
	}
	
	public boolean isLink() {
		return link;
	}

	public void setLink(boolean link) {
		this.link = link;
	}

	@Override
	public String toString() {
		return "RobotTalkNode{" +
				"group=" + group +
				", content='" + content + '\'' +
				", button='" + button + '\'' +
				", sort=" + sort +
				", face=" + face +
				", action='" + action + '\'' +
				", create_at='" + createAt + '\'' +
				", start='" + start + '\'' +
				", end='" + end + '\'' +
				", remark='" + remark + '\'' +
				", json_param='" + jsonParam + '\'' +
				", type='" + type + '\'' +
				", groupInfo='" + groupInfo + '\'' +
				", link=" + link +
				'}';
	}
}
