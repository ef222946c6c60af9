/*
 * Holds one chat message entry as a plain serializable bean with no parsing of its own: callers
 * fill the fields through setters and read them back through getters. Several accessors use names
 * that differ from their fields (getOtheruid, getIs_ability, getAbility_level, getIs_vip,
 * getIs_year_vip). Bean-style tools therefore see properties such as otheruid and is_ability
 * rather than the camel-case field names, and toString labels those values with the same
 * underscore names.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;

import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model.ImMessage;

public class ChatMessageNode implements Serializable {

	/**
	 * Serialization version checked by Java on deserialization, so it should change whenever the
	 * field set changes in an incompatible way.
	 */
	private static final long serialVersionUID = 1L;

	private long id;

	private int uid;

	private int otherUid;

	private int attribute;

	private String avatar;

	private int isAbility;

	private int abilityLevel;

	private int verified;

	private int isVip;

	private int unread;

	private String name;

	private String content;

	private long time;

	private int type;

	private int isYearVip;

	/**
	 * Starts at PREPARE, so a freshly built node reports that state until setSendStatus is called.
	 */
	private ImMessage.MsgSendStatus sendStatus = ImMessage.MsgSendStatus.PREPARE;

	/**
	 * Defaults to the empty string rather than null, so getUuid returns a non-null value unless
	 * setUuid is given null.
	 */
	private String uuid = "";

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getOtheruid() {
		return otherUid;
	}

	public void setOtheruid(int otherUid) {
		this.otherUid = otherUid;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getUnread() {
		return unread;
	}

	public void setUnread(int unread) {
		this.unread = unread;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getIs_ability() {
		return isAbility;
	}

	public void setIs_ability(int isAbility) {
		this.isAbility = isAbility;
	}

	public int getIs_vip() {
		return isVip;
	}

	public void setIs_vip(int isVip) {
		this.isVip = isVip;
	}

	public int getAbility_level() {
		return abilityLevel;
	}

	public void setAbility_level(int abilityLevel) {
		this.abilityLevel = abilityLevel;
	}

	public int getVerified() {
		return verified;
	}

	public void setVerified(int verified) {
		this.verified = verified;
	}

	public int getAttribute() {
		return attribute;
	}

	public void setAttribute(int attribute) {
		this.attribute = attribute;
	}

	public int getIs_year_vip() {
		return isYearVip;
	}

	public void setIs_year_vip(int isYearVip) {
		this.isYearVip = isYearVip;
	}

	public ImMessage.MsgSendStatus getSendStatus() {
		return sendStatus;
	}

	public void setSendStatus(ImMessage.MsgSendStatus sendStatus) {
		this.sendStatus = sendStatus;
	}

	/**
	 * Static, so bean-style tools do not treat it as an instance property; it only exposes the
	 * constant 1.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	@Override
	public String toString() {
		// String concatenation prints unset references as the text null, so a node with no avatar
		// shows avatar='null' and an unset sendStatus shows sendStatus=null.
		return "ChatMessageNode{" +
				"id=" + id +
				", uid=" + uid +
				", otheruid=" + otherUid +
				", attribute=" + attribute +
				", avatar='" + avatar + '\'' +
				", is_ability=" + isAbility +
				", ability_level=" + abilityLevel +
				", verified=" + verified +
				", is_vip=" + isVip +
				", unread=" + unread +
				", name='" + name + '\'' +
				", content='" + content + '\'' +
				", time=" + time +
				", type=" + type +
				", sendStatus=" + sendStatus +
				", uuid='" + uuid + '\'' +
				", is_year_vip=" + isYearVip +
				'}';
	}
}
